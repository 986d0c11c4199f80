/*
 * Prepares players as they connect and clears their per-player state when they leave. In the
 * lobby, a joining player gets the lobby items, the lobby point, a welcome title and a hint.
 * Otherwise, a player the game counts as alive during a match is treated as reconnecting, and
 * anyone else is passed to the game manager and made a spectator. On quit, the player is removed
 * from the scoreboard, the game manager, the editing and chat-input collections, and the skin
 * state kept by Compat.
 */
package fr.jalronia.skydef.listeners;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.config.Locations;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.GameManager;
import fr.jalronia.skydef.utils.LobbyItems;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Connexion / déconnexion.
 */
public class JoinQuitListener implements Listener {

    private final Main plugin;

    public JoinQuitListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        GameManager gm = plugin.getGameManager();

        // Join and quit announcements appear only in the lobby; in any other state a null message
        // hides them.
        e.setJoinMessage(GameStates.isStates(GameStates.LOBBY)
                ? "§7§l[§2§l+§7§l] §r§f" + p.getName() : null);

        // Every joining player gets a scoreboard, whatever the game state.
        plugin.getScoreboardManager().add(p);

        if (GameStates.isStates(GameStates.LOBBY)) {
            LobbyItems.prepare(p);
            p.teleport(Locations.lobby());
            Compat.title(p, Messages.TITLE, Lang.t("§7Bienvenue, §f{0} §7!", p.getName()), 10, 50, 15);
            Messages.send(p, Lang.t("§fFaites §b/equipe §fpour choisir votre camp et §b/regles §fpour les règles."));
            return;
        }

        // Mode anonyme : masquer le skin du joueur qui arrive.
        if (!GameStates.isStates(GameStates.LOBBY) && Settings.ANONYMOUS.get()) {
            // Applied five ticks later, and only if the player is still online and the match is
            // still running.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (p.isOnline() && GameStates.isInGame()) Compat.hideSkin(plugin, p);
            }, 5L);
        }

        // Reconnexion en partie
        if (GameStates.isInGame() && gm.isAlive(p)) {
            p.setCompassTarget(Locations.center());
            // A false result from gm.onJoin is the only case in which the plain reminder is sent.
            if (!gm.onJoin(p)) {
                Messages.send(p, Lang.t("§2Vous êtes toujours dans la partie."));
            }
            return;
        }

        // Arrivée en cours de partie : spectateur.
        gm.onJoin(p);
        p.setGameMode(GameMode.SPECTATOR);

        // Hors du monde de jeu : téléportation au-dessus du centre
        if (!p.getWorld().equals(Locations.gameWorld())) {
            // Only players outside the game world are moved, to 5 blocks above the centre; players
            // already in it stay where they are.
            p.teleport(Locations.center().clone().add(0, 5, 0));
        }
        Messages.send(p, Lang.t("§7La partie a déjà commencé : vous êtes spectateur."));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        e.setQuitMessage(GameStates.isStates(GameStates.LOBBY)
                ? "§7§l[§c§l-§7§l] §r§f" + p.getName() : null);

        plugin.getScoreboardManager().remove(p);
        plugin.getGameManager().onQuit(p);

        // Entries are removed by UUID, so no pending editing or chat-input state is kept for a
        // player who has left.
        plugin.getEditing().remove(p.getUniqueId());
        plugin.getChatInputs().remove(p.getUniqueId());
        // Libère l'état de skin gardé pour ce joueur.
        Compat.forgetSkin(p);
    }
}
