/*
 * Handles the "/sd" admin command, other command names routed to this same executor, and tab
 * completion for them. For "sd" the first argument picks the subcommand and the remaining
 * arguments are shifted left. For any other command name, that name becomes the subcommand and all
 * arguments pass through unchanged. "info" and "version" are open to every sender; all other
 * subcommands need Messages.isAdmin and are then dispatched to GameManager, Locations, Pregen,
 * Lang or the private helpers below.
 */
package fr.jalronia.skydef.commands;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.Version;
import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.compat.XSound;
import fr.jalronia.skydef.config.Locations;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.GameManager;
import fr.jalronia.skydef.utils.Pregen;
import fr.jalronia.skydef.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import static fr.jalronia.skydef.Lang.t;

/** Commande principale (/sd). */
public class SdCommand implements CommandExecutor, TabCompleter {

    /**
     * Used to reach the game and team managers, the config reload, the per-player bypass toggle
     * and the plugin description.
     */
    private final Main plugin;

    public SdCommand(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns true on every path, so Bukkit never prints the plugin.yml usage text; all errors are
     * reported through Messages instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String sub;
        String[] rest;
        // Example: "/sd start 30" gives sub "start" and rest ["30"]. A differently named command
        // such as "pause" routed here gives sub "pause" with rest equal to the original args.
        if (command.getName().equalsIgnoreCase("sd")) {
            // Help is handled before the permission check, so a non-admin can still see the player
            // section of the help.
            if (args.length == 0 || args[0].equalsIgnoreCase("help")) { help(sender); return true; }
            sub = args[0].toLowerCase();
            rest = Arrays.copyOfRange(args, 1, args.length);
        } else {
            sub = command.getName().toLowerCase();
            rest = args;
        }
        // Checked ahead of the admin gate, so any sender can query the version.
        if (sub.equals("info") || sub.equals("version")) { info(sender); return true; }
        if (!Messages.isAdmin(sender)) {
            sender.sendMessage(Messages.noPermission()); return true;
        }

        GameManager game = plugin.getGameManager();
        switch (sub) {
            case "start" -> {
                // Starts from the configured countdown and overrides it only with a parsable
                // number. "/sd start 10" counts 10 seconds, while "/sd start abc" reports an error
                // and starts nothing.
                int seconds = Settings.COUNTDOWN.get();
                if (rest.length > 0) try { seconds = Integer.parseInt(rest[0]); } catch (NumberFormatException e) {
                    Messages.send(sender, t("§cDurée invalide.")); return true;
                }
                game.startCountdown(sender, seconds);
            }
            case "cancel" -> game.cancelCountdown();
            // Refused only in the LOBBY state; every other state lets stop proceed.
            case "stop" -> { if (GameStates.isStates(GameStates.LOBBY)) Messages.send(sender, t("§cAucune partie en cours.")); else game.stop(); }
            case "pause" -> { if (!GameStates.isInGame()) Messages.send(sender, t("§cAucune partie en cours.")); else game.togglePause(); }
            case "revive" -> {
                // Bukkit.getPlayer only resolves online players, so an offline name gives null and
                // shows the usage. When the argument is missing, null is used directly.
                Player target = rest.length > 0 ? Bukkit.getPlayer(rest[0]) : null;
                if (target == null) Messages.send(sender, t("§cUsage : §f/sd revive <joueur> §c(joueur connecté)"));
                else if (!game.revive(target)) Messages.send(sender,
                        t("§cImpossible : partie non lancée, joueur en vie ou sans équipe."));
            }
            case "kill" -> {
                if (rest.length == 0) { Messages.send(sender, t("§cUsage : §f/sd kill <joueur>")); return true; }
                // Looked up as an OfflinePlayer so that a participant who has disconnected can
                // still be killed. A false result from kill means the player is not alive in the
                // game.
                OfflinePlayer target = Bukkit.getOfflinePlayer(rest[0]);
                if (!game.kill(target)) Messages.send(sender, t("§cCe joueur n'est pas en vie dans la partie."));
            }
            case "heal" -> { game.healAll(); Messages.send(sender, t("§fTous les joueurs en vie ont été soignés.")); }
            case "feed" -> { game.feedAll(); Messages.send(sender, t("§fTous les joueurs en vie ont été nourris.")); }
            case "force" -> force(sender, rest);
            case "set" -> set(sender, rest);
            case "pregen" -> pregen(sender, rest);
            // Only players can be teleported, and console senders get no reply. The clone keeps
            // add(0, 1, 0) from shifting the Location object that center() returned.
            case "tp" -> { if (sender instanceof Player p) p.teleport(Locations.center().clone().add(0, 1, 0)); }
            case "say" -> {
                if (rest.length == 0) {
                    Messages.send(sender, t("§cUsage : §f/sd say <message> §7(codes couleur avec &)")); return true;
                }
                // Joins every argument with spaces and turns '&' codes into colour codes. For
                // example, "&cServer restart" becomes a red "Server restart" in the banner.
                String text = ChatColor.translateAlternateColorCodes('&', String.join(" ", rest));
                Messages.banner(t("§c§l» ANNONCE «"), "§f" + text);
                XSound.PLING.playAll();
            }
            case "bypass" -> {
                if (sender instanceof Player p) {
                    boolean on = plugin.toggleBypass(p);
                    Messages.send(sender, t("§fBypass des protections : ")
                            + (on ? t("§2activé") : t("§cdésactivé")) + "§f.");
                }
            }
            case "invsee" -> {
                // Re-dispatches as a command run by the player, so that command's own permission
                // and handling apply. Console senders are ignored.
                if (sender instanceof Player p) p.performCommand("invsee " + String.join(" ", rest));
            }
            case "lang", "language", "langue" ->
                language(sender, rest.length > 0 ? rest[0].toLowerCase() : "");
            case "reload" -> {
                // Reloads in a fixed order: the config file, then the language data, then the
                // attacker team setup.
                plugin.reloadConfig();
                Lang.load(plugin);
                plugin.getTeamManager().setupAttackerTeams();
                Messages.send(sender, t("§2Configuration rechargée."));
            }
            // Any unknown subcommand falls back to the help listing.
            default -> help(sender);
        }
        return true;
    }

