package fr.jalronia.skydef.scenarios.list;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.scenarios.Scenario;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.enchantment.EnchantItemEvent;

/** Impossible d'enchanter Aura de feu ou Flamme. */
public class FireEnchantless extends Scenario {

    public FireEnchantless() {
        super("fireenchantless", "§c§lFireEnchantless", "ENCHANTED_BOOK|ENCHANTED_BOOK:0",
                " §8» §fImpossible d'enchanter Aura de feu",
                " §fou Flamme.");
    }

    /** Retire Aura de feu et Flamme ; s'il ne reste rien, l'enchantement est annulé. */
    @EventHandler(ignoreCancelled = true)
    public void onEnchant(EnchantItemEvent e) {
        if (!isPlaying(e.getEnchanter())) return;
        Map<Enchantment, Integer> enchants = e.getEnchantsToAdd();
        Integer fireAspect = enchants.remove(Compat.enchant("FIRE_ASPECT"));
        Integer flame = enchants.remove(Compat.enchant("FLAME", "ARROW_FIRE"));
        if (fireAspect == null && flame == null) return;
        if (enchants.isEmpty()) e.setCancelled(true);
        e.getEnchanter().sendMessage(Messages.SCENARIO_PREFIX + Lang.t("§cAura de feu et Flamme sont désactivées."));
    }
}
