/*
 * Provides the main admin configuration menu in three rows. Every slot starts as a grey pane, and
 * slot 10 holds a launch control that changes with the game state. Other buttons open the Sky
 * Defender, scenarios, general settings and locations submenus, and one toggles the language.
 * While the menu is open, a timer started in onOpen and cancelled in onClose redraws slot 10 every
 * second to keep the countdown and pause state current. Other lore values, such as the defender
 * count, the enabled scenario count and the location check marks, are read only when the menu is
 * built.
 */
package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.config.Locations;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.GameManager;
import fr.jalronia.skydef.utils.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

/** Menu de configuration principale (lancement de la partie). */
public class ConfigMenu extends BaseMenu {

    /**
     * Handle of the once-per-second redraw task; it is null whenever no timer is running for this
     * instance.
     */
    private BukkitTask refresh;

    public ConfigMenu() {
        super(3, Lang.t("§fConfiguration principale"));

        ItemStack gray = ItemBuilder.colored("STAINED_GLASS_PANE", 7).name(" ").build();
        // All 27 slots get filler first, and the buttons below overwrite their own slots.
        for (int i = 0; i < 27; i++) setItem(i, gray);

        // Slot 10 is drawn during construction so it is not empty for the first second after
        // opening.
        refreshLaunch();

        button(12, ItemBuilder.colored("BANNER", 3).hideAll().name(Lang.t("§b§lSKY DEFENDER"))
                        .addLore(" ", Lang.t(" §8» §fDéfenseurs, téléporteur, bannière, château"),
                                Lang.t(" §fet conditions de victoire."), " ",
                                Lang.t(" §8» §fDéfenseurs : §b") + Settings.DEFENDERS.get(), " ",
                                Lang.t("§7§oCliquez pour ouvrir"))
                        .build(),
                SkyDefenderMenu::open);

        button(14, ItemBuilder.of("BOOK").name(Lang.t("§f§lSCÉNARIOS"))
                        .addLore(" ", Lang.t(" §8» §fModificateurs de partie."),
                                Lang.t(" §8» §fActivés : §b") + Main.getInstance().getScenarioManager().getEnabled().size(),
                                " ", Lang.t("§7§oCliquez pour ouvrir"))
                        .build(),
                p -> new ScenariosMenu(0, true).open(p));

        button(15, ItemBuilder.of("GRASS_BLOCK", "GRASS", 0).name(Lang.t("§a§lPARAMÈTRES GÉNÉRAUX"))
                        .addLore(" ", Lang.t(" §8» §fTemps, bordure, monde, équipes, combat,"),
                                Lang.t(" §fchat, inventaires et pré-génération."), " ",
                                Lang.t("§7§oCliquez pour ouvrir"))
                        .build(),
                GeneralMenu::open);

        button(16, ItemBuilder.of("BEACON").name(Lang.t("§b§lEMPLACEMENTS"))
                        .addLore(" ", Lang.t(" §8» §fBannière : ") + Messages.check(Locations.BANNER.isSet()),
                                Lang.t(" §8» §fTéléporteur : ") + Messages.check(Locations.TP_CASTLE.isSet() && Locations.TP_GROUND.isSet()),
                                Lang.t(" §8» §fSpawn des défenseurs : ") + Messages.check(Locations.DEFENDER_SPAWN.isSet()),
                                Lang.t(" §8» §fLobby : ") + Messages.check(Locations.LOBBY.isSet()), " ",
                                Lang.t("§7§oCliquez pour ouvrir"))
                        .build(),
                LocationsMenu::open);

        /* Bascule de langue du plugin (français / anglais), seulement dans le lobby. */
        boolean en = Lang.isEnglish();
        button(22, ItemBuilder.of("WRITABLE_BOOK", "BOOK_AND_QUILL", 0)
                        .name("§e§lLANGUE §8/ §e§lLANGUAGE")
                        .addLore(" ",
                                " §8» " + (en ? "§7" : "§f§l") + "Français " + Messages.check(!en),
                                " §8» " + (en ? "§f§l" : "§7") + "English " + Messages.check(en),
                                " ", "§7§oClick to switch / Cliquez pour changer")
                        .build(),
                p -> {
                    // The language can only be switched in the lobby; at any other time the player
                    // gets a message and nothing changes.
                    if (!GameStates.isStates(GameStates.LOBBY)) { Messages.send(p, Lang.t("§cLa langue se change dans le lobby.")); return; }
                    Lang.setEnglish(!Lang.isEnglish());
                    // Attacker team setup reruns right after the switch, so it runs with the new
                    // language already set.
                    Main.getInstance().getTeamManager().setupAttackerTeams();
                    Messages.send(p, Lang.t("§fLangue : §bFrançais§f."));
                    // A fresh instance is opened so that every label is rebuilt in the new
                    // language.
                    new ConfigMenu().open(p);
                });
    }