    // ============================================================
    //  Sous-commandes
    // ============================================================

    private void force(CommandSender sender, String[] args) {
        // Forces a timed game phase early. It accepts both the French and the English keyword for
        // each phase, whatever language is active.
        GameManager game = plugin.getGameManager();
        // Every option here needs a running game, so the check comes before the argument is even
        // read.
        if (!GameStates.isInGame()) { Messages.send(sender, t("§cAucune partie en cours.")); return; }
        // A missing argument becomes an empty string, which reaches the default branch and prints
        // the usage.
        String what = args.length > 0 ? args[0].toLowerCase() : "";
        switch (what) {
            case "pvp" -> { if (game.isPvp()) Messages.send(sender, t("§cLe PvP est déjà actif.")); else game.enablePvp(); }
            case "bordure", "border" -> { if (game.isBorderMoving()) Messages.send(sender, t("§cLa bordure est déjà en mouvement.")); else game.startBorder(); }
            case "invincibilite", "invincibility" -> game.endInvincibility();
            case "teleporteur", "teleporter" -> game.closeTeleporter();
            default -> Messages.send(sender, t("§cUsage : §f/sd force <pvp|bordure|invincibilite|teleporteur>"));
        }
    }

    /**
     * Records map positions from where the player stands or looks, so console senders are turned
     * away first.
     */
    private void set(CommandSender sender, String[] args) {
        if (!(sender instanceof Player p)) {
            Messages.send(sender, t("§cCommande réservée aux joueurs.")); return;
        }
        String what = args.length > 0 ? args[0].toLowerCase() : "";
        switch (what) {
            case "banniere", "banner" -> {
                // A null transparent set makes only air see-through, and the line of sight stops
                // after 8 blocks. The null check below covers the case where no block is returned.
                Block target = p.getTargetBlock((Set) null, 8);
                if (target == null || !XMat.isBanner(target.getType())) {
                    Messages.send(p, t("§cRegardez une bannière (8 blocs maximum)."));
                } else {
                    Locations.BANNER.setBlock(target.getLocation());
                    Messages.send(p, t("§fBannière définie en §b") + Utils.coords(target.getLocation()) + "§f.");
                }
            }
            case "tpchateau", "castleplate", "tpsol", "groundplate" -> {
                // The block at the player's own position is the one a standing player occupies,
                // which is where a pressure plate sits.
                Block block = p.getLocation().getBlock();
                if (!XMat.isPressurePlate(block.getType())) {
                    Messages.send(p, t("§cTenez-vous sur une plaque de pression.")); return;
                }
                // "tpchateau" and "castleplate" choose the castle plate; "tpsol" and "groundplate"
                // choose the ground plate.
                Locations loc = (what.equals("tpchateau") || what.equals("castleplate")) ? Locations.TP_CASTLE : Locations.TP_GROUND;
                loc.setBlock(block.getLocation());
                Messages.send(p, loc.getName() + t(" §r§fdéfini en §b") + Utils.coords(block.getLocation()) + "§f.");
            }
            // Stores the player's full location, including the direction they face, unlike the
            // block-based banner and plates.
            case "spawn" -> { Locations.DEFENDER_SPAWN.set(p.getLocation());
                Messages.send(p, t("§fSpawn des défenseurs défini ici.")); }
            case "lobby" -> { Locations.LOBBY.set(p.getLocation());
                Messages.send(p, t("§fLobby défini ici.")); }
            default -> Messages.send(p, t("§cUsage : §f/sd set <banniere|tpchateau|tpsol|spawn|lobby>"));
        }
    }

