// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;

public class FoodLevelChangeEvent extends EntityEvent {
    private int level;

    public FoodLevelChangeEvent(HumanEntity who, int level) {
        super(who);
        this.level = level;
    }

    @Override public HumanEntity getEntity() { return (HumanEntity) entity; }
    public int getFoodLevel() { return level; }
    public void setFoodLevel(int level) { this.level = level; }
}
