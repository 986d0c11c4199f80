package fr.jalronia.skydef.scenarios;

import fr.jalronia.skydef.GameStates;
import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.compat.XMat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

/**
 * Base de tout scénario. Un scénario est un simple {@link Listener} :
 * ses écouteurs vérifient eux-mêmes {@link #isActive()}.
 *
 * {@link #onStart()}, {@link #onTick(int)} et {@link #onStop()} sont
 * appelés par le {@link ScenarioManager}.
 */
public abstract class Scenario implements Listener {

    private final String key;          // clé de config : "scenarios." + clé
    private final String name;
    private final String icon;
    private final List<String> description;

    protected Scenario(String key, String name, String icon, String... description) {
        // Callers pass the bare key. The "scenarios." prefix is added once, here.
        this.key = "scenarios." + key;
        this.name = name;
        this.icon = icon;
        // Copied so that later changes to the varargs array cannot alter the description.
        this.description = new ArrayList<>(Arrays.asList(description));
    }

    public String getName() {
        return Lang.t(name);
    }

    public ItemStack getIcon() {
        return XMat.spec(icon);
    }

    public List<String> getDescription() {
        List<String> list = new ArrayList<>();
        for (String s : description) list.add(Lang.t(s));
        return list;
    }

    /** Lu directement dans la config — c'est elle qui fait foi. */
    public boolean isEnabled() {
        // The config is read on every call and nothing is cached. A missing key counts as
        // disabled.
        return Main.getInstance().getConfig().getBoolean(key, false);
    }

    public void setEnabled(boolean enabled) {
        Main.getInstance().getConfig().set(key, enabled);
        // Saved on every change, so a toggle survives a restart.
        Main.getInstance().saveConfig();
    }

    /** Vrai si le scénario doit réellement modifier le gameplay. */
    protected boolean isActive() {
        // All three must hold. A paused game counts as inactive even when the scenario is enabled.
        return isEnabled() && GameStates.isInGame() && !Main.getInstance().getGameManager().isPaused();
    }

    /**
     * Variante de {@link #isActive()} pour les scénarios qui modifient le
     * GAMEPLAY des joueurs (stats, dégâts, drops...) : ne s'applique qu'aux
     * joueurs encore en vie dans la partie.
     */
    protected boolean isPlaying(Player p) {
        // Adds the alive check on top of isActive, so spectators and eliminated players are left
        // untouched.
        return isActive() && Main.getInstance().getGameManager().isAlive(p);
    }

    /** Pré-remplit la valeur par défaut dans la config. */
    public void addDefault(FileConfiguration config) {
        config.addDefault(key, false);
    }

    /** Appelé par {@link ScenarioManager#onStart()} si le scénario est activé. */
    public void onStart() {}

    /** Appelé par {@link ScenarioManager#tick(int)} si le scénario est activé. */
    public void onTick(int elapsedSeconds) {}

    /** Appelé par {@link ScenarioManager#onStop()}, activé ou non. */
    public void onStop() {}
}
