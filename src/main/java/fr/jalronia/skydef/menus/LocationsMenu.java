/*
 * Lets a player set or visit the game's five fixed locations through a paged menu: the banner, the
 * castle and ground teleporter plates, the defender spawn and the lobby. Each entry shows the
 * stored location, or "non défini", and glows once it is set. A right-click teleports to the
 * stored point. Any other click captures a new value: the banner from the block being looked at,
 * the plates from the block underfoot or looked at, and the rest from the player's own position.
 * After a successful capture, the menu is rebuilt and reopened so the status shown is current.
 */
package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.compat.XSound;
import fr.jalronia.skydef.config.Locations;
import fr.jalronia.skydef.utils.ItemBuilder;
import fr.jalronia.skydef.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Emplacements. Gestion (définition et téléportation) des points
 * remarquables de la partie : bannière, plaques du téléporteur, spawn
 * défenseurs, lobby.
 */
public final class LocationsMenu {

    private LocationsMenu() {}

    /** Ouvre le menu des emplacements pour un joueur. */
    public static void open(Player player) {
        // Entries appear in the order they are added.
        List<MenuEntry> entries = new ArrayList<>();
        entries.add(entry(Locations.BANNER, XMat.colored("BANNER", 3),
                Lang.t("§7Regardez la bannière (8 blocs max).")));
        entries.add(entry(Locations.TP_CASTLE, XMat.item("LIGHT_WEIGHTED_PRESSURE_PLATE", "GOLD_PLATE", 0),
                Lang.t("§7Tenez-vous sur la plaque du château.")));
        entries.add(entry(Locations.TP_GROUND, XMat.item("HEAVY_WEIGHTED_PRESSURE_PLATE", "IRON_PLATE", 0),
                Lang.t("§7Tenez-vous sur la plaque au sol.")));
        entries.add(entry(Locations.DEFENDER_SPAWN, XMat.item("IRON_HELMET"),
                Lang.t("§7Votre position (avec l'orientation).")));
        entries.add(entry(Locations.LOBBY, XMat.item("OAK_DOOR", "WOOD_DOOR", 0),
                Lang.t("§7Votre position (avec l'orientation).")));

        // The back action returns to ConfigMenu::openFor.
        new PageMenu(Lang.t("§fEmplacements"),
                PageMenu.headerItem(XMat.item("BEACON"), Lang.t("§b§l» EMPLACEMENTS «"),
                        Lang.t(" §8» §fClic gauche : définir l'emplacement."),
                        Lang.t(" §8» §fClic droit : s'y téléporter."),
                        Lang.t(" §fPour la bannière, regardez-la. Pour une plaque, tenez-vous dessus.")),
                entries, ConfigMenu::openFor).open(player);
    }

    /** Construit l'entrée d'un emplacement, avec son statut et ses infos. */
    private static MenuEntry entry(Locations loc, ItemStack icon, String help) {
        // A null value means the location is unset. It is shown in red and the icon does not glow.
        Location current = loc.get();
        ItemStack item = new ItemBuilder(icon).name(loc.getName()).hideAll()
                .addLore(" ",
                        Lang.t(" §8» §7Actuel : ") + (current == null
                                ? Lang.t("§cnon défini")
                                : "§f" + Utils.coords(current) + " §7(" + current.getWorld().getName() + ")"),
                        " §8» " + help, " ",
                        Lang.t("§7§oClic gauche : définir"),
                        Lang.t("§7§oClic droit : se téléporter"))
                .glow(current != null)
                .build();
        // The raw click event is passed through so click can tell a right-click from other clicks.
        return MenuEntry.click(item, event -> click(event, loc));
    }

    /** Gestion du clic : définition (gauche) ou téléportation (droit). */
    private static void click(InventoryClickEvent event, Locations loc) {
        Player player = (Player) event.getWhoClicked();
        // isRightClick also covers shift-right-click. Every other click type, such as left or
        // middle, falls through to capture.
        if (event.isRightClick()) {
            Location target = loc.get();
            if (target == null) {
                Messages.send(player, Lang.t("§cCet emplacement n'est pas défini."));
                return;
            }
            // The menu is closed before the player is moved.
            player.closeInventory();
            // Les emplacements bloc/plaque désignent le bloc : on téléporte au-dessus, centré
            boolean block = loc == Locations.BANNER || loc == Locations.TP_CASTLE || loc == Locations.TP_GROUND;
            // Block-based locations store the block's corner, so the player is placed centred on
            // top of it. A block at (10, 64, -3) becomes (10.5, 65, -2.5). The clone keeps add
            // from changing the Location returned by loc.get().
            player.teleport(block ? target.clone().add(0.5, 1.0, 0.5) : target);
            return;
        }
        // Clic gauche : capture de la cible/position
        switch (loc) {
            case BANNER -> {
                // A null transparent set makes only air see-through. The range of 8 matches the
                // help text shown in the entry.
                Block looked = player.getTargetBlock((Set<Material>) null, 8);
                if (looked == null || !XMat.isBanner(looked.getType())) {
                    Messages.send(player, Lang.t("§cVous devez regarder une bannière."));
                    return;
                }
                // The banner is stored from the block's location, that is, whole-block
                // coordinates.
                loc.setBlock(looked.getLocation());
            }
            case TP_CASTLE, TP_GROUND -> {
                // D'abord le bloc sous les pieds, sinon la cible du regard
                Block under = player.getLocation().getBlock();
                // A pressure plate sits in the feet block, so standing on one is checked first.
                // Only if that fails does the block looked at within 6 blocks count. A player
                // standing on a plate succeeds even while looking elsewhere.
                Block target = XMat.isPressurePlate(under.getType()) ? under
                        : player.getTargetBlock((Set<Material>) null, 6);
                if (target == null || !XMat.isPressurePlate(target.getType())) {
                    Messages.send(player, Lang.t("§cTenez-vous sur une plaque de pression (ou regardez-la)."));
                    return;
                }
                loc.setBlock(target.getLocation());
            }
            // This branch covers the defender spawn and the lobby. The player's full location is
            // stored, including where they face.
            default -> loc.set(player.getLocation());
        }
        // The sound and message are reached only on success, since every failing branch returns
        // earlier.
        XSound.LEVEL_UP.play(player);
        // The coordinates are read back from storage after saving, so the message shows what was
        // actually stored.
        Messages.send(player, loc.getName() + Lang.t(" §r§fdéfini en §b") + Utils.coords(loc.get()) + "§f.");
        open(player);  // rafraîchit le statut affiché
    }
}
