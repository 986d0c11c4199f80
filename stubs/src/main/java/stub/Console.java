// Stand-in for the Minecraft server, written for this plug-in: the console verbs that play
// the part of the players' clients. A line that is no verb runs as a console command.
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceStartSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class Console {
    private final Server server;

    public Console(Server server) { this.server = server; }

    private void say(String text) { server.print("[stub] " + text); }

    private boolean fire(Event event) {
        server.getPluginManager().callEvent(event);
        return !(event instanceof Cancellable c && c.isCancelled());
    }

    /** Runs one console line; false once the server must stop. */
    public boolean run(String line) {
        String[] a = line.trim().split(" +");
        if (a[0].isEmpty()) return true;
        try {
            switch (a[0]) {
                case "stop" -> { return false; }
                case "join" -> server.join(a[1], a.length > 2 && a[2].equals("op"));
                case "quit" -> server.quit(player(a[1]));
                case "chat" -> {
                    String text = line.trim().substring(line.trim().indexOf(a[1]) + a[1].length()).trim();
                    if (text.startsWith("/")) player(a[1]).performCommand(text.substring(1));
                    else server.chat(player(a[1]), text);
                }
                case "tab" -> {
                    // The trailing space stays: a line ending in a space completes an empty last argument.
                    String text = line.stripLeading().substring(line.stripLeading().indexOf(a[1]) + a[1].length() + 1);
                    CommandSender sender = a[1].equals("console") ? server.getConsoleSender() : player(a[1]);
                    server.print("[" + (a[1].equals("console") ? "console" : a[1]) + "] (tab) "
                            + String.join(", ", server.tabComplete(sender, text.startsWith("/") ? text.substring(1) : text)));
                }
                case "tick" -> { for (int i = 0, n = a.length > 1 ? Integer.parseInt(a[1]) : 1; i < n; i++) server.tick(); }
                case "show" -> show(a[1]);
                case "click" -> click(player(a[1]), Integer.parseInt(a[2]), a.length > 3 ? a[3] : "left", a.length > 4 ? Integer.parseInt(a[4]) : -1);
                case "close" -> player(a[1]).closeInventory();
                case "hold" -> player(a[1]).getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
                case "use" -> {
                    Player p = player(a[1]);
                    ItemStack held = p.getInventory().getItemInMainHand();
                    fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, held.getType() == Material.AIR ? null : held, null));
                }
                case "drop" -> drop(player(a[1]), Integer.parseInt(a[2]));
                case "move" -> move(player(a[1]), a);
                case "look" -> look(player(a[1]), num(a[2]), num(a[3]), num(a[4]));
                case "setblock" -> world(a, 5).getBlockAt((int) num(a[1]), (int) num(a[2]), (int) num(a[3])).setType(material(a[4]));
                case "break" -> breakBlock(player(a[1]), block(player(a[1]).getWorld(), a, 2));
                case "place" -> place(player(a[1]), block(player(a[1]).getWorld(), a, 2), material(a[5]));
                case "bucket" -> bucket(player(a[1]), block(player(a[1]).getWorld(), a, 2), a[5].toUpperCase(Locale.ROOT));
                case "ignite" -> {
                    Block b = block(player(a[1]).getWorld(), a, 2);
                    // No flint and steel is needed or worn here, unlike lighting a fire in the
                    // game.
                    if (fire(new BlockIgniteEvent(b, player(a[1])))) b.setType(Material.FIRE);
                }
                case "explode" -> explode(block(server.getWorlds().get(0), a, 1), a.length > 4 ? (int) num(a[4]) : 3);
                case "piston" -> piston(block(server.getWorlds().get(0), a, 1), BlockFace.valueOf(a[4].toUpperCase(Locale.ROOT)));
                case "burn" -> {
                    Block b = block(server.getWorlds().get(0), a, 1);
                    if (fire(new BlockBurnEvent(b))) b.setType(Material.AIR);
                }
                case "flow" -> {
                    Block from = block(server.getWorlds().get(0), a, 1);
                    Block to = from.getRelative(BlockFace.valueOf(a[4].toUpperCase(Locale.ROOT)));
                    if (fire(new BlockFromToEvent(from, to))) to.setType(from.getType());
                }
                case "hit" -> hit(a);
                case "damage" -> player(a[1]).hurt(num(a[2]), DamageCause.valueOf(a[3].toUpperCase(Locale.ROOT)), null);
                case "regen" -> {
                    Player p = player(a[1]);
                    EntityRegainHealthEvent event = new EntityRegainHealthEvent(p, num(a[2]),
                            EntityRegainHealthEvent.RegainReason.valueOf(a.length > 3 ? a[3].toUpperCase(Locale.ROOT) : "REGEN"));
                    if (fire(event)) p.setHealth(Math.min(p.getMaxHealth(), p.getHealth() + event.getAmount()));
                }
                case "hunger" -> {
                    Player p = player(a[1]);
                    FoodLevelChangeEvent event = new FoodLevelChangeEvent(p, Integer.parseInt(a[2]));
                    if (fire(event)) p.setFoodLevel(event.getFoodLevel());
                }
                case "portal" -> {
                    Player p = player(a[1]);
                    World target = server.getWorld(a[2].equalsIgnoreCase("end") ? "world_the_end" : "world_nether");
                    // The player always arrives at the target world's spawn, while the game scales
                    // nether coordinates by eight and sends end travellers to the obsidian
                    // platform.
                    PlayerPortalEvent event = new PlayerPortalEvent(p, p.getLocation(), target.getSpawnLocation());
                    if (fire(event) && event.getTo() != null) p.teleport(event.getTo());
                }
                case "give" -> player(a[1]).getInventory().addItem(new ItemStack(material(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1));
                // Sneaking, eating, launching, crafting, enchanting, smelting and killing mobs.
                case "sneak" -> player(a[1]).setSneaking(a[2].equalsIgnoreCase("on"));
                case "eat" -> eat(player(a[1]));
                case "launch" -> launch(player(a[1]), a[2].toUpperCase(Locale.ROOT));
                case "craft" -> craft(player(a[1]), material(a[2]));
                case "enchant" -> enchant(player(a[1]), a[2], Integer.parseInt(a[3]));
                case "smelt" -> smelt(player(a[1]), material(a[2]));
                case "mob" -> {
                    Player p = player(a[1]);
                    LivingEntity mob = new LivingEntity(EntityType.valueOf(a[2].toUpperCase(Locale.ROOT)), null, p.getLocation().add(1, 0, 0));
                    p.getWorld().addEntity(mob);
                    // The mob takes its full health in one blow whatever the held weapon, unlike
                    // the game, where the damage depends on the weapon.
                    if (mob.hurt(mob.getHealth(), DamageCause.ENTITY_ATTACK, p)) wear(p);
                }
                default -> server.dispatchCommand(server.getConsoleSender(), line.trim().startsWith("/") ? line.trim().substring(1) : line.trim());
            }
        } catch (RuntimeException e) {
            say("cannot run \"" + line + "\": " + e);
        }
        return true;
    }

    private Player player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " online");
        return p;
    }

    private static double num(String s) { return Double.parseDouble(s); }

    private static Material material(String name) {
        Material m = Material.getMaterial(name.toUpperCase(Locale.ROOT));
        if (m == null) throw new IllegalArgumentException("unknown material " + name);
        return m;
    }

    private World world(String[] a, int index) { return a.length > index ? server.getWorld(a[index]) : server.getWorlds().get(0); }

    private static Block block(World world, String[] a, int from) {
        return world.getBlockAt((int) Math.floor(num(a[from])), (int) Math.floor(num(a[from + 1])), (int) Math.floor(num(a[from + 2])));
    }

    // ---------- inventories ----------

    /** A click on a raw slot; when no listener cancels it, items move between cursor and slot. */
    private void click(Player p, int raw, String how, int key) {
        ClickType type = switch (how) {
            case "right" -> ClickType.RIGHT;
            case "shift" -> ClickType.SHIFT_LEFT;
            case "key" -> ClickType.NUMBER_KEY;
            default -> ClickType.LEFT;
        };
        InventoryView view = p.getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, raw, type, type == ClickType.NUMBER_KEY ? key : -1);
        if (!fire(event) || view.getInventory(raw) == null || p.getOpenInventory().getTopInventory() != view.getTopInventory()) return;
        Inventory inv = view.getInventory(raw);
        int slot = view.convertSlot(raw);
        ItemStack current = inv.getItem(slot);
        ItemStack cursor = p.getItemOnCursor().getType() == Material.AIR ? null : p.getItemOnCursor();
        switch (type) {
            case NUMBER_KEY -> {
                ItemStack hotbar = p.getInventory().getItem(key);
                p.getInventory().setItem(key, current);
                inv.setItem(slot, hotbar);
            }
            case SHIFT_LEFT -> {
                if (current == null) return;
                Inventory other = inv == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
                inv.setItem(slot, other.addItem(current).get(0));
            }
            case RIGHT -> {
                if (cursor == null && current != null) {
                    ItemStack half = current.clone();
                    half.setAmount((current.getAmount() + 1) / 2);
                    current.setAmount(current.getAmount() - half.getAmount());
                    inv.setItem(slot, current.getAmount() > 0 ? current : null);
                    p.setItemOnCursor(half);
                } else if (cursor != null && (current == null || current.isSimilar(cursor))) {
                    ItemStack one = cursor.clone();
                    one.setAmount((current == null ? 0 : current.getAmount()) + 1);
                    inv.setItem(slot, one);
                    cursor.setAmount(cursor.getAmount() - 1);
                    p.setItemOnCursor(cursor.getAmount() > 0 ? cursor : null);
                } else {
                    inv.setItem(slot, cursor);
                    p.setItemOnCursor(current);
                }
            }
            default -> {
                if (cursor != null && current != null && current.isSimilar(cursor)) {
                    int moved = Math.min(cursor.getAmount(), current.getMaxStackSize() - current.getAmount());
                    current.setAmount(current.getAmount() + moved);
                    cursor.setAmount(cursor.getAmount() - moved);
                    inv.setItem(slot, current);
                    p.setItemOnCursor(cursor.getAmount() > 0 ? cursor : null);
                } else {
                    inv.setItem(slot, cursor);
                    p.setItemOnCursor(current);
                }
            }
        }
    }

    private void drop(Player p, int slot) {
        ItemStack item = p.getInventory().getItem(slot);
        if (item == null) return;
        Item drop = new Item(p.getLocation(), item);
        p.getInventory().setItem(slot, null);
        if (fire(new PlayerDropItemEvent(p, drop))) p.getWorld().addEntity(drop);
        else p.getInventory().setItem(slot, item);
    }

    // ---------- movement ----------

    private void move(Player p, String[] a) {
        Location from = p.getLocation();
        World world = a.length == 6 || a.length == 8 ? server.getWorld(a[a.length - 1]) : from.getWorld();
        float yaw = a.length >= 7 ? (float) num(a[5]) : from.getYaw(), pitch = a.length >= 7 ? (float) num(a[6]) : from.getPitch();
        Location to = new Location(world, num(a[2]), num(a[3]), num(a[4]), yaw, pitch);
        PlayerMoveEvent event = new PlayerMoveEvent(p, from, to.clone());
        // The player is already there; a listener that teleports them during the event keeps its teleport.
        p.teleport(to);
        boolean moved = fire(event) && event.getTo() != null;
        if (!p.getLocation().equals(to)) return;
        p.teleport(moved ? event.getTo() : from);
        if (!moved) return;
        // A plate stood on is pressed by every move that ends on it, as the game presses it again and again.
        Block feet = p.getLocation().getBlock();
        if (feet.getType().name().endsWith("_PRESSURE_PLATE")) {
            fire(new PlayerInteractEvent(p, Action.PHYSICAL, null, feet));
        }
    }

    /** Turns the player's eyes to the centre of a block. */
    private static void look(Player p, double x, double y, double z) {
        Location eye = p.getEyeLocation();
        double dx = x + 0.5 - eye.getX(), dy = y + 0.5 - eye.getY(), dz = z + 0.5 - eye.getZ();
        Location facing = p.getLocation();
        facing.setYaw((float) Math.toDegrees(Math.atan2(-dx, dz)));
        facing.setPitch((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        p.teleport(facing);
    }

    // ---------- blocks ----------

    /** Outside creative the block drops what the game drops, its experience goes to the player and the tool wears. */
    private void breakBlock(Player p, Block block) {
        if (block.getType() == Material.AIR) return;
        BlockBreakEvent event = new BlockBreakEvent(block, p);
        event.setExpToDrop(Block.exp(block.getType()));
        if (!fire(event)) return;
        boolean creative = p.getGameMode() == org.bukkit.GameMode.CREATIVE;
        if (creative || !event.isDropItems()) block.setType(Material.AIR);
        else block.breakNaturally(p.getInventory().getItemInMainHand());
        if (creative) return;
        p.giveExp(event.getExpToDrop());
        wear(p);
    }

    private void place(Player p, Block block, Material type) {
        Material before = block.getType();
        // Nothing is taken from the hand and the held item is not checked, unlike placing a block
        // in the game outside creative.
        block.setType(type);
        if (!fire(new BlockPlaceEvent(block, p))) block.setType(before);
    }

    private void bucket(Player p, Block clicked, String liquid) {
        Material bucket = liquid.equals("LAVA") ? Material.LAVA_BUCKET : Material.WATER_BUCKET;
        // The held bucket stays full and the liquid always goes above the clicked block, while in
        // the game the bucket empties and the liquid goes on the clicked face.
        if (fire(new PlayerBucketEmptyEvent(p, clicked, bucket))) clicked.getRelative(BlockFace.UP).setType(Material.valueOf(liquid));
    }

    private void explode(Block centre, int radius) {
        List<Block> blocks = new ArrayList<>();
        for (int x = -radius; x <= radius; x++)
            for (int y = -radius; y <= radius; y++)
                for (int z = -radius; z <= radius; z++) {
                    Block b = centre.getWorld().getBlockAt(centre.getX() + x, centre.getY() + y, centre.getZ() + z);
                    // Every non-air block in the sphere goes, obsidian and bedrock included,
                    // whereas in the game blast resistance spares them.
                    if (x * x + y * y + z * z <= radius * radius && b.getType() != Material.AIR) blocks.add(b);
                }
        TNTPrimed tnt = new TNTPrimed(centre.getLocation().add(0.5, 0, 0.5), null);
        EntityExplodeEvent event = new EntityExplodeEvent(tnt, tnt.getLocation(), blocks);
        if (fire(event)) for (Block b : event.blockList()) b.setType(Material.AIR);
    }

    private void piston(Block piston, BlockFace face) {
        List<Block> pushed = new ArrayList<>();
        // Every block moves, obsidian included, and a row longer than twelve is still pushed, the
        // twelfth block overwriting the thirteenth, while in the game such a piston does not
        // extend.
        for (Block b = piston.getRelative(face); b.getType() != Material.AIR && pushed.size() < 12; b = b.getRelative(face)) pushed.add(b);
        if (!fire(new BlockPistonExtendEvent(piston, pushed, face))) return;
        for (int i = pushed.size() - 1; i >= 0; i--) pushed.get(i).getRelative(face).setType(pushed.get(i).getType());
        piston.getRelative(face).setType(Material.AIR);
    }

    // ---------- combat ----------

    /** hit ATTACKER VICTIM [DAMAGE] [arrow|tnt]: the attacker is a player or a mob type. */
    private void hit(String[] a) {
        Player victim = player(a[2]);
        Entity attacker = server.getPlayerExact(a[1]);
        if (attacker == null) {
            attacker = new LivingEntity(EntityType.valueOf(a[1].toUpperCase(Locale.ROOT)), null, victim.getLocation().add(1, 0, 0));
            victim.getWorld().addEntity(attacker);
        }
        // The held weapon never changes the damage here, while the game scales it by weapon and
        // enchantments.
        double damage = a.length > 3 ? num(a[3]) : 4;
        String with = a.length > 4 ? a[4] : "";
        Entity damager = attacker;
        DamageCause cause = DamageCause.ENTITY_ATTACK;
        if (with.equals("arrow")) {
            damager = new Projectile(EntityType.ARROW, victim.getLocation(), (LivingEntity) attacker);
            cause = DamageCause.PROJECTILE;
        } else if (with.equals("tnt")) {
            damager = new TNTPrimed(victim.getLocation(), attacker);
            cause = DamageCause.ENTITY_EXPLOSION;
        }
        if (victim.hurt(damage, cause, damager) && damager instanceof Player p) wear(p);
    }

    // ---------- items in use ----------

    /** The held tool or weapon loses one use (PlayerItemDamageEvent) and breaks at its max durability. */
    private void wear(Player p) {
        ItemStack held = p.getInventory().getItemInMainHand();
        int max = held.getType().getMaxDurability();
        if (max <= 0) return;
        // Unbreaking is not applied, so every use costs the event's damage, while in the game
        // Unbreaking often cancels the loss.
        PlayerItemDamageEvent event = new PlayerItemDamageEvent(p, held, 1);
        if (!fire(event)) return;
        held.setDurability((short) (held.getDurability() + event.getDamage()));
        if (held.getDurability() >= max) p.getInventory().setItemInMainHand(null);
    }

    private static void useUp(Player p) {
        ItemStack held = p.getInventory().getItemInMainHand();
        held.setAmount(held.getAmount() - 1);
        if (held.getAmount() <= 0) p.getInventory().setItemInMainHand(null);
    }

    /** The stand-in's potions are all of Swiftness (3 minutes). */
    private static void potion(Player p) { p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 3600, 0), true); }

    /** Eats or drinks the held item (PlayerItemConsumeEvent): a golden apple gives absorption and regeneration. */
    private void eat(Player p) {
        ItemStack held = p.getInventory().getItemInMainHand();
        if (held.getType() == Material.AIR || !fire(new PlayerItemConsumeEvent(p, held))) return;
        // Other food is used up without changing the food level or saturation, both of which
        // eating raises in the game.
        if (held.getType() == Material.GOLDEN_APPLE) {
            p.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 2400, 0), true);
            p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, 1), true);
        } else if (held.getType() == Material.POTION) {
            potion(p);
        }
        useUp(p);
    }

    /** A bow shot, a rod cast or a throw of the held pearl or splash potion, which lands at the thrower's feet. */
    private void launch(Player p, String what) {
        EntityType type = what.equals("FISHING_HOOK") ? EntityType.FISHING_BOBBER : EntityType.valueOf(what);
        if (type == EntityType.ARROW && !fire(new EntityShootBowEvent(p))) return;
        if (type == EntityType.FISHING_BOBBER && !fire(new PlayerFishEvent(p))) return;
        Projectile projectile = new Projectile(type, p.getEyeLocation(), p);
        if (!fire(new ProjectileLaunchEvent(projectile))) return;
        p.getWorld().addEntity(projectile);
        // A bow shot takes no arrow, because a held BOW never matches ARROW, and the bow does not
        // wear, while in the game a shot outside creative normally uses an arrow and wears the
        // bow.
        if (p.getInventory().getItemInMainHand().getType().name().equals(type.name())) useUp(p);
        if (type == EntityType.SPLASH_POTION) potion(p);
    }

    /** Takes the result of a crafting table: CraftItemEvent on the result slot, then the result goes to the inventory. */
    private void craft(Player p, Material type) {
        InventoryView view = new InventoryView(new Inventory(p, InventoryType.WORKBENCH, 10, "Crafting"), p);
        view.getTopInventory().setItem(0, new ItemStack(type));
        // The result is given with no recipe check and no ingredients used up, while the game
        // needs matching ingredients in the grid and consumes them.
        if (fire(new CraftItemEvent(view, 0))) p.getInventory().addItem(view.getTopInventory().getItem(0));
    }

    /** An enchanting table enchants the held item: EnchantItemEvent, then the enchantments left are applied. */
    private void enchant(Player p, String name, int level) {
        Enchantment enchantment = Enchantment.getByName(name);
        if (enchantment == null) throw new IllegalArgumentException("unknown enchantment " + name);
        Map<Enchantment, Integer> enchants = new LinkedHashMap<>(Map.of(enchantment, level));
        // No levels or lapis are paid and any enchantment and level is allowed, whereas the game
        // charges both and limits what it offers.
        if (!fire(new EnchantItemEvent(p, enchants))) return;
        ItemStack held = p.getInventory().getItemInMainHand();
        ItemMeta meta = held.getItemMeta();
        enchants.forEach((e, l) -> meta.addEnchant(e, l, true));
        held.setItemMeta(meta);
    }

    /** A furnace by the player smelts the item (FurnaceStartSmeltEvent, 200 ticks in the game); the result then goes to the player. */
    private void smelt(Player p, Material type) {
        Material result = switch (type) {
            case IRON_ORE, RAW_IRON -> Material.IRON_INGOT;
            case GOLD_ORE, RAW_GOLD -> Material.GOLD_INGOT;
            case BEEF -> Material.COOKED_BEEF;
            case SAND -> Material.GLASS;
            case COBBLESTONE -> Material.STONE;
            default -> throw new IllegalArgumentException(type + " does not smelt");
        };
        FurnaceStartSmeltEvent event = new FurnaceStartSmeltEvent(p.getLocation().getBlock(), 200);
        if (!fire(event)) return;
        say("furnace cook time " + event.getTotalCookTime() + " ticks");
        // The input item is not taken from the inventory and no fuel is needed, while a furnace in
        // the game consumes both.
        server.getScheduler().runTaskLater(null, () -> p.getInventory().addItem(new ItemStack(result)), event.getTotalCookTime());
    }

    // ---------- show ----------

    private static String item(ItemStack item) {
        StringBuilder sb = new StringBuilder(item.getType() + " x" + item.getAmount());
        if (item.getDurability() > 0 && item.getType().getMaxDurability() > 0) {
            sb.append(" damage ").append(item.getDurability()).append('/').append(item.getType().getMaxDurability());
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return sb.toString();
        if (meta.hasDisplayName()) sb.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
        if (meta.hasEnchants()) sb.append(' ').append(meta.getEnchants());
        if (meta.hasLore()) sb.append(" lore: ").append(ChatColor.stripColor(String.join(" | ", meta.getLore())));
        return sb.toString();
    }

    private void show(String name) {
        if (name.equals("world")) {
            for (World w : server.getWorlds()) server.print("[show] " + w.describe());
            return;
        }
        Player p = server.getPlayerExact(name);
        if (p == null) {
            say("no player " + name + " online");
            return;
        }
        List<String> out = new ArrayList<>();
        out.add(name + ": " + p.getLocation() + ", " + p.getGameMode() + ", health " + p.getHealth() + "/" + p.getMaxHealth()
                + ", food " + p.getFoodLevel() + ", level " + p.getLevel() + " (xp " + p.getTotalExperience() + ")" + (p.isOp() ? ", op" : "")
                + (p.isDead() ? ", dead" : "") + (p.isSneaking() ? ", sneaking" : "") + (p.getVelocity() != null ? ", velocity " + p.getVelocity() : ""));
        for (PotionEffect effect : p.getActivePotionEffects()) out.add("  effect " + effect);
        ItemStack[] contents = p.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) if (contents[i] != null) out.add("  slot " + i + ": " + item(contents[i]));
        if (p.getItemOnCursor().getType() != Material.AIR) out.add("  cursor: " + item(p.getItemOnCursor()));
        if (p.hasInventoryOpen()) {
            Inventory top = p.getOpenInventory().getTopInventory();
            out.add("  menu \"" + ChatColor.stripColor(top.getTitle()) + "\"");
            for (int i = 0; i < top.getSize(); i++) if (top.getItem(i) != null) out.add("    " + i + ": " + item(top.getItem(i)));
        }
        Scoreboard board = p.getScoreboard();
        Objective sidebar = board == null ? null : board.getObjective(DisplaySlot.SIDEBAR);
        if (sidebar != null) {
            out.add("  sidebar \"" + ChatColor.stripColor(sidebar.getDisplayName()) + "\"");
            for (String entry : sidebar.getScores().keySet()) {
                Team team = board.getEntryTeam(entry);
                out.add("    " + ChatColor.stripColor(team == null ? entry : team.getPrefix() + entry + team.getSuffix()));
            }
        }
        out.add("  tab name: " + ChatColor.stripColor(p.getPlayerListName()));
        out.add("  tab header: " + ChatColor.stripColor(p.getPlayerListHeader()).replace("\n", " / "));
        out.add("  tab footer: " + ChatColor.stripColor(p.getPlayerListFooter()).replace("\n", " / "));
        for (String line : out) server.print("[show] " + line);
    }
}
