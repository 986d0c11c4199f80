package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.game.KitManager;
import fr.jalronia.skydef.utils.ItemBuilder;
import fr.jalronia.skydef.utils.LobbyItems;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

/**
 * Paramètres généraux &gt; Inventaires. Permet de modifier les inventaires
 * de départ (défenseurs/attaquants) et de mort pendant le lobby.
 *
 * <p>Un clic sur le papier (slot 8) — ou la commande {@code /saveinv} —
 * sauvegarde l'inventaire.
 */
public final class InventoriesMenu {

    /** Nom du papier "sauvegarder" donné au joueur en mode édition. */
    public static final String SAVE_BUTTON = "§e§lSAUVEGARDER §r§8» §7Clic dans l'inventaire";

    /**
     * This class only holds static helpers, so the constructor is private.
     */
    private InventoriesMenu() {}

    /** @return état d'un kit, affichable dans ses lores */
    private static String state(KitManager.Kit kit) {
        int items = KitManager.count(kit);
        // For example, 5 items show as "5 objets" in green. An empty kit shows "aucun" in grey.
        return items > 0 ? "§a" + items + Lang.t(" objets") : Lang.t("§7aucun");
    }

    /** Ouvre le menu inventaires pour un joueur. */
    public static void open(Player player) {
        List<MenuEntry> entries = new ArrayList<>();

        entries.add(new MenuEntry(ItemBuilder.of("CHEST").name(Lang.t("§b§lDÉPART DES DÉFENSEURS"))
                .addLore(" ",
                        Lang.t(" §8» §fObjets donnés aux §bdéfenseurs §fau lancement."),
                        Lang.t(" §8» §fKit : ") + state(KitManager.Kit.DEFENDERS), " ",
                        Lang.t("§7§oCliquez pour modifier (passe en créatif)"))
                .build(), p -> startEditing(p, KitManager.Kit.DEFENDERS)));

        entries.add(new MenuEntry(ItemBuilder.of("TRAPPED_CHEST").name(Lang.t("§c§lDÉPART DES ATTAQUANTS"))
                .addLore(" ",
                        Lang.t(" §8» §fObjets donnés aux §cattaquants §fau lancement."),
                        Lang.t(" §8» §fKit : ") + state(KitManager.Kit.ATTACKERS), " ",
                        Lang.t("§7§oCliquez pour modifier (passe en créatif)"))
                .build(), p -> startEditing(p, KitManager.Kit.ATTACKERS)));

        entries.add(new MenuEntry(ItemBuilder.of("SKELETON_SKULL", "SKULL_ITEM", 0)
                .name(Lang.t("§7§lINVENTAIRE DE MORT"))
                .addLore(" ",
                        Lang.t(" §8» §fObjets en plus lâchés à chaque mort."),
                        Lang.t(" §8» §fKit : ") + state(KitManager.Kit.DEATH), " ",
                        Lang.t("§7§oCliquez pour modifier (passe en créatif)"))
                .build(), p -> startEditing(p, KitManager.Kit.DEATH)));

        new PageMenu(Lang.t("§fGénéral · Inventaires"),
                PageMenu.headerItem(XMat.item("CHEST"), Lang.t("§6§l» INVENTAIRES «"),
                        Lang.t(" §8» §fModifiez ce que reçoit un joueur au départ"),
                        Lang.t(" §fet ce qu'il lâche en plus quand il meurt.")),
                entries, GeneralMenu::open).open(player);
    }

    /**
     * Ouvre un kit en édition pour le joueur (uniquement au lobby).
     */
    public static void startEditing(Player player, KitManager.Kit kit) {
        // Kits can only be edited in the lobby state. In any other state the player gets a message
        // and nothing changes.
        if (!GameStates.isStates(GameStates.LOBBY)) {
            Messages.send(player, Lang.t("§cLes inventaires se modifient uniquement au lobby."));
            return;
        }
        // The menu is closed before the inventory is reset and refilled with the kit.
        player.closeInventory();
        // The editing entry records which kit finishEditing will save. Starting a new edit
        // replaces any earlier entry for this player.
        Main.getInstance().getEditing().put(player.getUniqueId(), kit);
        // Mode créatif pour placer/configurer confortablement les items
        Compat.reset(player, GameMode.CREATIVE);
        // The kit is loaded into the inventory so the player edits its current content. With an
        // empty kit, the player starts from an empty inventory.
        KitManager.give(player, kit);
        // Papier de sauvegarde dans le slot 8
        player.getInventory().setItem(8, ItemBuilder.of("PAPER").name(Lang.t(SAVE_BUTTON))
                .glow(true).build());
        Messages.send(player, Lang.t("§eModification de l'inventaire ") + kit.getDisplay()
                + Lang.t("§e. Cliquez sur le papier ou faites §f/saveinv §epour sauvegarder."));
    }

    /**
     * Termine l'édition : sauvegarde l'inventaire du joueur et lui rend
     * les items du lobby. Appelé par le clic sur le papier et par /saveinv.
     */
    public static void finishEditing(Player player) {
        // The entry is removed before saving, so a second call has no session and saves nothing.
        KitManager.Kit kit = Main.getInstance().getEditing().remove(player.getUniqueId());
        if (kit == null) {
            Messages.send(player, Lang.t("§cVous ne modifiez aucun inventaire. Passez par §f/config §c> Paramètres généraux > Inventaires."));
            return;
        }
        // The save reads the player's inventory, so it must run before the lobby items replace it.
        KitManager.save(player, kit);
        // Remet les items du lobby
        LobbyItems.prepare(player);
        Messages.send(player, Lang.t("§2Inventaire ") + kit.getDisplay() + Lang.t(" §2sauvegardé."));
        // Revient au menu inventaires
        open(player);
    }
}
