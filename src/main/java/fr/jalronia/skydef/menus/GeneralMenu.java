/*
 * Builds the general-settings menu tree. open creates one clickable entry per category, fills its
 * lore with a summary of the current Settings values, and hands the entries to a PageMenu. Each
 * category click calls a sub-menu opener. Every sub-menu comes from menu(), which gives it
 * GeneralMenu::open as its callback. Sub-menus add number rows with bound suppliers, boolean
 * toggles and optional top buttons, then call open. All summary text in open is computed when open
 * runs, so it shows the values read at that moment.
 */
package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.KitManager;
import fr.jalronia.skydef.game.TeamManager;
import fr.jalronia.skydef.utils.ItemBuilder;
import fr.jalronia.skydef.utils.Pregen;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/** Menu principal du onglet général et ses sous-menus. */
public final class GeneralMenu {

    /**
     * Prefix put before every category name and the header title so they share one colour code.
     */
    private static final String COLOR = "§a";

    /**
     * Only static openers exist, so the class is never instantiated.
     */
    private GeneralMenu() {}

    /**
     * Turns a boolean setting into a localized on/off label for lore lines. Both branches pass
     * through Lang.t.
     */
    private static String state(boolean on) {
        return on ? Lang.t("§2activé") : Lang.t("§cdésactivé");
    }

    // ------------------------------------------------------------------ //
    //  Menu principal
    // ------------------------------------------------------------------ //

