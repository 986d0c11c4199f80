// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.entity;

import org.bukkit.Location;

/** Lit TNT, with the entity that lit it. */
public class TNTPrimed extends Entity {
    private final Entity source;

    public TNTPrimed(Location location, Entity source) {
        super(EntityType.TNT, null, location);
        this.source = source;
    }

    public Entity getSource() { return source; }
}
