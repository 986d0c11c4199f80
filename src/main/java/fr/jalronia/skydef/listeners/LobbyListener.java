/*
 * Protects players during the lobby phase. While the game state is LOBBY, players take no damage,
 * and anyone who is not a builder cannot break, place or drop items. Players who fall too low are
 * sent back to the lobby location, and right-clicking a lobby item opens its menu. Hunger is
 * frozen in both LOBBY and END. Inventory clicks that would move a lobby item are cancelled, and
 * the kit save button ends inventory editing from either a right click or an inventory click.
 */
package fr.jalronia.skydef.listeners;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.config.Locations;
import fr.jalronia.skydef.game.KitManager;
import fr.jalronia.skydef.menus.ConfigMenu;
import fr.jalronia.skydef.menus.InfoMenu;
import fr.jalronia.skydef.menus.InventoriesMenu;
import fr.jalronia.skydef.menus.TeamMenu;
import fr.jalronia.skydef.utils.LobbyItems;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class LobbyListener implements Listener {

    /**
     * Reads the global game state on every call, so each handler that checks it switches itself
     * off as soon as the state leaves LOBBY.
     */
    private static boolean lobby() { return GameStates.isStates(GameStates.LOBBY); }
    /**
     * Bypass alone is enough, in any game mode; without it a player must be both in creative and
     * an admin.
     */
    private static boolean builder(Player p) {
        return (p.getGameMode() == GameMode.CREATIVE && Messages.isAdmin(p)) || Main.getInstance().isBypassing(p);
    }

    /**
     * LOW priority runs before NORMAL and HIGH handlers, so those see the damage already
     * cancelled.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onDamage(EntityDamageEvent e) {
        // Only players are protected; other entities in the lobby still take damage.
        if (!lobby() || !(e.getEntity() instanceof Player)) return;
        e.setCancelled(true);
        // Void damage is cancelled like any other, and the player is also moved to the lobby
        // location so they stop falling.
        if ("VOID".equals(e.getCause().name())) e.getEntity().teleport(Locations.lobby());
    }

    @EventHandler public void onHunger(FoodLevelChangeEvent e) {
        // Besides cancelling, the event's food level is set to 20, which is the value applied if a
        // later handler uncancels it.
        if (lobby() || GameStates.isStates(GameStates.END)) { e.setCancelled(true); e.setFoodLevel(20); }
    }

    @EventHandler(priority = EventPriority.LOW) public void onBreak(BlockBreakEvent e) {
        if (lobby() && !builder(e.getPlayer())) e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.LOW) public void onPlace(BlockPlaceEvent e) {
        if (lobby() && !builder(e.getPlayer())) e.setCancelled(true);
    }

    @EventHandler public void onDrop(PlayerDropItemEvent e) {
        // Lobby items can never be dropped, even by builders; other items can be dropped only by
        // builders.
        if (lobby() && (!builder(e.getPlayer()) || LobbyItems.isLobbyItem(e.getItemDrop().getItemStack())))
            e.setCancelled(true);
    }

    @EventHandler public void onMove(PlayerMoveEvent e) {
        if (!lobby() || e.getTo() == null) return;
        // Works on position alone, independent of damage: a move whose target is below Y -70, such
        // as -71, triggers the teleport.
        if (e.getTo().getY() < -70) e.getPlayer().teleport(Locations.lobby());
    }

    @EventHandler(priority = EventPriority.HIGH) public void onUse(PlayerInteractEvent e) {
        ItemStack it = e.getItem();
        if (!lobby() || it == null) return;
        // Only right clicks open menus; left clicks and physical actions fall through untouched.
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player p = e.getPlayer();
        if (LobbyItems.is(it, LobbyItems.TEAMS)) { e.setCancelled(true); new TeamMenu(p).open(p); }
        else if (LobbyItems.is(it, LobbyItems.RULES)) { e.setCancelled(true); new InfoMenu().open(p); }
        else if (LobbyItems.is(it, LobbyItems.CONFIG)) { e.setCancelled(true); if (Messages.isAdmin(p)) new ConfigMenu().open(p); }
        else if (KitManager.isSaveButton(it)) { e.setCancelled(true); InventoriesMenu.finishEditing(p); }
    }

    @EventHandler public void onInventoryClick(InventoryClickEvent e) {
        if (!lobby() || !(e.getWhoClicked() instanceof Player)) return;
        Player p = (Player) e.getWhoClicked();

        if (KitManager.isSaveButton(e.getCurrentItem())) {
            e.setCancelled(true);
            // Finishing is deferred to the next tick with runTask, so it runs outside the click
            // event, where Bukkit allows the inventory to be changed or closed.
            Main.getInstance().getServer().getScheduler().runTask(Main.getInstance(), () -> InventoriesMenu.finishEditing(p));
            return;
        }
        // Creative players present in the editing map may move anything, lobby items included.
        if (p.getGameMode() == GameMode.CREATIVE && Main.getInstance().getEditing().containsKey(p.getUniqueId())) return;

        ItemStack hotbar = null;
        // With a number-key click, the item in the chosen hotbar slot would be swapped into the
        // clicked slot, so it is checked too; a button of -1 means no number key.
        if (e.getClick() == ClickType.NUMBER_KEY && e.getHotbarButton() >= 0)
            hotbar = p.getInventory().getItem(e.getHotbarButton());
        if (LobbyItems.isLobbyItem(e.getCurrentItem()) || LobbyItems.isLobbyItem(e.getCursor()) || LobbyItems.isLobbyItem(hotbar))
            e.setCancelled(true);
    }
}
