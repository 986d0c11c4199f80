/*
 * Holds each configurable number and on/off rule of the game as a static constant, each bound to a
 * config path with its default value. Two arrays group these constants. Other code reads a value
 * with CONSTANT.get(), which falls back to the constructor default when the key is absent, and
 * writes with set(), which saves the config at once. addDefaults walks both arrays to register
 * those defaults on a FileConfiguration. A setting left out of NUMBERS or RULES still works
 * through get(), but its default is never registered there.
 */
package fr.jalronia.skydef.config;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Registre central des réglages de SkyDefense.
 *
 * Pour ajouter un paramètre :
 *  1. déclarez-le ici (un NumberSetting ou un ToggleSetting) ;
 *  2. ajoutez-le à la liste correspondante (NUMBERS / RULES) ;
 *  3. utilisez-le partout via Settings.MON_PARAMETRE.get().
 */
public final class Settings {

    // ------------------------------------------------------------------
    // Paramètres numériques
    // ------------------------------------------------------------------

    public static final NumberSetting INVINCIBILITY = new NumberSetting("timers.invincibility", 60);
    /**
     * Keys are dotted paths, so "timers.pvp" is stored as pvp under a timers section; two settings
     * given the same path would read and write one shared value.
     */
    public static final NumberSetting PVP_TIME = new NumberSetting("timers.pvp", 20);
    public static final NumberSetting BORDER_TIME = new NumberSetting("timers.border", 60);
    public static final NumberSetting TELEPORTER_TIME = new NumberSetting("timers.teleporter", 0);
    public static final NumberSetting DISCONNECT_TIME = new NumberSetting("timers.disconnect", 10);
    public static final NumberSetting COUNTDOWN = new NumberSetting("timers.countdown", 10);

    /**
     * Defaults are plain ints with no range check; get() returns whatever integer config.yml
     * holds, or the default when the path is missing or not a number.
     */
    public static final NumberSetting BORDER_INITIAL = new NumberSetting("border.initialRadius", 1000);
    public static final NumberSetting BORDER_FINAL = new NumberSetting("border.finalRadius", 150);
    public static final NumberSetting BORDER_SPEED = new NumberSetting("border.shrinkMinutes", 20);
    public static final NumberSetting BORDER_DAMAGE = new NumberSetting("border.damage", 2);

    /**
     * Team counts are independent settings; nothing in this class checks that DEFENDERS, TEAM_SIZE
     * and TEAM_COUNT fit together.
     */
    public static final NumberSetting DEFENDERS = new NumberSetting("teams.defenders", 4);
    public static final NumberSetting TEAM_SIZE = new NumberSetting("teams.size", 2);
    public static final NumberSetting TEAM_COUNT = new NumberSetting("teams.count", 8);

    public static final NumberSetting SPREAD_MIN = new NumberSetting("spawn.spreadMin", 250);

    public static final NumberSetting CASTLE_RADIUS = new NumberSetting("rules.castleRadius", 20);

    // ------------------------------------------------------------------
    // Règles bistables
    // ------------------------------------------------------------------

    public static final ToggleSetting NATURAL_REGEN = new ToggleSetting("rules.naturalRegen", false,
            "GOLDEN_APPLE|GOLDEN_APPLE:0", "§d§lRégénération naturelle",
            " §8» §fRégénération de la vie quand la barre", " §fde faim est pleine (désactivée = mode UHC).");

    /**
     * After the key and default, the third argument is the icon string, the fourth the display
     * name, and any further strings become description lines; ToggleSetting passes the name and
     * each line through Lang.t when they are read.
     */
    public static final ToggleSetting FRIENDLY_FIRE = new ToggleSetting("rules.friendlyFire", false,
            "IRON_SWORD|IRON_SWORD:0", "§c§lTirs alliés", " §8» §fLes coéquipiers peuvent se blesser entre eux.");

    public static final ToggleSetting NETHER = new ToggleSetting("rules.nether", false, "NETHERRACK|NETHERRACK:0",
            "§4§lNether", " §8» §fAutorise l'accès au Nether.");

    public static final ToggleSetting END = new ToggleSetting("rules.end", false, "END_STONE|ENDER_STONE:0",
            "§e§lEnd", " §8» §fAutorise l'accès à l'End.");

    public static final ToggleSetting DAYLIGHT = new ToggleSetting("rules.daylightCycle", true, "CLOCK|WATCH:0",
            "§6§lCycle jour/nuit", " §8» §fDésactivé : jour permanent.");

    /**
     * Varargs let a rule carry any number of description lines; this one has three, and
     * getDescription returns them in the same order.
     */
    public static final ToggleSetting TEAM_CHAT = new ToggleSetting("rules.teamChatDefault", true, "PAPER|PAPER:0",
            "§b§lChat d'équipe par défaut", " §8» §fActivé : le chat va à votre équipe,",
            " §fcommencez par §b! §fpour parler à tous.", " §8» §fDésactivé : commencez par §b@ §fpour l'équipe.");