    /**
     * Slot 10 is chosen in this order: in game gives a pause toggle, a running countdown gives
     * cancel, LOBBY gives launch, and anything else gives the end button. Because starting is
     * checked before LOBBY, a countdown running in the lobby shows the cancel button.
     */
    private void refreshLaunch() {
        GameManager gm = Main.getInstance().getGameManager();
        if (GameStates.isInGame()) {
            /* En partie : un clic met en pause ou reprend la partie. */
            boolean paused = gm.isPaused();
            button(10, ItemBuilder.colored("WOOL", paused ? 14 : 5)
                            .name(paused ? Lang.t("§c§lRETIRER LA PAUSE") : Lang.t("§a§lMETTRE EN PAUSE"))
                            .addLore(" ", paused ? Lang.t(" §8» §fLa partie est gelée.")
                                            : Lang.t(" §8» §fGèle la partie pour tout le monde."),
                                    " ", Lang.t("§7§oCliquez pour ") + (paused ? Lang.t("reprendre") : Lang.t("mettre en pause")),
                                    Lang.t("§7§oArrêter la partie : §f/sd stop"))
                            .build(),
                    p -> { gm.togglePause(); refreshLaunch(); });
        } else if (gm.isStarting()) {
            button(10, ItemBuilder.of("MAGMA_CREAM").name(Lang.t("§6§lANNULER LE LANCEMENT"))
                            .addLore(" ", Lang.t(" §8» §fDébut dans §c") + gm.getCountdown() + Lang.t(" secondes"), " ",
                                    Lang.t("§7§oCliquez pour annuler"))
                            .build(),
                    p -> { gm.cancelCountdown(); refreshLaunch(); });
        } else if (GameStates.isStates(GameStates.LOBBY)) {
            button(10, ItemBuilder.of("SLIME_BALL").name(Lang.t("§a§lLANCER LA PARTIE"))
                            .addLore(" ", Lang.t(" §8» §fLance la partie dans §c") + Settings.COUNTDOWN.get() + Lang.t(" secondes"), " ",
                                    Lang.t("§7§oCliquez pour lancer"))
                            .build(),
                    p -> { gm.startCountdown(p, Settings.COUNTDOWN.get()); refreshLaunch(); });
        } else {
            button(10, ItemBuilder.of("BARRIER").name(Lang.t("§7§lPARTIE TERMINÉE"))
                            .addLore(" ", Lang.t(" §8» §fCliquez pour revenir au lobby (§c/sd stop§f).")).build(),
                    p -> { p.closeInventory(); gm.stop(); });
        }
    }

    @Override protected void onOpen(InventoryOpenEvent e) {
        super.onOpen(e);
        // Any earlier timer is cancelled first, so reopening the same instance never leaves two
        // timers running.
        cancelRefresh();
        /* Rafraîchit la case de lancement (décompte, pause) tant que le menu est ouvert. */
        refresh = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), this::refreshLaunch, 20L, 20L);
    }

    @Override protected void onClose(InventoryCloseEvent e) { super.onClose(e); cancelRefresh(); }

    /**
     * The handle is reset to null after cancelling, so a second call does nothing.
     */
    private void cancelRefresh() { if (refresh != null) { refresh.cancel(); refresh = null; } }

    /** Ouvre le menu de configuration pour le joueur. */
    public static void openFor(Player p) { new ConfigMenu().open(p); }
}