    public static void open(Player p) {
        // The entries are handed to PageMenu in the order they are added here.
        List<MenuEntry> entries = new ArrayList<>();

        // The invincibility value is shown in seconds while PvP and border activation are shown in
        // minutes, matching the units set in openTime.
        entries.add(new MenuEntry(ItemBuilder.of("CLOCK", "WATCH", 0)
                .name(COLOR + Lang.t("§lTEMPS"))
                .addLore(" ",
                        Lang.t(" §8» §fInvincibilité : §a") + Settings.INVINCIBILITY.get() + "s",
                        Lang.t(" §8» §fPvP : §a") + Settings.PVP_TIME.get() + Lang.t(" min §8┃ §fBordure : §a") + Settings.BORDER_TIME.get() + " min",
                        " ",
                        Lang.t("§7§oCliquez pour régler"))
                .build(), GeneralMenu::openTime));

        // Shows the starting and final border values with a ± sign and the shrink duration, the
        // same three values openBorder edits.
        entries.add(new MenuEntry(ItemBuilder.colored("STAINED_CLAY", 14)
                .name(COLOR + Lang.t("§lBORDURE"))
                .addLore(" ",
                        " §8» §f±" + Settings.BORDER_INITIAL.get() + " §8→ §f±" + Settings.BORDER_FINAL.get(),
                        Lang.t(" §8» §fRéduction en §a") + Settings.BORDER_SPEED.get() + " min",
                        " ",
                        Lang.t("§7§oCliquez pour régler"))
                .build(), GeneralMenu::openBorder));

        entries.add(new MenuEntry(ItemBuilder.of("GRASS_BLOCK", "GRASS", 0)
                .name(COLOR + Lang.t("§lMONDE"))
                .addLore(" ",
                        Lang.t(" §8» §fNether : ") + state(Settings.NETHER.get()) + Lang.t(" §8┃ §fEnd : ") + state(Settings.END.get()),
                        Lang.t(" §8» §fCycle jour/nuit : ") + state(Settings.DAYLIGHT.get()),
                        " ",
                        Lang.t("§7§oCliquez pour régler"))
                .build(), GeneralMenu::openWorld));

        // ── Equipes ──
        TeamManager teams = Main.getInstance().getTeamManager();
        // The TeamManager is fetched once for this lore. isSolo chooses the text. For example,
        // with TEAM_COUNT 4 and TEAM_SIZE 3 and no solo mode, the line reads "4 équipes de 3
        // joueurs".
        entries.add(new MenuEntry(ItemBuilder.colored("BANNER", 0)
                .hideAll()
                .name(COLOR + Lang.t("§lÉQUIPES"))
                .addLore(" ",
                        " §8» §f" + (teams.isSolo()
                                ? Lang.t("Attaquants en §asolo")
                                : Settings.TEAM_COUNT.get() + Lang.t(" équipes de §a") + Settings.TEAM_SIZE.get() + Lang.t(" joueurs")),
                        Lang.t(" §8» §fTirs alliés : ") + state(Settings.FRIENDLY_FIRE.get()),
                        " ",
                        Lang.t("§7§oCliquez pour régler"))
                .build(), GeneralMenu::openTeams));

        // A DISCONNECT_TIME of 0 is shown as "illimitée" instead of "0 min", matching the lore in
        // openCombat where 0 means a disconnected player is never eliminated.
        entries.add(new MenuEntry(ItemBuilder.of("GOLDEN_APPLE")
                .name(COLOR + Lang.t("§lCOMBAT ET SANTÉ"))
                .addLore(" ",
                        Lang.t(" §8» §fRégénération : ") + state(Settings.NATURAL_REGEN.get()),
                        Lang.t(" §8» §fDéconnexion : §a") + (Settings.DISCONNECT_TIME.get() == 0 ? Lang.t("illimitée") : Settings.DISCONNECT_TIME.get() + " min"),
                        " ",
                        Lang.t("§7§oCliquez pour régler"))
                .build(), GeneralMenu::openCombat));

        // Only TEAM_CHAT and ANONYMOUS are summarised here, although openChat also toggles
        // DEAD_CHAT.
        entries.add(new MenuEntry(ItemBuilder.of("PAPER")
                .name(COLOR + Lang.t("§lCHAT ET ANONYMAT"))
                .addLore(" ",
                        Lang.t(" §8» §fChat d'équipe par défaut : ") + state(Settings.TEAM_CHAT.get()),
                        Lang.t(" §8» §fMode anonyme : ") + state(Settings.ANONYMOUS.get()),
                        " ",
                        Lang.t("§7§oCliquez pour régler"))
                .build(), GeneralMenu::openChat));

        // Shows the item count of each of the three kits. The click goes to InventoriesMenu::open
        // instead of a sub-menu built in this class.
        entries.add(new MenuEntry(ItemBuilder.of("CHEST")
                .name(COLOR + Lang.t("§lINVENTAIRES"))
                .addLore(" ",
                        Lang.t(" §8» §fDéfenseurs : §a") + KitManager.count(KitManager.Kit.DEFENDERS) + Lang.t(" objets"),
                        Lang.t(" §8» §fAttaquants : §a") + KitManager.count(KitManager.Kit.ATTACKERS) + Lang.t(" objets"),
                        Lang.t(" §8» §fMort : §a") + KitManager.count(KitManager.Kit.DEATH) + Lang.t(" objets"),
                        " ",
                        Lang.t("§7§oCliquez pour ouvrir"))
                .build(), InventoriesMenu::open));

        // The status shows the percentage only while Pregen is running, and is read once when the
        // menu opens. The page must be reopened to see new progress.
        entries.add(new MenuEntry(ItemBuilder.of("FILLED_MAP", "MAP", 0)
                .name(COLOR + Lang.t("§lPRÉ-GÉNÉRATION"))
                .addLore(" ",
                        Lang.t(" §8» §fStatut : ") + (Pregen.isRunning() ? "§e" + Pregen.getPercent() + "%" : Lang.t("§7arrêtée")),
                        Lang.t(" §8» §fAuto au démarrage : ") + state(Settings.AUTO_PREGEN.get()),
                        " ",
                        Lang.t("§7§oCliquez pour régler"))
                .build(), GeneralMenu::openPregen));

        // The header item and entry list are passed with ConfigMenu::openFor as the page menu's
        // callback, just as menu() passes GeneralMenu::open to each sub-menu.
        new PageMenu(Lang.t("§fParamètres généraux"),
                PageMenu.headerItem(XMat.item("GRASS_BLOCK", "GRASS", 0),
                        COLOR + Lang.t("§l» PARAMÈTRES GÉNÉRAUX «"),
                        Lang.t(" §8» §fTemps, bordure, monde, équipes, combat,"),
                        Lang.t(" §fchat, inventaires et pré-génération.")),
                entries,
                ConfigMenu::openFor)
                .open(p);
    }

