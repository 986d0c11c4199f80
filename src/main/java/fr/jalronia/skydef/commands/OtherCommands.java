/*
 * Dispatches a set of miscellaneous commands by their lowercase command name: opening menus,
 * sharing team coordinates, managing the defenders team and saving kit edits. The defender command
 * is handled first and works from the console; every other case needs a player sender. Checks on
 * admin rights, game phase and alive status are made per command, with GameManager, TeamManager
 * and ScenarioManager read through the plugin. Tab completion offers player names or fixed
 * keywords for a few of the commands.
 */
package fr.jalronia.skydef.commands;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.KitManager;
import fr.jalronia.skydef.game.SdTeam;
import fr.jalronia.skydef.game.TeamManager;
import fr.jalronia.skydef.menus.ConfigMenu;
import fr.jalronia.skydef.menus.InfoMenu;
import fr.jalronia.skydef.menus.InvSeeMenu;
import fr.jalronia.skydef.menus.InventoriesMenu;
import fr.jalronia.skydef.menus.KitViewMenu;
import fr.jalronia.skydef.menus.ScenariosMenu;
import fr.jalronia.skydef.menus.TeamMenu;
import fr.jalronia.skydef.scenarios.list.Backpack;
import fr.jalronia.skydef.scenarios.list.MysteryTeams;
import fr.jalronia.skydef.utils.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/** Commandes diverses : /config, /equipe, /regles, /scenarios, /coords, /bp,
 *  /defender, /saveinv, /savedeath, /inv, /invmort, /invsee. */
public class OtherCommands implements CommandExecutor, TabCompleter {

    private final Main plugin;

    public OtherCommands(Main plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Dispatch uses the declared command name, lowercased, so aliases route to the same case.
        String name = command.getName().toLowerCase();
        // Runs before the player check, so the console can manage defenders too.
        if (name.equals("defender")) { defender(sender, args); return true; }

        if (!(sender instanceof Player)) {
            Messages.send(sender, Lang.t("§cCommande réservée aux joueurs."));
            return true;
        }
        Player p = (Player) sender;

        switch (name) {
            case "config":
                if (!Messages.isAdmin(p)) p.sendMessage(Messages.noPermission());
                else new ConfigMenu().open(p);
                return true;
            case "equipe":
                if (!GameStates.isStates(GameStates.LOBBY))
                    Messages.send(p, Lang.t("§cLes équipes ne peuvent plus être modifiées."));
                else new TeamMenu(p).open(p);
                return true;
            case "regles":
                new InfoMenu().open(p);
                return true;

            case "scenarios":
                // The second argument is true only for an admin during the lobby phase.
                ScenariosMenu.openFor(p, Messages.isAdmin(p) && GameStates.isStates(GameStates.LOBBY));
                return true;


            case "coords":
                coords(p);
                return true;

            case "inv": {
                // Defaults to the caller's own side, then any argument overrides it: a word
                // starting with d selects DEFENDERS and anything else selects ATTACKERS, so /inv
                // attaquants shows the attackers kit even to a defender.
                KitManager.Kit kit = plugin.getTeamManager().isDefender(p)
                        ? KitManager.Kit.DEFENDERS : KitManager.Kit.ATTACKERS;
                if (args.length > 0) kit = args[0].toLowerCase().startsWith("d")
                        ? KitManager.Kit.DEFENDERS : KitManager.Kit.ATTACKERS;
                new KitViewMenu(kit).open(p);
                return true;
            }
            case "invmort":
                new KitViewMenu(KitManager.Kit.DEATH).open(p);
                return true;
            case "invsee": {
                // Uses an exact name match, so a partial name finds nobody and shows the usage.
                Player target = args.length > 0 ? Bukkit.getPlayerExact(args[0]) : null;
                if (target == null) {
                    Messages.send(p, Lang.t("§cUsage : §f/invsee <joueur> §c(joueur connecté)"));
                    return true;
                }
                // Réservé aux admins et aux spectateurs en partie, hors mode anonyme.
                boolean spectator = GameStates.isInGame()
                        && !plugin.getGameManager().isAlive(p)
                        && !Settings.ANONYMOUS.get();
                // Admins always pass; anyone else must be a non-living player during the game
                // phase with anonymity off.
                if (!Messages.isAdmin(p) && !spectator) {
                    Messages.send(p, Lang.t("§cRéservé aux spectateurs et aux administrateurs."));
                    return true;
                }
                new InvSeeMenu(target).open(p);
                return true;
            }

            case "bp":
                plugin.getScenarioManager().get(Backpack.class).open(p);
                return true;

            case "saveinv":
            case "savedeath":
                if (!Messages.isAdmin(p)) { p.sendMessage(Messages.noPermission()); return true; }
                // An existing editing entry is never replaced: /savedeath sets DEATH, and /saveinv
                // with an argument sets the side, only when the player has no entry; otherwise the
                // current target stands and finishEditing runs with it. For example, /savedeath
                // while editing DEFENDERS still finishes DEFENDERS.
                if (name.equals("savedeath") && !plugin.getEditing().containsKey(p.getUniqueId()))
                    plugin.getEditing().put(p.getUniqueId(), KitManager.Kit.DEATH);
                else if (args.length > 0 && !plugin.getEditing().containsKey(p.getUniqueId()))
                    plugin.getEditing().put(p.getUniqueId(),
                            args[0].toLowerCase().startsWith("d") ? KitManager.Kit.DEFENDERS : KitManager.Kit.ATTACKERS);
                InventoriesMenu.finishEditing(p);
                return true;

            // Returning false makes Bukkit show the command usage from plugin.yml.
            default: return false;
        }
    }

