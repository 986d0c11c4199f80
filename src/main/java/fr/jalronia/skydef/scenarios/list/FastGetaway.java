package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.compat.XSound;
import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.PlayerDeathEvent;

/** Après un kill, le tueur reçoit Vitesse un court moment. */
public class FastGetaway extends Scenario {

    private static final int SECONDS = 15;

    public FastGetaway() {
        super("fastgetaway", "§b§lFastGetaway", "SUGAR|SUGAR:0",
                " §8» §fAprès un kill, le tueur reçoit Vitesse",
                " §fun court moment.");
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player killer = e.getEntity().getKiller();
        if (killer == null || killer.equals(e.getEntity()) || !isPlaying(killer)) return;
        Compat.effect(killer, SECONDS * 20, 1, "SPEED");
        XSound.FIREWORK.play(killer);
        killer.sendMessage(Messages.SCENARIO_PREFIX + Lang.t("§fFuyez ! §bVitesse II §fpendant §b{0} secondes§f.", SECONDS));
    }
}
