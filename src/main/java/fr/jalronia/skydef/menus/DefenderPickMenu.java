/*
 * Shows every online player as a head in a paged grid so an operator can add them to or remove
 * them from the defender team. Each click changes the team through TeamManager and rebuilds the
 * same page, so names, glow and the designated-count header stay current. The previous and next
 * arrows each build a new menu for the adjacent page and appear only when that page exists.
 */
package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.SdTeam;
import fr.jalronia.skydef.game.TeamManager;
import fr.jalronia.skydef.utils.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Menu de choix des défenseurs (paginé, joueurs actuellement connectés). */
public class DefenderPickMenu extends BaseMenu {

    public DefenderPickMenu(int page) {
        super(6, Lang.t("§fChoix des défenseurs"));
        TeamManager teams = Main.getInstance().getTeamManager();

        fillBorders(7);
        setItem(4, PageMenu.headerItem(XMat.colored("BANNER", 3), Lang.t("§b§l» CHOIX DES DÉFENSEURS «"),
                Lang.t(" §8» §fCliquez sur un joueur pour le désigner"),
                Lang.t(" §fou le retirer des défenseurs."),
                Lang.t(" §8» §fDésignés : §b") + teams.getDefenders().size() + "§7/§b" + Settings.DEFENDERS.get()));
        backButton(49, SkyDefenderMenu::openDefenders);

        // Copies the online players into a list so they can be addressed by index for paging.
        List<Player> players = new ArrayList<>(Bukkit.getOnlinePlayers());
        int perPage = MenuLayout.GRID.length;
        // Ceiling division with a minimum of one page. With a 28-slot grid, 29 players give (29 +
        // 27) / 28 = 2 pages, and no players still gives 1, so the arrow checks below stay valid.
        int pages = Math.max(1, (players.size() + perPage - 1) / perPage);
        if (page > 0) {
            button(48, ItemBuilder.of("ARROW").name(Lang.t("§f§lPAGE PRÉCÉDENTE")).build(), p -> new DefenderPickMenu(page - 1).open(p));
        }
        if (page < pages - 1) {
            button(50, ItemBuilder.of("SPECTRAL_ARROW", "ARROW", 0).name(Lang.t("§f§lPAGE SUIVANTE")).build(), p -> new DefenderPickMenu(page + 1).open(p));
        }

        int first = page * perPage;
        // Fills at most one grid's worth of slots and stops early on the last, partial page.
        for (int i = 0; i < perPage && first + i < players.size(); i++) {
            Player target = players.get(first + i);
            boolean defender = teams.isDefender(target);
            SdTeam team = teams.getTeam(target);
            // A player's camp is chosen in a fixed order: defender first, then their attacker
            // team, then spectator; if none apply they are shown as random.
            String camp = defender ? Lang.t("§bDéfenseur") : team != null ? team.getDisplayName()
                    : teams.isSpectator(target.getUniqueId()) ? Lang.t("§7Spectateur") : Lang.t("§7Aléatoire");
            button(MenuLayout.GRID[i], ItemBuilder.head(target.getName())
                    .name((defender ? "§b" : "§f") + target.getName())
                    .addLore(" ", Lang.t(" §8» §fCamp : ") + camp, " ",
                            defender ? Lang.t("§7§oCliquez pour retirer") : Lang.t("§7§oCliquez pour désigner"))
                    .glow(defender)
                    .build(),
                    p -> {
                        // Defender status is checked again at click time instead of reusing the
                        // value captured when the page was built, because it may have changed
                        // since.
                        if (teams.isDefender(target)) {
                            teams.leave(target.getUniqueId());
                            Messages.send(p, "§f" + target.getName() + Lang.t(" §fn'est plus défenseur."));
                        } else {
                            teams.join(target.getUniqueId(), teams.getDefenders());
                            Messages.send(p, "§b" + target.getName() + Lang.t(" §fest désormais défenseur."));
                            Messages.send(target, Lang.t("§fVous avez été désigné(e) §bDéfenseur §f!"));
                            // Exceeding the configured defender count only warns the clicker; the
                            // player is still added.
                            if (teams.getDefenders().size() > Settings.DEFENDERS.get()) {
                                Messages.send(p, Lang.t("§eAttention : plus de défenseurs que prévu (") + Settings.DEFENDERS.get() + ").");
                            }
                        }
                        // Rebuilds the current page so the clicked head and the count in the
                        // header reflect the change.
                        new DefenderPickMenu(page).open(p);
                    });
        }
    }
}
