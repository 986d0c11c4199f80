// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A firework burst: shape, colours, flicker and trail. */
public final class FireworkEffect {
    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    private final Type type;
    private final List<Color> colors;
    private final boolean flicker, trail;

    private FireworkEffect(Type type, List<Color> colors, boolean flicker, boolean trail) {
        this.type = type;
        this.colors = colors;
        this.flicker = flicker;
        this.trail = trail;
    }

    public static Builder builder() { return new Builder(); }

    public Type getType() { return type; }

    @Override public String toString() { return type + " " + colors + (flicker ? " flicker" : "") + (trail ? " trail" : ""); }

    public static final class Builder {
        private Type type = Type.BALL;
        private final List<Color> colors = new ArrayList<>();
        private boolean flicker, trail;

        public Builder withColor(Color... colors) { this.colors.addAll(Arrays.asList(colors)); return this; }

        public Builder with(Type type) { this.type = type; return this; }

        public Builder withFlicker() { flicker = true; return this; }

        public Builder withTrail() { trail = true; return this; }

        public FireworkEffect build() { return new FireworkEffect(type, new ArrayList<>(colors), flicker, trail); }
    }
}
