// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * A world: the blocks that were changed over a flat terrain (stone up to y 59, dirt, grass at
 * y 63, air above; blocks from y -64 to 319), its spawn, border, game rules, time, weather,
 * chunks, and the items and entities in it.
 */
public class World {
    public enum Environment { NORMAL, NETHER, THE_END }

    private record Pos(int x, int y, int z) { }

    private final String name;
    private final Environment environment;
    private final Map<Pos, Material> changed = new HashMap<>();
    private final WorldBorder border = new WorldBorder(this);
    private final Map<String, String> rules = new LinkedHashMap<>();
    private final Set<Long> loaded = new HashSet<>(), generated = new HashSet<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Location> lightning = new ArrayList<>();
    private Location spawn;
    private boolean pvp = true, storm;
    private Difficulty difficulty = Difficulty.EASY;
    private long time;

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
        spawn = new Location(this, 0.5, 64, 0.5);
        for (String rule : new String[]{"naturalRegeneration=true", "keepInventory=false", "doImmediateRespawn=false", "doDaylightCycle=true"}) {
            rules.put(rule.split("=")[0], rule.split("=")[1]);
        }
    }

    public String getName() { return name; }
    public Environment getEnvironment() { return environment; }
    /**
     * Always 320, whatever the environment; the server gives 256 for the nether and the end. The
     * flat terrain of typeAt is also the same in every environment here.
     */
    public int getMaxHeight() { return 320; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Block getBlockAt(Location location) { return location.getBlock(); }

    /** Stand-in: the type of the block at a position. */
    public Material typeAt(int x, int y, int z) {
        Material type = changed.get(new Pos(x, y, z));
        if (type != null) return type;
        if (y < -64 || y > 63) return Material.AIR;
        return y == 63 ? Material.GRASS_BLOCK : y >= 60 ? Material.DIRT : Material.STONE;
    }

    /** Stand-in: changes the block at a position. */
    public void setTypeAt(int x, int y, int z, Material type) {
        if (y >= -64 && y < 320) changed.put(new Pos(x, y, z), type);
    }

    public int getHighestBlockYAt(int x, int z) {
        for (int y = 319; y > -64; y--) if (typeAt(x, y, z) != Material.AIR) return y;
        return -64;
    }

    public Location getSpawnLocation() { return spawn.clone(); }
    public WorldBorder getWorldBorder() { return border; }

    /**
     * Accepts any rule name and any value and always returns true; the server returns false for an
     * unknown rule or a value it cannot parse.
     */
    public boolean setGameRuleValue(String rule, String value) {
        rules.put(rule, value);
        return true;
    }

    public String getGameRuleValue(String rule) { return rules.get(rule); }
    public void setPVP(boolean pvp) { this.pvp = pvp; }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    /**
     * A negative time stays negative here, while the server moves forward to that time of day.
     */
    public void setTime(long time) { this.time = time % 24000; }
    public void setStorm(boolean storm) { this.storm = storm; }

    private static long chunk(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }

    /** Loads the chunk, generating it first when needed; every load is counted. */
    public boolean loadChunk(int x, int z, boolean generate) {
        if (!generate && !generated.contains(chunk(x, z))) return false;
        generated.add(chunk(x, z));
        loaded.add(chunk(x, z));
        return true;
    }

    /**
     * The save flag is ignored and nothing is written; the server saves the chunk when it is true.
     */
    public boolean unloadChunk(int x, int z, boolean save) { return loaded.remove(chunk(x, z)); }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Item drop = new Item(location, item);
        entities.add(drop);
        return drop;
    }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        // Only fireworks can be spawned here, and any other class throws; the server spawns most
        // entity types.
        if (type != Firework.class) throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName());
        T entity = type.cast(new Firework(location));
        entities.add(entity);
        return entity;
    }

    /** Stand-in: adds an entity made by the server (a mob, a projectile…). */
    public void addEntity(Entity entity) { entities.add(entity); }

    public List<Entity> getEntities() {
        entities.removeIf(Entity::isDead);
        return new ArrayList<>(entities);
    }

    /** Lightning for show: it harms nothing. */
    public void strikeLightningEffect(Location location) { lightning.add(location.clone()); }

    /** Effects are drawn by clients; the stand-in has none. */
    public void playEffect(Location location, Effect effect, int data) {
    }

    /** Stand-in: one tick of the world (border resize, daylight). */
    public void tick() {
        border.tick();
        if ("true".equals(rules.get("doDaylightCycle"))) time = (time + 1) % 24000;
    }

    /** Stand-in: what "show world" prints of this world. */
    public String describe() {
        StringBuilder sb = new StringBuilder(name + " (" + environment + "): border " + border + "; rules " + rules
                + "; time " + time + ", pvp " + pvp + ", " + difficulty + (storm ? ", storm" : "") + "; chunks loaded "
                + loaded.size() + " (generated " + generated.size() + "); lightning " + lightning.size());
        for (Entity e : getEntities()) sb.append("\n  ").append(e instanceof Item ? "item " : "entity ").append(e);
        return sb.toString();
    }

    @Override public String toString() { return name; }
}
