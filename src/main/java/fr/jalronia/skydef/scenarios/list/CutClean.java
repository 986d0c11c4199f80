package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.scenarios.Scenario;

import java.util.ListIterator;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

/** Les minerais de fer et d'or donnent des lingots, et les animaux tués lâchent de la viande cuite. */
public class CutClean extends Scenario {

    public CutClean() {
        super("cutclean", "§6§lCutClean", "IRON_INGOT|IRON_INGOT:0",
                " §8» §fLes minerais de fer et d'or donnent des lingots,",
                " §fet les animaux tués lâchent de la viande cuite.");
    }

    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        Block block = e.getBlock();
        String ingot = XMat.is(block.getType(), "IRON_ORE", "DEEPSLATE_IRON_ORE") ? "IRON_INGOT"
                : XMat.is(block.getType(), "GOLD_ORE", "DEEPSLATE_GOLD_ORE") ? "GOLD_INGOT" : null;
        if (ingot == null || !isPlaying(e.getPlayer())) return;
        // Le minerai ne lâche plus rien de lui-même : le lingot le remplace.
        e.setDropItems(false);
        block.getWorld().dropItemNaturally(block.getLocation().add(0.5, 0.5, 0.5), XMat.item(ingot));
    }

    @EventHandler
    public void onDeath(EntityDeathEvent e) {
        if (!isActive() || e.getEntity() instanceof Player) return;
        for (ListIterator<ItemStack> it = e.getDrops().listIterator(); it.hasNext(); ) {
            ItemStack drop = it.next();
            // BEEF → COOKED_BEEF (RAW_BEEF en legacy), PORK → GRILLED_PORK en legacy.
            String raw = drop.getType().name().replace("RAW_", "");
            Material cooked = XMat.get("COOKED_" + raw, raw.equals("PORK") ? "GRILLED_PORK" : null);
            if (cooked != null) it.set(new ItemStack(cooked, drop.getAmount()));
        }
    }
}
