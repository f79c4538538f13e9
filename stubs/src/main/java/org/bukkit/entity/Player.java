// Stand-in for the Bukkit API's Player: an offline-mode player of the stand-in server, who is the
// same player as any other with their UUID.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/**
 * A class here, where Bukkit's Player is an interface; spigot's sendMessage only prints plain text
 * labelled with the position.
 */
public class Player implements Entity, CommandSender {
    private final Server server;
    private final String name;
    private final UUID uuid;
    private boolean op;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String name) {
        return server.hasPermission(name, op);
    }

    @Override
    public void sendMessage(String message) {
        server.show(name, message);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            server.show(name + " " + position, BaseComponent.toPlainText(components));
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Player && ((Player) other).uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