    /**
     * Every sub-menu title gets the localized "Général · " prefix, and GeneralMenu::open is passed
     * as the callback. All sub-menus therefore share this one construction point.
     */
    private static NumberSettingsMenu menu(String title) {
        return new NumberSettingsMenu(Lang.t("§fGénéral · ") + title, GeneralMenu::open);
    }

    // ------------------------------------------------------------------ //
    //  Temps
    // ------------------------------------------------------------------ //

    public static void openTime(Player p) {
        // Bounds are given as suppliers, not constants. Invincibility ranges over 0–900 seconds in
        // steps of 10/30/60, and the countdown over 3–120 seconds in steps of 1/5/10. PvP and
        // border activation call no steps method. Border activation cannot go below 1 minute,
        // while PvP can be 0.
        menu(Lang.t("Temps"))
                .row(new NumberSettingsMenu.Row(Settings.INVINCIBILITY, XMat.item("GOLDEN_CHESTPLATE", "GOLD_CHESTPLATE", 0), Lang.t("§e§lINVINCIBILITÉ"))
                        .lore(v -> Lang.t(" §8» §7Invincibles pendant §f") + v + Lang.t(" seconde(s)§7."))
                        .unit(Lang.t("SECONDE"), Lang.t("SECONDES")).steps(10, 30, 60)
                        .min(() -> 0).max(() -> 900))
                .row(new NumberSettingsMenu.Row(Settings.PVP_TIME, XMat.item("IRON_SWORD"), Lang.t("§c§lACTIVATION DU PVP"))
                        .lore(v -> Lang.t(" §8» §7Le PvP s'active après §f") + v + Lang.t(" minute(s)§7."))
                        .unit(Lang.t("MINUTE"), Lang.t("MINUTES"))
                        .min(() -> 0).max(() -> 180))
                .row(new NumberSettingsMenu.Row(Settings.BORDER_TIME, XMat.colored("STAINED_CLAY", 14), Lang.t("§c§lACTIVATION DE LA BORDURE"))
                        .lore(v -> Lang.t(" §8» §7La bordure se réduit après §f") + v + Lang.t(" minute(s)§7."))
                        .unit(Lang.t("MINUTE"), Lang.t("MINUTES"))
                        .min(() -> 1).max(() -> 300))
                .row(new NumberSettingsMenu.Row(Settings.COUNTDOWN, XMat.item("FIREWORK_ROCKET", "FIREWORK", 0), Lang.t("§a§lDÉCOMPTE DE LANCEMENT"))
                        .lore(v -> Lang.t(" §8» §7Décompte de §f") + v + Lang.t(" seconde(s) §7avant le début."))
                        .unit(Lang.t("SECONDE"), Lang.t("SECONDES")).steps(1, 5, 10)
                        .min(() -> 3).max(() -> 120))
                .open(p);
    }

    // ------------------------------------------------------------------ //
    //  Bordure
    // ------------------------------------------------------------------ //

