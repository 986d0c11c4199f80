/*
 * Serves as the base for the plugin's menus on top of FastInv. The constructors turn a row count
 * into a slot count, and a sound plays whenever a menu opens or closes. Subclasses place their
 * content with helpers for click buttons, border fill, a header band, close and back buttons, and
 * on/off toggle items. Subclasses that override onOpen or onClose call super to keep the sound, as
 * ConfigMenu does.
 */
package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.XSound;
import fr.jalronia.skydef.utils.FastInv;
import fr.jalronia.skydef.utils.ItemBuilder;

import java.util.function.Consumer;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

/** Base des menus du plugin : FastInv + son + helpers de bouton. */
public abstract class BaseMenu extends FastInv {

    /**
     * The row count becomes a slot count: 3 rows give 27 slots.
     */
    protected BaseMenu(int rows, String title) { super(rows * 9, title); }

    protected BaseMenu(InventoryType type, String title) { super(type, title); }

    /**
     * The cast assumes only players open these menus.
     */
    @Override protected void onOpen(InventoryOpenEvent e) { XSound.ORB.play((Player) e.getPlayer()); }

    @Override protected void onClose(InventoryCloseEvent e) { XSound.ORB.play((Player) e.getPlayer()); }

    /** Case cliquable : l'action reçoit directement le joueur. */
    protected void button(int slot, ItemStack item, Consumer<Player> action) {
        // Wraps FastInv's click handler so the action receives the clicking player directly.
        setItem(slot, item, e -> action.accept((Player) e.getWhoClicked()));
    }

    /** Remplit les bordures avec une vitre décorative. */
    protected void fillBorders(int color) {
        // A single pane named " " is placed in every border slot given by getBorders, which hides
        // the default item name.
        setItems(getBorders(), ItemBuilder.colored("STAINED_GLASS_PANE", color).name(" ").build());
    }

    /** Bandeau d'en-tête : tête au centre + barreaux de décoration. */
    protected void header(String headOwner, String title, String... info) {
        // In a 9-wide grid, slot 13 is the middle of the second row; bars at 10, 11, 15 and 16
        // flank it, leaving 12 and 14 free.
        setItem(13, ItemBuilder.head(headOwner).name(title)
                .addLore(" ").addLore(info).addLore(" ", Messages.signature()).build());
        ItemStack bar = ItemBuilder.of("IRON_BARS", "IRON_FENCE", 0).name(" ").build();
        for (int s : new int[]{10, 11, 15, 16}) setItem(s, bar);
    }

    /** Bouton FERMER L'INTERFACE. */
    protected void closeButton(int slot) {
        button(slot, ItemBuilder.of("BARRIER").name(Lang.t("§c§lFERMER L'INTERFACE")).build(), HumanEntity::closeInventory);
    }

    /** Bouton RETOUR. */
    protected void backButton(int slot, Consumer<Player> back) {
        button(slot, ItemBuilder.of("ARROW").name(Lang.t("§f§lRETOUR")).build(), back);
    }

    /** Item d'option activable : nom + état (✔/✖), description et indication de clic. */
    public static ItemStack toggleItem(ItemStack base, String name, boolean on, String... description) {
        // The state shows three times: a check mark in the name, an enabled or disabled lore line,
        // and a glow that appears only when on; hideAll removes the default attribute lines.
        return new ItemBuilder(base)
                .name(name + " §7[" + Messages.check(on) + "§7]")
                .addLore(" ").addLore(description)
                .addLore(" ", on ? Lang.t("§2Activé") : Lang.t("§cDésactivé"), Lang.t("§7§oCliquez pour changer"))
                .hideAll().glow(on).build();
    }
}
