package fr.jalronia.skydef.utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.plugin.Plugin;

/** Branche les menus {@link FastInv} sur les évènements d'inventaire. */
public final class FastInvManager {

    private FastInvManager() {}

    public static void register(Plugin plugin) {
        Bukkit.getPluginManager().registerEvents(new MenuListener(), plugin);
    }

    /** Ferme tous les menus ouverts (arrêt du plugin). */
    public static void closeAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getOpenInventory().getTopInventory().getHolder() instanceof FastInv) player.closeInventory();
        }
    }

    private static final class MenuListener implements Listener {

        @EventHandler
        public void onClick(InventoryClickEvent event) {
            if (!(event.getInventory().getHolder() instanceof FastInv menu) || event.getClickedInventory() == null) return;
            // Un clic dans le menu lance l'action de la case ; un shift-clic depuis l'inventaire
            // du joueur ferait entrer l'item dans le menu.
            if (event.getClickedInventory() == event.getInventory()) {
                event.setCancelled(true);
                menu.handleClick(event);
            } else if (event.isShiftClick()) {
                event.setCancelled(true);
            }
        }

        @EventHandler
        public void onOpen(InventoryOpenEvent event) {
            if (event.getInventory().getHolder() instanceof FastInv menu) menu.handleOpen(event);
        }

        @EventHandler
        public void onClose(InventoryCloseEvent event) {
            if (event.getInventory().getHolder() instanceof FastInv menu) menu.handleClose(event);
        }
    }
}
