package fr.jalronia.skydef.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Menu sous forme d'inventaire : chaque case peut porter une action au clic. Les clics dans le
 * menu sont annulés par {@link FastInvManager}, qui lance l'action de la case.
 */
public class FastInv implements InventoryHolder {

    private final Map<Integer, Consumer<InventoryClickEvent>> handlers = new HashMap<>();
    private final Inventory inventory;

    public FastInv(int size, String title) {
        this.inventory = Bukkit.createInventory(this, size, title);
    }

    public FastInv(InventoryType type, String title) {
        this.inventory = Bukkit.createInventory(this, type, title);
    }

    protected void onOpen(InventoryOpenEvent event) {}

    protected void onClose(InventoryCloseEvent event) {}

    /** Case sans action. */
    public void setItem(int slot, ItemStack item) {
        setItem(slot, item, null);
    }

    public void setItem(int slot, ItemStack item, Consumer<InventoryClickEvent> handler) {
        inventory.setItem(slot, item);
        if (handler == null) handlers.remove(slot);
        else handlers.put(slot, handler);
    }

    public void setItems(int[] slots, ItemStack item) {
        for (int slot : slots) setItem(slot, item);
    }

    /** Cases du tour : première et dernière ligne, première et dernière colonne. */
    public int[] getBorders() {
        int size = inventory.getSize();
        return IntStream.range(0, size).filter(i -> i < 9 || i >= size - 9 || i % 9 == 0 || i % 9 == 8).toArray();
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void open(Player player) {
        player.openInventory(inventory);
    }

    void handleOpen(InventoryOpenEvent event) {
        onOpen(event);
    }

    void handleClose(InventoryCloseEvent event) {
        onClose(event);
    }

    void handleClick(InventoryClickEvent event) {
        Consumer<InventoryClickEvent> handler = handlers.get(event.getRawSlot());
        if (handler != null) handler.accept(event);
    }
}
