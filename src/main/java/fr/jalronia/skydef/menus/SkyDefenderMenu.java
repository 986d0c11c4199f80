/*
 * Builds the Sky Defender settings screens. `open` lists five entries in a `PageMenu`, with lore
 * that reads the current `Settings` values and the defender count when the menu is built. Clicking
 * an entry opens a `NumberSettingsMenu` sub-screen made through `menu`, except the rules preview,
 * which opens `InfoMenu`. Each sub-screen's back button calls `open` again, so the summary is
 * rebuilt with fresh values. The summary's own back button leads to `ConfigMenu::openFor`.
 */
package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.TeamManager;
import fr.jalronia.skydef.utils.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * La page « Sky Defender » du menu de configuration. Elle regroupe les
 * réglages propres au mode : défenseurs, téléporteur, château et victoire.
 */
public final class SkyDefenderMenu {

    /**
     * Prefix put before every entry name in the summary list and its header.
     */
    private static final String COLOR = "§b";

    /**
     * Only static entry points, so no instance is ever created.
     */
    private SkyDefenderMenu() {}

    /**
     * Wording shown in the lore for boolean settings; it uses the same words as the chat feedback
     * from `NumberSettingsMenu.toggle`.
     */
    private static String state(boolean enabled) {
        return enabled ? Lang.t("§2activé") : Lang.t("§cdésactivé");
    }

    /**
     * Ouvre le menu au joueur indiqué.
     *
     * @param player destinataire
     */
    public static void open(Player player) {
        // Every lore value below is taken once, when this menu is built, and does not update until
        // `open` runs again.
        TeamManager teams = Main.getInstance().getTeamManager();
        List<MenuEntry> entries = new ArrayList<>();

        // Shows the target count next to the number of defenders actually chosen, so the host can
        // see when they differ.
        entries.add(new MenuEntry(ItemBuilder.colored("BANNER", 3).hideAll()
                .name(COLOR + Lang.t("§lDÉFENSEURS"))
                .addLore(" ",
                        Lang.t(" §8» §fNombre : §b") + Settings.DEFENDERS.get()
                        + Lang.t(" §8┃ §fDésignés : §b") + teams.getDefenders().size(),
                        Lang.t(" §8» §fTirage au sort : ") + state(Settings.RANDOM_DEFENDERS.get()), " ",
                        Lang.t("§7§oCliquez pour régler")).build(),
                SkyDefenderMenu::openDefenders));

        // A value of 0 reads "jamais", matching the "0 = jamais" line in the teleporter row.
        entries.add(new MenuEntry(ItemBuilder.of("ENDER_PEARL").name(COLOR + Lang.t("§lTÉLÉPORTEUR"))
                .addLore(" ", Lang.t(" §8» §fFermeture : §b")
                        + (Settings.TELEPORTER_TIME.get() == 0 ? Lang.t("jamais") : Settings.TELEPORTER_TIME.get() + " min"),
                        " ", Lang.t("§7§oCliquez pour régler")).build(),
                SkyDefenderMenu::openTeleporter));

        // Sums up the two toggles and the two numeric rows of `openCastle`.
        entries.add(new MenuEntry(ItemBuilder.of("LAVA_BUCKET").name(COLOR + Lang.t("§lCHÂTEAU ET SPAWN"))
                .addLore(" ", Lang.t(" §8» §fProtection : ") + state(Settings.CASTLE_PROTECTION.get()) + " §7("
                        + Settings.CASTLE_RADIUS.get() + Lang.t(" blocs)"),
                        Lang.t(" §8» §fBoussole : ") + state(Settings.CASTLE_COMPASS.get()),
                        Lang.t(" §8» §fSpawn des attaquants : §b") + Settings.SPREAD_MIN.get() + Lang.t(" blocs min."),
                        " ", Lang.t("§7§oCliquez pour régler")).build(),
                SkyDefenderMenu::openCastle));

        entries.add(new MenuEntry(ItemBuilder.of("GOLD_INGOT").name(COLOR + Lang.t("§lVICTOIRE"))
                .addLore(" ", Lang.t(" §8» §fDernière équipe gagnante : ") + state(Settings.LAST_TEAM_WINS.get()),
                        " ", Lang.t("§7§oCliquez pour régler")).build(),
                SkyDefenderMenu::openVictory));

        entries.add(new MenuEntry(ItemBuilder.of("ENCHANTED_BOOK")
                .name(COLOR + Lang.t("§lAPERÇU DES RÈGLES"))
                .addLore(" ", Lang.t(" §8» §fCe que voient les joueurs avec §b/regles§f."),
                        " ", Lang.t("§7§oCliquez pour ouvrir")).build(),
                p -> new InfoMenu().open(p)));

        // Five entries is at most 5, so `PageMenu` uses 5 rows; at most 10 entries means no page
        // number is added to the title.
        new PageMenu(Lang.t("§fSky Defender"),
                PageMenu.headerItem(XMat.colored("BANNER", 3), COLOR + Lang.t("§l» SKY DEFENDER «"),
                        Lang.t(" §8» §fRéglages propres au mode : défenseurs,"),
                        Lang.t(" §ftéléporteur, château et victoire.")), entries, ConfigMenu::openFor).open(player);
    }

