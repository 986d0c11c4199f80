package fr.jalronia.skydef.menus;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.game.KitManager;
import fr.jalronia.skydef.utils.ItemBuilder;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/** Aperçu en lecture seule d'un kit (départ ou mort). */
public class KitViewMenu extends BaseMenu {

    public KitViewMenu(KitManager.Kit kit) {
        super(6, kit == KitManager.Kit.DEATH ? Lang.t("§fInventaire de mort")
                : (kit == KitManager.Kit.DEFENDERS ? Lang.t("§fInventaire des défenseurs") : Lang.t("§fInventaire des attaquants")));

        // Armure sur la ligne du haut : casque au slot 0 → bottes au slot 3
        List<ItemStack> armor = KitManager.armor(kit);
        for (int i = 0; i < 4; i++) {
            ItemStack piece = i < armor.size() ? armor.get(3 - i) : null;
            if (piece != null) setItem(i, piece);
        }

        // Légende qui précise bien "inventaire, pas équipement"
        setItem(8, ItemBuilder.of("BOOK").name("§7§l» " + kit.getDisplay().toUpperCase() + " «")
                .addLore(" ",
                        Lang.t(" §8» §fLigne du haut : armure."),
                        Lang.t(" §8» §fEn dessous : inventaire."))
                .build());

        List<ItemStack> content = KitManager.content(kit);
        for (int i = 0; i < content.size() && i < 36; i++) {
            if (content.get(i) == null) continue;
            // Kit content uses the player layout. Indices 0-8 go to slots 36-44 and indices 9-35
            // keep their number.
            setItem(9 + (i < 9 ? 27 + i : i - 9), content.get(i));
        }

        // Basculer vers l'autre kit (sauf pour le kit mort)
        if (kit != KitManager.Kit.DEATH) {
            KitManager.Kit other = (kit == KitManager.Kit.DEFENDERS)
                    ? KitManager.Kit.ATTACKERS : KitManager.Kit.DEFENDERS;
            button(4, ItemBuilder.colored("BANNER",
                            other == KitManager.Kit.DEFENDERS ? 3 : 14).hideAll()
                    .name(Lang.t("§f§lVOIR ") + other.getDisplay().toUpperCase()).build(),
                    p -> new KitViewMenu(other).open(p));
        }
    }
}
