// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.potion;

import java.lang.reflect.Field;

/** Kinds of potion effect, under their modern names. */
public final class PotionEffectType {
    /**
     * Only these twenty types exist here, fewer than the real class has, so getByName gives null
     * for other real names such as GLOWING.
     */
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED"), SLOWNESS = new PotionEffectType("SLOWNESS"),
            HASTE = new PotionEffectType("HASTE"), STRENGTH = new PotionEffectType("STRENGTH"),
            INSTANT_HEALTH = new PotionEffectType("INSTANT_HEALTH"), INSTANT_DAMAGE = new PotionEffectType("INSTANT_DAMAGE"),
            JUMP_BOOST = new PotionEffectType("JUMP_BOOST"), REGENERATION = new PotionEffectType("REGENERATION"),
            RESISTANCE = new PotionEffectType("RESISTANCE"), FIRE_RESISTANCE = new PotionEffectType("FIRE_RESISTANCE"),
            INVISIBILITY = new PotionEffectType("INVISIBILITY"), BLINDNESS = new PotionEffectType("BLINDNESS"),
            NIGHT_VISION = new PotionEffectType("NIGHT_VISION"), HUNGER = new PotionEffectType("HUNGER"),
            WEAKNESS = new PotionEffectType("WEAKNESS"), POISON = new PotionEffectType("POISON"),
            WITHER = new PotionEffectType("WITHER"), ABSORPTION = new PotionEffectType("ABSORPTION"),
            SATURATION = new PotionEffectType("SATURATION"), SLOW_FALLING = new PotionEffectType("SLOW_FALLING");

    private final String name;

    private PotionEffectType(String name) { this.name = name; }

    public String getName() { return name; }

    public static PotionEffectType getByName(String name) {
        try {
            Field field = PotionEffectType.class.getField(name.toUpperCase());
            return (PotionEffectType) field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Override public String toString() { return name; }
}
