// Stand-in for a Minecraft server that runs the Bukkit API, and for the Server that a plug-in reaches
// through getServer(). It loads one plug-in from a jar or a classes folder, with an in-memory
// economy registered as Vault's Economy, and takes typed lines, one a line:
//   AutoSellManager Add Diamond 2.5   a command typed at the console
//   Steve /AutoSell Toggle            a player's command; a player joins on first use
//   pickup Steve DIAMOND 64           Steve picks up a stack lying on the ground
//   tab Steve /AutoSell Add Di        tab completion, of a player's or the console's command
//   quit Steve | balance Steve | op Steve | stop
// Start: java org.bukkit.Server PLUGIN.jar (the data folder is plugins/NAME/ under this folder).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            show("Console", message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };
    private final Economy economy = new Economy() {
        private final Map<UUID, Double> balances = new HashMap<>();

        public void depositPlayer(Player player, double amount) {
            balances.merge(player.getUniqueId(), amount, Double::sum);
        }

        public double getBalance(Player player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }
    };
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        servicesManager.register(Economy.class, economy);
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Server server = new Server(new File("."), System.out);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do line = in.readLine(); while (server.handle(line == null ? "stop" : line));
    }

    /** Loads the plug-in as a server does: its plugin.yml, its main class, then onEnable. */
    public void load(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, Server.class.getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        description.getCommands().keySet().forEach(name -> commands.put(name.toLowerCase(), new PluginCommand()));
        description.getPermissions().forEach((name, permission) ->
                permissionDefaults.put(name.toLowerCase(), String.valueOf(permission.get("default"))));
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), loader);
        pluginManager.addPlugin(description.getName(), plugin);
        plugin.onEnable();
    }

    /** Carries out one typed line; false once the server has stopped. */
    public boolean handle(String line) {
        String[] words = line.split(" ");
        try {
            switch (words[0]) {
                case "stop" -> {
                    plugin.onDisable();
                    return false;
                }
                case "pickup" -> pickup(getPlayer(words[1]), Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3]));
                case "tab" -> dispatch(line.substring(4), true);
                case "quit" -> {
                    Player player = getPlayer(words[1]);
                    // Removed before the quit event; on Bukkit the player is still online while
                    // handlers run.
                    players.remove(words[1]);
                    pluginManager.callEvent(new PlayerQuitEvent(player));
                    out.println(words[1] + " left the game");
                }
                case "balance" -> out.println(words[1] + "'s balance: " + economy.getBalance(getPlayer(words[1])));
                case "op" -> getPlayer(words[1]).setOp(true);
                default -> dispatch(line, false);
            }
        } catch (RuntimeException e) {
            out.println("An internal error occurred: " + e);
        }
        return true;
    }

    private void dispatch(String line, boolean tab) {
        String[] words = line.split(" ", tab ? -1 : 0);
        boolean byPlayer = words.length > 1 && words[1].startsWith("/");
        CommandSender sender = byPlayer ? getPlayer(words[0]) : console;
        String label = words[byPlayer ? 1 : 0].replaceFirst("^/", "");
        String[] args = Arrays.copyOfRange(words, byPlayer ? 2 : 1, words.length);
        PluginCommand command = getPluginCommand(label);
        if (command == null) sender.sendMessage("Unknown command: " + label);
        else if (tab) sender.sendMessage("Tab: " + String.join(" ", command.tabComplete(sender, label, args)));
        else command.execute(sender, label, args);
    }

    private void pickup(Player player, Material type, int amount) {
        Item item = new Item(new ItemStack(type, amount));
        EntityPickupItemEvent event = new EntityPickupItemEvent(player, item);
        pluginManager.callEvent(event);
        String stack = amount + " " + type;
        out.println(!event.isCancelled() ? player.getName() + " picked up " + stack
                : item.isDead() ? stack + " was removed" : stack + " stays on the ground");
    }

    /** The online player of that name; one who is not online joins. */
    public Player getPlayer(String name) {
        // A name that is not online joins here; Bukkit's getPlayer gives null then.
        return players.computeIfAbsent(name, joining -> {
            out.println(joining + " joined the game");
            return new Player(this, joining);
        });
    }

    /** Permissions follow plugin.yml's defaults; one that no plug-in declares is for ops. */
    public boolean hasPermission(String name, boolean op) {
        return switch (permissionDefaults.getOrDefault(name.toLowerCase(), "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    public void show(String who, String message) {
        out.println("[" + who + "] " + message.replaceAll("\u00a7.", ""));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }
}
