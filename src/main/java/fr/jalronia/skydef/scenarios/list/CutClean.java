package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Les minerais de fer et d'or donnent des lingots, */
public class CutClean extends Scenario {

    public CutClean() {
        super("cutclean", "§6§lCutClean", "IRON_INGOT|IRON_INGOT:0",
                " §8» §fLes minerais de fer et d'or donnent des lingots,",
                " §fet les animaux tués lâchent de la viande cuite.");
    }
}
