// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Sends events to the registered @EventHandler methods, by priority from LOWEST to MONITOR. A
 * handler of an event class also gets the events of its subclasses; an ignoreCancelled handler is
 * skipped once the event is cancelled.
 */
public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, Class<?> type, EventHandler info) { }

    private final List<Handler> handlers = new ArrayList<>();

    /**
     * There is no check that the plug-in is enabled here, while the real manager throws
     * IllegalPluginAccessException for a disabled plug-in.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                EventHandler info = method.getAnnotation(EventHandler.class);
                // A method with a wrong signature is skipped silently here, where the real loader
                // logs a severe message for it.
                if (info == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method, method.getParameterTypes()[0], info));
            }
        }
    }

    public void unregisterAll(Plugin plugin) { handlers.removeIf(h -> h.plugin == plugin); }

    public void callEvent(Event event) {
        List<Handler> matching = new ArrayList<>();
        for (Handler h : handlers) if (h.type.isInstance(event)) matching.add(h);
        matching.sort(Comparator.comparing(h -> h.info.priority()));
        for (Handler h : matching) {
            if (h.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                Bukkit.getServer().print("[console] [SEVERE] Could not pass event " + event.getEventName() + " to "
                        + h.plugin.getName() + ": " + e.getCause());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
