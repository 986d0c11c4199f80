package fr.jalronia.skydef.utils;

import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.compat.XMat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/** Construction d'items en chaîne (nom, lore, reflet…), sur une copie de l'item de départ. */
public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(ItemStack item) {
        this.item = item.clone();
        this.meta = this.item.getItemMeta();
    }

    public static ItemBuilder of(String name) {
        return new ItemBuilder(XMat.item(name));
    }

    public static ItemBuilder of(String modern, String legacy, int data) {
        return new ItemBuilder(XMat.item(modern, legacy, data));
    }

    /** Item teinté (voir {@link XMat#colored}). */
    public static ItemBuilder colored(String family, int colour) {
        return new ItemBuilder(XMat.colored(family, colour));
    }

    /** Tête de joueur, sans propriétaire si {@code owner} est null. */
    public static ItemBuilder head(String owner) {
        ItemBuilder builder = new ItemBuilder(XMat.skull());
        if (owner != null && builder.meta instanceof SkullMeta skull) skull.setOwner(owner);
        return builder;
    }

    public ItemBuilder name(String name) {
        meta.setDisplayName(name);
        return this;
    }

    public ItemBuilder addLore(String... lines) {
        return addLore(Arrays.asList(lines));
    }

    public ItemBuilder addLore(List<String> lines) {
        List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
        lore.addAll(lines);
        meta.setLore(lore);
        return this;
    }

    /** Cache enchantements, attributs et autres infos de l'item. */
    public ItemBuilder hideAll() {
        meta.addItemFlags(ItemFlag.values());
        return this;
    }

    /** Reflet d'enchantement (enchantement caché) si {@code glow} est vrai. */
    public ItemBuilder glow(boolean glow) {
        if (glow) {
            meta.addEnchant(Compat.glint(), 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        return this;
    }

    public ItemStack build() {
        item.setItemMeta(meta);
        return item.clone();
    }
}
