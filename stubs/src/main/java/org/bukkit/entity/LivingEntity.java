// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

/** An entity with health and potion effects, hurt through the server's damage events. */
public class LivingEntity extends Entity implements ProjectileSource {
    protected double health = 20, maxHealth = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private String customName;
    protected Player killer;
    /** Ticks before the killer is forgotten: 100 after that player's last hit. */
    private int killerTicks;

    public LivingEntity(EntityType type, UUID uuid, Location location) { super(type, uuid, location); }

    public double getHealth() { return health; }

    public double getMaxHealth() { return maxHealth; }

    /** Health 0 kills the entity. */
    public void setHealth(double value) {
        if (value < 0 || value > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
        health = value;
        if (health <= 0 && !dead) die();
    }

    public Player getKiller() { return killer; }
    public String getCustomName() { return customName; }

    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        PotionEffect old = effects.get(effect.getType());
        if (old != null && !force && old.getAmplifier() > effect.getAmplifier()) return false;
        effects.put(effect.getType(), effect);
        return true;
    }

    public boolean addPotionEffect(PotionEffect effect) { return addPotionEffect(effect, false); }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

    public void damage(double amount) { hurt(amount, DamageCause.CUSTOM, null); }

    public void damage(double amount, Entity source) { hurt(amount, source == null ? DamageCause.CUSTOM : DamageCause.ENTITY_ATTACK, source); }

    /**
     * The server's damage path: the damage event (by entity when there is a damager) goes to the
     * listeners; unless cancelled, the health drops by the final damage and the entity dies at 0.
     * Returns whether the damage went through.
     */
    public boolean hurt(double amount, DamageCause cause, Entity damager) {
        if (dead) return false;
        EntityDamageEvent event = damager == null ? new EntityDamageEvent(this, cause, amount)
                : new EntityDamageByEntityEvent(damager, this, cause, amount);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        setLastDamageCause(event);
        Entity responsible = damager instanceof Projectile p && p.getShooter() instanceof Entity e ? e : damager;
        if (responsible instanceof Player p && p != this) {
            killer = p;
            killerTicks = 100;
        }
        // Every hit that gets through lowers health at once; in the game, further hits during the
        // short no-damage time after one are ignored, but this stub keeps no such time.
        health = Math.max(0, health - event.getFinalDamage());
        if (health <= 0) die();
        return true;
    }

    /**
     * Death of a mob: it is removed from its world, its EntityDeathEvent goes to the listeners, then
     * its drops fall where it died and, killed by a player, its experience goes to that player.
     */
    protected void die() {
        dead = true;
        health = 0;
        if (getType() == EntityType.PLAYER) return;
        List<ItemStack> drops = new ArrayList<>();
        // Each listed drop is exactly one item, where the game rolls random amounts per mob and
        // raises them with looting.
        for (Material m : switch (getType()) {
            case COW, MOOSHROOM -> List.of(Material.BEEF, Material.LEATHER);
            case PIG -> List.of(Material.PORKCHOP);
            case CHICKEN -> List.of(Material.CHICKEN, Material.FEATHER);
            case SHEEP -> List.of(Material.MUTTON, Material.WHITE_WOOL);
            case RABBIT -> List.of(Material.RABBIT);
            case ZOMBIE, DROWNED -> List.of(Material.ROTTEN_FLESH);
            case SKELETON -> List.of(Material.BONE, Material.ARROW);
            case CREEPER -> List.of(Material.GUNPOWDER);
            case SPIDER, CAVE_SPIDER -> List.of(Material.STRING);
            default -> List.<Material>of();
        }) drops.add(new ItemStack(m));
        boolean animal = switch (getType()) { case COW, MOOSHROOM, PIG, CHICKEN, SHEEP, RABBIT -> true; default -> false; };
        // The experience is a fixed 2 for these animals and 5 for other mobs; the game rolls 1 to
        // 3 for animals.
        EntityDeathEvent event = new EntityDeathEvent(this, drops, killer == null ? 0 : animal ? 2 : 5);
        Bukkit.getPluginManager().callEvent(event);
        for (ItemStack item : event.getDrops()) getWorld().dropItemNaturally(getLocation(), item);
        if (killer != null) killer.giveExp(event.getDroppedExp());
    }

    /** One tick of the server: effects run out, and the killer is forgotten 100 ticks after its last hit. */
    public void tickEffects() {
        if (killer != null && --killerTicks <= 0) killer = null;
        for (PotionEffect effect : new ArrayList<>(effects.values())) {
            if (effect.getDuration() <= 1) effects.remove(effect.getType());
            else effects.put(effect.getType(), new PotionEffect(effect.getType(), effect.getDuration() - 1, effect.getAmplifier()));
        }
    }
}
