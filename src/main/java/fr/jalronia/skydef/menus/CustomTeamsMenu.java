/*
 * Builds two paged menus for customizing attacker teams: a list with one wool item per attacker
 * team, and an edit page for a single team that opens when its item is clicked. Every edit action
 * first checks that the game is still in the lobby state. It then calls TeamManager.customize or
 * resetCustom with the team's index in getAttackerTeams and reopens the edit page so the items
 * show the new values. Renaming goes through chat: the click closes the inventory and registers a
 * callback under the player's UUID in the plugin's chat-input map.
 */
package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.SdTeam;
import fr.jalronia.skydef.game.TeamColor;
import fr.jalronia.skydef.game.TeamManager;
import fr.jalronia.skydef.utils.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** Menu des équipes personnalisées (nom, couleur, taille max par équipe). */
public final class CustomTeamsMenu {

    private CustomTeamsMenu() {}

    // ---- liste des équipes personnalisées -----------------------------------

    public static void openList(Player player) {
        TeamManager teams = Main.getInstance().getTeamManager();
        List<MenuEntry> entries = new ArrayList<>();

        if (teams.isSolo()) {
            // In solo mode there are no attacker teams to edit, so a single informational item
            // with an empty click action takes the place of the list.
            entries.add(new MenuEntry(ItemBuilder.colored("WOOL", 14)
                    .name(Lang.t("§c§lMODE SOLO"))
                    .addLore(" ", Lang.t(" §8» §fPassez les équipes à 2 joueurs ou plus"),
                            Lang.t(" §fpour les personnaliser."))
                    .build(), p -> { }));
        } else {
            List<SdTeam> list = teams.getAttackerTeams();
            for (int i = 0; i < list.size(); i++) {
                // The lambda below needs an effectively final copy of the loop counter; this index
                // is the team's position in getAttackerTeams and is what every edit call uses.
                int index = i;
                SdTeam team = list.get(i);
                // The size line shows capacity(team) and adds the general-setting note whenever
                // the team's own max size is 0 or less.
                entries.add(new MenuEntry(ItemBuilder.colored("WOOL", team.getDye())
                        .name(team.getDisplayName())
                        .addLore(" ", Lang.t(" §8» §fTaille max : §d") + teams.capacity(team)
                                        + (team.getMaxSize() > 0 ? "" : Lang.t(" §7(réglage général)")),
                                Lang.t(" §8» §fJoueurs : §d") + team.size(), " ",
                                Lang.t("§7§oCliquez pour modifier"))
                        .build(), p -> openEdit(p, index)));
            }
        }

        ItemStack header = PageMenu.headerItem(XMat.colored("WOOL", 10), Lang.t("§d§l» ÉQUIPES PERSONNALISÉES «"),
                Lang.t(" §8» §fCliquez sur une équipe pour changer son nom,"),
                Lang.t(" §fsa couleur ou sa taille maximale."));
        // The back button of the list returns to the general teams menu.
        new PageMenu(Lang.t("§fÉquipes personnalisées"), header, entries, GeneralMenu::openTeams).open(player);
    }

    /**
     * Guard shared by every edit action: outside the LOBBY state it tells the player that teams
     * are locked and returns false, and the caller aborts before changing anything.
     */
    private static boolean lobby(Player player) {
        if (!GameStates.isStates(GameStates.LOBBY)) {
            Messages.send(player, Lang.t("§cLes équipes ne peuvent plus être modifiées."));
            return false;
        }
        return true;
    }

    // ---- édition d'une équipe -----------------------------------------------

