// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.inventory.meta;

import java.util.Map;

/** Meta of a player head: whose head it is. */
public class SkullMeta extends ItemMeta {
    private String owner;

    public String getOwner() { return owner; }

    /**
     * Always true here; Bukkit returns false for a name over 16 characters.
     */
    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }

    @Override protected ItemMeta blank() { return new SkullMeta(); }

    @Override public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (owner != null) map.put("skull-owner", owner);
        return map;
    }

    @Override public void deserialize(Map<String, Object> map) {
        super.deserialize(map);
        owner = (String) map.get("skull-owner");
    }
}
