// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.FireworkEffect;

/** Meta of a firework rocket: its bursts and flight power. */
public class FireworkMeta extends ItemMeta {
    private List<FireworkEffect> effects = new ArrayList<>();
    private int power = 1;

    public void addEffect(FireworkEffect effect) { effects.add(effect); }

    public List<FireworkEffect> getEffects() { return new ArrayList<>(effects); }

    public int getPower() { return power; }

    public void setPower(int power) { this.power = power; }

    @Override protected ItemMeta blank() { return new FireworkMeta(); }

    /**
     * Effects and power are written but the inherited deserialize never reads them back, unlike
     * Bukkit.
     */
    @Override public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (!effects.isEmpty()) map.put("effects", effects.toString());
        map.put("power", power);
        return map;
    }

    @Override public FireworkMeta clone() {
        FireworkMeta copy = (FireworkMeta) super.clone();
        copy.effects = new ArrayList<>(effects);
        return copy;
    }
}
