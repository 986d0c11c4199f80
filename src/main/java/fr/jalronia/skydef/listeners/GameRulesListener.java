/*
 * Enforces match rules through Bukkit event handlers that read the shared game state and the
 * settings. Damage to players is blocked while the game is ended, paused or invincible, or when
 * the victim is not alive. Hits between players are then filtered by the attacker's status, PvP
 * activation and friendly fire. Other handlers stop hunger during a pause, stop natural
 * regeneration when it is disabled, close portals to disabled dimensions, and keep non-defenders
 * from using lava, fire or TNT near the banner. During a pause, living non-admin players are held
 * inside their block and cannot break, place or interact, and every projectile launch is
 * cancelled.
 */
package fr.jalronia.skydef.listeners;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.config.Locations;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.CombatTracker;
import fr.jalronia.skydef.game.GameManager;
import fr.jalronia.skydef.scenarios.list.MysteryTeams;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;

/**
 * Règles de jeu (PvP, dégâts, pause, dimensions, protection du château).
 */
public class GameRulesListener implements Listener {

    private final Main plugin;

    public GameRulesListener(Main plugin) {
        this.plugin = plugin;
    }

    private GameManager game() {
        return plugin.getGameManager();
    }

    /**
     * LOW priority makes this run before onPvp, which ignores cancelled events, so a hit blocked
     * here is never checked again for PvP.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onDamage(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player)) return;
        Player p = (Player) e.getEntity();

        if (GameStates.isStates(GameStates.END)) {
            e.setCancelled(true);
            return;
        }
        if (!GameStates.isInGame()) return;
        if (game().isPaused() || game().isInvincible() || !game().isAlive(p)) {
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPvp(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof Player) || !GameStates.isInGame()) return;
        Player victim = (Player) e.getEntity();
        // Résout le joueur responsable des dégâts
        Player attacker = CombatTracker.responsible(e.getDamager());
        // When no responsible player is found, or players hurt themselves, the hit is left to the
        // other rules.
        if (attacker == null || attacker.equals(victim)) return;

        if (!game().isAlive(attacker) || !game().isPvp()) {
            e.setCancelled(true);   // attaquant hors jeu ou PvP pas encore actif
            return;
        }
        // Example with friendly fire off and two allied players: the hit is normally cancelled.
        // When Mystery Teams is active, it is cancelled only if the attacker is a defender, so
        // allied attackers can hurt each other.
        if (!Settings.FRIENDLY_FIRE.get() && plugin.getTeamManager().areAllies(attacker, victim)
                // En « Équipes mystères », seuls les défenseurs ne peuvent pas frapper leurs alliés.
                && (!MysteryTeams.active()
                    || plugin.getTeamManager().isDefender(attacker))) {
            e.setCancelled(true);   // friendly fire désactivé : on ne se tape pas dessus
        }
    }

    // ----------- REGEN / FAIM -----------

    @EventHandler
    public void onHunger(FoodLevelChangeEvent e) {
        if (GameStates.isInGame() && game().isPaused()) {
            e.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onRegen(EntityRegainHealthEvent e) {
        if (!GameStates.isInGame() || !(e.getEntity() instanceof Player)) return;
        if (Settings.NATURAL_REGEN.get()) return;

        // Only regeneration from a full food bar (SATIATED) and the REGEN reason are blocked.
        // Potions and other regain reasons still heal.
        String reason = e.getRegainReason().name();
        if (reason.equals("SATIATED") || reason.equals("REGEN")) {
            e.setCancelled(true);
        }
    }

    // ----------- DIMENSIONS -----------

    @EventHandler(ignoreCancelled = true)
    public void onPortal(PlayerPortalEvent e) {
        // Outside a match every portal is closed. In a match, a destination with no world is let
        // through unchecked.
        if (!GameStates.isInGame()) {
            e.setCancelled(true);
            return;
        }
        if (e.getTo() == null || e.getTo().getWorld() == null) return;

        World.Environment env = e.getTo().getWorld().getEnvironment();
        if (env == World.Environment.NETHER && !Settings.NETHER.get()) {
            e.setCancelled(true);
            Messages.send(e.getPlayer(), Lang.t("§cLe Nether est désactivé pour cette partie."));
        } else if (env == World.Environment.THE_END && !Settings.END.get()) {
            e.setCancelled(true);
            Messages.send(e.getPlayer(), Lang.t("§cL'End est désactivé pour cette partie."));
        }
    }

    // ----------- PROTECTION DU CHÂTEAU (anti lave/TNT/feu) -----------

    private boolean nearCastle(Player p, Location loc) {
        // Returns true only when every condition holds: a match is running, protection is on, the
        // player is neither a defender nor bypassing, the location is in the banner's world, and
        // it lies within the radius.
        if (!GameStates.isInGame() || !Settings.CASTLE_PROTECTION.get()) return false;
        if (plugin.getTeamManager().isDefender(p) || plugin.isBypassing(p)) return false;

        Location banner = Locations.BANNER.get();
        // Checking the world first keeps distanceSquared from being called across worlds, where
        // Bukkit throws an exception.
        if (banner == null || !banner.getWorld().equals(loc.getWorld())) return false;

        int r = Settings.CASTLE_RADIUS.get();
        // The squared comparison avoids a square root, and the cast makes r * r a double product.
        // Example: with radius 10 the limit is 100, so a block 6 east and 8 south of the banner at
        // the same height is exactly on the edge.
        return banner.distanceSquared(loc) <= (double) r * r;
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent e) {
        // This handler skips placements that onPlacePaused, which runs first at LOW priority, has
        // already cancelled.
        Material type = e.getBlock().getType();
        String name = type.name();
        // Name matching covers every block variant containing FIRE or LAVA, e.g. SOUL_FIRE, but not
        // the fire corals.
        if ((name.equals("TNT") || (name.contains("FIRE") && !name.contains("CORAL")) || name.contains("LAVA"))
                && nearCastle(e.getPlayer(), e.getBlock().getLocation())) {
            e.setCancelled(true);
            Messages.send(e.getPlayer(), Lang.t("§cLa lave, le feu et la TNT sont interdits près de la bannière."));
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBucket(PlayerBucketEmptyEvent e) {
        // The test uses the location of the clicked block, not the block next to it that the lava
        // will fill.
        if (e.getBucket().name().contains("LAVA")
                && nearCastle(e.getPlayer(), e.getBlockClicked().getLocation())) {
            e.setCancelled(true);
            Messages.send(e.getPlayer(), Lang.t("§cLa lave est interdite près de la bannière."));
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onIgnite(BlockIgniteEvent e) {
        // Ignitions that have no player, such as spreading fire, are not blocked here.
        if (e.getPlayer() != null && nearCastle(e.getPlayer(), e.getBlock().getLocation())) {
            e.setCancelled(true);
            Messages.send(e.getPlayer(), Lang.t("§cLe feu est interdit près de la bannière."));
        }
    }

    // ----------- PAUSE : GEL DES VIVANTS -----------

    private boolean frozen(Player p) {
        // Admins stay free during a pause, and only players the game counts as alive are frozen.
        return GameStates.isInGame() && game().isPaused() && game().isAlive(p) && !Messages.isAdmin(p);
    }

    @EventHandler(ignoreCancelled = true)
    public void onMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        if (frozen(p) && e.getTo() != null) {
            Location from = e.getFrom();
            Location to = e.getTo();
            // Example: moving from x 10.2 to 10.9 stays in block 10 and is allowed. Reaching 11.1
            // sends the player back to the start point but keeps the new yaw and pitch, so they
            // can still look around.
            if (from.getBlockX() != to.getBlockX() || from.getBlockY() != to.getBlockY()
                    || from.getBlockZ() != to.getBlockZ()) {
                Location fixed = from.clone();
                fixed.setYaw(to.getYaw());
                fixed.setPitch(to.getPitch());
                e.setTo(fixed);
            }
        }
    }

    /**
     * These pause handlers run at LOW priority without ignoreCancelled, so a frozen player's
     * action is cancelled early and later handlers that skip cancelled events never see it.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onBreakPaused(BlockBreakEvent e) {
        if (frozen(e.getPlayer())) e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onPlacePaused(BlockPlaceEvent e) {
        if (frozen(e.getPlayer())) e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onInteractPaused(PlayerInteractEvent e) {
        if (frozen(e.getPlayer())) e.setCancelled(true);
    }

    @EventHandler(ignoreCancelled = true)
    public void onLaunch(ProjectileLaunchEvent e) {
        // The shooter is not checked, so during a pause every projectile launch is cancelled,
        // including those from mobs.
        if (GameStates.isInGame() && game().isPaused()) {
            e.setCancelled(true);
        }
    }
}
