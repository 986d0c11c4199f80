/*
 * Plugin entry point that builds the shared managers in order, wires up listeners and commands,
 * and sends players who are already online to the lobby. On disable it stops pregeneration, closes
 * open menus and removes scoreboards. It also owns the per-player kit-editing map, pending
 * chat-input callbacks and bypass toggles, which other classes reach through getters. Other code
 * reaches the plugin itself through the static instance set at the start of onEnable.
 */
package fr.jalronia.skydef;

import fr.jalronia.skydef.commands.MessageCommand;
import fr.jalronia.skydef.commands.OtherCommands;
import fr.jalronia.skydef.commands.SdCommand;
import fr.jalronia.skydef.compat.Version;
import fr.jalronia.skydef.config.Locations;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.CombatTracker;
import fr.jalronia.skydef.game.GameManager;
import fr.jalronia.skydef.game.KitManager;
import fr.jalronia.skydef.game.ScoreboardManager;
import fr.jalronia.skydef.game.TeamManager;
import fr.jalronia.skydef.listeners.BannerListener;
import fr.jalronia.skydef.listeners.ChatListener;
import fr.jalronia.skydef.listeners.DeathListener;
import fr.jalronia.skydef.listeners.GameRulesListener;
import fr.jalronia.skydef.listeners.JoinQuitListener;
import fr.jalronia.skydef.listeners.LobbyListener;
import fr.jalronia.skydef.listeners.TeleporterListener;
import fr.jalronia.skydef.scenarios.ScenarioManager;
import fr.jalronia.skydef.utils.FastInvManager;
import fr.jalronia.skydef.utils.LobbyItems;
import fr.jalronia.skydef.utils.Pregen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Set as the first step of onEnable, so getInstance returns null until the plugin is enabled.
     */
    private static Main instance;
    private TeamManager teamManager;
    private GameManager gameManager;
    private ScoreboardManager scoreboardManager;
    private ScenarioManager scenarioManager;
    private CombatTracker combatTracker;

    /** Éditions d'inventaire en cours : joueur → kit ciblé. */
    private final Map<UUID, KitManager.Kit> editing = new HashMap<>();
    /** Saisies "prochain message de chat". */
    private final Map<UUID, Consumer<String>> chatInputs = new ConcurrentHashMap<>();
    /** Joueurs en mode bypass. */
    private final Set<UUID> bypass = new HashSet<>();

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        // Forces the lobby phase on each enable, whatever phase was set before.
        GameStates.setStates(GameStates.LOBBY);

        // These calls only register default values; they reach the file through copyDefaults and
        // saveConfig below.
        getConfig().addDefault("language", "en");
        Settings.addDefaults(getConfig());

        // Scénarios activés avant la copie des valeurs par défaut et la sauvegarde de la configuration.
        scenarioManager = new ScenarioManager();
        scenarioManager.enable(this);

        getConfig().options().copyDefaults(true);
        saveConfig();
        // Loaded after the config is written and before any Lang.t call below, such as the error
        // logs in registerCommand.
        Lang.load(this);

        teamManager = new TeamManager();
        combatTracker = new CombatTracker();
        // TeamManager must exist before GameManager, which receives it in its constructor.
        gameManager = new GameManager(this, teamManager);
        scoreboardManager = new ScoreboardManager(this);
        FastInvManager.register(this);

        // The combat tracker is registered as a listener and also kept in a field, so
        // getCombatTracker hands out that same instance.
        registerListeners(new JoinQuitListener(this), new LobbyListener(), new GameRulesListener(this),
                new BannerListener(this), new TeleporterListener(this), new DeathListener(this),
                new ChatListener(this), combatTracker);

        SdCommand sd = new SdCommand(this);
        // Each name is bound to the same executor and tab-completer object; a name missing from
        // plugin.yml is only logged.
        for (String cmd : new String[]{"sd", "start", "revive", "pregen"}) registerCommand(cmd, sd, sd);

        OtherCommands others = new OtherCommands(this);
        for (String cmd : new String[]{"config", "equipe", "regles", "scenarios", "coords", "bp",
                "defender", "saveinv", "savedeath", "inv", "invmort", "invsee"}) {
            registerCommand(cmd, others, others);
        }

        MessageCommand msg = new MessageCommand(this);
        // Sharing one MessageCommand between /msg and /r lets both see the same reply contacts.
        for (String cmd : new String[]{"msg", "r"}) registerCommand(cmd, msg, msg);

        // Joueurs déjà connectés (reload).
        Location lobby = Locations.lobby();
        // Covers players who are already online when the plugin is enabled: each gets a scoreboard
        // and lobby items and is teleported to the lobby location.
        for (Player player : Bukkit.getOnlinePlayers()) {
            scoreboardManager.add(player);
            LobbyItems.prepare(player);
            player.teleport(lobby);
        }
        // Runs LobbyItems.syncAll every 20 ticks after a 20-tick delay, which is once per second
        // at the normal 20 ticks per second.
        Bukkit.getScheduler().runTaskTimer(this, LobbyItems::syncAll, 20L, 20L);

        if (Settings.AUTO_PREGEN.get()) {
            // Pregeneration starts 60 ticks after enabling, centred on the configured centre block
            // with the initial border setting as its size.
            Bukkit.getScheduler().runTaskLater(this, () -> {
                Location center = Locations.center();
                Pregen.start(center.getWorld(), center.getBlockX(),
                        center.getBlockZ(), Settings.BORDER_INITIAL.get(), 6);
            }, 60L);
        }

        getLogger().info(Lang.t("SkyDefender active sur ") + Version.describe() + ".");
    }

    @Override
    public void onDisable() {
        Pregen.stop();
        FastInvManager.closeAll();
        // Null when onEnable stopped before the scoreboard manager was created.
        if (scoreboardManager != null) scoreboardManager.removeAll();
    }

    private void registerListeners(Listener... listeners) {
        for (Listener listener : listeners) {
            getServer().getPluginManager().registerEvents(listener, this);
        }
    }

    /**
     * Lie un exécuteur + son tab-completer à une commande DÉCLARÉE dans plugin.yml.
     * Centraliser tout là-dedans évite les NPE "getCommand(x) is null" quand une
     * commande existe dans le code mais a été oubliée dans le plugin.yml.
     */
    private void registerCommand(String name, CommandExecutor executor, TabCompleter completer) {
        PluginCommand command = getCommand(name);
        // Logging and returning instead of throwing lets the remaining commands in the loops still
        // be registered.
        if (command == null) {
            getLogger().severe(Lang.t("La commande /") + name + Lang.t(" n'est pas déclarée dans plugin.yml !"));
            return;
        }
        command.setExecutor(executor);
        command.setTabCompleter(completer);
    }

    public TeamManager getTeamManager() {
        return teamManager;
    }

    public GameManager getGameManager() {
        return gameManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public ScenarioManager getScenarioManager() {
        return scenarioManager;
    }

    public CombatTracker getCombatTracker() {
        return combatTracker;
    }

    /**
     * Returns the live map itself, so any change made by a caller changes the plugin's state.
     */
    public Map<UUID, Consumer<String>> getChatInputs() {
        return chatInputs;
    }

    public boolean isBypassing(Player player) {
        return bypass.contains(player.getUniqueId());
    }

    /** Bascule le bypass ; renvoie true si le mode est désormais actif. */
    public boolean toggleBypass(Player player) {
        // remove returns false when the id was absent, so one call both turns bypass off and
        // detects the off state: if absent, the id is added and true is returned; if present, it
        // is removed and false is returned.
        if (!bypass.remove(player.getUniqueId())) {
            bypass.add(player.getUniqueId());
            return true;
        }
        return false;
    }

    /**
     * OtherCommands puts kit targets straight into this live map.
     */
    public Map<UUID, KitManager.Kit> getEditing() {
        return editing;
    }
}
