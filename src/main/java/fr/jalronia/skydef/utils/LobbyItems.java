package fr.jalronia.skydef.utils;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.game.SdTeam;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Gère les trois accès rapides du lobby :
 *
 * <ul>
 * <li>slot 1 — bannière → choix d'équipe, teintée selon l'équipe courante ;</li>
 * <li>slot 4 — livre → règles de la partie ;</li>
 * <li>slot 7 — cœur de la mer (ou étoile du Nether) → configuration, réservé aux OP.</li>
 * </ul>
 */
public final class LobbyItems {

  /**
   * These names both label the items and identify them later through is(), so changing one means
   * items already held are no longer recognised.
   */
  public static final String TEAMS  = "§b§l» Choisir son équipe «";
  public static final String RULES  = "§e§l» Règles de la partie «";
  public static final String CONFIG = "§b§l» Configuration «";

  private static final int TEAM_SLOT   = 1;
  private static final int RULES_SLOT  = 4;
  private static final int CONFIG_SLOT = 7;

  private LobbyItems() {}

  /** Remet le joueur en survie et y dépose ses items. */
  public static void prepare(Player player) {
    // The reset runs before give, so the quick-access items are placed after it rather than wiped
    // by it.
    Compat.reset(player, GameMode.SURVIVAL);
    give(player);
  }

  /**
   * Place les accès rapides dans leurs slots, s'ils n'y sont pas déjà.
   *
   * <p>L'item de configuration n'est donné qu'aux admins ; un non-admin qui
   * l'a encore dans son slot se le voit retirer.</p>
   */
  public static void give(Player player) {
    place(player, TEAM_SLOT, teamBanner(player));
    place(player, RULES_SLOT,
        ItemBuilder.of("BOOK").name(Lang.t(RULES))
            .addLore(" ", Lang.t(" §8» §fClic pour ouvrir §e/regles§f."), " ").build());
    // A non-admin's config slot is emptied only when it holds the config item by name. Any other
    // item there stays.
    if(Messages.isAdmin(player)) {
      place(player, CONFIG_SLOT,
          ItemBuilder.of("HEART_OF_THE_SEA", "NETHER_STAR", 0).name(Lang.t(CONFIG))
              .addLore(" ", Lang.t(" §8» §fClic pour ouvrir §b/config§f."), " ",
                  Lang.t("§7§oRéservé aux OP")).build());
    } else if(is(player.getInventory().getItem(CONFIG_SLOT), CONFIG)) {
      player.getInventory().setItem(CONFIG_SLOT, null);
    }
  }

  /**
   * Bannière qui reflète l'équipe courante du joueur.
   *
   * <ul>
   *   <li>Spectateur → bannière grise + libellé "spectateur".</li>
   *   <li>Joueur ayant une équipe → couleur de l'équipe et libellé
   *       ("Défenseurs" pour les défenseurs, le displayName sinon).</li>
   *   <li>Joueur sans équipe → bannière de base + invitation à choisir.</li>
   * </ul>
   */
  private static ItemStack teamBanner(Player player) {
    Main plugin = Main.getInstance();
    SdTeam team = plugin.getTeamManager().getTeam(player);
    int dye = 0;
    String who = Lang.t("§7Vous n'avez pas encore choisi de camp.");
    // Spectator is checked before the team, so a spectator who still has a team gets the spectator
    // banner. With neither, the dye stays 0.
    if(plugin.getTeamManager().isSpectator(player.getUniqueId())) {
      dye = 8;
      who = Lang.t("§fVous serez §7spectateur§f.");
    } else if(team != null) {
      dye = team.getDye();
      who = Lang.t("§fVotre camp : ") + (team.isDefenders() ? Lang.t("§bDéfenseurs") : team.getDisplayName());
    }
    return ItemBuilder.colored("BANNER", dye).hideAll()
        .name(Lang.t(TEAMS))
        .addLore(" ", " §8» " + who, Lang.t(" §8» §fClic pour ouvrir §b/equipe§f."), " ")
        .build();
  }

  /** Pose l'item dans le slot sauf s'il y est déjà. */
  private static void place(Player player, int slot, ItemStack wanted) {
    ItemStack current = player.getInventory().getItem(slot);
    // An identical item is left alone, so repeated syncAll calls don't rewrite slots. A banner for
    // a changed team is not similar and gets replaced.
    if(current != null && current.isSimilar(wanted)) return;
    player.getInventory().setItem(slot, wanted);
  }

  /**
   * Réapplique les accès rapides à tous les joueurs en lobby, hors ceux en
   * édition, en créatif ou en bypass.
   */
  public static void syncAll() {
    // This only acts in the lobby state. Editors, creative players and bypassing players keep
    // their own inventory.
    if(!GameStates.isStates(GameStates.LOBBY)) return;
    for(Player player : Bukkit.getOnlinePlayers())
      if(!Main.getInstance().getEditing().containsKey(player.getUniqueId())
          && player.getGameMode() != GameMode.CREATIVE
          && !Main.getInstance().isBypassing(player))
        give(player);
  }

  // ---------------------------------------------------------------------------

  /** Vrai si l'ItemStack porte ce nom. */
  public static boolean is(ItemStack item, String name) {
    // Null, meta-less and unnamed items all return false instead of throwing.
    return item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName()
        && Lang.is(item.getItemMeta().getDisplayName(), name);
  }

  /** Vrai si l'ItemStack est l'un des trois accès rapides du lobby. */
  public static boolean isLobbyItem(ItemStack item) {
    return is(item, TEAMS) || is(item, RULES) || is(item, CONFIG);
  }
}
