// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.projectiles;

/** What can shoot a projectile. */
public interface ProjectileSource {
}
