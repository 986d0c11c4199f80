/*
 * Wraps version-dependent Bukkit calls behind static methods that try the newest API first by
 * reflection, then older methods, and finally raw NMS packets through the nested Nms helper when
 * Version.NMS was detected. Many method handles are probed once, either in static final fields at
 * class load through method(), which yields null instead of throwing, or lazily on first call
 * behind a resolved flag. Most calls catch Throwable, so a missing API turns into a silent no-op
 * rather than an exception. Skin hiding keeps the removed textures in a static map keyed by player
 * UUID, so hideSkin must run before restoreSkin, and forgetSkin drops an entry without restoring
 * it.
 */
package fr.jalronia.skydef.compat;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.NameTagVisibility;
import org.bukkit.scoreboard.Team;

/**
 * Couche qui encapsule tout l'usage de l'API spécifique à l'une ou l'autre version
 * (titres, managers de joueur, effets de potion, enchantements, compat réflexive).
 * Les méthodes moins stables sont résolues par réflexion avec repli par anciennes méthodes.
 */
public final class Compat {

    /**
     * No instances are needed; every member is static.
     */
    private Compat() {
    }

    // ---------- réflexion ----------

    private static Method method(Class<?> cls, String name, Class<?>... params) {
        // getMethod sees only public methods, inherited ones included; any failure, whether a
        // missing method or a linkage error, becomes null, which callers read as "this API is
        // absent".
        try {
            return cls.getMethod(name, params);
        } catch (Throwable t) {
            return null;
        }
    }

    // ---------- titres / barres / tablist ----------

    private static final Method TITLE_FULL = method(Player.class, "sendTitle",
            String.class, String.class, int.class, int.class, int.class);
    /**
     * Both sendTitle overloads are probed once at class load. The two-argument form cannot carry
     * timings, so title uses it only as the last resort.
     */
    private static final Method TITLE_SIMPLE = method(Player.class, "sendTitle",
            String.class, String.class);

    public static void title(Player player, String title, String sub, int in, int stay, int out) {
        // Nulls become empty strings before any path runs, so every overload and NMS packet
        // receives non-null text.
        if (title == null) title = "";
        if (sub == null) sub = "";
        try {
            // The order is: full API, then NMS packets (only when a package suffix was detected
            // and Nms.title reports success), then the short overload. The empty branch exists
            // only so that a successful NMS send ends the chain.
            if (TITLE_FULL != null) {
                TITLE_FULL.invoke(player, title, sub, in, stay, out);
            } else if (Version.NMS != null && Nms.title(player, title, sub, in, stay, out)) {
                // titre envoyé par paquets NMS
            } else if (TITLE_SIMPLE != null) {
                TITLE_SIMPLE.invoke(player, title, sub);
            }
        } catch (Throwable ignored) {
        }
    }

    public static void title(Player player, String title, String sub) {
        // Default timings are in ticks: 10 fade-in, 50 stay, 15 fade-out, i.e. 0.5 s, 2.5 s and
        // 0.75 s at 20 ticks per second.
        title(player, title, sub, 10, 50, 15);
    }

    /**
     * Cached state for actionBar, filled on its first call. The method and type stay null when the
     * component chat API is missing.
     */
    private static Object actionBarType;
    private static Method actionBarMethod;
    private static Method fromLegacy;
    private static boolean actionBarResolved;