    /**
     * Each argument is checked in turn. "stop" ends pregeneration at once and ignores the rest, a
     * number sets the radius, and any other word sets the target; later values win. Example: "/sd
     * pregen 1500 nether" uses radius 1500 for the nether only.
     */
    private void pregen(CommandSender sender, String[] args) {
        int radius = Settings.BORDER_INITIAL.get();
        String target = "overworld";
        for (String a : args) {
            if (a.equalsIgnoreCase("stop")) { Pregen.stop(); return; }
            try { radius = Integer.parseInt(a); } catch (NumberFormatException ignored) { target = a.toLowerCase(); }
        }
        Location center = Locations.center();
        boolean all = target.equals("all") || target.equals("tout");
        boolean any = false;
        // The overworld is queued around the configured center's block X/Z; "all" and "tout"
        // include it too.
        if (all || target.equals("overworld") || target.equals("monde")) {
            Pregen.queue(center.getWorld(), center.getBlockX(), center.getBlockZ(), radius, 6); any = true;
        }
        // Nether and End worlds are queued around 0,0 with the same radius, one queue entry per
        // world of that environment.
        for (World world : Bukkit.getWorlds()) {
            World.Environment env = world.getEnvironment();
            if ((env == World.Environment.NETHER && (all || target.equals("nether")))
                    || (env == World.Environment.THE_END && (all || target.equals("end")))) {
                Pregen.queue(world, 0, 0, radius, 6); any = true;
            }
        }
        // Nothing queued, for example with "/sd pregen foo", means the target was not recognised,
        // so the usage is shown.
        if (!any) Messages.send(sender, t("§cUsage : §f/sd pregen [rayon] [overworld|nether|end|all] §cou §f/sd pregen stop"));
    }

    /**
     * Player commands are listed to everyone; the admin block is added only when the sender passes
     * the same isAdmin check used by onCommand.
     */
    private void help(CommandSender sender) {
        sender.sendMessage(Messages.SEPARATOR);
        sender.sendMessage(Messages.center(t("§b§lSKY DEFENDER §7- §fCommandes"), true));
        sender.sendMessage(t(" §8» §b/equipe §7: choisir son camp et son équipe"));
        sender.sendMessage(t(" §8» §b/regles §7: règles et paramètres"));
        sender.sendMessage(t(" §8» §b/coords §7: partager sa position à son équipe"));
        sender.sendMessage(t(" §8» §b/bp §7: sac à dos d'équipe (scénario Backpack)"));
        sender.sendMessage(t(" §8» §b/msg <joueur> <message> §8| §b/r §7: messages privés"));
        sender.sendMessage(t(" §8» §b/inv §8| §b/invmort §7: voir les inventaires de départ et de mort"));
        if (Messages.isAdmin(sender)) {
            sender.sendMessage(t(" §8» §b/config §7: menu de configuration"));
            sender.sendMessage(t(" §8» §b/sd start [secondes] §8| §bcancel §8| §bstop §8| §bpause"));
            sender.sendMessage(t(" §8» §b/sd set <banniere|tpchateau|tpsol|spawn|lobby>"));
            sender.sendMessage(t(" §8» §b/sd force <pvp|bordure|invincibilite|teleporteur>"));
            sender.sendMessage(t(" §8» §b/sd revive <joueur> §8| §bkill <joueur> §8| §bheal §8| §bfeed"));
            sender.sendMessage(t(" §8» §b/sd pregen [rayon] [overworld|nether|end|all] §8| §bstop"));
            sender.sendMessage(t(" §8» §b/sd say <message> §8| §bbypass §8| §btp §8| §breload"));
            sender.sendMessage(t(" §8» §b/sd lang <en|fr> §7: changer la langue du plugin"));
            sender.sendMessage(t(" §8» §b/invsee <joueur> §7: voir l'inventaire d'un joueur"));
            sender.sendMessage(t(" §8» §b/defender <add|remove|list> [joueur]"));
            sender.sendMessage(t(" §8» §b/saveinv §7: sauvegarder l'inventaire en cours d'édition"));
        }
        sender.sendMessage(Messages.SEPARATOR);
    }

