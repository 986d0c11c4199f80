package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.compat.XSound;
import fr.jalronia.skydef.scenarios.Scenario;
import fr.jalronia.skydef.utils.ItemBuilder;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Un joueur mort lâche sa tête ; la manger (clic droit) régénère. */
public class GoldenHeads extends Scenario {

    public GoldenHeads() {
        super("goldenheads", "§6§lGoldenHeads", "PLAYER_HEAD|SKULL_ITEM:3",
                " §8» §fUn joueur mort lâche sa tête ;",
                " §fla manger (clic droit) régénère.");
    }

    /** Avant DeathListener (HIGHEST), quand le mort compte encore parmi les vivants. */
    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player dead = e.getEntity();
        if (!isPlaying(dead)) return;
        e.getDrops().add(ItemBuilder.head(dead.getName()).name(Lang.t("§6§lTête dorée"))
                .addLore(Lang.t(" §8» §fClic droit pour la manger.")).build());
    }

    /** Sans ignoreCancelled : un clic droit dans le vide arrive déjà annulé. */
    @EventHandler
    public void onEat(PlayerInteractEvent e) {
        ItemStack head = e.getItem();
        Player p = e.getPlayer();
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (head == null || !XMat.is(head.getType(), "PLAYER_HEAD", "SKULL_ITEM") || !isPlaying(p)) return;
        // Annulé : la tête n'est pas posée.
        e.setCancelled(true);
        PlayerInventory inv = p.getInventory();
        head = head.clone();
        head.setAmount(head.getAmount() - 1);
        inv.setItem(inv.getHeldItemSlot(), head.getAmount() > 0 ? head : null);
        Compat.effect(p, 200, 1, "REGENERATION");
        XSound.EAT.play(p);
        p.sendMessage(Messages.SCENARIO_PREFIX + Lang.t("§fVous avez mangé une §6tête dorée §f: Régénération II."));
    }
}
