package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.compat.Compat;
import fr.jalronia.skydef.utils.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Aperçu de l'inventaire d'un joueur (équipement, stats et contenu).
 */
public class InvSeeMenu extends BaseMenu {

    public InvSeeMenu(Player target) {
        super(6, Lang.t("§fInventaire de ") + target.getName());

        ItemStack[] armor = target.getInventory().getArmorContents();
        // Bukkit stores armor from boots to helmet, so reading index 3 - i puts the helmet in slot
        // 0 and the boots in slot 3.
        for (int i = 0; i < 4 && i < armor.length; i++) {
            if (armor[3 - i] != null) setItem(i, armor[3 - i]);
        }

        setItem(5, ItemBuilder.of("GOLDEN_APPLE").name(Lang.t("§c§lÉTAT"))
                .addLore(" ",
                        Lang.t(" §8» §7Vie : §c") + String.format("%.1f", target.getHealth())
                                + "§7/§c" + (int) Compat.maxHealth(target),
                        Lang.t(" §8» §7Nourriture : §6") + target.getFoodLevel() + "§7/§620",
                        Lang.t(" §8» §7Niveau : §a") + target.getLevel())
                .build());

        // An empty hand can come back as null or as AIR (which has no meta). In that case slot 6
        // stays empty.
        ItemStack hand = Compat.itemInHand(target);
        if (hand != null && hand.getType() != Material.AIR) {
            setItem(6, new ItemBuilder(hand).addLore(" ", Lang.t("§7§o(en main)")).build());
        }

        // Bouton d'actualisation (rouvre le menu si la cible est en ligne)
        button(8, ItemBuilder.of("CLOCK", "WATCH", 0).name(Lang.t("§f§lACTUALISER")).build(), p -> {
            // If the target has logged out, the click does nothing and the current view stays
            // open.
            if (target.isOnline()) new InvSeeMenu(target).open(p);
        });

        // Contenu : la barre d'action va sur la dernière ligne
        ItemStack[] storage = Compat.storage(target);
        for (int i = 0; i < storage.length && i < 36; i++) {
            if (storage[i] == null) continue;
            // Hotbar indices 0-8 map to slots 36-44, for example index 0 goes to slot 36. Main
            // inventory indices 9-35 keep their own number as the slot.
            setItem(9 + (i < 9 ? 27 + i : i - 9), storage[i]);
        }
    }
}