    private void coords(Player p) {
        if (!GameStates.isInGame() || !plugin.getGameManager().isAlive(p)) {
            Messages.send(p, Lang.t("§cCommande disponible uniquement en jeu.")); return;
        }
        SdTeam team = plugin.getTeamManager().getTeam(p);
        // Only attacking teams are blocked under Mystery Teams; defenders can still share their
        // position.
        if (team != null && !team.isDefenders() && MysteryTeams.active()) {
            Messages.send(p, Lang.t("§cImpossible en Mystery Teams : vos coéquipiers sont secrets !"));
            return;
        }
        // A team size of one or less means there is no teammate to inform.
        if (team == null || team.size() <= 1) {
            Messages.send(p, Lang.t("§cVous n'avez pas de coéquipier.")); return;
        }
        String msg = "§8[" + team.getColor() + Lang.t("Équipe§8] ") + team.getColor() + p.getName()
                + Lang.t(" §7est en §f") + Utils.coords(p.getLocation())
                + " §7(" + p.getWorld().getName() + ")";
        // Sent to every online member, the sender included.
        for (Player member : team.getOnlineMembers()) member.sendMessage(msg);
    }

    private void defender(CommandSender sender, String[] args) {
        if (!Messages.isAdmin(sender)) { sender.sendMessage(Messages.noPermission()); return; }
        TeamManager tm = plugin.getTeamManager();
        // With no argument, the action defaults to list.
        String action = args.length > 0 ? args[0].toLowerCase() : "list";

        // Listing needs neither the lobby phase nor a player argument; extra arguments are
        // ignored.
        if (action.equals("list")) {
            StringBuilder sb = new StringBuilder();
            for (UUID uuid : tm.getDefenders().getMembers()) {
                OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                // A separator goes before every name except the first, so two defenders give
                // "name1, name2".
                sb.append(sb.length() == 0 ? "" : "§7, ").append("§b").append(op.getName());
            }
            Messages.send(sender, Lang.t("§fDéfenseurs (§b") + tm.getDefenders().size() + "§7/§b" + Settings.DEFENDERS.get()
                    + "§f) : " + (sb.length() == 0 ? Lang.t("§7aucun") : sb));
            return;
        }
        // An add or remove with no player name, or any other action word, shows the usage.
        if (args.length < 2 || (!action.equals("add") && !action.equals("remove"))) {
            Messages.send(sender, Lang.t("§cUsage : §f/defender <add|remove|list> [joueur]"));
            return;
        }
        // The lobby check comes after the usage check, so a malformed command during the game
        // still gets the usage message.
        if (!GameStates.isStates(GameStates.LOBBY)) {
            Messages.send(sender, Lang.t("§cLes défenseurs se choisissent au lobby.")); return;
        }
        // Unlike /invsee, this lookup is not exact: Bukkit.getPlayer matches a name prefix among
        // online players.
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) { Messages.send(sender, Lang.t("§cJoueur introuvable.")); return; }

        if (action.equals("add")) {
            tm.join(target.getUniqueId(), tm.getDefenders());
            Messages.send(sender, "§b" + target.getName() + Lang.t(" §fest désormais défenseur."));
            Messages.send(target, Lang.t("§fVous avez été désigné(e) §bDéfenseur §f!"));
        } else {
            // Only defenders are taken out of their team, so removing an attacker leaves their
            // team unchanged while the same confirmation is still sent.
            if (tm.isDefender(target)) tm.leave(target.getUniqueId());
            Messages.send(sender, "§f" + target.getName() + Lang.t(" §fn'est plus défenseur."));
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (command.getName().equalsIgnoreCase("defender")) {
            if (args.length == 1) return SdCommand.filter(Arrays.asList("add", "remove", "list"), args[0]);
            if (args.length == 2) return SdCommand.players(args[1]);
        }
        if (command.getName().equalsIgnoreCase("invsee") && args.length == 1) {
            return SdCommand.players(args[0]);
        }
        if ((command.getName().equalsIgnoreCase("saveinv") || command.getName().equalsIgnoreCase("inv")) && args.length == 1) {
            // Both languages offer words starting with d and a, which matches the d-prefix test in
            // /inv and /saveinv.
            return SdCommand.filter(Lang.isEnglish()
                    ? Arrays.asList("defenders", "attackers") : Arrays.asList("defenseurs", "attaquants"), args[0]);
        }
        return Collections.emptyList();
    }
}
