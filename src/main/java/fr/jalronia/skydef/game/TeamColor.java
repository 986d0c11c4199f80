/*
 * Lists thirteen team colors, each pairing a French name, a chat color and a dye number. getName
 * passes the name through Lang.t for display, while getRawName returns it untranslated.
 */
package fr.jalronia.skydef.game;

import fr.jalronia.skydef.Lang;

import org.bukkit.ChatColor;

/** Une couleur d'équipe avec son nom, sa couleur de chat et son id de teinture. */
public enum TeamColor {

    /**
     * Each constant stores its dye number as written; getDye returns it unchanged.
     */
    ROUGE        ("Rouge",         ChatColor.RED,          14),
    VERT         ("Vert",          ChatColor.GREEN,         5),
    JAUNE        ("Jaune",         ChatColor.YELLOW,        4),
    ORANGE       ("Orange",        ChatColor.GOLD,          1),
    ROSE         ("Rose",          ChatColor.LIGHT_PURPLE,  6),
    CYAN         ("Cyan",          ChatColor.DARK_AQUA,     9),
    VIOLET       ("Violet",        ChatColor.DARK_PURPLE,  10),
    VERT_FONCE   ("Vert foncé",    ChatColor.DARK_GREEN,   13),
    MARRON       ("Marron",        ChatColor.DARK_RED,     12),
    BLANC        ("Blanc",         ChatColor.WHITE,         0),
    GRIS_CLAIR   ("Gris clair",    ChatColor.GRAY,          8),
    GRIS         ("Gris",          ChatColor.DARK_GRAY,     7),
    NOIR         ("Noir",          ChatColor.BLACK,        15);

    private final String name;
    private final ChatColor chatColor;
    private final int dye;

    TeamColor(String name, ChatColor chatColor, int dye) {
        this.name = name;
        this.chatColor = chatColor;
        this.dye = dye;
    }

    /** Nom de la couleur localisé. */
    public String getName() {
        // Translated on each call, so the result follows the current Lang setting.
        return Lang.t(name);
    }

    /** Nom français brut de la couleur, non traduit. */
    public String getRawName() {
        return name;
    }

    public ChatColor getChatColor() {
        return chatColor;
    }

    public int getDye() {
        return dye;
    }
}
