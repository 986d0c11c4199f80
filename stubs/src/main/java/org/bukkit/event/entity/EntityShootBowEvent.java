// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

/** An entity shoots a bow; cancelled, no arrow leaves. */
public class EntityShootBowEvent extends EntityEvent {
    /**
     * Takes only the shooter; Bukkit's event also carries the bow, projectile and force.
     */
    public EntityShootBowEvent(LivingEntity shooter) { super(shooter); }

    @Override public LivingEntity getEntity() { return (LivingEntity) entity; }
}
