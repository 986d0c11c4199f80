package fr.jalronia.skydef;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** Charte visuelle des messages & utilitaires d'envoi. */
public final class Messages {

    private Messages() {}

    /** Préfixe des messages de jeu. */
    public static final String PREFIX = "§b§lSD §r§8§l┃ §r";
    /** Préfixe des messages liés aux scénarios. */
    public static final String SCENARIO_PREFIX = "§7§lSC §8§l» §r";
    /** Titre stylisé du plugin. */
    public static final String TITLE = "§f§l» Sky§r§b§lDefender « ";
    /** Permission des commandes d'administration. */
    public static final String PERMISSION = "skydefender.admin";
    /** Ligne de séparation horizontale. */
    public static final String SEPARATOR = "§8§m" + repeat(' ', 70);

    /** Signature du plugin. */
    public static String signature() { return Lang.t("§7§oDéveloppé par Elorin"); }

    public static String noPermission() { return PREFIX + Lang.t("§cVous n'avez pas la permission d'exécuter cette commande."); }

    public static boolean isAdmin(CommandSender sender) {
        // Operators count as admins even without the permission node.
        return sender.isOp() || sender.hasPermission(PERMISSION);
    }

    public static void broadcast(String message) { Bukkit.broadcastMessage(PREFIX + message); }
    public static void send(CommandSender sender, String message) { sender.sendMessage(PREFIX + message); }

    /** Envoie à tous les administrateurs connectés + la console. */
    public static void admins(String message) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (isAdmin(player)) player.sendMessage(PREFIX + message);
        }
        // The console gets its copy even when no admin is online.
        Bukkit.getConsoleSender().sendMessage(PREFIX + message);
    }

    /** Bannière centrée diffusée à tous : titre en gras + lignes + séparateurs. */
    public static void banner(String title, String... lines) {
        Bukkit.broadcastMessage(" ");
        Bukkit.broadcastMessage(SEPARATOR);
        Bukkit.broadcastMessage(center(title, true));
        for (String line : lines) Bukkit.broadcastMessage(center(line, false));
        Bukkit.broadcastMessage(SEPARATOR);
        Bukkit.broadcastMessage(" ");
    }

    /** Centre une ligne dans une bannière de chat en ajoutant des espaces d'indentation. */
    public static String center(String text, boolean bold) {
        // Strips each colour code ("§" plus one character) so that codes add nothing to the
        // measured width.
        String stripped = text.replaceAll("§.", "");
        int width = stripped.length() * (bold ? 7 : 6);
        // Text wider than 320 px would give a negative count, so it is clamped to 0 and the line
        // starts unindented.
        int spaces = Math.max(0, (320 - width) / 2 / 4);
        return repeat(' ', spaces) + text;
    }

    /**
     * A count of zero or less returns an empty string.
     */
    public static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) sb.append(c);
        return sb.toString();
    }

    public static String check(boolean on) { return on ? "§2✔" : "§c✖"; }
}
