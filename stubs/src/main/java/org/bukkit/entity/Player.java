// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;

/** A connected (or known) player. What is sent to them is printed as "[NAME] text". */
public class Player extends HumanEntity implements OfflinePlayer, CommandSender {
    private boolean op, online, allowFlight, sneaking;
    private int food = 20, level, totalExperience;
    private float saturation = 5, exp;
    private Scoreboard scoreboard;
    private String listName, listHeader = "", listFooter = "";
    private Location compassTarget;
    private final Spigot spigot = new Spigot();

    public Player(String name, Location location) {
        // This is always the offline-mode UUID made from the name, even where a real server would
        // use the player's account UUID.
        super(EntityType.PLAYER, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        listName = name;
    }

    private void show(String text) { Bukkit.getServer().print("[" + getName() + "] " + ChatColor.stripColor(text)); }

    @Override public void sendMessage(String message) { if (online) show(message); }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        if (online) show("(title) " + title + (subtitle == null || subtitle.isEmpty() ? "" : " / " + subtitle));
    }

    public Spigot spigot() { return spigot; }

    public boolean performCommand(String command) { return Bukkit.getServer().dispatchCommand(this, command); }

    @Override public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }

    @Override public boolean hasPermission(String permission) { return Bukkit.getServer().permitted(this, permission); }

    @Override public boolean isOnline() { return online; }
    /** Stand-in: set by the server when the player connects or quits. */
    public void setOnline(boolean online) { this.online = online; }
    @Override public Player getPlayer() { return online ? this : null; }

    public String getDisplayName() { return getName(); }
    public String getPlayerListName() { return listName; }
    public void setPlayerListName(String name) { listName = name == null ? getName() : name; }
    public void setPlayerListHeaderFooter(String header, String footer) {
        listHeader = header == null ? "" : header;
        listFooter = footer == null ? "" : footer;
    }
    public String getPlayerListHeader() { return listHeader; }
    public String getPlayerListFooter() { return listFooter; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public void setScoreboard(Scoreboard board) { scoreboard = board; }
    public void setCompassTarget(Location target) { compassTarget = target == null ? null : target.clone(); }
    public int getFoodLevel() { return food; }
    public void setFoodLevel(int food) { this.food = food; }
    public void setSaturation(float saturation) { this.saturation = saturation; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public void setExp(float exp) { this.exp = exp; }
    public int getTotalExperience() { return totalExperience; }
    public void setTotalExperience(int xp) { totalExperience = xp; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneak) { sneaking = sneak; }

    /** Adds experience; the level follows it as the game counts it (7 points for level 1, then more each level). */
    public void giveExp(int amount) {
        // Unlike the game, which adds the points to the current bar and levels up from there, the
        // level and bar here are rebuilt from the total, so a level set with setLevel is
        // overwritten.
        totalExperience += amount;
        int points = totalExperience;
        level = 0;
        while (points >= toNext(level)) points -= toNext(level++);
        exp = points / (float) toNext(level);
    }

    private static int toNext(int level) { return level < 16 ? 2 * level + 7 : level < 31 ? 5 * level - 38 : 9 * level - 158; }

    public void setAllowFlight(boolean allow) { allowFlight = allow; }

    /** Sounds are not shown: the stand-in has no speakers. */
    public void playSound(Location location, String sound, float volume, float pitch) {
    }

    /** Eye position, 1.62 blocks above the feet. */
    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

    /** The first block along the facing that is not air (or not transparent), within the distance. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        Location eye = getEyeLocation();
        double yaw = Math.toRadians(eye.getYaw()), pitch = Math.toRadians(eye.getPitch());
        double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
        Block block = eye.getBlock();
        // The ray is sampled every 0.05 blocks rather than walked block by block as in the game,
        // so a block whose corner it crosses for less than one step can be missed.
        for (double d = 0; d <= maxDistance; d += 0.05) {
            block = eye.clone().add(dx * d, dy * d, dz * d).getBlock();
            Material type = block.getType();
            if (transparent == null ? type != Material.AIR : !transparent.contains(type)) return block;
        }
        return block;
    }

    @Override protected void die() {
        super.die();
        List<ItemStack> drops = new ArrayList<>();
        boolean keep = "true".equals(getWorld().getGameRuleValue("keepInventory"));
        if (!keep) {
            for (ItemStack item : getInventory().getContents()) if (item != null) drops.add(item);
            getInventory().clear();
        }
        // The dropped experience offered is the whole total; the game offers 7 per level, at most
        // 100.
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops, totalExperience, deathMessage());
        Bukkit.getPluginManager().callEvent(event);
        if (event.getDeathMessage() != null) Bukkit.broadcastMessage(event.getDeathMessage());
        for (ItemStack item : event.getDrops()) getWorld().dropItemNaturally(getLocation(), item);
        if ("true".equals(getWorld().getGameRuleValue("doImmediateRespawn"))) respawn();
    }

    /** A death message worded as the game words it. */
    private String deathMessage() {
        EntityDamageEvent last = getLastDamageCause();
        String cause = last == null ? "" : last.getCause().name();
        if (last instanceof EntityDamageByEntityEvent byEntity) {
            Entity damager = byEntity.getDamager();
            if (damager instanceof Projectile p && p.getShooter() instanceof Entity shooter) damager = shooter;
            if (damager instanceof TNTPrimed t && t.getSource() != null) damager = t.getSource();
            String who = damager instanceof Player p ? p.getName() : damager.getType().name();
            return getName() + switch (cause) {
                case "PROJECTILE" -> " was shot by " + who;
                case "ENTITY_EXPLOSION" -> " was blown up by " + who;
                default -> " was slain by " + who;
            };
        }
        return getName() + switch (cause) {
            case "FALL" -> " fell from a high place";
            case "LAVA" -> " tried to swim in lava";
            case "FIRE", "FIRE_TICK" -> " burned to death";
            case "VOID" -> " fell out of the world";
            case "STARVATION" -> " starved to death";
            case "DROWNING" -> " drowned";
            case "WORLD_BORDER" -> " left the confines of this world";
            default -> " died";
        };
    }

    /** Stand-in: the respawn of a dead player, where the PlayerRespawnEvent sends them. */
    public void respawn() {
        if (!dead) return;
        dead = false;
        health = maxHealth;
        food = 20;
        killer = null;
        // The respawn point is always the first world's spawn; the game would start from the
        // player's bed or respawn anchor when one is set.
        PlayerRespawnEvent event = new PlayerRespawnEvent(this, Bukkit.getWorlds().get(0).getSpawnLocation());
        Bukkit.getPluginManager().callEvent(event);
        teleport(event.getRespawnLocation());
    }

    @Override public String toString() { return getName(); }

    /** The Spigot additions: chat components and respawn. */
    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            if (online) show((type == ChatMessageType.ACTION_BAR ? "(action bar) " : "") + TextComponent.toLegacyText(components));
        }

        public void respawn() { Player.this.respawn(); }
    }
}
