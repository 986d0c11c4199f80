package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.scenarios.Scenario;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Vision nocturne pour tous les joueurs pendant toute la partie. */
public class CatEyes extends Scenario {

    public CatEyes() {
        super("cateyes", "§e§lCatEyes", "ENDER_EYE|EYE_OF_ENDER:0",
                " §8» §fVision nocturne pour tous les joueurs",
                " §fpendant toute la partie.");
    }

    @Override
    public void onStart() {
        onTick(0);
    }

    /** Redonne la vision à qui l'a perdue (ressuscité, reconnecté, lait…). */
    @Override
    public void onTick(int elapsedSeconds) {
        if (!isActive()) return;
        for (UUID uuid : Main.getInstance().getGameManager().getAlive()) {
            Player p = Bukkit.getPlayer(uuid);
            if (p != null && !p.hasPotionEffect(Compat.potion("NIGHT_VISION"))) {
                Compat.effect(p, Integer.MAX_VALUE, 0, "NIGHT_VISION");
            }
        }
    }

    @Override
    public void onStop() {
        for (Player p : Bukkit.getOnlinePlayers()) Compat.removeEffect(p, "NIGHT_VISION");
    }
}
