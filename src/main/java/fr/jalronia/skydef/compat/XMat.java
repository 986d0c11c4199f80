package fr.jalronia.skydef.compat;

import java.lang.reflect.Method;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * Résolution des matériaux multi-version à l'exécution : sur l'API moderne les noms
 * modernes s'appliquent (WHITE_WOOL, STONE_PRESSURE_PLATE…), sinon on retombe sur les
 * noms legacy avec une valeur de donnée (WOOL:3…).
 *
 * Les couleurs sont données par un indice 0-15 ; en moderne il devient le préfixe du
 * matériau (ex. "WHITE_WOOL"), en legacy la valeur de donnée.
 */
public final class XMat {

    /** Couleurs Minecraft, dans l'ordre des indices de laine / teinture. */
    public static final String[] COLORS = {
            "WHITE", "ORANGE", "MAGENTA", "LIGHT_BLUE", "YELLOW", "LIME", "PINK", "GRAY",
            "LIGHT_GRAY", "CYAN", "PURPLE", "BLUE", "BROWN", "GREEN", "RED", "BLACK"
    };

    private XMat() {
    }

    /** Premier matériau existant parmi les noms donnés (null si aucun). */
    public static Material get(String... names) {
        for (String name : names) {
            if (name == null) continue;
            Material m = Material.getMaterial(name);
            if (m != null) return m;
        }
        return null;
    }

    public static Material getOr(Material fallback, String... names) {
        Material m = get(names);
        return m == null ? fallback : m;
    }

    /**
     * Construit un ItemStack depuis une paire (nom moderne, nom legacy). En moderne le
     * matériau moderne est essayé en premier, sans donnée ; sinon on essaie legacy puis
     * moderne, avec la donnée en legacy. STONE si aucun nom n'existe.
     */
    public static ItemStack item(String modern, String legacy, int data) {
        // In modern, a material that resolves never gets a data value; the data only applies in
        // legacy.
        if (Version.MODERN) {
            Material m = get(modern, legacy);
            if (m != null) return new ItemStack(m);
        }
        Material m = get(legacy, modern);
        if (m == null) return new ItemStack(Material.STONE);
        // Data 0 builds a plain stack, just as in modern.
        if (!Version.MODERN && data != 0) {
            return new ItemStack(m, 1, (short) data);
        }
        return new ItemStack(m);
    }

    /** Item sans donnée, même nom en moderne et en legacy. */
    public static ItemStack item(String name) {
        return item(name, name, 0);
    }

    /**
     * Item depuis une spécification compacte {@code "moderne|legacy:donnée"} ; la partie
     * legacy et la donnée sont facultatives. La donnée ne s'applique qu'en legacy.
     */
    public static ItemStack spec(String spec) {
        // For example, "LIGHT_BLUE_WOOL|WOOL:3" gives LIGHT_BLUE_WOOL, WOOL and data 3. Without
        // "|", the whole spec is used for both names, and only the legacy copy has its ":data"
        // removed.
        String[] parts = spec.split("\\|");
        String modern = parts[0];
        String legacy = parts.length > 1 ? parts[1] : modern;
        int data = 0;
        int colon = legacy.indexOf(':');
        if (colon >= 0) {
            try {
                data = Integer.parseInt(legacy.substring(colon + 1));
            } catch (NumberFormatException ignored) {
            }
            legacy = legacy.substring(0, colon);
        }
        return item(modern, legacy, data);
    }

    /**
     * Item teinté : {@code family} est le nom legacy (WOOL, CARPET, STAINED_GLASS,
     * STAINED_CLAY, CONCRETE…), {@code color} l'indice 0-15 (ordre de {@link #COLORS}).
     * En moderne, on utilise le nom {@code COULEUR_FAMILLE}.
     */
    public static ItemStack colored(String family, int color) {
        // Out-of-range indices are clamped, so 20 becomes 15 (BLACK) and -1 becomes 0 (WHITE).
        color = Math.max(0, Math.min(15, color));
        int data = color;
        String suffix;
        if ("STAINED_CLAY".equals(family)) {
            // For example, color 14 gives RED_TERRACOTTA in modern and STAINED_CLAY:14 in legacy.
            suffix = "_TERRACOTTA";
        } else if ("BANNER".equals(family)) {
            // la donnée des bannières legacy est dans l'ordre inverse de la laine
            suffix = "_BANNER";
            // For example, color 14 (RED) gives RED_BANNER in modern and data 1 in legacy.
            data = 15 - color;
        } else {
            suffix = "_" + family;
        }
        return item(COLORS[color] + suffix, family, data);
    }

    /** Tête de joueur (SKULL_ITEM:3 en legacy, PLAYER_HEAD en moderne). */
    public static ItemStack skull() {
        return item("PLAYER_HEAD", "SKULL_ITEM", 3);
    }

    // === vérifications par nom (insensibles à la version) ===

    public static boolean isBanner(Material m) {
        // Excludes BANNER_PATTERN items.
        return m != null && m.name().contains("BANNER") && !m.name().contains("PATTERN");
    }

    public static boolean isPressurePlate(Material m) {
        return m != null && m.name().endsWith("_PLATE");
    }

    /** Bûche ou tige quelconque, hors variantes écorcées (STRIPPED_). */
    public static boolean isLog(Material m) {
        if (m == null) return false;
        String n = m.name();
        return (n.equals("LOG") || n.equals("LOG_2") || n.endsWith("_LOG") || n.endsWith("_STEM"))
                && !n.startsWith("STRIPPED_");
    }

    /** Minerai quelconque (nom en _ORE). */
    public static boolean isOre(Material m) {
        return m != null && m.name().endsWith("_ORE");
    }

    /** Matériau égal à l'un des noms donnés (insensible à la version). */
    public static boolean is(Material m, String... names) {
        if (m == null) return false;
        for (String n : names) {
            if (m.name().equals(n)) return true;
        }
        return false;
    }

    /** Place un bloc depuis un item (type + donnée legacy). */
    public static void place(Block block, ItemStack item) {
        block.setType(item.getType());
        // In modern the durability is ignored; the material alone defines the block.
        if (!Version.MODERN && item.getDurability() != 0) {
            setBlockData(block, (byte) item.getDurability());
        }
    }

    private static Method setData;

    public static void setBlockData(Block block, byte data) {
        try {
            // The method is cached after the first successful lookup. Where it is missing, each
            // call looks it up again and does nothing.
            if (setData == null) setData = Block.class.getMethod("setData", byte.class);
            setData.invoke(block, data);
        } catch (Exception ignored) {
        }
    }
}
