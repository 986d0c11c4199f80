/*
 * Runs one Sky Defender match from the lobby to the end screen. A repeating countdown task calls
 * launch, which resets all match state, assigns players through the team manager, sets rules and
 * world borders, teleports and equips each player, then starts a once-per-second tick. The tick
 * drives the invincibility, PvP, border and teleporter timers, and it eliminates players whose
 * disconnection has lasted too long. Deaths, offline eliminations and admin kills remove the UUID
 * from the alive set and lead into afterElimination, which may expose the banner and then
 * schedules checkWin. A win moves the state to END and freezes the border, and stop returns
 * everyone to the lobby and clears the per-match collections.
 */
package fr.jalronia.skydef.game;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.compat.XMat;
import fr.jalronia.skydef.compat.XSound;
import fr.jalronia.skydef.config.Locations;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.scenarios.list.MysteryTeams;
import fr.jalronia.skydef.utils.ItemBuilder;
import fr.jalronia.skydef.utils.LobbyItems;
import fr.jalronia.skydef.utils.Pregen;
import fr.jalronia.skydef.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Difficulty;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Cœur du déroulement de la partie.
 *
 * Gère le compte à rebours, les minuteurs (invincibilité, PvP, bordure, téléporteur),
 * la répartition des joueurs au lancement, les éliminations / reconnexions, les
 * conditions de victoire et le retour au lobby.
 */
public class GameManager {

    private final Main plugin;
    private final TeamManager teams;
    /**
     * Shared source for spawn angles and distances and for the per-player jitter around a team's
     * spawn point.
     */
    private final Random random = new Random();

    /** Joueurs actuellement en vie en cours de partie. */
    private final Set<UUID> alive = ConcurrentHashMap.newKeySet();
    /** Kills de la partie par UUID. */
    private final Map<UUID, Integer> kills = new ConcurrentHashMap<>();
    /** Dernier emplacement de mort (pour la réapparition). */
    private final Map<UUID, Location> deaths = new HashMap<>();
    /** Joueurs en vie hors-ligne : UUID -> infos de restauration. */
    private final Map<UUID, Offline> offline = new HashMap<>();
    /** Joueurs éliminés alors qu'ils étaient hors-ligne. */
    private final Set<UUID> eliminatedOffline = new HashSet<>();

    /**
     * Non-null exactly while a countdown runs; isStarting reads it, and cancelCountdown and the
     * countdown's final run clear it.
     */
    private BukkitTask countdownTask;
    /**
     * Seconds left before launch, or -1 when no countdown is active; the countdown task decrements
     * it once per run.
     */
    private int countdown = -1;
    /**
     * Per-second tick task created by launch and cancelled through stopTimer, from win or stop.
     */
    private BukkitTask timerTask;

    /**
     * Match time counting only unpaused ticks, so a pause pushes back the PvP, border and
     * teleporter thresholds by its length.
     */
    private int seconds;
    private boolean invincible;
    private boolean pvp;
    private boolean borderMoving;
    /**
     * Starts true so the teleporter reads as open before the first match; launch sets it to true
     * again for every game.
     */
    private boolean teleporterOpen = true;
    private boolean paused;
    /**
     * Set once every defender is dead; reviving a defender clears it again.
     */
    private boolean bannerVulnerable;
    /** Temps restant au shrink de la bordure (en secondes), connu uniquement en pause. */
    private double borderRemaining = -1;
    /**
     * Deaths with no distinct killer (no killer, or the victim itself), shown in the end summary.
     */
    private int pveDeaths;
    /**
     * Null until win fills it; it remains after the match until the next launch clears it.
     */
    private String winnerName;

    /**
     * Keeps the plugin for scheduling tasks and the team manager that answers every team and
     * defender question below.
     */
    public GameManager(Main plugin, TeamManager teams) {
        this.plugin = plugin;
        this.teams = teams;
    }

    // =====================================================================
    //  Lancement
    // =====================================================================

    public boolean isStarting() {
        // True from startCountdown until the countdown either launches or is cancelled.
        return countdownTask != null;
    }

    /**
     * Returns -1 whenever no countdown is running.
     */
    public int getCountdown() {
        return countdown;
    }