    public static final ToggleSetting ANONYMOUS = new ToggleSetting("rules.anonymous", false, "NAME_TAG|NAME_TAG:0",
            "§8§lMode anonyme", " §8» §fPseudos cachés dans le chat, le tab,", " §fau-dessus des têtes et dans les morts.");

    public static final ToggleSetting RANDOM_DEFENDERS = new ToggleSetting("rules.randomDefenders", true,
            "ENDER_PEARL|ENDER_PEARL:0", "§b§lDéfenseurs aléatoires",
            " §8» §fComplète les défenseurs manquants", " §fpar tirage au sort au lancement.");

    public static final ToggleSetting DEFENDER_CHOICE = new ToggleSetting("rules.defenderChoice", false,
            "LIGHT_BLUE_BANNER|BANNER:12", "§b§lChoix libre des défenseurs",
            " §8» §fLes joueurs peuvent rejoindre eux-mêmes", " §fles défenseurs depuis le menu d'équipes.");

    public static final ToggleSetting LAST_TEAM_WINS = new ToggleSetting("rules.lastTeamWins", true,
            "GOLD_INGOT|GOLD_INGOT:0", "§6§lVictoire de la dernière équipe",
            " §8» §fSi tous les défenseurs sont morts et qu'il", " §fne reste qu'une équipe, elle gagne directement.");

    public static final ToggleSetting CASTLE_PROTECTION = new ToggleSetting("rules.castleProtection", true,
            "LAVA_BUCKET|LAVA_BUCKET:0", "§c§lProtection du château",
            " §8» §fInterdit la lave, le feu et la TNT", " §faux attaquants près de la bannière.");

    public static final ToggleSetting DEATH_LIGHTNING = new ToggleSetting("rules.deathLightning", true,
            "BLAZE_ROD|BLAZE_ROD:0", "§e§lÉclair à la mort",
            " §8» §fUn éclair (sans dégâts) frappe à chaque mort.");

    public static final ToggleSetting DEAD_CHAT = new ToggleSetting("rules.deadChat", false,
            "SKELETON_SKULL|SKULL_ITEM:0", "§7§lChat des morts public",
            " §8» §fDésactivé : les morts ne parlent", " §fqu'entre spectateurs.");

    public static final ToggleSetting CASTLE_COMPASS = new ToggleSetting("rules.castleCompass", true,
            "COMPASS|COMPASS:0", "§b§lBoussole du château",
            " §8» §fLes attaquants reçoivent une boussole", " §fqui pointe vers le château.");

    public static final ToggleSetting AUTO_PREGEN = new ToggleSetting("rules.autoPregen", false, "GRASS_BLOCK|GRASS:0",
            "§2§lPré-génération auto", " §8» §fLance la pré-génération au démarrage", " §fdu serveur.");

    // ------------------------------------------------------------------
    // Listes de tous les réglages
    // ------------------------------------------------------------------

    public static final NumberSetting[] NUMBERS = {
            INVINCIBILITY, PVP_TIME, BORDER_TIME, TELEPORTER_TIME, DISCONNECT_TIME, COUNTDOWN,
            BORDER_INITIAL, BORDER_FINAL, BORDER_SPEED, BORDER_DAMAGE,
            DEFENDERS, TEAM_SIZE, TEAM_COUNT,
            SPREAD_MIN, CASTLE_RADIUS
    };

    /**
     * Both arrays must stay below the constants: a static initializer that names a later static
     * field by its simple name is an illegal forward reference and does not compile.
     */
    public static final ToggleSetting[] RULES = {
            NATURAL_REGEN, FRIENDLY_FIRE, NETHER, END, DAYLIGHT, TEAM_CHAT, ANONYMOUS,
            RANDOM_DEFENDERS, DEFENDER_CHOICE, LAST_TEAM_WINS, CASTLE_PROTECTION,
            DEATH_LIGHTNING, DEAD_CHAT, CASTLE_COMPASS, AUTO_PREGEN
    };

    /**
     * Private so the class is never instantiated; all its members are static.
     */
    private Settings() {
    }

    /** Inscrit toutes les valeurs par défaut dans la configuration. */
    public static void addDefaults(FileConfiguration config) {
        // Number defaults are registered before rule defaults; the order has no effect on the
        // result because every key in the shown declarations is distinct.
        for (NumberSetting setting : NUMBERS) {
            setting.addDefault(config);
        }
        // A ToggleSetting registers a boolean default, so the rules section in config.yml mixes
        // these with the integer from CASTLE_RADIUS.
        for (ToggleSetting setting : RULES) {
            setting.addDefault(config);
        }
    }
}
