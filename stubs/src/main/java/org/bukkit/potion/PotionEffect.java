// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.potion;

/** An effect with its duration in ticks and its amplifier (0 is level I). */
public final class PotionEffect {
    private final PotionEffectType type;
    private final int duration, amplifier;

    /**
     * A null type is accepted here, while the real constructor rejects it.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() { return type; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }

    @Override public String toString() { return type + " " + (amplifier + 1) + " (" + duration + " ticks)"; }
}
