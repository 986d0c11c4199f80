// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityRegainHealthEvent extends EntityEvent {
    /**
     * Fewer reasons than Bukkit, which also has ENDER_CRYSTAL, WITHER and WITHER_SPAWN.
     */
    public enum RegainReason { REGEN, SATIATED, EATING, MAGIC, MAGIC_REGEN, CUSTOM }

    private final RegainReason reason;
    private double amount;

    public EntityRegainHealthEvent(Entity entity, double amount, RegainReason reason) {
        super(entity);
        this.amount = amount;
        this.reason = reason;
    }

    public RegainReason getRegainReason() { return reason; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
}
