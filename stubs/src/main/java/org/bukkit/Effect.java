// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit;

/** Visual world effects; the stand-in has no client to draw them. */
public enum Effect { ENDER_SIGNAL, MOBSPAWNER_FLAMES, SMOKE }
