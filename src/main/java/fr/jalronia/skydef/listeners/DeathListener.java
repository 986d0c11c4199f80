/*
 * Turns a player's death during a match into the game's own announcement and spectator change, and
 * chooses where dead players respawn. onDeath builds a coloured banner through message. message
 * uses name for players and mob for non-player killers. onDeath then passes the death to the game
 * manager and forces a respawn two ticks later. onRespawn places the player at the lobby, the
 * death spot or above the map centre, and switches them to spectator mode one tick after. When no
 * match is running, or the game does not count the player as alive, the default death message is
 * hidden and none of the extra effects run.
 */
package fr.jalronia.skydef.listeners;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.compat.XSound;
import fr.jalronia.skydef.config.Locations;
import fr.jalronia.skydef.config.Settings;
import fr.jalronia.skydef.game.GameManager;
import fr.jalronia.skydef.game.KitManager;
import fr.jalronia.skydef.game.SdTeam;
import fr.jalronia.skydef.scenarios.list.MysteryTeams;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * Gestion de la mort.
 */
public class DeathListener implements Listener {

    /**
     * Owning plugin, used to reach the game, team and combat-tracker managers and to schedule
     * delayed tasks.
     */
    private final Main plugin;

    public DeathListener(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * HIGHEST runs after the lower priorities, so the death message set here replaces any set by
     * earlier handlers.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDeath(PlayerDeathEvent e) {
        Player p = e.getEntity();
        GameManager gm = plugin.getGameManager();

        if (!GameStates.isInGame() || !gm.isAlive(p)) {
            e.setDeathMessage(null);
            return;
        }

        // The killer comes from the plugin's combat tracker, not from the event. It may be null,
        // and then message falls back to the last damage cause.
        Player killer = plugin.getCombatTracker().killer(p);
        // The server's own message is saved before it is replaced, so it can still be shown as a
        // log line.
        String original = e.getDeathMessage();
        e.setDeathMessage(Messages.PREFIX + message(p, killer));

        if (original != null) {
            for (Player viewer : Bukkit.getOnlinePlayers()) {
                // A viewer counts as a spectator when the game does not count them as alive and
                // they are not the victim. Anonymous mode withholds the raw message from
                // spectators, while admins always get it.
                boolean spectator = !gm.isAlive(viewer) && !viewer.equals(p)
                        && !Settings.ANONYMOUS.get();
                if (Messages.isAdmin(viewer) || spectator) {
                    viewer.sendMessage(Lang.t("§8[§7Log§8] §7") + original);
                }
            }
        }
        // Items of the DEATH kit are added on top of the normal drops, so they fall at the death
        // spot with the rest.
        e.getDrops().addAll(KitManager.items(KitManager.Kit.DEATH));

        if (Settings.DEATH_LIGHTNING.get()) {
            // strikeLightningEffect is visual only: it deals no damage and lights no fire.
            p.getWorld().strikeLightningEffect(p.getLocation());
        }
        XSound.WITHER.playAll(0.3f, 1.4f);

        // On force le respawn après un court délai pour passer le joueur en spectateur.
        gm.handleDeath(p, killer);
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // The guard skips players who have left in the meantime or who have already respawned
            // by themselves.
            if (p.isOnline() && p.isDead()) Compat.respawn(p);
        }, 2L);
    }

    /**
     * Bannière annonçant la mort : nom du joueur aux couleurs de son camp
     * (les défenseurs portent un marqueur §b[Défenseur]) + cause.
     */
    private String message(Player dead, Player killer) {
        // Every result starts with the victim's display name followed by a white colour code, so
        // the text that follows is white unless it carries its own colour.
        String victim = name(dead) + " §f";
        if (killer != null) {
            return victim + Lang.t("a été tué(e) par ") + name(killer);
        }
        EntityDamageEvent last = dead.getLastDamageCause();
        // When there is no recorded damage, the cause is empty. It then matches no case and ends
        // in the generic "est mort(e)".
        String cause = last == null ? "" : last.getCause().name();

        // Tué(e) par un mob
        if (last instanceof EntityDamageByEntityEvent) {
            Entity damager = ((EntityDamageByEntityEvent) last).getDamager();
            // An arrow shot by a skeleton resolves to the skeleton. A projectile whose shooter is
            // not an entity, such as one from a dispenser, stays as the projectile and then fails
            // the LivingEntity check.
            if (damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Entity) {
                damager = (Entity) ((Projectile) damager).getShooter();
            }
            // Player damagers are left out here. Without a tracked killer they fall through to the
            // cause switch, where ENTITY_ATTACK, for example, reaches the default text.
            if (damager instanceof LivingEntity && !(damager instanceof Player)) {
                String act = cause.equals("PROJECTILE")
                        ? Lang.t("a été abattu(e) par §c") : Lang.t("a été tué(e) par §c");
                return victim + act + mob(damager);
            }
        }

        // The enum name is matched as a string, so a case naming a constant that the running
        // server lacks simply never matches and causes no error.
        switch (cause) {
            case "FALL":          return victim + Lang.t("est tombé(e) de trop haut");
            case "LAVA":          return victim + Lang.t("a fini dans la lave");
            case "FIRE":
            case "FIRE_TICK":
            case "HOT_FLOOR":     return victim + Lang.t("a brûlé");
            case "DROWNING":      return victim + Lang.t("s'est noyé(e)");
            case "SUFFOCATION":   return victim + Lang.t("a suffoqué");
            case "STARVATION":    return victim + Lang.t("est mort(e) de faim");
            case "VOID":          return victim + Lang.t("est tombé(e) dans le vide");
            case "BLOCK_EXPLOSION":
            case "ENTITY_EXPLOSION": return victim + Lang.t("a explosé");
            case "LIGHTNING":     return victim + Lang.t("a été foudroyé(e)");
            case "POISON":        return victim + Lang.t("est mort(e) empoisonné(e)");
            case "WITHER":        return victim + Lang.t("a dépéri");
            case "MAGIC":         return victim + Lang.t("a été tué(e) par la magie");
            case "CONTACT":       return victim + Lang.t("a été piqué(e) par un cactus");
            case "FALLING_BLOCK": return victim + Lang.t("a été écrasé(e)");
            case "THORNS":        return victim + Lang.t("a été tué(e) par des épines");
            case "WORLD_BORDER":  return victim + Lang.t("a été tué(e) par la bordure");
            case "SUICIDE":       return victim + Lang.t("s'est suicidé(e)");
            case "KILL":
            case "GENERIC_KILL":  return victim + Lang.t("a été éliminé(e)");
            default:              return victim + Lang.t("est mort(e)");
        }
    }

    /** Nom lisible d'un mob tueur (nom personnalisé sinon traduction FR). */
    private static String mob(Entity e) {
        // A custom name is returned as it is, with its own colours, in place of the French label.
        if (e instanceof LivingEntity && ((LivingEntity) e).getCustomName() != null) {
            return ((LivingEntity) e).getCustomName();
        }
        switch (e.getType().name()) {
            case "CREEPER":                  return Lang.t("un Creeper");
            case "ZOMBIE":                   return Lang.t("un Zombie");
            case "SKELETON":                 return Lang.t("un Squelette");
            case "SPIDER":                   return Lang.t("une Araignée");
            case "CAVE_SPIDER":              return Lang.t("une Araignée venimeuse");
            case "ENDERMAN":                 return Lang.t("un Enderman");
            case "BLAZE":                    return Lang.t("un Blaze");
            case "GHAST":                    return Lang.t("un Ghast");
            case "PIG_ZOMBIE":
            case "ZOMBIFIED_PIGLIN":         return Lang.t("un Piglin zombifié");
            case "WITCH":                    return Lang.t("une Sorcière");
            case "WOLF":                     return Lang.t("un Loup");
            case "SLIME":                    return Lang.t("un Slime");
            case "MAGMA_CUBE":               return Lang.t("un Cube de magma");
            case "IRON_GOLEM":               return Lang.t("un Golem de fer");
            case "DROWNED":                  return Lang.t("un Noyé");
            case "PHANTOM":                  return Lang.t("un Phantom");
            default: {
                // Unlisted types are turned into readable text: ELDER_GUARDIAN becomes "elder
                // guardian" and then "Elder guardian".
                String n = e.getType().name().toLowerCase().replace('_', ' ');
                return Character.toUpperCase(n.charAt(0)) + n.substring(1);
            }
        }
    }

    /**
     * During the lobby every respawn goes to the lobby point. In a match, only players the game no
     * longer counts as alive are changed here; living players keep the location the server chose.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onRespawn(PlayerRespawnEvent e) {
        Player p = e.getPlayer();
        GameManager gm = plugin.getGameManager();

        if (GameStates.isStates(GameStates.LOBBY)) {
            e.setRespawnLocation(Locations.lobby());
            return;
        }

        if (gm.isAlive(p)) return;

        // Mort : retour au point de mort (spectateur flottant sur place)
        Location death = gm.getDeathLocation(p.getUniqueId());
        if (death != null) {
            Location loc = death.clone();
            // A death spot below Y 0 is replaced by a point 5 blocks above the map centre. Working
            // on the clone leaves the stored death location unchanged.
            if (loc.getY() < 0) loc = Locations.center().clone().add(0, 5, 0);
            e.setRespawnLocation(loc);
        }
        // Game mode and title are applied on the next tick, after the respawn has been handled.
        // When no death spot is stored, the server's own respawn location is used.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            p.setGameMode(GameMode.SPECTATOR);
            Compat.title(p, Lang.t("§c§lMORT"), Lang.t("§7Vous êtes désormais spectateur."), 10, 50, 15);
        }, 1L);
    }

    /**
     * Nom d'un joueur pour les bannières : les défenseurs portent le préfixe
     * §b[Défenseur] et le nom est aux couleurs du camp. En mode « Équipes mystères »,
     * les attaquants apparaissent en blanc, comme s'ils n'avaient pas d'équipe.
     * Le mode anonyme masque l'identité derrière « Un défenseur » / « Un attaquant ».
     */
    private String name(Player p) {
        SdTeam team = plugin.getTeamManager().getTeam(p);
        String color = team == null ? "§f" : team.getColor().toString();
        // Example: when Mystery Teams is active, an attacker in a blue team is shown in white,
        // while defenders keep their team colour.
        if (team != null && !team.isDefenders() && MysteryTeams.active()) color = "§f";
        if (Settings.ANONYMOUS.get()) {
            // Anonymous mode labels every player who is not a defender, players without a team
            // included, as "Un attaquant". Only the colour is kept.
            return color + (team != null && team.isDefenders() ? Lang.t("Un défenseur") : Lang.t("Un attaquant"));
        }
        // Example outside anonymous mode: a defender named Foo with team colour §9 becomes
        // "§b[Défenseur] §9Foo".
        String prefix = (team != null && team.isDefenders()) ? Lang.t("§b[Défenseur] ") : "";
        return prefix + color + p.getName();
    }
}
