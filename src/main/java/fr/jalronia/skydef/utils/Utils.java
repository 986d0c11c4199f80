package fr.jalronia.skydef.utils;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Petits utilitaires d'affichage et de position. */
public final class Utils {

    /** Flèches dans le sens horaire, à partir de « devant ». */
    private static final String[] ARROWS = {"↑", "↗", "→", "↘", "↓", "↙", "←", "↖"};

    private Utils() {}

    /** Coordonnées du bloc : "x, y, z". */
    public static String coords(Location location) {
        return location.getBlockX() + ", " + location.getBlockY() + ", " + location.getBlockZ();
    }

    /** Le nombre et le mot, au pluriel au-delà de 1 (ex. "3 minutes", "1 minute"). */
    public static String plural(int n, String one, String many) {
        return n + " " + (n > 1 ? many : one);
    }

    /** Durée en mm:ss, ou h:mm:ss au-delà d'une heure. */
    public static String time(int seconds) {
        seconds = Math.max(0, seconds);
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    /** Distance horizontale en blocs, -1 si l'un manque ou si les mondes diffèrent. */
    public static int distance2D(Location a, Location b) {
        if (a == null || b == null || a.getWorld() != b.getWorld()) return -1;
        double dx = a.getX() - b.getX(), dz = a.getZ() - b.getZ();
        return (int) Math.round(Math.sqrt(dx * dx + dz * dz));
    }

    /** Flèche qui indique la direction du lieu par rapport au regard du joueur. */
    public static String arrow(Player player, Location target) {
        Location from = player.getLocation();
        if (target == null || from.getWorld() != target.getWorld()) return "?";
        // Le yaw de Minecraft : 0 vers +Z, 90 vers -X, il augmente en tournant vers la droite.
        double towards = Math.toDegrees(Math.atan2(-(target.getX() - from.getX()), target.getZ() - from.getZ()));
        double diff = ((towards - from.getYaw()) % 360 + 360) % 360;
        return ARROWS[(int) Math.round(diff / 45) % 8];
    }

    /** Même monde et même bloc ; faux si l'un est null. */
    public static boolean sameBlock(Location a, Location b) {
        return a != null && b != null && a.getWorld() == b.getWorld() && a.getBlockX() == b.getBlockX()
                && a.getBlockY() == b.getBlockY() && a.getBlockZ() == b.getBlockZ();
    }
}
