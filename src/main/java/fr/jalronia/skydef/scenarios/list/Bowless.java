package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.scenarios.Scenario;

/** Les arcs ne peuvent pas tirer. */
public class Bowless extends Scenario {

    public Bowless() {
        super("bowless", "§7§lBowless", "BOW|BOW:0",
                " §8» §fLes arcs ne peuvent pas tirer.");
    }
}
