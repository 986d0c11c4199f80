package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;

/** L'expérience des minerais et des kills est multipliée. */
public class XPBoost extends Scenario {

    private static final int MULTIPLIER = 3;

    public XPBoost() {
        super("xpboost", "§a§lXPBoost", "EXPERIENCE_BOTTLE|EXP_BOTTLE:0",
                " §8» §fL'expérience des minerais et des kills",
                " §fest multipliée.");
    }

    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        if (isPlaying(e.getPlayer())) e.setExpToDrop(e.getExpToDrop() * MULTIPLIER);
    }

    /** Mobs et joueurs tués par un joueur en jeu. */
    @EventHandler
    public void onDeath(EntityDeathEvent e) {
        Player killer = e.getEntity().getKiller();
        if (killer != null && isPlaying(killer)) e.setDroppedExp(e.getDroppedExp() * MULTIPLIER);
    }
}
