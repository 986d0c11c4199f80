package fr.jalronia.skydef.config;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.listeners.BannerListener;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

/** Emplacements de la partie, enregistrés dans config.yml (monde, x, y, z, yaw, pitch). */
public enum Locations {

    BANNER("banner", "§b§lBannière"),
    TP_CASTLE("tpCastle", "§6§lPlaque du château"),
    TP_GROUND("tpGround", "§e§lPlaque au sol"),
    DEFENDER_SPAWN("defenderSpawn", "§9§lSpawn des défenseurs"),
    LOBBY("lobby", "§a§lLobby");

    private final String path;
    private final String name;

    Locations(String key, String name) {
        this.path = "locations." + key;
        this.name = name;
    }

    private static FileConfiguration config() {
        return Main.getInstance().getConfig();
    }

    /** L'emplacement, ou null s'il n'est pas défini ou que son monde n'existe pas. */
    public Location get() {
        String worldName = config().getString(path + ".world");
        World world = worldName == null ? null : Bukkit.getWorld(worldName);
        if (world == null) return null;
        return new Location(world, config().getDouble(path + ".x"), config().getDouble(path + ".y"),
                config().getDouble(path + ".z"), (float) config().getDouble(path + ".yaw"),
                (float) config().getDouble(path + ".pitch"));
    }

    public boolean isSet() {
        return get() != null;
    }

    /** Enregistre l'emplacement complet (orientation comprise). */
    public void set(Location location) {
        FileConfiguration config = config();
        config.set(path + ".world", location.getWorld().getName());
        config.set(path + ".x", location.getX());
        config.set(path + ".y", location.getY());
        config.set(path + ".z", location.getZ());
        config.set(path + ".yaw", (double) location.getYaw());
        config.set(path + ".pitch", (double) location.getPitch());
        Main.getInstance().saveConfig();
        // Les protections suivent le nouvel emplacement tout de suite.
        BannerListener.invalidate();
    }

    /** Enregistre la position du bloc (sans orientation). */
    public void setBlock(Location location) {
        set(new Location(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ()));
    }

    /** Nom affiché (traduit). */
    public String getName() {
        return Lang.t(name);
    }

    /** Le lobby, sinon le spawn du monde principal. */
    public static Location lobby() {
        Location lobby = LOBBY.get();
        return lobby != null ? lobby : Bukkit.getWorlds().get(0).getSpawnLocation();
    }

    /** Le centre de la partie : la bannière, sinon le spawn du monde principal. */
    public static Location center() {
        Location banner = BANNER.get();
        return banner != null ? banner : Bukkit.getWorlds().get(0).getSpawnLocation();
    }

    /** Le monde de la partie (celui du centre). */
    public static World gameWorld() {
        return center().getWorld();
    }
}
