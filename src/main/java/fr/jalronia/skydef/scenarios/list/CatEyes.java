package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Vision nocturne pour tous les joueurs */
public class CatEyes extends Scenario {

    public CatEyes() {
        super("cateyes", "§e§lCatEyes", "ENDER_EYE|EYE_OF_ENDER:0",
                " §8» §fVision nocturne pour tous les joueurs",
                " §fpendant toute la partie.");
    }
}
