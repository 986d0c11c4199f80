// Stand-in for the Minecraft server API, written for this plug-in.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;

/** A chat message; the format takes the name (%1$s) and the message (%2$s). */
public class AsyncPlayerChatEvent extends PlayerEvent {
    private String message, format = "<%1$s> %2$s";
    private final Set<Player> recipients;

    public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> recipients) {
        super(who, async);
        this.message = message;
        this.recipients = recipients;
    }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getFormat() { return format; }
    /**
     * Takes any format here; Bukkit tries the format and throws on a bad one.
     */
    public void setFormat(String format) { this.format = format; }
    public Set<Player> getRecipients() { return recipients; }
}
