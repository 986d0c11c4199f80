/*
 * Builds a read-only 3-row summary of the current game settings, filled once when the menu is
 * constructed, so its values are a snapshot taken when it opens. Most slots are plain items whose
 * lore is built from Settings values and team state. Four slots are buttons: the scenario list
 * opens ScenariosMenu, the two chests open KitViewMenu, and slot 22 is a close button. Settings
 * that use 0 for "no limit" are shown as words rather than numbers.
 */
package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.KitManager;
import fr.jalronia.skydef.game.TeamManager;
import fr.jalronia.skydef.scenarios.Scenario;
import fr.jalronia.skydef.utils.ItemBuilder;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Synthèse en lecture seule des réglages de la partie.
 */
public class InfoMenu extends BaseMenu {

    /**
     * All content is computed here. A settings change is only reflected when a new InfoMenu is
     * created and opened.
     */
    public InfoMenu() {
        // Three rows give slots 0–26. The items below use the middle row (10–16) and slots 21–23
        // of the bottom row.
        super(3, Lang.t("§fRègles de la partie"));
        fillBorders(7);

        // Fetched once and used for both the solo check and the defender list.
        TeamManager teams = Main.getInstance().getTeamManager();

        setItem(10, ItemBuilder.of("BOOK").name(Lang.t("§b§lLE SKY DEFENDER"))
                .addLore(" ",
                        Lang.t(" §8» §fLes §bDéfenseurs §fprotègent une bannière dans un"),
                        Lang.t(" §fchâteau volant. Un §btéléporteur §fleur permet d'aller"),
                        Lang.t(" §fdu château au sol et inversement."),
                        Lang.t(" §8» §fLes §cAttaquants §fdoivent tuer tous les défenseurs"),
                        Lang.t(" §fpuis être les premiers à §ccasser la bannière§f."),
                        Lang.t(" §8» §fLes §bDéfenseurs §fgagnent s'ils éliminent"),
                        Lang.t(" §ftous les attaquants."),
                        " ", Messages.signature())
                .build());

        // A value of 0 is a special case for the teleporter and the disconnect delay. For example,
        // TELEPORTER_TIME 0 reads "toute la partie", while 30 reads "fermé à 30 min".
        // DISCONNECT_TIME 0 reads "illimitée".
        setItem(11, ItemBuilder.of("CLOCK", "WATCH", 0).name(Lang.t("§f§lTIMERS"))
                .addLore(" ",
                        Lang.t(" §8» §7Invincibilité : §f") + Settings.INVINCIBILITY.get() + "s",
                        Lang.t(" §8» §7PvP : §f") + Settings.PVP_TIME.get() + " min",
                        Lang.t(" §8» §7Bordure : §f") + Settings.BORDER_TIME.get() + " min",
                        Lang.t(" §8» §7Téléporteur : §f") + (Settings.TELEPORTER_TIME.get() == 0
                                ? Lang.t("toute la partie") : Lang.t("fermé à ") + Settings.TELEPORTER_TIME.get() + " min"),
                        Lang.t(" §8» §7Déconnexion : §f") + (Settings.DISCONNECT_TIME.get() == 0
                                ? Lang.t("illimitée") : Settings.DISCONNECT_TIME.get() + " min"))
                .build());

        setItem(12, ItemBuilder.colored("STAINED_CLAY", 14).name(Lang.t("§c§lBORDURE"))
                .addLore(" ",
                        Lang.t(" §8» §7Départ : §f±") + Settings.BORDER_INITIAL.get(),
                        Lang.t(" §8» §7Fin : §f±") + Settings.BORDER_FINAL.get(),
                        Lang.t(" §8» §7Réduction en : §f") + Settings.BORDER_SPEED.get() + " min")
                .build());

        // The attacker line shows "solo" when the team manager reports solo play, and otherwise
        // the configured team size. The chat line tells players which message prefix reaches the
        // other audience, depending on whether team chat is the default.
        setItem(13, ItemBuilder.colored("BANNER", 3).hideAll().name(Lang.t("§b§lÉQUIPES"))
                .addLore(" ",
                        Lang.t(" §8» §7Défenseurs : §b") + Settings.DEFENDERS.get(),
                        Lang.t(" §8» §7Attaquants : §c") + (teams.isSolo()
                                ? Lang.t("solo") : Lang.t("équipes de ") + Settings.TEAM_SIZE.get()),
                        " ",
                        Settings.TEAM_CHAT.get()
                                ? Lang.t(" §8» §7Chat d'équipe par défaut, §f!message §7pour tous")
                                : Lang.t(" §8» §7Chat global, §f@message §7pour l'équipe"),
                        Lang.t(" §8» §7Partager ses coordonnées : §f/coords"))
                .build());

        ItemBuilder scenarios = ItemBuilder.of("ENCHANTED_BOOK")
                .name(Lang.t("§6§lSCÉNARIOS ACTIFS")).addLore(" ");
        // Counts the scenario lines actually added, so an empty enabled list can be detected after
        // the loop.
        int count = 0;
        for (Scenario sc : Main.getInstance().getScenarioManager().getEnabled()) {
            // Scenario names are added as they are, without going through Lang.t.
            scenarios.addLore(" §8» " + sc.getName());
            count++;
        }
        // With no enabled scenario, the lore shows "Aucun" instead of an empty list.
        if (count == 0) scenarios.addLore(Lang.t(" §8» §7Aucun"));
        // Unlike the neighbouring information tiles, this is a button. The click hint is appended
        // after the scenario lines.
        button(14, scenarios.addLore(" ", Lang.t("§7§oCliquez pour le détail")).build(),
                p -> new ScenariosMenu(0, false).open(p));

        // Each line shows a boolean setting through Messages.check. Nether and End share one line,
        // separated by a bar.
        setItem(15, ItemBuilder.of("PAPER").name(Lang.t("§e§lRÈGLES"))
                .addLore(" ",
                        Lang.t(" §8» §7Régénération naturelle : ") + Messages.check(Settings.NATURAL_REGEN.get()),
                        Lang.t(" §8» §7Tirs alliés : ") + Messages.check(Settings.FRIENDLY_FIRE.get()),
                        Lang.t(" §8» §7Nether : ") + Messages.check(Settings.NETHER.get())
                                + Lang.t(" §8┃ §7End : ") + Messages.check(Settings.END.get()),
                        Lang.t(" §8» §7Mode anonyme : ") + Messages.check(Settings.ANONYMOUS.get()),
                        Lang.t(" §8» §7Protection du château : ") + Messages.check(Settings.CASTLE_PROTECTION.get()),
                        Lang.t(" §8» §7Victoire de la dernière équipe : ") + Messages.check(Settings.LAST_TEAM_WINS.get()))
                .build());

        // Équipe des défenseurs
        ItemBuilder defenders = ItemBuilder.head(null).name(Lang.t("§b§lDÉFENSEURS")).addLore(" ");
        // Anonymous mode takes precedence. Defender names stay hidden even when defenders are
        // already assigned.
        if (Settings.ANONYMOUS.get()) {
            defenders.addLore(Lang.t(" §8» §7Cachés (mode anonyme)"));
        } else if (teams.getDefenders().size() == 0) {
            defenders.addLore(Lang.t(" §8» §7Tirés au sort au lancement"));
        } else {
            for (UUID uuid : teams.getDefenders().getMembers()) {
                // A player is looked up by UUID, so defenders who are offline are still listed.
                OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                // The name can be null for a UUID the server has no name for, and "?" is shown
                // instead.
                defenders.addLore(" §8» §b" + (op.getName() == null ? "?" : op.getName()));
            }
        }
        setItem(16, defenders.build());

        // Aperçu des inventaires de départ et de mort, bouton de fermeture
        button(21, ItemBuilder.of("CHEST").name(Lang.t("§a§lINVENTAIRES DE DÉPART"))
                .addLore(" ", Lang.t(" §8» §fStuff des défenseurs et des attaquants."), " ",
                        Lang.t("§7§oCliquez pour voir"))
                .build(), p -> new KitViewMenu(Main.getInstance().getTeamManager().isDefender(p)
                ? KitManager.Kit.DEFENDERS : KitManager.Kit.ATTACKERS).open(p));
        // The death kit is the same for everyone, so this button does not depend on the clicker's
        // team. The start-kit button above opens the defender or attacker kit based on the
        // clicker's own team.
        button(23, ItemBuilder.of("ENDER_CHEST").name(Lang.t("§7§lINVENTAIRE DE MORT"))
                .addLore(" ", Lang.t(" §8» §fObjets lâchés à chaque mort."), " ",
                        Lang.t("§7§oCliquez pour voir"))
                .build(), p -> new KitViewMenu(KitManager.Kit.DEATH).open(p));
        // Placed between the two kit buttons, in the middle of the bottom row.
        closeButton(22);
    }
}
