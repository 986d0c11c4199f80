package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.compat.XSound;
import fr.jalronia.skydef.config.NumberSetting;
import fr.jalronia.skydef.config.ToggleSetting;
import fr.jalronia.skydef.utils.ItemBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Menu standard des réglages « option + rangées numériques » :
 *
 *     [   option(s)   ]
 *      [ - ]  item  [ + ]
 *
 * Les options (sept au plus) sont centrées sur la deuxième ligne, les
 * rangées numériques en dessous, et le bouton retour sur la dernière ligne.
 */
public class NumberSettingsMenu {

    // Centrage des options selon leur nombre, sur une ligne de 9 slots
    // (index relatifs à la ligne, ajoutés à son offset).
    private static final int[][] TOGGLE_COLUMNS = {
        {}, {4}, {3, 5}, {2, 4, 6}, {1, 3, 5, 7}, {2, 3, 4, 5, 6},
        {1, 2, 3, 5, 6, 7}, {1, 2, 3, 4, 5, 6, 7}
    };

    private final String title;
    private final Consumer<Player> back;
    /**
     * toggleItems and toggleActions are parallel lists: entry i of one goes with entry i of the
     * other. top() and toggle() always add to both.
     */
    private final List<Supplier<ItemStack>> toggleItems = new ArrayList<>();
    private final List<Consumer<Player>> toggleActions = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();

    /**
     * Crée le menu.
     *
     * @param title titre de l'inventaire
     * @param back retour vers le menu parent
     */
    public NumberSettingsMenu(String title, Consumer<Player> back) {
        this.title = title;
        this.back  = back;
    }

    /**
     * Option libre : l'item est rafraîchi à chaque réaffichage et le clic
     * est entièrement libre.
     *
     * @param item item présenté
     *
     * @param action action lancée au clic
     */
    public NumberSettingsMenu top(Supplier<ItemStack> item, Consumer<Player> action) {
        toggleItems.add(item);
        toggleActions.add(action);
        return this;
    }

    /**
     * Option de type interrupteur bindée sur un réglage : l'item reprend le
     * visuel standard de l'état, et le clic bascule la valeur avec retour
     * dans le chat.
     *
     * @param setting réglage bindé
     */
    public NumberSettingsMenu toggle(ToggleSetting setting) {
        toggleItems.add(() -> BaseMenu.toggleItem(
                XMat.spec(setting.getIcon()), setting.getName(), setting.get(), setting.getDescription()));
        toggleActions.add(p -> {
            boolean value = setting.toggle();
            Messages.send(p, setting.getName() + " §r§f: "
                    + (value ? Lang.t("§2activé") : Lang.t("§cdésactivé")) + "§f.");
        });
        return this;
    }

    /**
     * Ajoute une rangée de réglage numérique.
     */
    public NumberSettingsMenu row(Row row) {
        rows.add(row);
        return this;
    }

    /**
     * Ouvre ce menu au joueur indiqué.
     *
     * @param player destinataire du menu
     */
    public void open(Player player) {
        new Menu().open(player);
    }

    /** Première ligne des rangées numériques. */
    private int firstRow() {
        if (toggleItems.isEmpty()) {
            return 1;
        }
        return 3 + rows.size() + 1 <= 6 ? 3 : 2;
    }

    /**
     * Réglage numérique affiché sur une rangée : valeur centrale, boutons
     * par pas de part et d'autre (slots figés, quel que soit le nombre de
     * chiffres).
     */
    public static class Row {

        private final NumberSetting setting;
        private final ItemStack icon;
        private final String name;
        private IntFunction<String> firstLine = v -> Lang.t(" §8» §7Valeur actuelle : §f") + v;
        private String[] extraLore = new String[0];
        private String unit = "", unitPlural = "";
        private int[] steps = { 1, 5, 10 };
        private IntSupplier min = () -> 0;
        /**
         * The default maximum is unbounded, so only min() and the setting itself limit a row
         * unless max() is called.
         */
        private IntSupplier max = () -> Integer.MAX_VALUE;
        private Runnable onChange;

        /**
         * Crée une rangée liée à un réglage numérique.
         *
         * @param setting réglage modifié par la rangée
         * @param icon icône de l'élément central
         * @param name nom de l'élément central
         */
        public Row(NumberSetting setting, ItemStack icon, String name) {
            this.setting = setting;
            this.icon    = icon;
            this.name    = name;
        }

        /**
         * Remplace le lore de l'élément central (la valeur -- ou sa
         * formulation -- en première ligne).
         */
        public Row lore(IntFunction<String> first, String... others) {
            this.firstLine = first;
            this.extraLore = others;
            return this;
        }

