package fr.jalronia.skydef.game;

import fr.jalronia.skydef.GameStates;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/** Mémorise les derniers dégâts / la source d'un joueur pour créditer le bon auteur des morts et des kills. */
public class CombatTracker implements Listener {

    /** Un dégât infligé il y a moins de 15 secondes compte comme cause de mort. */
    private static final long CREDIT_MS = 15_000;

    /**
     * Both maps are keyed by the victim's UUID. They are written together in onDamage and cleared
     * together in killer, so a victim has an entry in both maps or in neither.
     */
    private final Map<UUID, UUID> lastAttacker = new HashMap<>();
    private final Map<UUID, Long> lastTime = new HashMap<>();

    /** Joueur responsable d'un dégât. Gère l'épée, l'arc (projectile) et la TNT posée par un joueur. */
    public static Player responsible(Entity damager) {
        if (damager instanceof Player) return (Player) damager;
        if (damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Player)
            return (Player) ((Projectile) damager).getShooter();
        if (damager instanceof TNTPrimed && ((TNTPrimed) damager).getSource() instanceof Player)
            return (Player) ((TNTPrimed) damager).getSource();
        return null;
    }

    /**
     * MONITOR with ignoreCancelled means only hits that actually went through are recorded, after
     * every other listener has decided.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        if (!GameStates.isInGame()) return;
        if (!(event.getEntity() instanceof Player)) return;
        Player attacker = responsible(event.getDamager());
        // Self-damage, such as a player's own arrow or TNT, is ignored so it cannot overwrite the
        // last real attacker.
        if (attacker == null || attacker.equals(event.getEntity())) return;
        lastAttacker.put(event.getEntity().getUniqueId(), attacker.getUniqueId());
        lastTime.put(event.getEntity().getUniqueId(), System.currentTimeMillis());
    }

    /**
     * Tueur d'un joueur "mort" : la dernière source de dégâts si elle est directe (joueur), sinon
     * (chute, milieu, mob…) le dernier attaquant récent.
     */
    public Player killer(Player victim) {
        Player killer = victim.getKiller();
        // Both entries are removed on every call, even when getKiller() already gives a killer, so
        // a stale credit cannot carry over to a later death.
        UUID recent = lastAttacker.remove(victim.getUniqueId());
        Long when = lastTime.remove(victim.getUniqueId());
        // The window includes its bound: a hit at t is credited for a death at t+15000 ms but not
        // at t+15001. Bukkit.getPlayer gives null if that attacker has gone offline.
        if (killer == null && recent != null && when != null
                && System.currentTimeMillis() - when <= CREDIT_MS) killer = Bukkit.getPlayer(recent);
        return (killer == null || killer.equals(victim)) ? null : killer;
    }
}
