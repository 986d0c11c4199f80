// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.enchantments;

import java.lang.reflect.Field;

/** Enchantments, under their modern names. */
public final class Enchantment {
    /**
     * Only these twelve enchantments exist here; the server defines many more, such as MENDING and
     * LOOTING.
     */
    public static final Enchantment PROTECTION = new Enchantment("PROTECTION", 4), SHARPNESS = new Enchantment("SHARPNESS", 5),
            KNOCKBACK = new Enchantment("KNOCKBACK", 2), FIRE_ASPECT = new Enchantment("FIRE_ASPECT", 2),
            EFFICIENCY = new Enchantment("EFFICIENCY", 5), SILK_TOUCH = new Enchantment("SILK_TOUCH", 1),
            UNBREAKING = new Enchantment("UNBREAKING", 3), FORTUNE = new Enchantment("FORTUNE", 3),
            POWER = new Enchantment("POWER", 5), PUNCH = new Enchantment("PUNCH", 2), FLAME = new Enchantment("FLAME", 1),
            INFINITY = new Enchantment("INFINITY", 1);

    private final String name;
    private final int maxLevel;

    private Enchantment(String name, int maxLevel) {
        this.name = name;
        this.maxLevel = maxLevel;
    }

    public String getName() { return name; }

    public int getMaxLevel() { return maxLevel; }

    public static Enchantment getByName(String name) {
        try {
            Field field = Enchantment.class.getField(name.toUpperCase());
            return (Enchantment) field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Override public String toString() { return name; }
}
