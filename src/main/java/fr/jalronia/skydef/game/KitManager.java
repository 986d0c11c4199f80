package fr.jalronia.skydef.game;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.menus.InventoriesMenu;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** Kit de défense, attaque et mort, enregistré dans kits.yml et persistant entre les parties. */
public final class KitManager {

    /** Les kits sauvegardables, avec clé YAML et nom d'affichage. */
    public enum Kit {
        /**
         * The key is the YAML section name, so renaming it orphans kits already saved in kits.yml.
         * The display text is translated at each getDisplay() call.
         */
        DEFENDERS("defenders", "§bDéfenseurs"),
        ATTACKERS("attackers", "§cAttaquants"),
        DEATH("death", "§7Mort");

        private final String key;
        private final String display;

        Kit(String key, String display) {
            this.key = key;
            this.display = display;
        }

        public String getDisplay() {
            return Lang.t(display);
        }
    }

    private KitManager() {}

    private static File file() {
        return new File(Main.getInstance().getDataFolder(), "kits.yml");
    }

    /** Sauvegarde l'inventaire du joueur comme kit, en retirant la case "sauvegarder". */
    public static void save(Player player, Kit kit) {
        ItemStack[] content = Compat.storage(player);
        // Slot 8 is cleared only when it holds the save button, so the button is never stored in
        // the kit.
        if (content.length > 8 && isSaveButton(content[8])) content[8] = null;
        File f = file();
        // The existing file is loaded first so the other kits' sections survive. Only this kit's
        // armor and content paths are overwritten.
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
        yaml.set(kit.key + ".armor", Arrays.asList(player.getInventory().getArmorContents()));
        // Empty slots stay as null entries so each item keeps its slot index. read() preserves
        // those nulls.
        yaml.set(kit.key + ".content", Arrays.asList(content));
        try {
            yaml.save(f);
        } catch (IOException e) {
            // On failure the error is only logged, and the kit is not written to disk.
            Main.getInstance().getLogger().warning(Lang.t("Impossible de sauvegarder kits.yml : ") + e.getMessage());
        }
    }

    public static boolean isSaveButton(ItemStack item) {
        // This matches an item named exactly like the save paper, in French or in English.
        return item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName()
                && Lang.is(item.getItemMeta().getDisplayName(), InventoriesMenu.SAVE_BUTTON);
    }

    /** Applique un kit au joueur (armure + contenu). */
    public static void give(Player player, Kit kit) {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file());
        List<ItemStack> armor = read(yaml, kit.key + ".armor");
        List<ItemStack> content = read(yaml, kit.key + ".content");
        // Arrays.copyOf pads with null or truncates to exactly 4 armor slots. A kit with no armor
        // leaves the player's current armor untouched.
        if (!armor.isEmpty()) player.getInventory().setArmorContents(Arrays.copyOf(armor.toArray(new ItemStack[0]), 4));
        // Items go back into the same slot indices, capped at 36. Extra entries are ignored, and
        // slots past the kit's length keep what the player already had.
        for (int i = 0; i < content.size() && i < 36; i++) player.getInventory().setItem(i, content.get(i));
    }

    /** Tous les objets d'un kit (armure + contenu, sans les vides). */
    public static List<ItemStack> items(Kit kit) {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file());
        List<ItemStack> all = new ArrayList<>();
        // Null and AIR entries are skipped, so count() and drop() only see real items.
        for (ItemStack i : read(yaml, kit.key + ".armor"))
            if (i != null && i.getType() != Material.AIR) all.add(i);
        for (ItemStack i : read(yaml, kit.key + ".content"))
            if (i != null && i.getType() != Material.AIR) all.add(i);
        return all;
    }

    /** Pièces d'armure du kit (éventuellement vides). */
    public static List<ItemStack> armor(Kit kit) {
        // Every accessor re-reads kits.yml from disk, so changes saved in between are always
        // reflected.
        return read(YamlConfiguration.loadConfiguration(file()), kit.key + ".armor");
    }

    /** Contenu (inventaire) du kit. */
    public static List<ItemStack> content(Kit kit) {
        return read(YamlConfiguration.loadConfiguration(file()), kit.key + ".content");
    }

    /** Nombre d'objets non vides dans le kit (armure + contenu). */
    public static int count(Kit kit) {
        return items(kit).size();
    }

    /** Fait tomber les objets du kit au sol. */
    public static void drop(Location location, Kit kit) {
        for (ItemStack i : items(kit)) location.getWorld().dropItemNaturally(location, i);
    }

    /** Lit une liste d'objets YAML en gardant les null. */
    private static List<ItemStack> read(YamlConfiguration yaml, String path) {
        List<?> raw = yaml.getList(path);
        List<ItemStack> result = new ArrayList<>();
        // A missing path gives an empty list. Entries that are not ItemStacks become null so
        // indices stay aligned with inventory slots.
        if (raw != null) for (Object o : raw) result.add(o instanceof ItemStack ? (ItemStack) o : null);
        return result;
    }
}
