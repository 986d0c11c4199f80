package fr.jalronia.skydef.game;

import fr.jalronia.skydef.Lang;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/** Une équipe (id, nom, couleur, rôle défenseurs/attaquants) et ses membres en mémoire. */
public class SdTeam {

    private final String id;
    private final String name;
    private final ChatColor color;
    private final int dye;
    private final boolean defenders;
    /**
     * This is the only mutable field. It is 0 until setMaxSize is called from within the package.
     */
    private int maxSize;
    /** Ensemble synchronisé des membres. */
    private final Set<UUID> members = Collections.synchronizedSet(new LinkedHashSet<>());

    public SdTeam(String id, String name, ChatColor color, int dye, boolean defenders) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.dye = dye;
        this.defenders = defenders;
    }

    public String getId() {
        return id;
    }

    /**
     * Nom de l'équipe localisé pour l'affichage. Pour un id commençant par "s", le nom est rendu tel
     * quel ; sinon il est traduit et un éventuel numéro en suffixe est conservé (ex. "Défenseurs 2").
     */
    public String getName() {
        // Names of teams whose id starts with "s" are returned as stored, with no translation.
        if (id.startsWith("s")) return name;
        int space = name.lastIndexOf(' ');
        // Example: "Défenseurs 2" translates "Défenseurs" and keeps " 2". Requiring space > 0
        // means a name that starts with a space is translated whole.
        if (space > 0 && name.substring(space + 1).matches("\\d+"))
            return Lang.t(name.substring(0, space)) + name.substring(space);
        return Lang.t(name);
    }

    public ChatColor getColor() {
        return color;
    }

    public int getDye() {
        return dye;
    }

    /** Taille max de l'équipe. */
    public int getMaxSize() {
        return maxSize;
    }

    void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public boolean isDefenders() {
        return defenders;
    }

    public String getDisplayName() {
        return color + getName();
    }

    /** Copie de la liste des membres (UUID), thread-safe. */
    public Set<UUID> getMembers() {
        // Iterating a synchronized set requires holding its lock, so the copy is taken under it.
        // Callers then iterate the copy without locking.
        synchronized (members) {
            return new LinkedHashSet<>(members);
        }
    }

    /** Membres actuellement connectés. */
    public List<Player> getOnlineMembers() {
        List<Player> online = new ArrayList<>();
        // Offline members are skipped, and insertion order is kept.
        for (UUID uuid : getMembers()) {
            Player p = Bukkit.getPlayer(uuid);
            if (p != null) online.add(p);
        }
        return online;
    }

    public int size() {
        return members.size();
    }

    public boolean contains(UUID uuid) {
        return members.contains(uuid);
    }

    /**
     * Membership changes are package-private, so only code in the game package can alter a team.
     */
    void add(UUID uuid) {
        members.add(uuid);
    }

    void remove(UUID uuid) {
        members.remove(uuid);
    }

    void clear() {
        members.clear();
    }
}
