// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit;

/** Chat colours and formats, each written as '§' followed by its code. */
public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'),
    GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'),
    WHITE('f'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    public static final char COLOR_CHAR = '\u00a7';
    private final char code;

    ChatColor(char code) { this.code = code; }

    public boolean isFormat() { return code >= 'k' && code <= 'o'; }

    @Override public String toString() { return new String(new char[]{COLOR_CHAR, code}); }

    public static ChatColor getByChar(char c) {
        for (ChatColor color : values()) if (color.code == Character.toLowerCase(c)) return color;
        return null;
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("\u00a7.", "");
    }

    public static String translateAlternateColorCodes(char alt, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == alt && getByChar(chars[i + 1]) != null) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    /** The codes in force at the end of the text: the last colour (or reset) and the formats after it. */
    public static String getLastColors(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = text.length() - 2; i >= 0; i--) {
            if (text.charAt(i) != COLOR_CHAR) continue;
            ChatColor color = getByChar(text.charAt(i + 1));
            if (color == null) continue;
            result.insert(0, color);
            if (!color.isFormat()) break;
        }
        return result.toString();
    }
}
