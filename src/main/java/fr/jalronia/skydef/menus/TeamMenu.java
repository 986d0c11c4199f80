/*
 * Builds a six-row chest menu in which one player picks a side before the game: defenders at slot
 * 11, random placement at 13 and spectator at 15, then either an information panel at slot 31 or
 * one wool button per attacker team. All labels, counts and glow effects are computed once, in the
 * constructor, from the TeamManager state and the viewer's UUID. Each click handler first checks
 * that the game is still in the lobby. It then changes the clicking player's membership, sends a
 * message and opens a brand-new TeamMenu so that the display shows the new state.
 */
package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.XSound;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.SdTeam;
import fr.jalronia.skydef.game.TeamManager;
import fr.jalronia.skydef.scenarios.list.MysteryTeams;
import fr.jalronia.skydef.utils.ItemBuilder;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Choix d'équipe.
 *
 *  Ligne du haut  : DÉFENSEURS · ALÉATOIRE · SPECTATEUR
 *  Une laine par équipe attaquante
 */
public class TeamMenu extends BaseMenu {

    /**
     * Fourteen slots, two rows of seven (28 = 3*9+1 through 43 = 4*9+7), inside the bordered area;
     * attacker teams past the fourteenth get no button.
     */
    private static final int[] SLOTS = {28, 29, 30, 31, 32, 33, 34,
                                        37, 38, 39, 40, 41, 42, 43};

