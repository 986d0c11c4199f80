package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** Les outils fabriqués ont Efficacité III et Solidité III. */
public class HasteyBoys extends Scenario {

    public HasteyBoys() {
        super("hasteyboys", "§e§lHasteyBoys", "DIAMOND_PICKAXE|DIAMOND_PICKAXE:0",
                " §8» §fLes outils fabriqués ont Efficacité III",
                " §fet Solidité III.");
    }

    @EventHandler(ignoreCancelled = true)
    public void onCraft(CraftItemEvent e) {
        ItemStack result = e.getCurrentItem();
        if (result == null || !(e.getWhoClicked() instanceof Player p) || !isPlaying(p)) return;
        // Pioches, haches et pelles (SPADE en legacy).
        if (!result.getType().name().matches(".*_(PICKAXE|AXE|SHOVEL|SPADE)")) return;
        ItemMeta meta = result.getItemMeta();
        meta.addEnchant(Compat.enchant("EFFICIENCY", "DIG_SPEED"), 3, true);
        meta.addEnchant(Compat.enchant("UNBREAKING", "DURABILITY"), 3, true);
        result.setItemMeta(meta);
        e.setCurrentItem(result);
    }
}
