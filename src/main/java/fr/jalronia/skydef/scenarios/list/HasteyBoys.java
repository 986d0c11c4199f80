package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Les outils fabriqués ont Efficacité III */
public class HasteyBoys extends Scenario {

    public HasteyBoys() {
        super("hasteyboys", "§e§lHasteyBoys", "DIAMOND_PICKAXE|DIAMOND_PICKAXE:0",
                " §8» §fLes outils fabriqués ont Efficacité III",
                " §fet Solidité III.");
    }
}
