/*
 * Links two pressure plates, stored as TP_CASTLE and TP_GROUND, so that stepping on one sends the
 * player to the other. During a game, only living defenders can use it, and only while the game is
 * not paused and the teleporter is open. In the lobby only admins can use it, and in any other
 * state nothing happens. Two per-player maps stop players bouncing between plates: a 1.5 second
 * cooldown, and mustLeave, which remembers the arrival plate until onMove sees the player step off
 * it.
 */
package fr.jalronia.skydef.listeners;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.compat.XSound;
import fr.jalronia.skydef.config.Locations;
import fr.jalronia.skydef.game.GameManager;
import fr.jalronia.skydef.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/** Téléporteur : plaque ↔ plaque (réservé aux défenseurs en partie, aux admins dans le lobby). */
public class TeleporterListener implements Listener {

    private final Main plugin;
    /**
     * Time in milliseconds of the last plate trigger that passed the cooldown check, per player.
     */
    private final Map<UUID, Long> cooldown = new HashMap<>();
    /**
     * Plate block each player last landed on; that plate stays inactive for them while this entry
     * exists.
     */
    private final Map<UUID, Location> mustLeave = new HashMap<>();

    public TeleporterListener(Main plugin) { this.plugin = plugin; }

    @EventHandler public void onPlate(PlayerInteractEvent e) {
        // Stepping on a pressure plate reaches Bukkit as a PHYSICAL interaction.
        if (e.getAction() != Action.PHYSICAL) return;
        Block b = e.getClickedBlock();
        if (b == null || !XMat.isPressurePlate(b.getType())) return;
        Location castle = Locations.TP_CASTLE.get(), ground = Locations.TP_GROUND.get();
        Location dest;
        if (Utils.sameBlock(b.getLocation(), castle)) dest = ground;
        else if (Utils.sameBlock(b.getLocation(), ground)) dest = castle;
        else return;
        // The destination is null when the other plate's location has not been set.
        if (dest == null) return;
        Player p = e.getPlayer();
        UUID id = p.getUniqueId();
        Location leave = mustLeave.get(id);
        // Without this, landing on the arrival plate would immediately send the player back.
        if (leave != null && Utils.sameBlock(leave, b.getLocation())) return;
        long now = System.currentTimeMillis();
        Long last = cooldown.get(id);
        // Example: a trigger at t=1000 ms followed by one at 2200 gives 1200 < 1500, so the second
        // is ignored; one at 2600 is accepted.
        if (last != null && now - last < 1500) return;
        // The cooldown is recorded before the role and state checks, so refused attempts also
        // rate-limit the action bar messages.
        cooldown.put(id, now);

        GameManager gm = plugin.getGameManager();
        if (GameStates.isInGame()) {
            if (!gm.isAlive(p) || gm.isPaused()) return;
            if (!plugin.getTeamManager().isDefender(p)) {
                Compat.actionBar(p, Lang.t("§cSeuls les §bdéfenseurs §cpeuvent utiliser le téléporteur."));
                return;
            }
            if (!gm.isTeleporterOpen()) { Compat.actionBar(p, Lang.t("§cLe téléporteur est désactivé.")); return; }
        } else if (!GameStates.isStates(GameStates.LOBBY) || !Messages.isAdmin(p)) {
            return;
        }
        Location from = p.getLocation();
        // Offsets to the centre of the block and slightly up so the player stands on the plate,
        // keeping their current yaw and pitch.
        Location land = dest.clone().add(0.5, 0.05, 0.5);
        land.setYaw(from.getYaw()); land.setPitch(from.getPitch());
        // Resetting fall distance keeps earlier falling from being applied as damage after the
        // teleport.
        p.teleport(land); p.setFallDistance(0);
        mustLeave.put(id, dest);
        XSound.TELEPORT.play(p);
        Compat.playEffect(from, "ENDER_SIGNAL", 0);
        Compat.playEffect(land, "ENDER_SIGNAL", 0);
    }

    @EventHandler public void onMove(PlayerMoveEvent e) {
        Location leave = mustLeave.get(e.getPlayer().getUniqueId());
        if (leave == null || e.getTo() == null) return;
        // The entry is cleared as soon as the player moves to any other block, which makes the
        // plate usable again.
        if (!Utils.sameBlock(e.getTo(), leave)) mustLeave.remove(e.getPlayer().getUniqueId());
    }
}
