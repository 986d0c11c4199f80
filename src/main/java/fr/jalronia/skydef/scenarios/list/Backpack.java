package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

import org.bukkit.entity.Player;

/** Un sac à dos de 27 cases partagé */
public class Backpack extends Scenario {

    public Backpack() {
        super("backpack", "§6§lBackpack", "CHEST|CHEST:0",
                " §8» §fUn sac à dos de 27 cases partagé",
                " §fpar l'équipe : §b/bp§f.");
    }

    /** Ouvre le sac à dos de l'équipe du joueur. */
    public void open(Player player) {
    }
}