    public static void openBorder(Player p) {
        // The start and final sizes bound each other through suppliers that read the current value
        // of the other setting. This keeps a gap of at least 50 blocks. For example, with
        // BORDER_FINAL at 100 the starting size cannot go below 150, and with BORDER_INITIAL at
        // 1000 the final size cannot exceed 950. Because these are lambdas, each bound is read
        // again whenever it is called, so a change to one row moves the limits of the other.
        menu(Lang.t("Bordure"))
                .row(new NumberSettingsMenu.Row(Settings.BORDER_INITIAL, XMat.colored("STAINED_CLAY", 5), Lang.t("§a§lTAILLE DE DÉPART"))
                        .lore(v -> Lang.t(" §8» §7La bordure démarre à §f±") + v + Lang.t(" §7blocs du château."))
                        .unit(Lang.t("BLOC"), Lang.t("BLOCS")).steps(50, 100, 250)
                        .min(() -> Settings.BORDER_FINAL.get() + 50).max(() -> 5000))
                .row(new NumberSettingsMenu.Row(Settings.BORDER_FINAL, XMat.colored("STAINED_CLAY", 14), Lang.t("§c§lTAILLE FINALE"))
                        .lore(v -> Lang.t(" §8» §7La bordure s'arrête à §f±") + v + Lang.t(" §7blocs."))
                        .unit(Lang.t("BLOC"), Lang.t("BLOCS")).steps(10, 25, 50)
                        .min(() -> 25).max(() -> Settings.BORDER_INITIAL.get() - 50))
                .row(new NumberSettingsMenu.Row(Settings.BORDER_SPEED, XMat.item("FEATHER"), Lang.t("§f§lDURÉE DE LA RÉDUCTION"))
                        .lore(v -> Lang.t(" §8» §7La bordure met §f") + v + Lang.t(" minute(s) §7à se réduire."))
                        .unit(Lang.t("MINUTE"), Lang.t("MINUTES"))
                        .min(() -> 1).max(() -> 120))
                .row(new NumberSettingsMenu.Row(Settings.BORDER_DAMAGE, XMat.item("REDSTONE"), Lang.t("§4§lDÉGÂTS DE LA BORDURE"))
                        .lore(v -> Lang.t(" §8» §7Dégâts par bloc hors de la bordure : §f") + v + "§7.")
                        .unit(Lang.t("POINT"), Lang.t("POINTS")).steps(1, 2, 5)
                        .min(() -> 0).max(() -> 20))
                .open(p);
    }

    // ------------------------------------------------------------------ //
    //  Monde
    // ------------------------------------------------------------------ //

    public static void openWorld(Player p) {
        // Holds only boolean toggles, the same three settings summarised in the MONDE entry.
        menu(Lang.t("Monde"))
                .toggle(Settings.NETHER)
                .toggle(Settings.END)
                .toggle(Settings.DAYLIGHT)
                .open(p);
    }

    // ------------------------------------------------------------------ //
    //  Equipes
    // ------------------------------------------------------------------ //

    public static void openTeams(Player p) {
        // Captured before the menu is built so the onChange callbacks below can refer to it.
        TeamManager teams = Main.getInstance().getTeamManager();
        // The friendly-fire toggle and the custom-teams button are always present. The button's
        // item is built from a supplier, and a click passes the clicking player to
        // CustomTeamsMenu.openList.
        NumberSettingsMenu menu = menu(Lang.t("Équipes"))
                .toggle(Settings.FRIENDLY_FIRE)
                .top(() -> ItemBuilder.colored("WOOL", 10)
                        .name(Lang.t("§d§lÉQUIPES PERSONNALISÉES"))
                        .addLore(" ",
                                Lang.t(" §8» §fNom, couleur et taille de chaque"),
                                Lang.t(" §féquipe d'attaquants."),
                                " ",
                                Lang.t("§7§oCliquez pour ouvrir"))
                        .build(),
                        pl -> CustomTeamsMenu.openList(pl));
        // The size and count rows are added only in the LOBBY state. In any other state this menu
        // shows just the toggle and the custom-teams button.
        if (GameStates.isStates(GameStates.LOBBY)) {
            // A size of 1 is described as solo in the lore (v <= 1). Each change to either row
            // calls setupAttackerTeams on the captured TeamManager.
            menu.row(new NumberSettingsMenu.Row(Settings.TEAM_SIZE, XMat.skull(), Lang.t("§e§lJOUEURS PAR ÉQUIPE"))
                            .lore(v -> v <= 1 ? Lang.t(" §8» §7Les attaquants jouent en §fsolo§7.") : Lang.t(" §8» §7Équipes de §f") + v + Lang.t(" §7joueurs."))
                            .unit(Lang.t("JOUEUR"), Lang.t("JOUEURS")).steps(1, 2, 5)
                            .min(() -> 1).max(() -> 20)
                            .onChange(teams::setupAttackerTeams))
                    .row(new NumberSettingsMenu.Row(Settings.TEAM_COUNT, XMat.colored("BANNER", 0), Lang.t("§e§lNOMBRE D'ÉQUIPES"))
                            .lore(v -> Lang.t(" §8» §7Équipes proposées au lobby : §f") + v + "§7.",
                                    Lang.t(" §8» §7D'autres sont créées au lancement si besoin."))
                            .unit(Lang.t("ÉQUIPE"), Lang.t("ÉQUIPES")).steps(1, 2, 4)
                            .min(() -> 2).max(() -> 13)
                            .onChange(teams::setupAttackerTeams));
        }
        // Opening is a single call after the conditional rows, so both game states share it.
        menu.open(p);
    }

