package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.utils.ItemBuilder;

import java.util.List;
import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Inventaire partagé par les listes du plugin : liste paginée de dix
 * entrées par page, en cadre de verre. Les items peuvent porter leur propre
 * action au clic.
 */
public class PageMenu extends BaseMenu {

    /**
     * Crée la première page.
     *
     * @param title titre de l'inventaire
     * @param header item décoratif
     * @param entries lignes listées
     * @param back retour vers le menu parent, ou null pour un bouton de fermeture
     */
    public PageMenu(String title, ItemStack header, List<MenuEntry> entries, Consumer<Player> back) {
        this(title, header, entries, back, 0);
    }

    private PageMenu(String title, ItemStack header, List<MenuEntry> entries, Consumer<Player> back, int page) {
        // Up to five entries fit a 5-line menu; more need 6 lines. The page number appears in the
        // title only when there are more than ten entries, that is, more than one page.
        super(entries.size() <= 5 ? 5 : 6,
                title + (entries.size() > 10 ? " (" + (page + 1) + "/" + pageCount(entries.size()) + ")" : ""));
        // bottom is the first slot of the last line, so bottom + 3, + 4 and + 5 are its middle
        // three slots.
        int bottom = getInventory().getSize() - 9;
        fillBorders(7);
        setItem(4, header);

        if (back != null) {
            backButton(bottom + 4, back);
        } else {
            closeButton(bottom + 4);
        }

        // count is zero or negative when page points past the list, hence the guard. Example: 13
        // entries, page 1 gives first 10 and count 3.
        int first = page * 10, count = Math.min(10, entries.size() - first);
        if (count > 0) {
            int[] slots = MenuLayout.slotsFor(count);
            for (int i = 0; i < count; i++) {
                MenuEntry entry = entries.get(first + i);
                setItem(slots[i], entry.getItem(), entry.getAction());
            }
        }

        if (page > 0) {
            button(bottom + 3, ItemBuilder.of("ARROW").name(Lang.t("§f§lPAGE PRÉCÉDENTE")).build(),
                    p -> new PageMenu(title, header, entries, back, page - 1).open(p));
        }
        if (page < pageCount(entries.size()) - 1) {
            button(bottom + 5, ItemBuilder.of("SPECTRAL_ARROW", "ARROW", 0)
                    .name(Lang.t("§f§lPAGE SUIVANTE")).build(),
                    p -> new PageMenu(title, header, entries, back, page + 1).open(p));
        }
    }

    private static int pageCount(int entries) {
        // Ceiling of entries / 10, at least 1, so an empty list still has one page. Example: 10
        // gives 1, 11 gives 2.
        return Math.max(1, (entries + 10 - 1) / 10);
    }

    /**
     * L'item d'accueil des listes paginées, toujours signé du plugin :
     * nom, description, puis signature en bas.
     */
    public static ItemStack headerItem(ItemStack icon, String name, String... description) {
        return new ItemBuilder(icon).name(name).hideAll()
                .addLore(" ").addLore(description).addLore(" ", Messages.signature()).build();
    }

}
