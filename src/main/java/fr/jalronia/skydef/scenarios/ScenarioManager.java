/*
 * Holds the fixed list of game scenarios, built in the constructor, and acts as the single point
 * through which they are looked up and driven. enable() must be called once with the plugin to
 * seed each scenario's config default and register it as a Bukkit listener. Whether a scenario is
 * on is never cached here: each check goes through Scenario.isEnabled, which reads the config, so
 * toggle() takes effect at the next query. The game lifecycle is forwarded in three steps: onStart
 * and tick reach enabled scenarios only, while onStop reaches all of them.
 */
package fr.jalronia.skydef.scenarios;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.scenarios.list.Absorptionless;
import fr.jalronia.skydef.scenarios.list.Backpack;
import fr.jalronia.skydef.scenarios.list.BloodDiamond;
import fr.jalronia.skydef.scenarios.list.Bowless;
import fr.jalronia.skydef.scenarios.list.CatEyes;
import fr.jalronia.skydef.scenarios.list.CutClean;
import fr.jalronia.skydef.scenarios.list.Diamondless;
import fr.jalronia.skydef.scenarios.list.Enderpearless;
import fr.jalronia.skydef.scenarios.list.FastGetaway;
import fr.jalronia.skydef.scenarios.list.FastSmelting;
import fr.jalronia.skydef.scenarios.list.FireEnchantless;
import fr.jalronia.skydef.scenarios.list.Fireless;
import fr.jalronia.skydef.scenarios.list.GoldenHeads;
import fr.jalronia.skydef.scenarios.list.HasteyBoys;
import fr.jalronia.skydef.scenarios.list.MysteryTeams;
import fr.jalronia.skydef.scenarios.list.NoClean;
import fr.jalronia.skydef.scenarios.list.NoFall;
import fr.jalronia.skydef.scenarios.list.NoPotion;
import fr.jalronia.skydef.scenarios.list.Paranoia;
import fr.jalronia.skydef.scenarios.list.Rodless;
import fr.jalronia.skydef.scenarios.list.SuperKnockback;
import fr.jalronia.skydef.scenarios.list.Timber;
import fr.jalronia.skydef.scenarios.list.Unbreakable;
import fr.jalronia.skydef.scenarios.list.VeinMiner;
import fr.jalronia.skydef.scenarios.list.XPBoost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Registre des scénarios. Tout est ajouté ici une fois pour toutes ;
 * les scénarios sont désactivés par défaut et s'activent un par un.
 */
public class ScenarioManager {

    /**
     * Registration order is kept; it sets iteration order, the order returned by getScenarios and
     * which match get() finds first.
     */
    private final List<Scenario> scenarios = new ArrayList<>();

    /**
     * Registers 25 scenarios; a new one needs a line here to get config defaults, listeners and
     * lifecycle calls.
     */
    public ScenarioManager() {
        register(new CutClean());
        register(new HasteyBoys());
        register(new Timber());
        register(new VeinMiner());
        register(new FastSmelting());
        register(new NoFall());
        register(new Fireless());
        register(new Rodless());
        register(new Bowless());
        register(new Enderpearless());
        register(new CatEyes());
        register(new GoldenHeads());
        register(new Absorptionless());
        register(new NoClean());
        register(new FastGetaway());
        register(new Diamondless());
        register(new BloodDiamond());
        register(new XPBoost());
        register(new Unbreakable());
        register(new Paranoia());
        register(new Backpack());
        register(new MysteryTeams());
        register(new FireEnchantless());
        register(new NoPotion());
        register(new SuperKnockback());
    }

    /**
     * No duplicate check: a second instance of a class would be kept, and get() would still return
     * the first.
     */
    private void register(Scenario scenario) {
        scenarios.add(scenario);
    }

    /** Enregistre les défauts dans la config et les écouteurs de chaque scénario. */
    public void enable(Main plugin) {
        FileConfiguration config = plugin.getConfig();
        // Both steps are done per scenario; the default is false, so a scenario stays off until
        // the config or toggle() enables it.
        for (Scenario s : scenarios) {
            s.addDefault(config);
            Bukkit.getPluginManager().registerEvents(s, plugin);
        }
    }

    public List<Scenario> getScenarios() {
        // Read-only view over the live list, so callers cannot add or remove scenarios.
        return Collections.unmodifiableList(scenarios);
    }

    public <T extends Scenario> T get(Class<T> type) {
        for (Scenario s : scenarios) {
            // isInstance also matches subclasses, so the first registered scenario assignable to
            // the type is returned.
            if (type.isInstance(s)) return type.cast(s);
        }
        // Asking for an unregistered class fails loudly, and so does isEnabled(Class), which goes
        // through get().
        throw new IllegalArgumentException(Lang.t("Scénario inconnu : ") + type.getSimpleName());
    }

    public boolean isEnabled(Class<? extends Scenario> type) {
        return get(type).isEnabled();
    }

    /** Scénarios actuellement activés. */
    public List<Scenario> getEnabled() {
        // A new snapshot on each call, built from the current config values.
        List<Scenario> list = new ArrayList<>();
        for (Scenario s : scenarios) if (s.isEnabled()) list.add(s);
        return list;
    }

    /** Bascule un scénario et prévient les joueurs. */
    public void toggle(Scenario scenario) {
        // Reads the current config value and writes the inverse; setEnabled also saves the config.
        // A scenario that is off becomes on and the broadcast says "activé".
        boolean newState = !scenario.isEnabled();
        scenario.setEnabled(newState);
        Bukkit.broadcastMessage(Messages.SCENARIO_PREFIX + Lang.t("Le scénario ") + scenario.getName()
                + Lang.t(" §rest ") + (newState ? Lang.t("§2activé") : Lang.t("§cdésactivé")) + "§r.");
    }

    /** Démarre les scénarios activés. */
    public void onStart() {
        for (Scenario s : scenarios) {
            // The enabled state is checked at start time, so scenarios switched on later do not
            // receive onStart.
            if (s.isEnabled()) s.onStart();
        }
    }

    /** Fait avancer les scénarios activés. */
    public void tick(int elapsedSeconds) {
        for (Scenario s : scenarios) {
            // Read from the config on every tick, so a scenario toggled during the game starts or
            // stops receiving ticks on the next call.
            if (s.isEnabled()) s.onTick(elapsedSeconds);
        }
    }

    /** Arrête tous les scénarios, activés ou non. */
    public void onStop() {
        // Called for every scenario, so one disabled during the game still gets its stop call.
        for (Scenario s : scenarios) s.onStop();
    }
}
