package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.XSound;
import fr.jalronia.skydef.scenarios.Scenario;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/** Un sac à dos de 27 cases partagé par l'équipe : /bp. */
public class Backpack extends Scenario {

    /** Sac de chaque équipe (par id d'équipe ; en solo, chaque attaquant a la sienne). */
    private final Map<String, Inventory> backpacks = new HashMap<>();

    public Backpack() {
        super("backpack", "§6§lBackpack", "CHEST|CHEST:0",
                " §8» §fUn sac à dos de 27 cases partagé",
                " §fpar l'équipe : §b/bp§f.");
    }

    /** Ouvre le sac à dos de l'équipe du joueur. */
    public void open(Player player) {
        if (!isEnabled()) {
            player.sendMessage(Messages.SCENARIO_PREFIX + Lang.t("§cLe scénario Backpack n'est pas activé."));
            return;
        }
        if (!isPlaying(player)) {
            player.sendMessage(Messages.SCENARIO_PREFIX + Lang.t("§cLe sac à dos est réservé aux joueurs en vie, en partie."));
            return;
        }
        String team = Main.getInstance().getTeamManager().getTeam(player).getId();
        player.openInventory(backpacks.computeIfAbsent(team, id -> Bukkit.createInventory(null, 27, Lang.t("§6§lSac à dos"))));
        XSound.CHEST.play(player);
    }

    /** Vide les sacs (et ferme ceux encore ouverts). */
    @Override
    public void onStop() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (backpacks.containsValue(p.getOpenInventory().getTopInventory())) p.closeInventory();
        }
        backpacks.clear();
    }
}