        /** Unité affichée sur les boutons (« % » est collé au nombre). */
        public Row unit(String singular, String plural) {
            this.unit       = singular;
            this.unitPlural = plural;
            return this;
        }

        /** Trois pas d'ajustement, du plus fin au plus gros. */
        public Row steps(int small, int medium, int big) {
            this.steps = new int[] { small, medium, big };
            return this;
        }

        /**
         * Minimum dynamique, réévalué à chaque changement.
         */
        public Row min(IntSupplier min) {
            this.min = min;
            return this;
        }

        /**
         * Maximum dynamique, réévalué à chaque changement.
         */
        public Row max(IntSupplier max) {
            this.max = max;
            return this;
        }

        /**
         * Action lancée après tout changement de valeur.
         */
        public Row onChange(Runnable onChange) {
            this.onChange = onChange;
            return this;
        }

        private ItemStack display() {
            return new ItemBuilder(icon).name(name).hideAll()
                    .addLore(" ").addLore(firstLine.apply(setting.get()))
                    .addLore(extraLore).addLore(" ").build();
        }

        private String label(int amount) {
            if ("%".equals(unit)) {
                return amount + "%";
            }
            // Only amounts above 1 take the plural, so 0 and 1 use the singular.
            return amount + " " + (amount > 1 ? unitPlural : unit);
        }

        private void change(int delta) {
            // Max is applied first and min last, so min wins if a dynamic min rises above max. A
            // value already outside the bounds is pulled back on the next click of either sign.
            int value = Math.max(min.getAsInt(), Math.min(max.getAsInt(), setting.get() + delta));
            // At a bound the click changes nothing, so set() and onChange are skipped.
            if (value != setting.get()) {
                setting.set(value);
                if (onChange != null) {
                    onChange.run();
                }
            }
        }
    }

    private class Menu extends BaseMenu {

        private final int first;

        Menu() {
            // Line count is the first row line, plus one line per row, plus the back line, capped
            // at 6. Example: no option and one row gives 1+1+1=3 lines.
            super(Math.min(6, firstRow() + rows.size() + 1), title);
            this.first = firstRow();

            int size = getInventory().getSize();
            // Every slot is filled with gray glass first, so the buttons placed afterwards
            // overwrite it.
            ItemStack glass = ItemBuilder.colored("STAINED_GLASS_PANE", 7).name(" ").build();
            for (int i = 0; i < size; i++) {
                setItem(i, glass);
            }
            // size - 5 is the middle slot of the last line.
            backButton(size - 5, back);

            // Options centrées sur la deuxième ligne, sept au plus.
            int count = Math.min(7, toggleItems.size());
            for (int i = 0; i < count; i++) {
                int index = i;
                button(9 + TOGGLE_COLUMNS[count][i],
                        toggleItems.get(i).get(), p -> {
                            toggleActions.get(index).accept(p);
                            XSound.CLICK.play(p);
                            // Re-rendering after any option click lets an option that changes
                            // another setting show up at once.
                            render();
                        });
            }

            // Rangées numériques, jusqu'à la cinquième ligne au plus.
            for (int r = 0; r < rows.size() && first + r < 5; r++) {
                Row row = rows.get(r);
                int base = (first + r) * 9;
                for (int i = 0; i < 3; i++) {
                    int step = row.steps[i];
                    // Minus buttons sit at line slots 3, 2, 1 and plus buttons at 5, 6, 7, finest
                    // step nearest the value in slot 4. steps always holds three values, from the
                    // default or from steps().
                    button(base + 3 - i, ItemBuilder.colored("STAINED_GLASS", 14)
                            .name("§c- " + row.label(step)).build(), p -> {
                        row.change(-step);
                        render();
                    });
                    button(base + 5 + i, ItemBuilder.colored("STAINED_GLASS", 13)
                            .name("§2+ " + row.label(step)).build(), p -> {
                        row.change(step);
                        render();
                    });
                }
            }

            render();
        }

        /** Rafraîchit les items des options et des rangées. */
        private void render() {
            // render() only rewrites items through getInventory(), so the click handlers set by
            // button() in the constructor stay in place.
            int count = Math.min(7, toggleItems.size());
            for (int i = 0; i < count; i++) {
                getInventory().setItem(9 + TOGGLE_COLUMNS[count][i],
                        toggleItems.get(i).get());
            }
            for (int r = 0; r < rows.size() && first + r < 5; r++) {
                // Slot 4 of each row line holds the current value, rebuilt from setting.get().
                getInventory().setItem((first + r) * 9 + 4, rows.get(r).display());
            }
        }
    }
}
