/*
 * Maps each sound the plugin plays to three name variants and picks one at play time from the
 * Version flags. It then plays that sound to one player at their own location, or to every online
 * player. Every play overload ends in key(), so the variant is chosen again on each call.
 */
package fr.jalronia.skydef.compat;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public enum XSound {

    CLICK("ui.button.click", "ui.button.click", "random.click"),
    ORB("entity.experience_orb.pickup", "entity.experience_orb.pickup", "random.orb"),
    LEVEL_UP("entity.player.levelup", "entity.player.levelup", "random.levelup"),
    TELEPORT("entity.enderman.teleport", "entity.endermen.teleport", "mob.endermen.portal"),
    WITHER("entity.wither.spawn", "entity.wither.spawn", "mob.wither.spawn"),
    DRAGON("entity.ender_dragon.growl", "entity.enderdragon.growl", "mob.enderdragon.growl"),
    PLING("block.note_block.pling", "block.note.pling", "note.pling"),
    ANVIL("block.anvil.land", "block.anvil.land", "random.anvil_land"),
    THUNDER("entity.lightning_bolt.thunder", "entity.lightning.thunder", "ambient.weather.thunder"),
    NO("entity.villager.no", "entity.villager.no", "mob.villager.no"),
    EXPLODE("entity.generic.explode", "entity.generic.explode", "random.explode"),
    FIREWORK("entity.firework_rocket.launch", "entity.firework.launch", "fireworks.launch"),
    CHEST("block.chest.open", "block.chest.open", "random.chestopen"),
    EAT("entity.generic.eat", "entity.generic.eat", "random.eat"),
    ALERT("entity.wither.death", "entity.wither.death", "mob.wither.death");

    /**
     * Three name variants in constructor order; key() picks among them by position, so each
     * constant must list them in the same order.
     */
    private final String modern;
    private final String v19;
    private final String legacy;

    XSound(String modern, String v19, String legacy) {
        this.modern = modern;
        this.v19 = v19;
        this.legacy = legacy;
    }

    public String key() {
        if (Version.MODERN) {
            return modern;
        }
        // Reached only when Version.MODERN is false; the third name is the fallback when
        // atLeast(9) also fails.
        if (Version.atLeast(9)) {
            return v19;
        }
        return legacy;
    }

    public void play(Player player) {
        play(player, 1f, 1f);
    }

    public void play(Player player, float volume, float pitch) {
        // Anything thrown by playSound is swallowed, so a caller such as playAll goes on to the
        // remaining players.
        try {
            player.playSound(player.getLocation(), key(), volume, pitch);
        } catch (Throwable ignored) {
        }
    }

    public void playAll() {
        playAll(1f, 1f);
    }

    public void playAll(float volume, float pitch) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            play(player, volume, pitch);
        }
    }
}