    public static void openEdit(Player player, int index) {
        TeamManager teams = Main.getInstance().getTeamManager();
        // Teams are addressed by position, so an index past the end of the current attacker list
        // falls back to the list menu instead of failing on get().
        if (index >= teams.getAttackerTeams().size()) {
            openList(player);
            return;
        }
        SdTeam team = teams.getAttackerTeams().get(index);
        List<MenuEntry> entries = new ArrayList<>();

        // Renommage (saisie chat).
        entries.add(new MenuEntry(ItemBuilder.of("NAME_TAG").name(Lang.t("§f§lRENOMMER"))
                .addLore(" ", Lang.t(" §8» §fNom actuel : ") + team.getDisplayName(), " ",
                        Lang.t("§7§oCliquez puis écrivez le nom dans le chat"))
                .build(), p -> {
            if (!lobby(p)) return;
            p.closeInventory();
            Messages.send(p, Lang.t("§fÉcrivez le nouveau nom dans le chat §7(12 caractères max, « annuler » pour annuler)."));
            // The callback runs later with the player's chat line; it closes over index and teams,
            // so it edits the team at that position when the text arrives.
            Main.getInstance().getChatInputs().put(p.getUniqueId(), text -> {
                // Removes every §, & and % character, then trims. Cancel words or an empty result
                // abort the rename, and anything longer than 12 characters is cut, so "Les Super
                // Défenseurs" becomes "Les Super Dé".
                String name = text.replaceAll("[§&%]", "").trim();
                if (name.equalsIgnoreCase("annuler") || name.equalsIgnoreCase("cancel") || name.isEmpty()) {
                    Messages.send(p, Lang.t("§7Renommage annulé."));
                } else {
                    name = name.length() > 12 ? name.substring(0, 12) : name;
                    teams.customize(index, name, null, null);
                    Messages.send(p, Lang.t("§fÉquipe renommée en §f") + name + "§f.");
                }
                // The edit page is reopened whether the rename was applied or cancelled.
                openEdit(p, index);
            });
        }));

        // Couleur (cycle).
        entries.add(MenuEntry.click(ItemBuilder.colored("WOOL", team.getDye())
                .name(Lang.t("§f§lCOULEUR"))
                .addLore(" ", Lang.t(" §8» §fCouleur actuelle : ") + team.getDisplayName(), " ",
                        Lang.t("§7§oClic gauche : suivante"),
                        Lang.t("§7§oClic droit : précédente"))
                .build(), event -> {
            Player p = (Player) event.getWhoClicked();
            if (!lobby(p)) return;
            // The current colour is read from TeamManager.customColor(index) rather than from the
            // displayed team, so cycling steps from the stored custom value.
            TeamColor current = TeamManager.customColor(index);
            int shift = event.isRightClick() ? -1 : 1;
            // Adding the enum length before the modulo keeps the result non-negative when stepping
            // backwards. With 13 colours, ordinal 0 and shift -1 give (0 - 1 + 13) % 13 = 12,
            // which wraps to the last colour.
            TeamColor color = TeamColor.values()[(current.ordinal() + shift + TeamColor.values().length)
                    % TeamColor.values().length];
            teams.customize(index, null, color, null);
            openEdit(p, index);
        }));

        // Taille maximale (0 = réglage général).
        int size = team.getMaxSize();
        entries.add(MenuEntry.click(ItemBuilder.of("ARMOR_STAND").name(Lang.t("§f§lTAILLE MAXIMALE"))
                .addLore(" ",
                        Lang.t(" §8» §fActuelle : §d") + (size > 0 ? size + Lang.t(" joueur(s)")
                                : Lang.t("réglage général (") + Settings.TEAM_SIZE.get() + ")"),
                        " ", Lang.t("§7§oClic gauche : +1"),
                        Lang.t("§7§oClic droit : -1 (0 = réglage général)"))
                .build(), event -> {
            Player p = (Player) event.getWhoClicked();
            if (!lobby(p)) return;
            // Steps the stored custom size by one and clamps it to 0..20. Right click at 0 gives
            // -1, which becomes 0 (back to the general setting). Left click at 20 gives 21, which
            // stays 20.
            int value = Math.max(0, Math.min(20, TeamManager.customSize(index) + (event.isRightClick() ? -1 : 1)));
            teams.customize(index, null, null, value);
            openEdit(p, index);
        }));

        // Réinitialisation.
        entries.add(new MenuEntry(ItemBuilder.of("LAVA_BUCKET").name(Lang.t("§c§lRÉINITIALISER"))
                .addLore(" ", Lang.t(" §8» §fRemet le nom, la couleur et la taille par défaut."))
                .build(), p -> {
            if (!lobby(p)) return;
            // Clears the custom name, colour and size for this index, then rebuilds the page to
            // show the defaults.
            teams.resetCustom(index);
            openEdit(p, index);
        }));

        ItemStack header = PageMenu.headerItem(XMat.colored("WOOL", team.getDye()),
                team.getDisplayName() + Lang.t(" §7§l(MODIFIER)"),
                Lang.t(" §8» §fNom, couleur et taille de l'équipe."));
        // The back button of an edit page returns to the team list.
        new PageMenu(Lang.t("§fModifier une équipe"), header, entries, CustomTeamsMenu::openList).open(player);
    }
}