    /**
     * Every sub-screen shares this title prefix and returns to `open`.
     */
    private static NumberSettingsMenu menu(String title) {
        return new NumberSettingsMenu(Lang.t("§fSky Defender · ") + title, SkyDefenderMenu::open);
    }

    /**
     * Ouvre le menu des défenseurs au joueur indiqué.
     *
     * @param player destinataire
     */
    public static void openDefenders(Player player) {
        // Read by the `top` item supplier on every render, so the "Actuellement" count stays
        // current after each click.
        TeamManager teams = Main.getInstance().getTeamManager();
        menu(Lang.t("Défenseurs"))
                .toggle(Settings.RANDOM_DEFENDERS)
                .toggle(Settings.DEFENDER_CHOICE)
                .top(() -> ItemBuilder.head(null).name(Lang.t("§b§lCHOISIR LES DÉFENSEURS"))
                        .addLore(" ", Lang.t(" §8» §fDésignez les défenseurs parmi les"),
                                Lang.t(" §fjoueurs connectés."),
                                Lang.t(" §8» §fActuellement : §b") + teams.getDefenders().size()
                                + "§7/§b" + Settings.DEFENDERS.get(),
                                " ", Lang.t("§7§oCliquez pour ouvrir")).build(),
                        p -> new DefenderPickMenu(0).open(p))
                .row(new NumberSettingsMenu.Row(Settings.DEFENDERS, XMat.colored("BANNER", 3), Lang.t("§b§lNOMBRE DE DÉFENSEURS"))
                        .lore(v -> Lang.t(" §8» §7La partie compte §b") + v + Lang.t(" §7défenseur(s)."))
                        .unit(Lang.t("JOUEUR"), Lang.t("JOUEURS")).steps(1, 2, 5).min(() -> 0).max(() -> 50))
                .open(player);
    }

    /**
     * Ouvre le menu du téléporteur au joueur indiqué.
     *
     * @param player destinataire
     */
    public static void openTeleporter(Player player) {
        menu(Lang.t("Téléporteur")).row(new NumberSettingsMenu.Row(Settings.TELEPORTER_TIME, XMat.item("ENDER_PEARL"),
                Lang.t("§b§lFERMETURE DU TÉLÉPORTEUR"))
                .lore(v -> v == 0
                        ? Lang.t(" §8» §7Le téléporteur reste actif toute la partie.")
                        : Lang.t(" §8» §7Le téléporteur se désactive après §f") + v + Lang.t(" minute(s)§7."),
                        Lang.t(" §8» §70 = jamais"))
                .unit(Lang.t("MINUTE"), Lang.t("MINUTES")).min(() -> 0).max(() -> 300)).open(player);
    }

    /**
     * Ouvre le menu du château et spawn au joueur indiqué.
     *
     * @param player destinataire
     */
    public static void openCastle(Player player) {
        menu(Lang.t("Château & spawn"))
                .toggle(Settings.CASTLE_PROTECTION)
                .toggle(Settings.CASTLE_COMPASS)
                .row(new NumberSettingsMenu.Row(Settings.CASTLE_RADIUS, XMat.item("LAVA_BUCKET"), Lang.t("§c§lRAYON DE PROTECTION"))
                        .lore(v -> Lang.t(" §8» §7Rayon : §f") + v + Lang.t(" §7blocs autour de la bannière."),
                                Lang.t(" §8» §7Lave, feu et TNT y sont interdits aux attaquants."))
                        .unit(Lang.t("BLOC"), Lang.t("BLOCS")).steps(1, 5, 10).min(() -> 0).max(() -> 100))
                .row(new NumberSettingsMenu.Row(Settings.SPREAD_MIN, XMat.item("ARROW"), Lang.t("§a§lSPAWN DES ATTAQUANTS"))
                        .lore(v -> Lang.t(" §8» §7À au moins §f") + v + Lang.t(" §7blocs du château."))
                        .unit(Lang.t("BLOC"), Lang.t("BLOCS")).steps(25, 50, 100)
                        .min(() -> 0).max(() -> Math.max(0, Settings.BORDER_INITIAL.get() - 100)))
                .open(player);
    }

    /**
     * Ouvre le menu du réglage de victoire au joueur indiqué.
     *
     * @param player destinataire
     */
    public static void openVictory(Player player) {
        // A single option and no rows give a 4-line inventory, with the toggle at slot 13 and back
        // at slot 31.
        menu(Lang.t("Victoire")).toggle(Settings.LAST_TEAM_WINS).open(player);
    }

}
