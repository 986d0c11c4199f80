package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.scenarios.Scenario;
import fr.jalronia.skydef.scenarios.ScenarioManager;
import fr.jalronia.skydef.utils.ItemBuilder;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * La catégorie « scénarios » du menu de configuration : aperçu de tous les
 * modificateurs, activables par l'hôte. La liste est paginée (menu de 6
 * lignes) : page alors indiquée dans le titre.
 */
public class ScenariosMenu extends BaseMenu {

    /**
     * Ouvre un menu de la liste des scénarios.
     *
     * @param page numéro de sous-page, à partir de zéro
     *
     * @param editable autorise l'activation ou la désactivation
     */
    public ScenariosMenu(int page, boolean editable) {
        // The title shows the page only from page index 1 on, while the header shows it whenever
        // there is more than one page.
        super(6, Lang.t("§fCatégorie Scénarios") + (page > 0 ? Lang.t(" (Page ") + (page + 1) + ")" : ""));
        List<Scenario> scenarios = manager().getScenarios();
        int perPage = MenuLayout.GRID.length;
        // Ceiling of the count per grid size, at least 1 so an empty list still gets one page.
        // Example: a 21-slot grid with 22 scenarios gives 2 pages.
        int pages = Math.max(1, (scenarios.size() + perPage - 1) / perPage);

        fillBorders(7);

        setItem(4, PageMenu.headerItem(XMat.item("BOOK"),
                Lang.t("§f§l» SCÉNARIOS") + (pages > 1 ? Lang.t(" (PAGE ") + (page + 1) + ")" : "") + " «",
                Lang.t(" §8» §fDes modificateurs de partie :"),
                editable
                        ? Lang.t(" §fcliquez pour activer ou désactiver un scénario.")
                        : Lang.t(" §fvoici ceux qui sont activés ou non."),
                editable
                        ? " "
                        : Lang.t(" §7(seul l'hôte peut les changer)")));

        if (editable) {
            // Slots 48 to 50 are the middle of the bottom line of the 6-line menu. Only the
            // editable view returns to the configuration menu; read-only viewers get a close
            // button.
            backButton(49, ConfigMenu::openFor);
        } else {
            closeButton(49);
        }

        if (page > 0) {
            button(48, ItemBuilder.of("ARROW").name(Lang.t("§f§lPAGE PRÉCÉDENTE")).build(),
                    p -> new ScenariosMenu(page - 1, editable).open(p));
        }
        if (page < pages - 1) {
            button(50, ItemBuilder.of("SPECTRAL_ARROW", "ARROW", 0)
                    .name(Lang.t("§f§lPAGE SUIVANTE")).build(),
                    p -> new ScenariosMenu(page + 1, editable).open(p));
        }

        int first = page * perPage;
        // The bound on the list size leaves a page past the end with an empty grid rather than
        // failing.
        for (int i = 0; i < perPage && first + i < scenarios.size(); i++) {
            Scenario scenario = scenarios.get(first + i);
            if (editable) {
                button(MenuLayout.GRID[i], icon(scenario, true), p -> {
                    // The whole page is rebuilt after the toggle, so every icon shows the new
                    // state and the same page stays open.
                    manager().toggle(scenario);
                    new ScenariosMenu(page, true).open(p);
                });
            } else {
                // Read-only icons are placed without an action.
                setItem(MenuLayout.GRID[i], icon(scenario, false));
            }
        }
    }

    /**
     * L'item représentant un scénario dans le menu.
     *
     * @param scenario scénario représenté
     *
     * @param editable ajoute l'indication de clic
     * @return l'item construit
     */
    public static ItemStack icon(Scenario scenario, boolean editable) {
        // The state is read once, so the name mark, the status line and the glow always agree.
        boolean enabled = scenario.isEnabled();
        ItemBuilder builder = new ItemBuilder(scenario.getIcon())
                .name(scenario.getName() + " §7[" + Messages.check(enabled) + "§7]")
                .addLore(" ").addLore(scenario.getDescription())
                .addLore(" ", enabled ? Lang.t("§2Activé") : Lang.t("§cDésactivé")).hideAll().glow(enabled);
        if (editable) {
            builder.addLore(Lang.t("§7§oCliquez pour changer"));
        }
        return builder.build();
    }

    /**
     * Ouvre la catégorie au joueur indiqué, à la première page.
     *
     * @param player destinataire
     *
     * @param editable autorise l'activation ou la désactivation
     */
    public static void openFor(Player player, boolean editable) {
        new ScenariosMenu(0, editable).open(player);
    }

    private static ScenarioManager manager() {
        return Main.getInstance().getScenarioManager();
    }

}