    /**
     * Only "en" or "fr" are accepted, and only while the game is in the LOBBY state.
     */
    private void language(CommandSender sender, String value) {
        if (!value.equals("en") && !value.equals("fr")) {
            Messages.send(sender, "§cUsage : §f/sd lang <en|fr>"); return;
        }
        if (!GameStates.isStates(GameStates.LOBBY)) {
            Messages.send(sender, t("§cLa langue se change dans le lobby.")); return;
        }
        Lang.setEnglish(value.equals("en"));
        // Attacker teams are set up again right after the switch, so their setup runs with the new
        // language active.
        plugin.getTeamManager().setupAttackerTeams();
        Messages.send(sender, t("§fLangue : §bFrançais§f."));
    }

    /**
     * Combines the version from the plugin description with the server description from
     * Version.describe().
     */
    private void info(CommandSender sender) {
        Messages.send(sender, t("§fSkyDefender §bv") + plugin.getDescription().getVersion()
                + t(" §7par Alex Martin §8┃ §7serveur §f") + Version.describe());
    }

    // ============================================================
    //  TabCompleter
    // ============================================================

    private static final List<String> SUBS = Arrays.asList("start", "cancel", "stop", "pause", "revive", "kill",
            "heal", "feed", "force", "set", "pregen", "tp", "info", "reload", "say", "bypass", "invsee", "lang");

    /**
     * Admins typing "sd" get subcommand names for the first argument and option lists for the
     * second; deeper arguments get nothing.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (command.getName().equalsIgnoreCase("sd") && Messages.isAdmin(sender)) {
            if (args.length == 1) return filter(SUBS, args[0]);
            if (args.length == 2) {
                // The "force" and "set" suggestions follow Lang.isEnglish(), although onCommand
                // accepts both spellings either way.
                return switch (args[0].toLowerCase()) {
                    case "force" -> filter(Lang.isEnglish() ? Arrays.asList("pvp", "border", "invincibility", "teleporter")
                            : Arrays.asList("pvp", "bordure", "invincibilite", "teleporteur"), args[1]);
                    case "set" -> filter(Lang.isEnglish() ? Arrays.asList("banner", "castleplate", "groundplate", "spawn", "lobby")
                            : Arrays.asList("banniere", "tpchateau", "tpsol", "spawn", "lobby"), args[1]);
                    case "pregen" -> filter(Arrays.asList("overworld", "nether", "end", "all", "stop"), args[1]);
                    case "lang" -> filter(Arrays.asList("en", "fr"), args[1]);
                    case "revive", "kill", "invsee" -> players(args[1]);
                    default -> Collections.emptyList();
                };
            }
            return Collections.emptyList();
        }
        // For non-admins, or for any other command routed here, the last argument is completed
        // with online player names; with no arguments the empty prefix matches all of them.
        return players(args.length > 0 ? args[args.length - 1] : "");
    }

    /**
     * Keeps the values that start with the typed text, ignoring case, in their original order and
     * casing. An empty start keeps every value, so "st" on SUBS gives [start, stop].
     */
    static List<String> filter(List<String> values, String start) {
        List<String> result = new ArrayList<>();
        for (String value : values) if (value.toLowerCase().startsWith(start.toLowerCase())) result.add(value);
        return result;
    }

    /**
     * Builds the list from currently online players only, then applies the same prefix filter.
     */
    static List<String> players(String start) {
        List<String> names = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) names.add(p.getName());
        return filter(names, start);
    }
}