    // ------------------------------------------------------------------ //
    //  Combat et santé
    // ------------------------------------------------------------------ //

    public static void openCombat(Player p) {
        // DISCONNECT_TIME allows 0 to 60 minutes. The first lore line switches wording at 0, and a
        // second fixed line spells out that 0 means never.
        menu(Lang.t("Combat et santé"))
                .toggle(Settings.NATURAL_REGEN)
                .toggle(Settings.DEATH_LIGHTNING)
                .row(new NumberSettingsMenu.Row(Settings.DISCONNECT_TIME, XMat.item("COMPASS"), Lang.t("§c§lDÉCONNEXION"))
                        .lore(v -> v == 0
                                ? Lang.t(" §8» §7Un joueur déconnecté n'est jamais éliminé.")
                                : Lang.t(" §8» §7Un joueur déconnecté est éliminé après §f") + v + Lang.t(" minute(s)§7."),
                                Lang.t(" §8» §70 = jamais"))
                        .unit(Lang.t("MINUTE"), Lang.t("MINUTES"))
                        .min(() -> 0).max(() -> 60))
                .open(p);
    }

    // ------------------------------------------------------------------ //
    //  Chat et anonymat
    // ------------------------------------------------------------------ //

    public static void openChat(Player p) {
        // Three toggles. DEAD_CHAT appears here even though the summary entry in open leaves it
        // out.
        menu(Lang.t("Chat et anonymat"))
                .toggle(Settings.TEAM_CHAT)
                .toggle(Settings.DEAD_CHAT)
                .toggle(Settings.ANONYMOUS)
                .open(p);
    }

    // ------------------------------------------------------------------ //
    //  Pré-génération
    // ------------------------------------------------------------------ //

    public static void openPregen(Player p) {
        // The top item is rebuilt from its supplier, so its name, status and hint all follow
        // Pregen.isRunning when it is built. The click handler checks isRunning again on its own.
        // If generation stopped or started after the item was drawn, the command follows the
        // current state, not the label. The command runs through performCommand as the clicking
        // player.
        menu(Lang.t("Pré-génération"))
                .top(() -> ItemBuilder.of("FILLED_MAP", "MAP", 0)
                        .name(Pregen.isRunning() ? Lang.t("§c§lARRÊTER") : Lang.t("§a§lLANCER"))
                        .addLore(" ",
                                Lang.t(" §8» §fCharge les chunks dans la bordure"),
                                Lang.t(" §fpour éviter les ralentissements."),
                                Lang.t(" §8» §fStatut : ") + (Pregen.isRunning() ? "§e" + Pregen.getPercent() + "%" : Lang.t("§7arrêtée")),
                                " ",
                                Lang.t("§7§oCliquez pour ") + (Pregen.isRunning() ? Lang.t("arrêter") : Lang.t("lancer (tous les mondes)")))
                        .build(),
                        pl -> pl.performCommand(Pregen.isRunning() ? "sd pregen stop" : "sd pregen all"))
                .toggle(Settings.AUTO_PREGEN)
                .open(p);
    }
}
