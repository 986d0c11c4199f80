/*
 * Handles chat with two listeners on the asynchronous chat event. onInput runs at LOWEST priority:
 * it takes a player's pending one-shot input handler, cancels the message and runs the handler on
 * the main thread, and onChat skips cancelled messages. onChat sets the format and recipients by
 * state: a team-tagged public chat outside a game, spectator chat for the dead, tag-free chat for
 * Mystery Teams attackers, otherwise team or public chat chosen by a message prefix. Formats use
 * the chat event's %1$s name and %2$s message placeholders.
 */
package fr.jalronia.skydef.listeners;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.GameManager;
import fr.jalronia.skydef.game.SdTeam;
import fr.jalronia.skydef.scenarios.list.MysteryTeams;

import java.util.Iterator;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

    private final Main plugin;

    public ChatListener(Main plugin) { this.plugin = plugin; }

    /**
     * The event format is applied as a format string, so a literal % in a team name is doubled;
     * otherwise a name like "50%" would be read as a placeholder.
     */
    private static String safe(String text) { return text.replace("%", "%%"); }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onInput(AsyncPlayerChatEvent event) {
        // remove makes each input handler fire once at most.
        Consumer<String> input = plugin.getChatInputs().remove(event.getPlayer().getUniqueId());
        if (input == null) return;
        event.setCancelled(true);
        String message = event.getMessage();
        // chat events fire asynchronously: hop back to the main thread
        Bukkit.getScheduler().runTask(plugin, () -> input.accept(message));
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        GameManager game = plugin.getGameManager();
        SdTeam team = plugin.getTeamManager().getTeam(player);
        // Names are hidden only outside the lobby, and only while the ANONYMOUS setting is on.
        boolean anonymous = Settings.ANONYMOUS.get() && !GameStates.isStates(GameStates.LOBBY);
        String nameDisplay = anonymous ? Lang.t("Anonyme") : "%1$s";

        if (!GameStates.isInGame()) {
            // Outside the game: public chat, prefixed with the team tag if any
            if (team != null) {
                event.setFormat("§8[" + safe(team.getDisplayName()) + "§8] " + team.getColor()
                        + nameDisplay + Lang.t(" §8» §f%2$s"));
            } else {
                event.setFormat("§7" + nameDisplay + Lang.t(" §8» §f%2$s"));
            }
            return;
        }

        if (!game.isAlive(player)) {
            // Dead/spectator: spectator chat
            event.setFormat(Lang.t("§8[§7Spectateur§8] §7") + (anonymous ? Lang.t("Anonyme") : "%1$s") + Lang.t(" §8» §7%2$s"));
            // With dead chat off, all living players are removed from the recipients, so only dead
            // players and spectators see the message.
            if (!Settings.DEAD_CHAT.get()) {
                Iterator<Player> it = event.getRecipients().iterator();
                while (it.hasNext()) {
                    if (game.isAlive(it.next())) it.remove();
                }
            }
            return;
        }

        String message = event.getMessage();
        boolean mystery = team != null && !team.isDefenders() && MysteryTeams.active();
        if (mystery) {
            // Hide the attacker's team (Mystery Teams)
            if (message.startsWith("!") && message.length() > 1) event.setMessage(message.substring(1).trim());
            event.setFormat("§7" + nameDisplay + Lang.t(" §8» §f%2$s"));
            return;
        }

        // Team chat needs a team of at least two players; in a solo team everything goes to public
        // chat.
        boolean canTeamChat = team != null && team.size() > 1;
        boolean teamChat;
        // With TEAM_CHAT on, messages go to the team by default and "!hello" is sent publicly as
        // "hello". With it off, messages are public and "@hello" goes to the team as "hello". The
        // "!" is stripped even for players with no team.
        if (Settings.TEAM_CHAT.get()) {
            teamChat = canTeamChat && !message.startsWith("!");
            if (message.startsWith("!") && message.length() > 1) event.setMessage(message.substring(1).trim());
        } else {
            teamChat = canTeamChat && message.startsWith("@");
            // A lone "@" still counts as team chat and is sent unchanged.
            if (teamChat && message.length() > 1) event.setMessage(message.substring(1).trim());
        }

        if (team == null) {
            event.setFormat("§7" + nameDisplay + Lang.t(" §8» §f%2$s"));
            return;
        }

        if (teamChat) {
            event.setFormat("§8[" + team.getColor() + Lang.t("Équipe§8] ") + team.getColor()
                    + nameDisplay + Lang.t(" §8» §f%2$s"));
            // Keeps only members of the sender's team as recipients.
            Iterator<Player> it = event.getRecipients().iterator();
            while (it.hasNext()) {
                if (!team.contains(it.next().getUniqueId())) it.remove();
            }
        } else {
            // Public message, prefixed with the team's display name.
            event.setFormat("§8[" + safe(team.getDisplayName()) + "§8] " + team.getColor()
                    + nameDisplay + Lang.t(" §8» §f%2$s"));
        }
    }
}