    /** Vérifie que tout est configuré pour lancer la partie. Message d'erreur si KO. */
    public boolean canStart(CommandSender issuer) {
        // Checks run in order and the first failure returns with its own message, so the issuer
        // sees one reason at a time.
        if (!GameStates.isStates(GameStates.LOBBY)) {
            Messages.send(issuer, Lang.t("§cUne partie est déjà en cours."));
            return false;
        }
        if (isStarting()) {
            Messages.send(issuer, Lang.t("§cLe lancement est déjà en cours."));
            return false;
        }
        // The configured location alone is not enough: the block found there must also be a banner
        // type.
        Location banner = Locations.BANNER.get();
        if (banner == null) {
            Messages.send(issuer, Lang.t("§cLa bannière n'est pas configurée : §f/sd set banniere §cou §f/config §c> Emplacements."));
            return false;
        }
        if (!XMat.isBanner(banner.getBlock().getType())) {
            Messages.send(issuer, Lang.t("§cAucune bannière n'est présente aux coordonnées §f") + Utils.coords(banner) + "§c.");
            return false;
        }
        if (Pregen.isRunning()) {
            Messages.send(issuer, Lang.t("§cLa pré-génération est en cours (§f") + Pregen.getPercent() + Lang.t("%§c). Patientez ou §f/sd pregen stop§c."));
            return false;
        }
        // Only non-spectator online players count; for example, three players online with one
        // spectator gives 2, which passes.
        int players = 0;
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (!teams.isSpectator(p.getUniqueId())) players++;
        }
        if (players < 2) {
            Messages.send(issuer, Lang.t("§cIl faut au moins 2 joueurs (hors spectateurs) pour lancer la partie."));
            return false;
        }
        // Only a warning: a partly configured teleporter does not block the launch.
        if (!Locations.TP_CASTLE.isSet() || !Locations.TP_GROUND.isSet()) {
            Messages.send(issuer, Lang.t("§eAttention : le téléporteur n'est pas entièrement configuré."));
        }
        return true;
    }

    /** Lance le compte à rebours de la partie. */
    public void startCountdown(CommandSender issuer, int seconds) {
        if (!canStart(issuer)) return;
        // A requested duration of 0 or less becomes 1, so the countdown always shows at least one
        // number before launching.
        this.countdown = Math.max(1, seconds);
        Messages.broadcast(Lang.t("§fLancement de la partie dans §b{0}§f !", Utils.plural(countdown, Lang.t("seconde"), Lang.t("secondes"))));
        // Runs immediately, then every 20 ticks (one second); with 10 seconds it shows 10 down to
        // 1 over ten runs and launches on the eleventh, when countdown has reached 0.
        countdownTask = new BukkitRunnable() {
            @Override
            public void run() {
                // The task reference and countdown are cleared before launch, so isStarting is
                // already false once the match begins.
                if (countdown <= 0) {
                    cancel();
                    countdownTask = null;
                    countdown = -1;
                    launch();
                    return;
                }
                for (Player p : Bukkit.getOnlinePlayers()) {
                    Compat.actionBar(p, Lang.t("§fDébut de la partie dans §b§l") + countdown + "s");
                    // Titles and the pling appear only at 10 and at 5 down to 1; the pitch rises
                    // to 2 for the last three seconds.
                    if (countdown <= 5 || countdown == 10) {
                        Compat.title(p, "§b§l" + countdown, Lang.t("§fPréparez-vous !"), 0, 25, 5);
                        XSound.PLING.play(p, 1f, countdown <= 3 ? 2f : 1f);
                    }
                }
                countdown--;
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    /**
     * Does nothing and broadcasts nothing when no countdown is running, which lets stop call it
     * unconditionally.
     */
    public void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
            countdown = -1;
            Messages.broadcast(Lang.t("§cLe lancement de la partie a été annulé."));
            XSound.NO.playAll();
        }
    }

    /** Effectue le lancement de la partie : répartition, téléportations, donnée des kits. */
    private void launch() {
        // The state switches to GAME first, so any isInGame check reached during the rest of
        // launch already sees a running match.
        GameStates.setStates(GameStates.GAME);

        // Réinitialisations.
        seconds = 0;
        // An invincibility setting of 0 starts the match without invincibility, so tick never
        // announces its end.
        invincible = Settings.INVINCIBILITY.get() > 0;
        pvp = false;
        borderMoving = false;
        teleporterOpen = true;
        paused = false;
        bannerVulnerable = false;
        borderRemaining = -1;
        pveDeaths = 0;
        winnerName = null;
        // Emptied here as well, so a new match never inherits alive players, kills, death spots or
        // offline snapshots from an earlier one.
        alive.clear();
        kills.clear();
        deaths.clear();
        offline.clear();
        eliminatedOffline.clear();

        // Équipes et scénarios.
        List<Player> players = new ArrayList<>(Bukkit.getOnlinePlayers());
        // Teams are prepared from the online list taken just above; players left without a team
        // become spectators in the loop below.
        teams.prepareForStart(players, MysteryTeams.active());

        World world = Locations.gameWorld();
        Location center = Locations.center();

        // Règles et bordure partout.
        for (World w : Bukkit.getWorlds()) {
            Compat.gameRule(w, "naturalRegeneration", "NATURAL_REGENERATION", Settings.NATURAL_REGEN.get());
            Compat.gameRule(w, "keepInventory", "KEEP_INVENTORY", false);
            Compat.gameRule(w, "doImmediateRespawn", "DO_IMMEDIATE_RESPAWN", true);
            w.setPVP(true);
            // Only PEACEFUL is raised to NORMAL; any other difficulty is kept.
            if (w.getDifficulty() == Difficulty.PEACEFUL) {
                w.setDifficulty(Difficulty.NORMAL);
            }
        }
        // Daylight cycle, time and weather are set only on the game world, while the rules above
        // apply to every world.
        Compat.gameRule(world, "doDaylightCycle", "DO_DAYLIGHT_CYCLE", Settings.DAYLIGHT.get());
        world.setTime(1000);
        world.setStorm(false);
        // Only the game world's border is centred on the configured centre; every other world is
        // centred on 0, 0.
        for (World w : Bukkit.getWorlds()) {
            WorldBorder wb = w.getWorldBorder();
            if (w.equals(world)) wb.setCenter(center.getX(), center.getZ());
            else wb.setCenter(0, 0);
            // The border takes a full width, so it gets twice BORDER_INITIAL; for example, 1000
            // gives a 2000-block border reaching ±1000 from the centre.
            wb.setSize(Settings.BORDER_INITIAL.get() * 2.0);
            // A failure when setting the damage is swallowed, so the remaining worlds still get
            // their border.
            try {
                wb.setDamageAmount(Settings.BORDER_DAMAGE.get());
            } catch (Throwable ignored) {
            }
        }

        // Points de départ des attaquants.
        int minR = Settings.SPREAD_MIN.get();
        // maxR is at least 50 above minR, otherwise 25 blocks inside the initial half-width; minR
        // 200 with BORDER_INITIAL 1000 gives 975, and minR 200 with BORDER_INITIAL 150 gives 250.
        int maxR = Math.max(minR + 50, Settings.BORDER_INITIAL.get() - 25);
        Map<SdTeam, Location> spawns = new HashMap<>();
        // One point per attacker team, so the members of a team start together.
        for (SdTeam team : teams.getAttackerTeams()) {
            spawns.put(team, findSpawn(world, center, minR, maxR));
        }

        // Téléportations + kits + état.
        for (Player player : players) {
            SdTeam team = teams.getTeam(player);
            // A player without a team is put in spectator mode 5 blocks above the centre and never
            // enters alive.
            if (team == null) {
                Compat.reset(player, GameMode.SPECTATOR);
                player.teleport(center.clone().add(0, 5, 0));
                Messages.send(player, Lang.t("§7Vous êtes spectateur de cette partie."));
                continue;
            }
            // Only players with a team enter alive, which is the set aliveDefenders and
            // aliveAttackers count from.
            alive.add(player.getUniqueId());
            Compat.reset(player, GameMode.SURVIVAL);
            KitManager.give(player, team.isDefenders() ? KitManager.Kit.DEFENDERS : KitManager.Kit.ATTACKERS);
            if (team.isDefenders()) {
                player.teleport(defenderSpawn());
                Compat.title(player, Lang.t("§b§lDÉFENSEUR"), Lang.t("§fProtégez la bannière du château !"), 10, 70, 20);
            } else {
                // A jitter of -2 to 2 blocks on X and Z spreads teammates over a 5 by 5 area
                // around the shared point; Y is recomputed because the shifted column can be
                // higher or lower.
                Location spawn = spawns.get(team).clone().add(random.nextInt(5) - 2, 0, random.nextInt(5) - 2);
                spawn.setY(surfaceY(world, spawn.getBlockX(), spawn.getBlockZ()) + 1);
                player.teleport(spawn);
                Compat.title(player, team.getColor() + Lang.t("§lATTAQUANT"), Lang.t("§fÉliminez les défenseurs et prenez la bannière !"), 10, 70, 20);
            }
            XSound.LEVEL_UP.play(player);
            // Every player's compass points to the centre; the extra named castle compass goes
            // only to attackers, and only when the setting is on.
            player.setCompassTarget(center);
            if (Settings.CASTLE_COMPASS.get() && !team.isDefenders()) {
                player.getInventory().addItem(ItemBuilder.of("COMPASS").name(Lang.t(CASTLE_COMPASS)).addLore(" ", Lang.t(" §8» §7Pointe vers le château.")).build());
            }
            if (Settings.ANONYMOUS.get()) {
                Compat.hideSkin(plugin, player);
            }
        }

        // Scénarios à l'activation, puis minuteurs.
        plugin.getScenarioManager().onStart();
        // The first tick comes 20 ticks after launch, so seconds reaches 1 one second into the
        // match.
        timerTask = Bukkit.getScheduler().runTaskTimer(plugin, this::tick, 20L, 20L);

        Messages.banner(Lang.t("§b§l» SKY DEFENDER «"),
                Lang.t("§fLes §bDéfenseurs §fprotègent la bannière du château."),
                Lang.t("§fLes §cAttaquants §fdoivent tous les éliminer, puis"),
                Lang.t("§fêtre les premiers à §ccasser la bannière§f."),
                " ",
                Lang.t("§7Invincibilité §f") + Settings.INVINCIBILITY.get() + Lang.t("s §8┃ §7PvP §f") + Settings.PVP_TIME.get() + Lang.t(" min §8┃ §7Bordure §f") + Settings.BORDER_TIME.get() + " min");
        // If team preparation leaves no defender alive, the banner is exposed at once, since no
        // defender death will ever trigger it.
        if (aliveDefenders() == 0) {
            setBannerVulnerable();
        }
    }

    /** Lieu d'apparition des défenseurs (et de leur respawn). */
    public Location defenderSpawn() {
        // Order of preference: the configured spawn, then the middle of the banner block (+0.5 on
        // X and Z), then the map centre.
        Location spawn = Locations.DEFENDER_SPAWN.get();
        if (spawn != null) return spawn;
        Location banner = Locations.BANNER.get();
        return banner == null ? Locations.center() : banner.clone().add(0.5, 0, 0.5);
    }

    /**
     * Trouve un point d'apparition terrestre à distance du centre, en évitant
     * l'eau, la lave, les feuilles et les cactus. Repli : 60 essais puis ring exact.
     */
    private Location findSpawn(World world, Location center, int minR, int maxR) {
        // Up to 60 random tries with a uniform angle and a uniform distance between minR and maxR
        // (span at least 1); a column is rejected when its surface is at 0 or below or its block
        // name contains WATER, LAVA, LEAVES or CACTUS.
        for (int i = 0; i < 60; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = minR + random.nextDouble() * Math.max(1, maxR - minR);
            int x = (int) (center.getX() + Math.cos(angle) * dist);
            int z = (int) (center.getZ() + Math.sin(angle) * dist);
            int y = surfaceY(world, x, z);
            if (y <= 0) continue;
            Block ground = world.getBlockAt(x, y, z);
            String type = ground.getType().name();
            if (type.contains("WATER") || type.contains("LAVA") || type.contains("LEAVES") || type.contains("CACTUS")) continue;
            // The returned point stands one block above the ground and in the middle of the block.
            return new Location(world, x + 0.5, y + 1, z + 0.5);
        }
        // Fallback after 60 failures: exactly minR along positive X from the centre, used without
        // any terrain check.
        int x = (int) center.getX() + minR;
        int z = (int) center.getZ();
        return new Location(world, x + 0.5, surfaceY(world, x, z) + 1, z + 0.5);
    }

    /** Hauteur de la surface : premier bloc solide, d'eau ou de lave en descendant depuis le bloc le plus haut. */
    public static int surfaceY(World world, int x, int z) {
        // Starts one block above the highest block, capped at the world's maximum height minus
        // one.
        int top = Math.min(world.getMaxHeight() - 1, world.getHighestBlockYAt(x, z) + 1);
        // Scans at most 8 blocks down and never reaches y 0; for example, a highest block at 64
        // gives top 65, which is air, then 64 is solid and is returned.
        for (int y = top; y > top - 8 && y > 0; y--) {
            Block block = world.getBlockAt(x, y, z);
            Material type = block.getType();
            // Water and lava count as surface, so the returned Y may be a liquid block; findSpawn
            // rejects those by name afterwards.
            if (type.isSolid() || type.name().contains("WATER") || type.name().contains("LAVA")) {
                return y;
            }
        }
        // When nothing matches within the 8 blocks, returns one below top, but never less than 1.
        return Math.max(1, top - 1);
    }

    // =====================================================================
    //  Minuteurs de partie
    // =====================================================================

    private void tick() {
        // While paused, the tick only shows the pause action bar; seconds does not move, so no
        // timer or scenario tick advances and the disconnect check is skipped too.
        if (paused) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                Compat.actionBar(p, Lang.t("§e§lPARTIE EN PAUSE"));
            }
            return;
        }
        seconds++;
        // Scenarios receive the count after the increment, so their first call gets 1.
        plugin.getScenarioManager().tick(seconds);

        // Fin d'invincibilité.
        if (invincible && seconds >= Settings.INVINCIBILITY.get()) {
            invincible = false;
            Messages.broadcast(Lang.t("§fL'invincibilité est terminée. Bonne chance !"));
            XSound.ANVIL.playAll(0.6f, 1f);
        }
        // Activation du PvP.
        int pvpAt = Settings.PVP_TIME.get() * 60;
        // Once PvP is on, whether by the timer or by a direct enablePvp call, no further
        // announcement is made.
        if (!pvp) {
            announce(pvpAt - seconds, Lang.t("du §cPvP"));
            if (seconds >= pvpAt) enablePvp();
        }
        // Début du retrécissement de la bordure.
        int borderAt = Settings.BORDER_TIME.get() * 60;
        if (!borderMoving) {
            announce(borderAt - seconds, Lang.t("de la §cbordure"));
            if (seconds >= borderAt) startBorder();
        }
        // Fermeture du téléporteur.
        int tpAt = Settings.TELEPORTER_TIME.get() * 60;
        // A TELEPORTER_TIME of 0 disables the automatic closing; PvP and border have no such
        // guard, so a 0 setting triggers them on the first tick.
        if (tpAt > 0 && teleporterOpen) {
            announce(tpAt - seconds, Lang.t("de la fermeture du §btéléporteur"));
            if (seconds >= tpAt) closeTeleporter();
        }
        // Limite de déconnexion.
        int limit = Settings.DISCONNECT_TIME.get();
        // A DISCONNECT_TIME of 0 disables the elimination of absent players.
        if (limit > 0 && !offline.isEmpty()) {
            long now = System.currentTimeMillis();
            // Keys are copied because eliminateOffline removes entries from offline during the
            // loop; removing while iterating the HashMap's own key set would throw
            // ConcurrentModificationException.
            for (UUID uuid : new ArrayList<>(offline.keySet())) {
                Offline data = offline.get(uuid);
                // The limit is in minutes of wall-clock time (5 gives 300000 ms), so minutes spent
                // in a pause still count once ticking resumes.
                if (now - data.since >= limit * 60_000L) {
                    eliminateOffline(uuid, Lang.t("§7(déconnexion trop longue)"));
                }
            }
        }
    }

    private void announce(int remaining, String what) {
        // Only exact remaining values trigger, since tick calls this once per second; 120 stays
        // silent, for example.
        if (remaining == 600 || remaining == 300 || remaining == 60 || remaining == 30
                || remaining == 10 || (remaining > 0 && remaining <= 5)) {
            // 600, 300 and 60 are shown in minutes through remaining / 60 (10, 5 and 1); the other
            // values are shown in seconds.
            String time = remaining >= 60 ? Utils.plural(remaining / 60, Lang.t("minute"), Lang.t("minutes")) : Utils.plural(remaining, Lang.t("seconde"), Lang.t("secondes"));
            Messages.broadcast(Lang.t("§fActivation ") + what + Lang.t(" §fdans §c") + time + "§f.");
            if (remaining <= 5) XSound.PLING.playAll(1f, 1.5f);
        }
    }

    /**
     * The flag guard means a manual call followed by the timer reaching its threshold announces
     * only once; startBorder and closeTeleporter follow the same pattern.
     */
    public void enablePvp() {
        if (pvp) return;
        pvp = true;
        Messages.broadcast(Lang.t("§c§lLe PvP est désormais actif !"));
        for (Player p : Bukkit.getOnlinePlayers()) {
            Compat.title(p, Lang.t("§c§lPVP"), Lang.t("§fLe combat est ouvert !"), 10, 40, 10);
        }
        XSound.DRAGON.playAll(0.8f, 1f);
    }

    public void startBorder() {
        if (borderMoving) return;
        borderMoving = true;
        for (World w : Bukkit.getWorlds()) {
            // Every world shrinks together to twice BORDER_FINAL over BORDER_SPEED minutes
            // converted to seconds.
            Compat.borderResize(w.getWorldBorder(), Settings.BORDER_FINAL.get() * 2.0, Settings.BORDER_SPEED.get() * 60L);
        }
        Messages.broadcast(Lang.t("§fLa §cbordure §fse réduit jusqu'à §c±") + Settings.BORDER_FINAL.get() + Lang.t(" §fen §c") + Utils.plural(Settings.BORDER_SPEED.get(), Lang.t("minute"), Lang.t("minutes")) + "§f.");
        XSound.WITHER.playAll(0.5f, 1f);
    }

    public void closeTeleporter() {
        if (!teleporterOpen) return;
        teleporterOpen = false;
        Messages.broadcast(Lang.t("§fLe §btéléporteur §fdu château est désormais §cdésactivé§f."));
        XSound.EXPLODE.playAll(0.5f, 1f);
    }

    /** Termine l'invincibilité immédiatement. */
    public void endInvincibility() {
        // Unlike the timer path in tick, this manual end plays no sound.
        if (invincible) {
            invincible = false;
            Messages.broadcast(Lang.t("§fL'invincibilité a été retirée."));
        }
    }

    // =====================================================================
    //  Vivants, morts et éliminations
    // =====================================================================

    public boolean isAlive(UUID uuid) {
        return alive.contains(uuid);
    }

    public boolean isAlive(Player player) {
        return isAlive(player.getUniqueId());
    }

    /** Joueur actuellement en train de jouer (partie en cours + vivant). */
    public boolean isPlaying(Player player) {
        // Requires both a running match and membership in alive; isAlive alone ignores the game
        // state.
        return GameStates.isInGame() && alive.contains(player.getUniqueId());
    }

    public int aliveDefenders() {
        int count = 0;
        // Counts alive UUIDs whose team is the defenders.
        for (UUID uuid : alive) {
            if (teams.isDefender(uuid)) count++;
        }
        return count;
    }

    public int aliveAttackers() {
        // Any alive UUID that is not a defender counts as an attacker; this is a subtraction, not
        // a separate team check.
        return alive.size() - aliveDefenders();
    }

    /**
     * A team is listed once as soon as one member is alive; the break stops it from being added
     * again.
     */
    public List<SdTeam> aliveAttackerTeams() {
        List<SdTeam> result = new ArrayList<>();
        for (SdTeam team : teams.getAttackerTeams()) {
            for (UUID m : team.getMembers()) {
                if (alive.contains(m)) {
                    result.add(team);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Players without a kill have no entry and read as 0.
     */
    public int getKills(UUID uuid) {
        Integer k = kills.get(uuid);
        return k == null ? 0 : k;
    }

    /**
     * Null until the player has died or been eliminated offline in this match.
     */
    public Location getDeathLocation(UUID uuid) {
        return deaths.get(uuid);
    }

    /** Gère la mort d'un joueur en partie (sans tueur ou suicide : mort PvE). */
    public void handleDeath(Player victim, Player killer) {
        // alive.remove returns false for a player already dead or never alive, so a repeated death
        // event or a death outside a match is ignored.
        if (!GameStates.isInGame() || !alive.remove(victim.getUniqueId())) return;
        deaths.put(victim.getUniqueId(), victim.getLocation());
        // A kill is credited only to a distinct killer; a null killer or a suicide adds to
        // pveDeaths instead.
        if (killer != null && !killer.equals(victim)) {
            kills.put(killer.getUniqueId(), getKills(killer.getUniqueId()) + 1);
        } else {
            pveDeaths++;
        }
        UUID uuid = victim.getUniqueId();
        // The follow-up runs on the next scheduler tick, not within the death handling call.
        Bukkit.getScheduler().runTask(plugin, () -> afterElimination(uuid));
    }

    /**
     * Shared by handleDeath and eliminateOffline: it announces the remaining defenders or, when
     * none are left, exposes the banner.
     */
    private void afterElimination(UUID uuid) {
        if (teams.isDefender(uuid)) {
            int remaining = aliveDefenders();
            if (remaining > 0) {
                Messages.broadcast(Lang.t("§fUn §bdéfenseur §fest tombé ! Il en reste §b") + remaining + "§f.");
            } else {
                setBannerVulnerable();
            }
        }
        // The win check is deferred once more, so after a death checkWin runs two scheduler ticks
        // after handleDeath.
        Bukkit.getScheduler().runTask(plugin, this::checkWin);
    }

    private void setBannerVulnerable() {
        // One-time flag: further calls while the banner is already exposed broadcast nothing.
        if (bannerVulnerable) return;
        bannerVulnerable = true;
        Messages.banner(Lang.t("§c§l» LA BANNIÈRE EST VULNÉRABLE «"),
                Lang.t("§fTous les §bDéfenseurs §fsont morts."),
                Lang.t("§fLe premier attaquant à §ccasser la bannière §fl'emporte !"));
        for (Player p : Bukkit.getOnlinePlayers()) {
            Compat.title(p, Lang.t("§c§lBANNIÈRE VULNÉRABLE"), Lang.t("§fFoncez au château !"), 10, 60, 20);
        }
        XSound.ALERT.playAll(0.6f, 1f);
        XSound.DRAGON.playAll(0.6f, 0.8f);
    }

    public boolean isBannerVulnerable() {
        return bannerVulnerable;
    }

    // =====================================================================
    //  Déconnexions / reconnexions (sauvegarde conservée)
    // =====================================================================

    public void onQuit(Player player) {
        // Only players alive in a running match get a snapshot; spectators and dead players leave
        // nothing behind.
        if (!GameStates.isInGame() || !alive.contains(player.getUniqueId())) return;
        // Sauvegarde l'inventaire et l'armure pour les lâcher si le joueur est
        // éliminé pendant sa déconnexion.
        ItemStack[] armor = player.getInventory().getArmorContents().clone();
        ItemStack[] storage = Compat.storage(player);
        offline.put(player.getUniqueId(), new Offline(System.currentTimeMillis(), player.getLocation(), storage, armor, player.getName()));
        int limit = Settings.DISCONNECT_TIME.get();
        // The hint about minutes left to come back is added only when the limit is positive.
        Messages.broadcast("§7" + displayName(player) + Lang.t(" §7s'est déconnecté(e)") + (limit > 0 ? " §8(§7" + Utils.plural(limit, Lang.t("minute"), Lang.t("minutes")) + Lang.t(" pour revenir§8)") : "") + "§7.");
    }

    /** À appeler à la connexion. Retourne true si le joueur reprend la partie en cours. */
    public boolean onJoin(Player player) {
        UUID uuid = player.getUniqueId();
        // Removing the snapshot is the resumption: the UUID never left alive, so the player is
        // still in play; the stored items are not handed back here.
        Offline data = offline.remove(uuid);
        if (data != null) {
            Messages.broadcast("§2" + displayName(player) + Lang.t(" §2est de retour dans la partie !"));
            return true;
        }
        // The mark is consumed, so only the first rejoin after an offline elimination gets the
        // spectator reset and message.
        if (eliminatedOffline.remove(uuid)) {
            Compat.reset(player, GameMode.SPECTATOR);
            Messages.send(player, Lang.t("§cVous avez été éliminé(e) pendant votre déconnexion."));
            return false;
        }
        return false;
    }

    public boolean isOffline(UUID uuid) {
        return offline.containsKey(uuid);
    }

    /** Élimine un joueur actuellement hors-ligne et drop sa sauvegarde. */
    public boolean eliminateOffline(UUID uuid, String reason) {
        // The snapshot is removed first, even when the alive check then fails and false is
        // returned.
        Offline data = offline.remove(uuid);
        if (data == null || !alive.remove(uuid)) return false;
        // Contents and armor drop at the quit location; drop skips null and air slots.
        for (ItemStack item : data.storage) {
            drop(data.location, item);
        }
        for (ItemStack item : data.armor) {
            drop(data.location, item);
        }
        // The DEATH kit is dropped at the same spot as well.
        KitManager.drop(data.location, KitManager.Kit.DEATH);
        // The quit spot becomes the death location, so a revived attacker is sent back there.
        deaths.put(uuid, data.location);
        // Marks the UUID so onJoin turns this player into a spectator on return.
        eliminatedOffline.add(uuid);
        String name = Settings.ANONYMOUS.get() ? Lang.t("§7Un joueur") : "§c" + data.name;
        Messages.broadcast(name + Lang.t(" §fa été éliminé(e) ") + reason + "§f.");
        // Called directly rather than on the next tick as in handleDeath; checkWin is still
        // deferred by afterElimination.
        afterElimination(uuid);
        return true;
    }

    private static void drop(Location location, ItemStack item) {
        if (item != null && item.getType() != Material.AIR) {
            location.getWorld().dropItemNaturally(location, item);
        }
    }

    /** Tue un joueur (en ligne ou non). */
    public boolean kill(OfflinePlayer target) {
        // Only players alive in a running match can be killed.
        if (!GameStates.isInGame() || !alive.contains(target.getUniqueId())) return false;
        Player online = target.getPlayer();
        if (online != null) {
            // For an online target this only sets health to 0 and returns true; this method itself
            // does not update alive or kills.
            online.setHealth(0);
            return true;
        }
        // An offline target is eliminated with an admin reason; this returns false when no
        // snapshot exists.
        return eliminateOffline(target.getUniqueId(), Lang.t("§7(par un administrateur)"));
    }

    /** Ressuscite un joueur en partie. */
    public boolean revive(Player target) {
        // Only a player who is not alive, and who has a team, can be revived during a running
        // match.
        if (!GameStates.isInGame() || alive.contains(target.getUniqueId())) return false;
        SdTeam team = teams.getTeam(target);
        if (team == null) return false;
        alive.add(target.getUniqueId());
        // Clears the offline-elimination mark so a later rejoin is not treated as an elimination.
        eliminatedOffline.remove(target.getUniqueId());
        Compat.reset(target, GameMode.SURVIVAL);
        KitManager.give(target, team.isDefenders() ? KitManager.Kit.DEFENDERS : KitManager.Kit.ATTACKERS);
        // Attackers return to their death location and defenders always to the defender spawn; an
        // attacker with no recorded death is not teleported.
        Location back = deaths.get(target.getUniqueId());
        if (team.isDefenders()) back = defenderSpawn();
        if (back != null) target.teleport(back);
        Messages.broadcast(team.getColor() + displayName(target) + Lang.t(" §fa été ressuscité(e) !"));
        XSound.LEVEL_UP.playAll();
        // Reviving any defender protects the banner again, so a later wipe of the defenders
        // announces the vulnerable banner anew.
        if (team.isDefenders() && bannerVulnerable) {
            bannerVulnerable = false;
            Messages.broadcast(Lang.t("§fLa §bbannière §fest de nouveau protégée."));
        }
        return true;
    }

    // =====================================================================
    //  Victoire
    // =====================================================================

    /** Vérifie les conditions de victoire (défenseurs éliminés / dernière équipe). */
    public void checkWin() {
        // Order of outcomes: no attackers but some defenders means the defenders win; nobody alive
        // means no winner; no defenders with LAST_TEAM_WINS on gives a win only when exactly one
        // attacker team remains, otherwise the match goes on.
        if (!GameStates.isInGame()) return;
        int defenders = aliveDefenders();
        int attackers = aliveAttackers();
        if (attackers == 0 && defenders > 0) {
            win(teams.getDefenders(), Lang.t("§fTous les attaquants ont été éliminés."));
        } else if (attackers == 0) {
            win(null, Lang.t("§fPlus aucun joueur n'est en vie."));
        } else if (defenders == 0 && Settings.LAST_TEAM_WINS.get()) {
            List<SdTeam> remaining = aliveAttackerTeams();
            if (remaining.size() == 1) {
                win(remaining.get(0), Lang.t("§fC'est la dernière équipe en vie."));
            }
        }
    }

    /** Un joueur a cassé la bannière : son équipe l'emporte. */
    public void bannerCaptured(Player breaker) {
        // A breaker without a team gives a null winner, which win reports as nobody and without
        // fireworks.
        SdTeam winner = teams.getTeam(breaker);
        Location loc = Locations.BANNER.get();
        if (loc != null) {
            loc.getWorld().strikeLightningEffect(loc);
        }
        XSound.EXPLODE.playAll();
        win(winner, displayName(breaker) + Lang.t(" §fa détruit la bannière !"));
    }

    private void win(SdTeam winner, String reason) {
        // The state becomes END first; the fireworks task keeps running only while it stays END.
        GameStates.setStates(GameStates.END);
        stopTimer();
        // Only the match flag is reset; the world-level PvP set in launch is left as it is.
        pvp = false;
        for (World w : Bukkit.getWorlds()) {
            // Setting the size with no duration replaces any ongoing transition, so the border
            // stops where it is.
            w.getWorldBorder().setSize(w.getWorldBorder().getSize()); // fige la bordure
        }
        for (Player p : Bukkit.getOnlinePlayers()) {
            Compat.restoreSkin(plugin, p);
        }

        // Name choice: no winner gives nobody, defenders a fixed label, solo attackers the team
        // colour plus the team name or a generic label when anonymous, and otherwise the team's
        // display name.
        if (winner == null) {
            winnerName = Lang.t("§7Personne");
        } else if (winner.isDefenders()) {
            winnerName = Lang.t("§bLes Défenseurs");
        } else if (teams.isSolo()) {
            winnerName = winner.getColor() + (Settings.ANONYMOUS.get() ? Lang.t("Un attaquant") : winner.getName());
        } else {
            winnerName = Lang.t("§fL'équipe ") + winner.getDisplayName();
        }

        for (Player p : Bukkit.getOnlinePlayers()) {
            Compat.title(p, Lang.t("§6§lVICTOIRE"), winnerName, 10, 100, 30);
        }
        XSound.LEVEL_UP.playAll();

        List<String> lines = new ArrayList<>();
        lines.add(winnerName + Lang.t(" §fremporte la partie !"));
        lines.add(reason);
        lines.add(Lang.t("§7Durée : §f") + Utils.time(seconds));
        int totalKills = 0;
        for (int k : kills.values()) totalKills += k;
        lines.add(Lang.t("§7Kills : §f") + totalKills + Lang.t(" §8┃ §7Morts PvE : §f") + pveDeaths);
        List<Map.Entry<UUID, Integer>> top = new ArrayList<>(kills.entrySet());
        // b - a sorts by descending kills: 5, 2 and 7 become 7, 5 and 2.
        Collections.sort(top, (a, b) -> b.getValue() - a.getValue());
        // At most three killers are listed, none when anonymous, and an unknown name shows as "?".
        if (!top.isEmpty() && !Settings.ANONYMOUS.get()) {
            lines.add(" ");
            lines.add(Lang.t("§6§lMEILLEURS TUEURS"));
            for (int i = 0; i < Math.min(3, top.size()); i++) {
                OfflinePlayer p = Bukkit.getOfflinePlayer(top.get(i).getKey());
                lines.add("§6" + (i + 1) + ". §f" + (p.getName() == null ? "?" : p.getName()) + " §7(" + Utils.plural(top.get(i).getValue(), Lang.t("kill"), Lang.t("kills")) + ")");
            }
        }
        Messages.banner(Lang.t("§6§l» VICTOIRE «"), lines.toArray(new String[0]));
        if (winner != null) fireworks(winner);
        Messages.admins(Lang.t("§7Faites §f/sd stop §7pour renvoyer tout le monde au lobby."));
    }

    private void fireworks(SdTeam winner) {
        // Aqua for defenders, red for attackers, each paired with white.
        Color color = winner.isDefenders() ? Color.AQUA : Color.RED;
        new BukkitRunnable() {
            int runs = 0;

            @Override
            public void run() {
                // With the post-increment, runs 0 to 7 spawn eight bursts, one per second after a
                // 10-tick delay, and the ninth run cancels; leaving END, for example through stop,
                // cancels earlier.
                if (runs++ >= 8 || !GameStates.isStates(GameStates.END)) {
                    cancel();
                    return;
                }
                for (Player p : winner.getOnlineMembers()) {
                    // A failed spawn for one member is swallowed so the others still get theirs.
                    try {
                        Firework fw = p.getWorld().spawn(p.getLocation(), Firework.class);
                        FireworkMeta meta = fw.getFireworkMeta();
                        meta.addEffect(FireworkEffect.builder().withColor(color, Color.WHITE).with(FireworkEffect.Type.BALL_LARGE).withFlicker().withTrail().build());
                        meta.setPower(1);
                        fw.setFireworkMeta(meta);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }.runTaskTimer(plugin, 10L, 20L);
    }

    public String getWinnerName() {
        return winnerName;
    }

    // =====================================================================
    //  Arrêt et transversales
    // =====================================================================

    private void stopTimer() {
        // The null check makes a second call, such as stop after win, do nothing.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /** Arrête la partie et renvoie tout le monde au lobby. */
    public void stop() {
        // Order in stop: any countdown is cancelled (its broadcast only if one was running), the
        // timer stops, and the state is LOBBY before scenarios get onStop.
        cancelCountdown();
        stopTimer();
        GameStates.setStates(GameStates.LOBBY);
        plugin.getScenarioManager().onStop();
        alive.clear();
        offline.clear();
        eliminatedOffline.clear();
        kills.clear();
        deaths.clear();
        // teleporterOpen, invincible and winnerName are left as they are here; launch resets them
        // for the next match.
        paused = false;
        pvp = false;
        borderMoving = false;
        bannerVulnerable = false;
        seconds = 0;
        for (World w : Bukkit.getWorlds()) {
            // Borders return to the initial width; their centres stay where launch put them.
            w.getWorldBorder().setSize(Settings.BORDER_INITIAL.get() * 2.0);
        }
        for (Player p : Bukkit.getOnlinePlayers()) {
            Compat.restoreSkin(plugin, p);
        }
        // Équipes prêtes pour la prochaine partie.
        teams.setupAttackerTeams();
        Location lobby = Locations.lobby();
        for (Player p : Bukkit.getOnlinePlayers()) {
            LobbyItems.prepare(p);
            p.teleport(lobby);
        }
        Messages.broadcast(Lang.t("§fLa partie a été arrêtée. Retour au lobby."));
    }

    // --- Pause : gèle aussi le shrink de la bordure. ---

    public void togglePause() {
        // Ignored outside a running match; each call flips the pause flag.
        if (!GameStates.isInGame()) return;
        paused = !paused;
        World world = Locations.gameWorld();
        WorldBorder wb = world.getWorldBorder();
        List<WorldBorder> all = new ArrayList<>();
        for (World w : Bukkit.getWorlds()) all.add(w.getWorldBorder());
        double finalSize = Settings.BORDER_FINAL.get() * 2.0;
        if (paused) {
            if (borderMoving) {
                double size = wb.getSize();
                // The remaining time comes from the nominal rate between initial and final width:
                // initial 1000, final 100 and speed 30 give (2000 - 200) / 1800 = 1 block per
                // second, so a current width of 1400 leaves (1400 - 200) / 1 = 1200 seconds.
                double perSecond = (Settings.BORDER_INITIAL.get() * 2.0 - finalSize) / Math.max(1, Settings.BORDER_SPEED.get() * 60);
                // The width is read from the game world only; a rate of 0 gives 0 remaining, and
                // then nothing resumes.
                borderRemaining = perSecond > 0 ? Math.max(0, (size - finalSize) / perSecond) : 0;
                for (WorldBorder b : all) b.setSize(b.getSize()); // fige
            }
            for (Player p : Bukkit.getOnlinePlayers()) {
                Compat.title(p, Lang.t("§e§lPAUSE"), Lang.t("§fLa partie est en pause"), 5, 60, 10);
            }
            Messages.broadcast(Lang.t("§e§lLa partie est en pause."));
        } else {
            // On resume every world gets a new shrink to the final width over the rounded-up
            // remaining seconds; if the border was not yet moving, startBorder can still fire
            // later because seconds did not advance.
            if (borderMoving && borderRemaining > 0) {
                for (WorldBorder b : all) {
                    Compat.borderResize(b, finalSize, (long) Math.ceil(borderRemaining));
                }
            }
            for (Player p : Bukkit.getOnlinePlayers()) {
                Compat.title(p, Lang.t("§2§lREPRISE"), Lang.t("§fLa partie reprend !"), 5, 40, 10);
            }
            Messages.broadcast(Lang.t("§2§lLa partie reprend !"));
        }
        XSound.PLING.playAll();
    }

    public void healAll() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Only online players who are alive are healed; the same holds for feedAll.
            if (isAlive(p)) {
                Compat.heal(p);
                Messages.send(p, Lang.t("§fVous avez été §dsoigné(e)§f."));
            }
        }
    }

    public void feedAll() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (isAlive(p)) {
                // Food and saturation are both set to 20.
                p.setFoodLevel(20);
                p.setSaturation(20f);
                Messages.send(p, Lang.t("§fVous avez été §6nourri(e)§f."));
            }
        }
    }

    /** Nom affiché d'un joueur (anonymat respecté). */
    public String displayName(Player player) {
        // In anonymous mode every player shows the same label.
        return Settings.ANONYMOUS.get() ? Lang.t("Anonyme") : player.getName();
    }

    public int getSeconds() {
        return seconds;
    }

    public boolean isInvincible() {
        return invincible;
    }

    public boolean isPvp() {
        return pvp;
    }

    public boolean isBorderMoving() {
        return borderMoving;
    }

    public boolean isTeleporterOpen() {
        return teleporterOpen;
    }

    public boolean isPaused() {
        return paused;
    }

    public Set<UUID> getAlive() {
        // A read-only view of the live set, so later changes to alive are visible through it.
        return Collections.unmodifiableSet(alive);
    }
    /**
     * Name of the castle compass handed to attackers, passed through Lang.t in launch before use.
     */
    public static final String CASTLE_COMPASS = "§b§lBoussole du château";


    /** Sauvegarde d'un joueur hors-ligne encore en vie. */
    private static final class Offline {
        /**
         * Wall-clock milliseconds at quit, compared with the disconnect limit in tick.
         */
        final long since;
        /**
         * Quit location: where items drop and where the death is recorded if the player is
         * eliminated while away.
         */
        final Location location;
        /**
         * Inventory contents and armor taken at quit; they are dropped only if the player is
         * eliminated while offline.
         */
        final ItemStack[] storage;
        final ItemStack[] armor;
        /**
         * The name is kept because the elimination message is built without a Player object.
         */
        final String name;

        Offline(long since, Location location, ItemStack[] storage, ItemStack[] armor, String name) {
            this.since = since;
            this.location = location;
            this.storage = storage;
            this.armor = armor;
            this.name = name;
        }
    }
}
