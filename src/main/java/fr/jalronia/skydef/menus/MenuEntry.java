package fr.jalronia.skydef.menus;

import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Ligne d'un {@link PageMenu} : item et action au clic. Le constructeur
 * {@link #MenuEntry(ItemStack, Consumer)} fournit directement le joueur qui
 * a cliqué, et {@link #click(ItemStack, Consumer)} l'évènement complet.
 */
public final class MenuEntry {

    private final ItemStack item;
    private final Consumer<InventoryClickEvent> action;

    /**
     * Crée une ligne de menu.
     *
     * @param item item présenté dans le menu
     * @param action action lancée au clic, avec le joueur qui a cliqué
     */
    public MenuEntry(ItemStack item, Consumer<Player> action) {
        this.item          = item;
        // getWhoClicked() gives a HumanEntity, and this cast assumes the clicker is a Player.
        // Wrapping the action lets both kinds of entry expose the same
        // Consumer<InventoryClickEvent>.
        this.action        = event -> action.accept((Player) event.getWhoClicked());
    }

    /**
     * The boolean only gives this constructor a different signature. Its other parameters erase to
     * the same types as the public constructor's, so without it the two would clash.
     */
    private MenuEntry(ItemStack item, Consumer<InventoryClickEvent> action, boolean raw) {
        this.item          = item;
        this.action        = action;
    }

    /**
     * Entrée à action libre (clic droit, clic gauche…), recevant
     * l'évènement de clic complet.
     *
     * @param item item présenté dans le menu
     * @param action action lancée au clic
     */
    public static MenuEntry click(ItemStack item, Consumer<InventoryClickEvent> action) {
        return new MenuEntry(item, action, true);
    }

    /**
     * Retourne l'item à afficher.
     */
    public ItemStack getItem() {
        return item;
    }

    /**
     * Retourne l'action à lancer au clic.
     */
    public Consumer<InventoryClickEvent> getAction() {
        return action;
    }

}
