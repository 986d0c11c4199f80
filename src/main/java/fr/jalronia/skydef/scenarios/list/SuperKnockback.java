package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.util.Vector;

/** Un joueur frappé par un autre est projeté bien plus loin. */
public class SuperKnockback extends Scenario {

    /** Vitesse horizontale du recul (le recul normal est d'environ 0,4). */
    private static final double STRENGTH = 2.5;

    public SuperKnockback() {
        super("superknockback", "§f§lSuperKnockback", "STICK|STICK:0",
                " §8» §fUn joueur frappé par un autre",
                " §fest projeté bien plus loin.");
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onHit(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof Player victim) || !(e.getDamager() instanceof Player) || !isPlaying(victim)) return;
        // Projeté à l'opposé de l'attaquant, un peu vers le haut.
        Location from = e.getDamager().getLocation(), to = victim.getLocation();
        double dx = to.getX() - from.getX(), dz = to.getZ() - from.getZ();
        double length = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));
        Vector push = new Vector(dx / length * STRENGTH, 0.6, dz / length * STRENGTH);
        // Le recul normal est appliqué après l'évènement : celui-ci le remplace au tick suivant.
        Bukkit.getScheduler().runTask(Main.getInstance(), () -> victim.setVelocity(push));
    }
}
