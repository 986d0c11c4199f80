/*
 * Keeps the banner, the blocks around it and the two teleporter plates from being broken, moved,
 * blocked, burnt or flooded while a game is running. Protected locations are derived from the
 * stored banner and plate locations and kept in static fields for at most one second; invalidate
 * makes the next lookup rebuild them. Breaking the banner is always cancelled: only a living
 * non-defender, while the game is not paused and no defender is alive, turns it to air and reports
 * the capture to the GameManager. The other handlers cancel an event, or remove blocks from an
 * explosion, when it touches a protected block.
 */
package fr.jalronia.skydef.listeners;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.config.Locations;
import fr.jalronia.skydef.game.GameManager;
import fr.jalronia.skydef.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class BannerListener implements Listener {

    /**
     * The four horizontal neighbours around the banner's block.
     */
    private static final BlockFace[] SIDES = {BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST};

    private final Main plugin;

    public BannerListener(Main plugin) { this.plugin = plugin; }

    // --- Banner + protected blocks detection (with cache) ---

    private static List<Location> cache = new ArrayList<>();
    /**
     * Filled only inside protectedBlocks, which is why isBanner calls that method before reading
     * it.
     */
    private static Location bannerCache;
    private static long cacheTime = 0;

    /**
     * Synchronized so the three static fields change together. A call made within 1000 ms of the
     * last refresh returns the cached list: a call 400 ms later reuses it, and one 1200 ms later
     * recomputes it.
     */
    private static synchronized List<Location> protectedBlocks() {
        long now = System.currentTimeMillis();
        if (now - cacheTime <= 1000) return cache;
        cacheTime = now;
        bannerCache = Locations.BANNER.get();
        cache = computeProtected();
        return cache;
    }

    /**
     * A timestamp of 0 makes the next elapsed time exceed 1000 ms, so the next lookup recomputes.
     */
    public static void invalidate() { cacheTime = 0; }

    /**
     * The banner block itself is not in this list, since isBanner checks it; the list holds the
     * block under it, its four sides, and each plate block with the block below that plate.
     */
    private static List<Location> computeProtected() {
        List<Location> result = new ArrayList<>();
        Location banner = Locations.BANNER.get();
        if (banner != null) {
            Block ground = banner.getBlock();
            result.add(ground.getRelative(BlockFace.DOWN).getLocation());
            for (BlockFace face : SIDES) result.add(ground.getRelative(face).getLocation());
        }
        for (Locations plate : new Locations[]{Locations.TP_CASTLE, Locations.TP_GROUND}) {
            Location loc = plate.get();
            if (loc != null) {
                result.add(loc.getBlock().getLocation());
                result.add(loc.getBlock().getRelative(BlockFace.DOWN).getLocation());
            }
        }
        return result;
    }

    private static boolean isBanner(Block block) {
        protectedBlocks();
        return Utils.sameBlock(block.getLocation(), bannerCache);
    }

    public static boolean isProtected(Block block) {
        if (isBanner(block)) return true;
        for (Location loc : protectedBlocks()) {
            if (Utils.sameBlock(block.getLocation(), loc)) return true;
        }
        return false;
    }

    // --- Events ---

    @EventHandler(priority = EventPriority.LOW)
    public void onBreak(BlockBreakEvent event) {
        if (!GameStates.isInGame()) return;
        Block block = event.getBlock();
        Player player = event.getPlayer();
        GameManager game = plugin.getGameManager();

        // Cancelled in every case, so the normal break never happens; a capture sets the block to
        // air by hand before reporting it.
        if (isBanner(block)) {
            event.setCancelled(true);
            // Dead players and breaks during a pause get no message.
            if (!game.isAlive(player) || game.isPaused()) return;
            if (plugin.getTeamManager().isDefender(player)) {
                Messages.send(player, Lang.t("§cVous ne pouvez pas casser votre propre bannière !"));
                return;
            }
            int alive = game.aliveDefenders();
            if (alive > 0) {
                Messages.send(player, Lang.t("§cIl reste §b{0} §cdéfenseur(s) en vie : la bannière est protégée !", alive));
                return;
            }
            block.setType(Material.AIR);
            game.bannerCaptured(player);
            return;
        }

        // Bypass applies only to the surrounding protected blocks; the banner branch above returns
        // before this check.
        if (isProtected(block) && !plugin.isBypassing(player)) {
            event.setCancelled(true);
            Messages.send(player, Lang.t("§cCe bloc est protégé (bannière / téléporteur)."));
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        if (!GameStates.isInGame()) return;
        Block placed = event.getBlock();
        // Stops blocks from being placed in the space directly above each teleporter plate.
        for (Locations plate : new Locations[]{Locations.TP_CASTLE, Locations.TP_GROUND}) {
            Location loc = plate.get();
            if (loc == null) continue;
            if (Utils.sameBlock(placed.getLocation(), loc.clone().add(0, 1, 0))) {
                event.setCancelled(true);
                Messages.send(event.getPlayer(), Lang.t("§cVous ne pouvez pas bloquer le téléporteur."));
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        // Removes only the protected blocks from the explosion list, so the rest of the explosion
        // still breaks blocks.
        if (GameStates.isInGame()) event.blockList().removeIf(BannerListener::isProtected);
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {
        if (GameStates.isInGame()) event.blockList().removeIf(BannerListener::isProtected);
    }

    @EventHandler(ignoreCancelled = true)
    public void onPistonExtend(BlockPistonExtendEvent event) {
        if (!GameStates.isInGame()) return;
        for (Block block : event.getBlocks()) {
            // Checks both each moved block and the block it would be pushed into.
            if (isProtected(block) || isProtected(block.getRelative(event.getDirection()))) {
                event.setCancelled(true);
                return;
            }
        }
        // Also checks the block directly in front of the piston, which covers a piston that moves
        // no blocks.
        if (isProtected(event.getBlock().getRelative(event.getDirection()))) event.setCancelled(true);
    }

    @EventHandler(ignoreCancelled = true)
    public void onPistonRetract(BlockPistonRetractEvent event) {
        if (!GameStates.isInGame()) return;
        for (Block block : event.getBlocks()) {
            // On retraction only the blocks being pulled are checked.
            if (isProtected(block)) {
                event.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBurn(BlockBurnEvent event) {
        if (GameStates.isInGame() && isProtected(event.getBlock())) event.setCancelled(true);
    }

    @EventHandler(ignoreCancelled = true)
    public void onFlow(BlockFromToEvent event) {
        // Checks the block a liquid or other flow is moving into.
        if (GameStates.isInGame() && isProtected(event.getToBlock())) event.setCancelled(true);
    }
}