    public static void actionBar(Player player, String message) {
        // Le chemin bungee (spigot().sendMessage(ChatMessageType, BaseComponent[])) est résolu
        // une seule fois ; s'il est absent, on replie sur le paquet de chat NMS.
        try {
            if (!actionBarResolved) {
                // The flag is set before the lookup, so a lookup that throws is never retried;
                // later calls go straight to the cached handles or to the NMS fallback.
                actionBarResolved = true;
                try {
                    Class<?> messageType = Class.forName("net.md_5.bungee.api.ChatMessageType");
                    Class<?> baseComponent = Class.forName("net.md_5.bungee.api.chat.BaseComponent");
                    Class<?> textComponent = Class.forName("net.md_5.bungee.api.chat.TextComponent");
                    // The constant is matched by name over getEnumConstants; if ACTION_BAR is
                    // absent, actionBarType stays null and the check at the send step falls back
                    // to NMS.
                    for (Object constant : messageType.getEnumConstants()) {
                        if ("ACTION_BAR".equals(((Enum<?>) constant).name())) {
                            actionBarType = constant;
                        }
                    }
                    fromLegacy = textComponent.getMethod("fromLegacyText", String.class);
                    // The lookup runs on the runtime class of player.spigot(). The BaseComponent[]
                    // parameter type is built with Array.newInstance because the class is only
                    // known by name here.
                    Class<?> spigotCls = player.spigot().getClass();
                    actionBarMethod = findMethod(spigotCls, "sendMessage",
                            messageType, Array.newInstance(baseComponent, 0).getClass());
                } catch (Throwable ignored) {
                    // Any failure clears the method, which sends every later call down the NMS
                    // branch even if actionBarType was already found.
                    actionBarMethod = null;
                }
            }
            if (actionBarMethod != null && actionBarType != null) {
                // fromLegacyText turns a string with legacy color codes into a component array,
                // which is passed as one argument matching the array parameter.
                Object components = fromLegacy.invoke(null, message);
                actionBarMethod.invoke(player.spigot(), actionBarType, components);
            } else if (Version.NMS != null) {
                Nms.actionBar(player, message);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Walks from cls up through its superclasses and returns the first public match or null.
     * setAccessible is needed because invoking a public method through a non-public implementation
     * class can fail reflective access checks.
     */
    private static Method findMethod(Class<?> cls, String name, Class<?>... params) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getMethod(name, params);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /**
     * Probed once at class load; null when the String header/footer setter is absent.
     */
    private static final Method HEADER_FOOTER = method(Player.class, "setPlayerListHeaderFooter", String.class, String.class);

    public static void tab(Player player, String header, String footer) {
        try {
            // API first, then the NMS header/footer packet; when neither exists, nothing is shown.
            if (HEADER_FOOTER != null) {
                HEADER_FOOTER.invoke(player, header, footer);
            } else if (Version.NMS != null) {
                Nms.tab(player, header, footer);
            }
        } catch (Throwable ignored) {
        }
    }

    public static void listName(Player player, String name) {
        try {
            // On non-modern servers the name is cut to 16 characters, e.g. a 20-character name
            // keeps its first 16; a null name throws inside the try and nothing is set.
            if (!Version.MODERN && name.length() > 16) name = name.substring(0, 16);
            player.setPlayerListName(name);
        } catch (Throwable ignored) {
        }
    }

    // ---------- vie / joueur ----------

    public static double maxHealth(Player p) {
        // API Attribute (MAX_HEALTH ou GENERIC_MAX_HEALTH), sinon getMaxHealth(), sinon 20
        try {
            // The Attribute class is loaded by name, so this also works where it is absent.
            // staticField reads public static fields, which works whether the constants are enum
            // values or plain fields, and it tries both constant names.
            Class<?> attrCls = Class.forName("org.bukkit.attribute.Attribute");
            Object key = staticField(attrCls, "MAX_HEALTH", "GENERIC_MAX_HEALTH");
            if (key != null) {
                Method getAttr = Player.class.getMethod("getAttribute", attrCls);
                Object instance = getAttr.invoke(p, key);
                if (instance != null) {
                    Class<?> instCls = Class.forName("org.bukkit.attribute.AttributeInstance");
                    Method getValue = instCls.getMethod("getValue");
                    // invoke boxes the double result, and the cast unboxes it; a null attribute
                    // instance skips to the older getter.
                    return (Double) getValue.invoke(instance);
                }
            }
        } catch (Throwable ignored) {
        }
        // Second tier is the deprecated getMaxHealth; if that also fails, 20.0 is returned (ten
        // hearts).
        try {
            return p.getMaxHealth();
        } catch (Throwable t) {
            return 20.0;
        }
    }

    public static void heal(Player p) {
        try {
            // Math.max keeps health at least 1 even if max health reads as 0 or less, e.g. 0.0
            // gives 1.0. A failing setHealth is swallowed so food, saturation and fire are still
            // reset.
            p.setHealth(Math.max(1.0, maxHealth(p)));
        } catch (Throwable ignored) {
        }
        // 20 is a full food bar; zero fire ticks puts the player out.
        p.setFoodLevel(20);
        p.setSaturation(10f);
        p.setFireTicks(0);
    }

    @SuppressWarnings("deprecation")
    public static void reset(Player p, GameMode mode) {
        // Order: inventory and armor, potion effects, game mode, then health and experience;
        // flight is applied last and allowed only in CREATIVE or SPECTATOR.
        PlayerInventory inv = p.getInventory();
        inv.clear();
        // Four null entries empty the helmet-to-boots armor slots in addition to clear().
        inv.setArmorContents(new ItemStack[4]);
        for (PotionEffect effect : p.getActivePotionEffects()) {
            p.removePotionEffect(effect.getType());
        }
        p.setGameMode(mode);
        heal(p);
        p.setLevel(0);
        p.setExp(0f);
        // Level, progress bar and total experience are all zeroed so no experience carries over.
        p.setTotalExperience(0);
        p.setFallDistance(0f);
        try {
            p.setAllowFlight(mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Null on APIs without the main-hand getter, in which case itemInHand uses the deprecated
     * getItemInHand.
     */
    private static final Method MAIN_HAND = method(PlayerInventory.class, "getItemInMainHand");

    @SuppressWarnings("deprecation")
    public static ItemStack itemInHand(Player p) {
        try {
            // Any failure yields null, so callers must handle a null item.
            if (MAIN_HAND != null) return (ItemStack) MAIN_HAND.invoke(p.getInventory());
            return p.getInventory().getItemInHand();
        } catch (Throwable t) {
            return null;
        }
    }

    // ---------- stockage de l'inventaire principal (sauvegarde / restauration) ----------

    // Sans getStorageContents(), on ne garde que les 36 premières cases du contenu
    // (le stockage principal).
    private static final Method STORAGE = method(PlayerInventory.class, "getStorageContents");

    /**
     * Returns a clone of the array so callers can reorder or fill it; the ItemStack objects
     * themselves are shared with the inventory.
     */
    public static ItemStack[] storage(Player p) {
        try {
            if (STORAGE != null) {
                ItemStack[] s = (ItemStack[]) STORAGE.invoke(p.getInventory());
                return s.clone();
            }
        } catch (Throwable ignored) {
        }
        // Fallback: the first 36 content slots are copied into a fresh array. E.g. 40 contents
        // give 36 items, while 30 contents leave slots 30–35 null.
        ItemStack[] contents = p.getInventory().getContents();
        ItemStack[] out = new ItemStack[36];
        System.arraycopy(contents, 0, out, 0, Math.min(36, contents.length));
        return out;
    }

    // ---------- respawn ----------

    public static void respawn(Player p) {
        try {
            // Forces an immediate respawn through spigot(); nothing happens where that call is
            // unavailable.
            p.spigot().respawn();
        } catch (Throwable ignored) {
        }
    }

    // ---------- cacher / restaurer le skin ----------

    private static final Map<UUID, Object> SAVED_SKINS = new HashMap<UUID, Object>();

    /**
     * Retire le skin du joueur : Paper PlayerProfile si disponible, sinon GameProfile
     * obtenu par réflexion. Les textures retirées sont conservées pour restoreSkin.
     */
    @SuppressWarnings("unchecked")
    public static void hideSkin(Plugin plugin, Player p) {
        // A player already in the map keeps the first saved textures; a second call would
        // otherwise replace them with nothing.
        if (SAVED_SKINS.containsKey(p.getUniqueId())) return;
        try {
            // Chemin Paper via PlayerProfile
            Class<?> profileCls = Class.forName("com.destroystokyo.paper.profile.PlayerProfile");
            Object profile = Player.class.getMethod("getPlayerProfile").invoke(p);
            Object textures = null;
            // Keeps the last property named "textures" if several exist.
            for (Object prop : (Collection<?>) profileCls.getMethod("getProperties").invoke(profile)) {
                if ("textures".equals(prop.getClass().getMethod("getName").invoke(prop))) {
                    textures = prop;
                }
            }
            // Without textures, the method returns here and the GameProfile fallback is not tried.
            if (textures == null) return;
            profileCls.getMethod("removeProperty", String.class).invoke(profile, "textures");
            Player.class.getMethod("setPlayerProfile", profileCls).invoke(p, profile);
            // The single property object (not a List) is stored; restoreSkin uses that type to
            // pick the profile path.
            SAVED_SKINS.put(p.getUniqueId(), textures);
            return;
        } catch (Throwable ignored) {
            // non-Paper : repli réflexif sur le GameProfile retourné par getProfile()
        }
        try {
            // Fallback path: getProfile on the runtime player class, whose properties support
            // removeAll(Object), returning the removed values.
            Object profile = p.getClass().getMethod("getProfile").invoke(p);
            Object properties = profile.getClass().getMethod("getProperties").invoke(profile);
            Collection<?> removed = (Collection<?>) properties.getClass().getMethod("removeAll", Object.class)
                    .invoke(properties, "textures");
            // Nothing is stored when no textures were removed, so a later restoreSkin is a no-op.
            if (removed != null && !removed.isEmpty()) {
                // Wrapping in an ArrayList marks the entry as coming from this path. refresh is
                // needed so other clients see the changed profile.
                SAVED_SKINS.put(p.getUniqueId(), new ArrayList<Object>(removed));
                refresh(plugin, p);
            }
        } catch (Throwable ignored) {
        }
    }

    @SuppressWarnings("unchecked")
    public static void restoreSkin(Plugin plugin, Player p) {
        // The entry is removed first, so it is consumed even if the restore below fails.
        Object saved = SAVED_SKINS.remove(p.getUniqueId());
        if (saved == null) return;
        try {
            // A List means the GameProfile path: each saved property is put back under "textures",
            // then viewers are refreshed. Otherwise, the entry is a single profile property for
            // setProperty.
            if (saved instanceof List) {
                Object profile = p.getClass().getMethod("getProfile").invoke(p);
                Object properties = profile.getClass().getMethod("getProperties").invoke(profile);
                Method put = properties.getClass().getMethod("put", Object.class, Object.class);
                for (Object prop : (List<?>) saved) {
                    put.invoke(properties, "textures", prop);
                }
                refresh(plugin, p);
            } else {
                Class<?> profileCls = Class.forName("com.destroystokyo.paper.profile.PlayerProfile");
                Class<?> propCls = Class.forName("com.destroystokyo.paper.profile.ProfileProperty");
                Object profile = Player.class.getMethod("getPlayerProfile").invoke(p);
                profileCls.getMethod("setProperty", propCls).invoke(profile, saved);
                Player.class.getMethod("setPlayerProfile", profileCls).invoke(p, profile);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Drops saved textures without touching the player's profile.
     */
    public static void forgetSkin(Player p) {
        SAVED_SKINS.remove(p.getUniqueId());
    }

    /**
     * Hides p from every other online player now and shows p again 2 ticks later through the
     * scheduler, so clients receive the player anew with the current profile. Nothing happens
     * unless both visibility methods exist.
     */
    private static void refresh(Plugin plugin, Player p) {
        Method hide = findVisibility("hidePlayer");
        Method show = findVisibility("showPlayer");
        if (hide == null || show == null) return;
        for (Player viewer : Bukkit.getOnlinePlayers()) {
            if (!viewer.equals(p)) invokeVisibility(hide, plugin, viewer, p);
        }
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            for (Player viewer : Bukkit.getOnlinePlayers()) {
                if (!viewer.equals(p)) invokeVisibility(show, plugin, viewer, p);
            }
        }, 2L);
    }

    /**
     * Prefers the (Plugin, Player) overload and falls back to the single-Player one.
     */
    private static Method findVisibility(String name) {
        Method m = method(Player.class, name, Plugin.class, Player.class);
        return m != null ? m : method(Player.class, name, Player.class);
    }

    private static void invokeVisibility(Method m, Plugin plugin, Player viewer, Player p) {
        try {
            // The argument list is chosen by parameter count: two means plugin plus player.
            if (m.getParameterTypes().length == 2) m.invoke(viewer, plugin, p);
            else m.invoke(viewer, p);
        } catch (Throwable ignored) {
        }
    }

    // ---------- effets de potion / enchantements ----------

    public static PotionEffectType potion(String... names) {
        // d'abord les champs statiques (SPEED, FIRE_RESISTANCE…)
        Object field = staticField(PotionEffectType.class, names);
        // Static fields are checked first. The instanceof test ignores a field of another type,
        // then getByName tries each name in order; the first hit wins, and null is returned if
        // none resolves.
        if (field instanceof PotionEffectType) return (PotionEffectType) field;
        // puis la recherche par nom
        for (String name : names) {
            try {
                PotionEffectType type = PotionEffectType.getByName(name);
                if (type != null) return type;
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    public static void effect(Player p, int ticks, int amplifier, String... names) {
        PotionEffectType type = potion(names);
        if (type != null) {
            // The true flag forces replacement of an existing effect of the same type. An
            // unresolved type silently adds nothing.
            p.addPotionEffect(new PotionEffect(type, ticks, amplifier), true);
        }
    }

    public static void removeEffect(Player p, String... names) {
        PotionEffectType type = potion(names);
        // Nothing is removed when no name resolves.
        if (type != null) p.removePotionEffect(type);
    }

    public static Enchantment enchant(String... names) {
        Object field = staticField(Enchantment.class, names);
        // Same two-step lookup as potion: public static field first, then getByName per name, null
        // if none.
        if (field instanceof Enchantment) return (Enchantment) field;
        for (String name : names) {
            try {
                Enchantment e = Enchantment.getByName(name);
                if (e != null) return e;
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    public static Enchantment glint() {
        // The first name that resolves wins: infinity under either name, else unbreaking under
        // either name.
        return enchant("INFINITY", "ARROW_INFINITE", "UNBREAKING", "DURABILITY");
    }

    // ---------- effets de jeu ----------

    /** Effet de jeu générique, désigné par son nom. */
    public static void playEffect(Location loc, String name, int data) {
        try {
            // valueOf throws for unknown names; that, like a null world, is caught, so the call
            // does nothing.
            Effect effect = Effect.valueOf(name);
            loc.getWorld().playEffect(loc, effect, data);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Applique une règle de jeu.
     * <ul>
     * <li>Si l'API {@code org.bukkit.GameRule} existe : recherche par nom, puis par le champ
     * {@code constant}.</li>
     * <li>Sinon : {@code World.setGameRuleValue(nom, valeur)} avec le nom legacy (camelCase).</li>
     * </ul>
     */
    public static void gameRule(World world, String legacyName, String constant, Object value) {
        try {
            // Presence of the GameRule class selects the typed path. setGameRule is looked up with
            // Object because its generic value parameter erases to Object.
            Class<?> grCls = Class.forName("org.bukkit.GameRule");
            Method setGR = World.class.getMethod("setGameRule", grCls, Object.class);
            // certaines règles ont plusieurs noms possibles ; on les essaie avant le champ constant
            Object rule = null;
            Method byName = method(grCls, "getByName", String.class);
            // Candidates are tried in order, and the null check skips the rest once one resolves;
            // e.g. doDaylightCycle tries "advance_time", "minecraft:advance_time", then
            // "doDaylightCycle".
            for (String name : modernRuleNames(legacyName)) {
                if (rule == null && byName != null) {
                    try {
                        rule = byName.invoke(null, name);
                    } catch (Throwable ignored) {
                    }
                }
            }
            // The constant field name is the last typed lookup.
            if (rule == null) rule = staticField(grCls, constant);
            if (rule != null) {
                setGR.invoke(world, rule, value);
                // The method returns only after a successful typed set; any failure falls through
                // to the string-based call.
                return;
            }
        } catch (Throwable ignored) {
        }
        try {
            // The value is stringified for the legacy API, e.g. Boolean.FALSE becomes "false".
            world.setGameRuleValue(legacyName, String.valueOf(value));
        } catch (Throwable ignored) {
        }
    }

    /** Noms possibles d'une règle (snake_case, minecraft:namespaced, legacy). */
    private static String[] modernRuleNames(String legacy) {
        // Unknown legacy names yield only themselves as the single candidate.
        switch (legacy) {
            case "naturalRegeneration":
                return new String[]{"natural_health_regeneration", "minecraft:natural_health_regeneration", legacy};
            case "doImmediateRespawn":
                return new String[]{"immediate_respawn", "minecraft:immediate_respawn", legacy};
            case "doDaylightCycle":
                return new String[]{"advance_time", "minecraft:advance_time", legacy};
            case "keepInventory":
                return new String[]{"keep_inventory", "minecraft:keep_inventory", legacy};
            default:
                return new String[]{legacy};
        }
    }

    /**
     * Redimensionne la bordure en {@code seconds} secondes. Utilise la surcharge prenant un
     * {@link TimeUnit} si elle existe, sinon {@code setSize(double, long)}.
     */
    public static void borderResize(WorldBorder border, double size, long seconds) {
        try {
            // The TimeUnit overload is given SECONDS; without it, the two-argument setSize
            // receives the same seconds count.
            Method m = WorldBorder.class.getMethod("setSize", double.class, TimeUnit.class, long.class);
            m.invoke(border, size, TimeUnit.SECONDS, seconds);
        } catch (Throwable t) {
            border.setSize(size, seconds);
        }
    }

    // ---------- visibilité des pseudos ----------

    private static Method setOption;
    /**
     * Cached Team$Option handles, resolved once by nametags.
     */
    private static Object nameTagOption;
    private static Object statusAlways;
    private static Object statusNever;
    private static boolean optionResolved;

    /** Quand l'API Team$Option n'existe pas, on replie sur NameTagVisibility. */
    public static void nametags(Team team, boolean visible) {
        if (!optionResolved) {
            // The flag is set before the lookup, so a failed resolution is not retried.
            optionResolved = true;
            try {
                // Nested types are loaded by their binary names with '$'.
                Class<?> option = Class.forName("org.bukkit.scoreboard.Team$Option");
                Class<?> status = Class.forName("org.bukkit.scoreboard.Team$OptionStatus");
                setOption = Team.class.getMethod("setOption", option, status);
                nameTagOption = enumValue(option, "NAME_TAG_VISIBILITY");
                statusAlways = enumValue(status, "ALWAYS");
                statusNever = enumValue(status, "NEVER");
            } catch (Throwable t) {
                // Clearing setOption routes every call to NameTagVisibility, whatever constants
                // were already resolved.
                setOption = null;
            }
        }
        try {
            if (setOption != null) {
                // visible maps to ALWAYS, otherwise NEVER; an invoke failure drops to the legacy
                // setter below.
                setOption.invoke(team, nameTagOption, visible ? statusAlways : statusNever);
                return;
            }
        } catch (Throwable ignored) {
        }
        try {
            // Legacy enum fallback; errors are swallowed.
            team.setNameTagVisibility(visible ? NameTagVisibility.ALWAYS : NameTagVisibility.NEVER);
        } catch (Throwable ignored) {
        }
    }

    // ---------- couleur d'équipe dans la tab list / au-dessus du joueur ----------

    private static Method setColor;
    /**
     * Marks setColor as looked up, so a missing method is not probed again.
     */
    private static boolean colorResolved;

    /**
     * Définit la couleur de l'équipe. {@code Team.setColor} est résolu par réflexion ;
     * s'il n'existe pas, rien n'est fait.
     */
    public static void teamColor(Team team, ChatColor color) {
        if (!colorResolved) {
            colorResolved = true;
            // A null result means later calls do nothing.
            setColor = method(Team.class, "setColor", ChatColor.class);
        }
        try {
            if (setColor != null) setColor.invoke(team, color);
        } catch (Throwable ignored) {
        }
    }

    // ---------- internes ----------

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> enumClass, String name) {
        // The raw cast lets Enum.valueOf accept a Class<?>. Unknown names throw
        // IllegalArgumentException, which the callers catch.
        return Enum.valueOf((Class) enumClass, name);
    }

    /**
     * Tries names in order and returns the first non-null public static field value, or null when
     * none exists. A null target in get reads the static value.
     */
    static Object staticField(Class<?> cls, String... names) {
        for (String name : names) {
            try {
                Field f = cls.getField(name);
                Object value = f.get(null);
                if (value != null) return value;
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /** Liaison NMS brute (net.minecraft.server.vXX) comme dernier recours. */
    private static final class Nms {
        /**
         * Builds a class name from the detected suffix, e.g. "v1_7_R4" gives
         * net.minecraft.server.v1_7_R4.PacketPlayOutChat. Callers use it only when Version.NMS is
         * non-null.
         */
        private static Class<?> nms(String name) throws ClassNotFoundException {
            return Class.forName("net.minecraft.server." + Version.NMS + "." + name);
        }

        /**
         * Wraps text in a plain chat component; null becomes an empty string.
         */
        private static Object text(String text) throws Exception {
            Constructor<?> c = nms("ChatComponentText").getConstructor(String.class);
            return c.newInstance(text == null ? "" : text);
        }

        /**
         * Goes from the Bukkit player to its server handle, reads its public playerConnection
         * field, and sends through sendPacket(Packet).
         */
        private static void send(Player p, Object packet) throws Exception {
            Object handle = p.getClass().getMethod("getHandle").invoke(p);
            Object connection = handle.getClass().getField("playerConnection").get(handle);
            connection.getClass().getMethod("sendPacket", nms("Packet")).invoke(connection, packet);
        }

        /**
         * Sends three packets: timings, then title, then subtitle. It returns true only after all
         * three, and false on any failure so title can try the short overload.
         */
        static boolean title(Player p, String title, String sub, int in, int stay, int out) {
            try {
                Class<?> packet = nms("PacketPlayOutTitle");
                Class<?> action = nms("PacketPlayOutTitle$EnumTitleAction");
                Class<?> ichat = nms("IChatBaseComponent");
                send(p, packet.getConstructor(int.class, int.class, int.class).newInstance(in, stay, out));
                Constructor<?> c = packet.getConstructor(action, ichat);
                send(p, c.newInstance(enumValue(action, "TITLE"), text(title)));
                send(p, c.newInstance(enumValue(action, "SUBTITLE"), text(sub)));
                return true;
            } catch (Throwable t) {
                return false;
            }
        }

        static void actionBar(Player p, String message) {
            try {
                Class<?> packet = nms("PacketPlayOutChat");
                Class<?> ichat = nms("IChatBaseComponent");
                // Chat position byte 2 puts the message above the hotbar instead of in the chat
                // window.
                send(p, packet.getConstructor(ichat, byte.class).newInstance(text(message), (byte) 2));
            } catch (Throwable ignored) {
            }
        }

        static void tab(Player p, String header, String footer) {
            try {
                Class<?> packet = nms("PacketPlayOutPlayerListHeaderFooter");
                Class<?> ichat = nms("IChatBaseComponent");
                Object instance;
                try {
                    // Uses the header constructor when it exists; otherwise it uses the
                    // no-argument constructor and writes the header into private field "a". The
                    // footer always goes into field "b".
                    instance = packet.getConstructor(ichat).newInstance(text(header));
                } catch (NoSuchMethodException ex) {
                    instance = packet.getConstructor().newInstance();
                    Field a = packet.getDeclaredField("a");
                    a.setAccessible(true);
                    a.set(instance, text(header));
                }
                Field b = packet.getDeclaredField("b");
                b.setAccessible(true);
                b.set(instance, text(footer));
                send(p, instance);
            } catch (Throwable ignored) {
            }
        }
    }
}
