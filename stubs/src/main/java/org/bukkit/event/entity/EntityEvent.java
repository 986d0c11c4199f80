// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

/** An event about one entity. */
public abstract class EntityEvent extends CancellableEvent {
    protected final Entity entity;

    protected EntityEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
