package fr.jalronia.skydef.compat;

import fr.jalronia.skydef.Lang;
import org.bukkit.Bukkit;
import org.bukkit.Material;

/**
 * Détection de la version du serveur (au démarrage) : mineure dérivée de la version Bukkit
 * ("1.8.8" → 8, "1.7.10" → 7, "1.12.2" → 12, "1.16.5" → 16, "1.21.1" → 21 ; une version
 * majeure autre que 1 donne 100 + majeure) et capacités moderne/NMS.
 */
public final class Version {

    public static final int MINOR;
    /** API moderne (le matériau WHITE_WOOL existe). */
    public static final boolean MODERN;
    /** Suffixe NMS (ex. "v1_7_R4") pour les paquets NMS bruts, sinon null. */
    public static final String NMS;

    static {
        // 100 is kept when parsing fails, so atLeast() is then true for every version.
        int minor = 100;
        try {
            // For example, "1.20.4-R0.1-SNAPSHOT" gives core "1.20.4" and minor 20.
            String core = Bukkit.getBukkitVersion().split("-")[0];
            String[] parts = core.split("\\.");
            int major = Integer.parseInt(parts[0]);
            // 1.x -> x ; autre majeure -> 100 + majeure
            minor = major == 1 ? Integer.parseInt(parts[1]) : 100 + major;
        } catch (Exception ignored) {
        }
        MINOR = minor;

        MODERN = Material.getMaterial("WHITE_WOOL") != null;

        String nms = null;
        try {
            String[] pkg = Bukkit.getServer().getClass().getPackage().getName().split("\\.");
            // For example, the package org.bukkit.craftbukkit.v1_8_R3 has v1_8_R3 at index 3.
            // Without a versioned package segment, NMS stays null.
            if (pkg.length > 3 && pkg[3].startsWith("v1_")) nms = pkg[3];
        } catch (Exception ignored) {
        }
        NMS = nms;
    }

    private Version() {
    }

    /** minor == 7 -> 1.7.10, minor == 13 -> 1.13, etc. */
    public static boolean atLeast(int minor) {
        return MINOR >= minor;
    }

    public static String describe() {
        return Bukkit.getBukkitVersion().split("-")[0] + (MODERN ? Lang.t(" (moderne)") : " (legacy)");
    }
}
