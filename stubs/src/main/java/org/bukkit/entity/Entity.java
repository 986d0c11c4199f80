// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.util.Vector;

/** Anything with a position in a world. */
public class Entity {
    private final UUID uuid;
    private final EntityType type;
    protected Location location;
    protected boolean dead;
    private int fireTicks;
    private float fallDistance;
    private EntityDamageEvent lastDamageCause;
    private Vector velocity;

    public Entity(EntityType type, UUID uuid, Location location) {
        this.type = type;
        this.uuid = uuid == null ? UUID.randomUUID() : uuid;
        this.location = location == null ? null : location.clone();
    }

    public UUID getUniqueId() { return uuid; }
    public EntityType getType() { return type; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }

    /**
     * Always succeeds here, even for a removed entity; the server's teleport returns false for a
     * removed entity or one with passengers.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public boolean isDead() { return dead; }
    public void remove() { dead = true; }
    /**
     * The value is only stored here; nothing burns.
     */
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    public void setFallDistance(float distance) { fallDistance = distance; }
    public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }
    public void setLastDamageCause(EntityDamageEvent event) { lastDamageCause = event; }
    /** Stand-in: the last velocity set, null when none was. */
    public Vector getVelocity() { return velocity; }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }

    @Override public String toString() { return type.name(); }
}
