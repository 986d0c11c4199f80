/*
 * Sends private messages between online players, either to a named player or back to the last
 * partner recorded for the sender. Both paths meet at shared checks: no messaging yourself, a
 * spectator rule during the game phase, and optional anonymity outside the lobby. Each delivered
 * message records each side as the other's last contact, which the reply path reads.
 */
package fr.jalronia.skydef.commands;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.XSound;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.GameManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Messages privés entre joueurs :
 *  - /msg <joueur> <message> : envoie un message privé
 *  - /r <message>            : répond au dernier interlocuteur
 *
 * Pendant une partie, les spectateurs ne peuvent pas écrire aux joueurs
 * en vie, sauf si le chat des morts est autorisé ou s'ils sont admins.
 */
public class MessageCommand implements CommandExecutor, TabCompleter {

    private final Main plugin;
    /** Dernier interlocuteur de chaque joueur (pour /r). */
    private final Map<UUID, UUID> lastContact = new HashMap<>();

    public MessageCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            Messages.send(sender, Lang.t("§cCommande réservée aux joueurs."));
            return true;
        }
        Player p = (Player) sender;
        Player target;
        String message;

        // Both /msg and /r reach this executor; the declared command name, not the typed alias,
        // selects reply mode.
        boolean reply = command.getName().equalsIgnoreCase("r");
        if (reply) {
            UUID last = lastContact.get(p.getUniqueId());
            // Contacts are stored by UUID and resolved again here, so a partner who has gone
            // offline yields null and the reply is refused.
            target = last == null ? null : Bukkit.getPlayer(last);
            if (target == null) { Messages.send(p, Lang.t("§cPersonne à qui répondre.")); return true; }
            if (args.length == 0) { Messages.send(p, Lang.t("§cUsage : §f/r <message>")); return true; }
            message = String.join(" ", args);
        } else {
            if (args.length < 2) {
                Messages.send(p, Lang.t("§cUsage : §f/") + label + Lang.t(" <joueur> <message>"));
                return true;
            }
            target = Bukkit.getPlayerExact(args[0]);
            if (target == null) { Messages.send(p, Lang.t("§cJoueur introuvable.")); return true; }
            // Drops the target name and joins the rest: /msg Bob hi there gives args [Bob, hi,
            // there] and the message "hi there".
            String[] rest = new String[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            message = String.join(" ", rest);
        }

        if (target.equals(p)) { Messages.send(p, Lang.t("§cVous ne pouvez pas vous écrire à vous-même.")); return true; }

        // Spectateurs : écrire aux joueurs vivants est réservé aux admins,
        // sauf si le chat des morts est autorisé.
        GameManager gm = plugin.getGameManager();
        // Blocked only when all five hold: game phase, dead sender, living target, dead chat off
        // and sender not admin; dead-to-dead messages and any message in LOBBY or END pass.
        if (GameStates.isInGame() && !gm.isAlive(p) && gm.isAlive(target)
                && !Settings.DEAD_CHAT.get() && !Messages.isAdmin(p)) {
            Messages.send(p, Lang.t("§cLes spectateurs ne peuvent pas écrire aux joueurs en vie."));
            return true;
        }

        // Anonymity applies in GAME and END only; the sender still sees the target's real name,
        // and only the receiver sees the hidden one.
        boolean anonymous = Settings.ANONYMOUS.get() && !GameStates.isStates(GameStates.LOBBY);
        String fromName = anonymous ? Lang.t("Anonyme") : p.getName();

        p.sendMessage(Lang.t("§8[§dMP§8] §7Vous §8→ §f") + target.getName() + " §8» §f" + message);
        target.sendMessage(Lang.t("§8[§dMP§8] §f") + fromName + Lang.t(" §8→ §7Vous §8» §f") + message);
        XSound.ORB.play(target, 0.6f, 1.6f);

        // Recorded in both directions, so either side can answer with /r; a later message
        // overwrites the previous partner.
        lastContact.put(p.getUniqueId(), target.getUniqueId());
        lastContact.put(target.getUniqueId(), p.getUniqueId());
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first /msg argument, the target, is completed; /r and the message words get
        // nothing.
        if (command.getName().equalsIgnoreCase("r") || args.length != 1) return Collections.emptyList();
        return SdCommand.players(args[0]);
    }
}
