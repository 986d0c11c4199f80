package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.game.CombatTracker;
import fr.jalronia.skydef.scenarios.Scenario;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

/** Après un kill, le tueur est invulnérable un court moment (fini s'il attaque). */
public class NoClean extends Scenario {

    private static final int SECONDS = 20;

    /** Tueurs protégés → secondes de jeu restantes (le décompte s'arrête pendant une pause). */
    private final Map<UUID, Integer> shielded = new HashMap<>();

    public NoClean() {
        super("noclean", "§b§lNoClean", "DIAMOND_CHESTPLATE|DIAMOND_CHESTPLATE:0",
                " §8» §fAprès un kill, le tueur est invulnérable",
                " §fun court moment (fini s'il attaque).");
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player killer = e.getEntity().getKiller();
        if (killer == null || killer.equals(e.getEntity()) || !isPlaying(killer)) return;
        shielded.put(killer.getUniqueId(), SECONDS);
        killer.sendMessage(Messages.SCENARIO_PREFIX + Lang.t("§fVous êtes invulnérable pendant §b{0} secondes §f(fini si vous attaquez).", SECONDS));
    }

    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageEvent e) {
        if (!isActive()) return;
        if (e instanceof EntityDamageByEntityEvent hit) {
            Player attacker = CombatTracker.responsible(hit.getDamager());
            if (attacker != null && shielded.remove(attacker.getUniqueId()) != null) {
                attacker.sendMessage(Messages.SCENARIO_PREFIX + Lang.t("§cVous avez attaqué : vous n'êtes plus invulnérable."));
            }
        }
        if (shielded.containsKey(e.getEntity().getUniqueId())) e.setCancelled(true);
    }

    @Override
    public void onTick(int elapsedSeconds) {
        for (Iterator<Map.Entry<UUID, Integer>> it = shielded.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<UUID, Integer> entry = it.next();
            if (entry.getValue() > 1) {
                entry.setValue(entry.getValue() - 1);
                continue;
            }
            it.remove();
            Player p = Bukkit.getPlayer(entry.getKey());
            if (p != null) p.sendMessage(Messages.SCENARIO_PREFIX + Lang.t("§fVotre invulnérabilité est terminée."));
        }
    }

    @Override
    public void onStop() {
        shielded.clear();
    }
}
