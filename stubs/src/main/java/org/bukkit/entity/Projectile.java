// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

/** A thrown or shot entity (arrow, pearl, potion, rod hook…), with what shot it. */
public class Projectile extends Entity {
    private ProjectileSource shooter;

    public Projectile(EntityType type, Location location, ProjectileSource shooter) {
        super(type, null, location);
        this.shooter = shooter;
    }

    public ProjectileSource getShooter() { return shooter; }

}