    /**
     * The viewer only decides how items are rendered; the handlers act on the player who clicks,
     * p.
     */
    public TeamMenu(Player viewer) {
        super(6, Lang.t("§fChoix de l'équipe"));
        TeamManager tm = Main.getInstance().getTeamManager();
        fillBorders(7);

        // Captured once so every lore line below can mark the viewer's own choice.
        final UUID me = viewer.getUniqueId();

        // ─── DÉFENSEURS ────────────────────────────────────────────
        SdTeam def = tm.getDefenders();
        ItemBuilder d = ItemBuilder.colored("BANNER", 3).hideAll()
                .name(Lang.t("§b§lDÉFENSEURS §7(") + def.size() + "/" + Settings.DEFENDERS.get() + ")")
                .addLore(" ", Lang.t(" §8» §fProtègent la bannière du château"),
                         Lang.t(" §fet peuvent utiliser le téléporteur."), " ");
        // Member names, or a placeholder when empty, go between the description and the status
        // line.
        members(d, def);
        boolean mineDef = def.contains(me);
        // Status precedence: membership wins, then the organizer-only rule (DEFENDER_CHOICE off
        // and viewer not admin), then room; the click handler checks in the same order.
        d.addLore(" ", mineDef ? Lang.t("§2✔ Votre camp")
                : !Settings.DEFENDER_CHOICE.get() && !Messages.isAdmin(viewer)
                        ? Lang.t("§7Désignés par l'organisateur")
                        : (tm.hasRoom(def) ? Lang.t("§7Cliquez pour rejoindre")
                                                 : Lang.t("§cCamp complet")))
          .glow(mineDef);
        button(11, d.build(), p -> {
            if (!lobby(p)) return;
            // Membership is tested before the organizer rule, so a current defender can always
            // leave even when free choice is disabled.
            if (def.contains(p.getUniqueId())) {
                tm.leave(p.getUniqueId());
                Messages.send(p, Lang.t("§fVous avez quitté les §bDéfenseurs§f."));
            } else {
                if (!Settings.DEFENDER_CHOICE.get() && !Messages.isAdmin(p)) {
                    Messages.send(p, Lang.t("§cLes défenseurs sont désignés par l'organisateur.")); return;
                }
                if (!tm.hasRoom(def)) { Messages.send(p, Lang.t("§cLes défenseurs sont au complet.")); return; }
                tm.join(p.getUniqueId(), def);
                Messages.send(p, Lang.t("§fVous avez rejoint les §bDéfenseurs§f."));
            }
            XSound.CLICK.play(p);
            // Reopening rebuilds every item; without it, counts and ticks would stay as they were
            // at construction.
            new TeamMenu(p).open(p);
        });

        // ─── ALÉATOIRE (centre de la ligne du haut) ────────────────
        boolean meRandom = tm.getTeam(viewer) == null && !tm.isSpectator(me);
        // Random is shown as chosen when the viewer has no team and is not a spectator, which is
        // exactly the state the handler below produces.
        button(13, ItemBuilder.of("NETHER_STAR").name(Lang.t("§f§lALÉATOIRE"))
                .addLore(" ", Lang.t(" §8» §fVous serez placé(e) automatiquement"),
                         Lang.t(" §fau lancement de la partie."), " ",
                         meRandom ? Lang.t("§2✔ Votre choix") : Lang.t("§7Cliquez pour choisir"))
                .glow(meRandom).build(),
          p -> { if (!lobby(p)) return; tm.leave(p.getUniqueId());
                 // Clearing the spectator flag after leave() is what makes the random test true on
                 // the next render.
                 tm.setSpectator(p.getUniqueId(), false);
                 Messages.send(p, Lang.t("§fVous serez placé(e) au hasard."));
                 new TeamMenu(p).open(p); });

        // ─── SPECTATEUR ────────────────────────────────────────────
        boolean meSpec = tm.isSpectator(me);
        button(15, ItemBuilder.of("ENDER_EYE", "EYE_OF_ENDER", 0).name(Lang.t("§7§lSPECTATEUR"))
                .addLore(" ", Lang.t(" §8» §fRegarder la partie sans y participer."), " ",
                         meSpec ? Lang.t("§2✔ Votre choix") : Lang.t("§7Cliquez pour choisir"))
                .glow(meSpec).build(),
          p -> { if (!lobby(p)) return;
                 // Toggles only the spectator flag; team membership is not touched here.
                 tm.setSpectator(p.getUniqueId(), !tm.isSpectator(p.getUniqueId()));
                 // The message reads the flag after the toggle, so it states the new value: a
                 // false flag becomes true and prints the spectator line.
                 Messages.send(p, tm.isSpectator(p.getUniqueId())
                         ? Lang.t("§7Vous serez spectateur.") : Lang.t("§fVous participerez à la partie."));
                 new TeamMenu(p).open(p); });

        // ─── ÉQUIPES ATTAQUANTES (ou solo, ou Mystery Teams) ───────
        if (!tm.isSolo() && Main.getInstance().getScenarioManager()
                .isEnabled(MysteryTeams.class)) {
            // Pas d'équipes à choisir ici : un simple panneau d'information.
            setItem(31, ItemBuilder.colored("BANNER", 10).hideAll()
                    .name(Lang.t("§5§lMYSTERY TEAMS"))
                    .addLore(" ", Lang.t(" §8» §fLes équipes d'attaquants seront tirées au sort"),
                             Lang.t(" §fau lancement et resteront secrètes."),
                             Lang.t(" §fChoisissez §f§lAléatoire §fpour être attaquant.")).build());
        } else if (tm.isSolo()) {
            // Reached in solo mode whether or not MysteryTeams is enabled, because the first
            // branch also requires the game not to be solo.
            setItem(31, ItemBuilder.colored("WOOL", 14).name(Lang.t("§c§lATTAQUANTS EN SOLO"))
                    .addLore(" ", Lang.t(" §8» §fChaque attaquant joue pour lui-même."),
                             Lang.t(" §fChoisissez §f§lAléatoire §fpour être attaquant.")).build());
        } else {
            List<SdTeam> teams = tm.getAttackerTeams();
            // Stops at whichever is smaller, the number of teams or the 14 slots; with 16 teams
            // only the first 14 appear.
            for (int i = 0; i < teams.size() && i < SLOTS.length; i++) {
                // A fresh final variable per iteration gives each button's handler its own team.
                final SdTeam team = teams.get(i);
                boolean mine = team.contains(me);
                ItemBuilder it = ItemBuilder.colored("WOOL", team.getDye())
                        .name(team.getDisplayName() + " §7(" + team.size() + "/"
                                + tm.capacity(team) + ")")
                        .addLore(" ");
                members(it, team);
                it.addLore(" ", mine ? Lang.t("§2✔ Votre équipe")
                        : tm.hasRoom(team) ? Lang.t("§7Cliquez pour rejoindre")
                                                     : Lang.t("§cÉquipe complète")).glow(mine);
                // Same leave/join/reopen flow as the defenders button, without the organizer rule.
                button(SLOTS[i], it.build(), p -> {
                    if (!lobby(p)) return;
                    if (team.contains(p.getUniqueId())) {
                        tm.leave(p.getUniqueId());
                        Messages.send(p, Lang.t("§fVous avez quitté l'équipe ") + team.getDisplayName() + "§f.");
                    } else {
                        if (!tm.hasRoom(team)) { Messages.send(p, Lang.t("§cCette équipe est complète.")); return; }
                        tm.join(p.getUniqueId(), team);
                        Messages.send(p, Lang.t("§fVous avez rejoint l'équipe ") + team.getDisplayName() + "§f.");
                    }
                    XSound.CLICK.play(p);
                    new TeamMenu(p).open(p);
                });
            }
        }

        // Slot 49 is the middle of the bottom row (5*9+4).
        closeButton(49);
    }

    /**
     * Appends one lore line per member, using the OfflinePlayer name or "?" when the server has no
     * name for that UUID.
     */
    private static void members(ItemBuilder b, SdTeam t) {
        if (t.size() == 0) b.addLore(Lang.t("§7§oAucun joueur"));
        for (UUID m : t.getMembers()) {
            OfflinePlayer op = Bukkit.getOfflinePlayer(m);
            b.addLore("§7- §f" + (op.getName() == null ? "?" : op.getName()));
        }
    }

    /** N'autorise les changements QUE pendant le lobby. */
    private static boolean lobby(Player p) {
        // Outside the lobby, the player is told, the inventory is closed and false is returned;
        // every handler returns at once on false, so no membership changes.
        if (!GameStates.isStates(GameStates.LOBBY)) {
            Messages.send(p, Lang.t("§cLes équipes ne peuvent plus être modifiées."));
            p.closeInventory(); return false;
        }
        return true;
    }
}
