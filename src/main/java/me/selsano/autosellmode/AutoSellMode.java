/*
 * Serves as the plugin's entry point and holds the shared state that the command and listener
 * classes read and change: the players with auto-selling switched on, the default price per
 * material, and per-player material lists. onEnable stores the singleton, writes the default
 * config and creates Vault. It then wires both commands, their tab completers and two listeners,
 * and only then calls Manager.load. onDisable calls Manager.save before logging.
 */
package me.selsano.autosellmode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.selsano.autosellmode.commands.AutoSell;
import me.selsano.autosellmode.commands.AutoSellManager;
import me.selsano.autosellmode.customclasses.Manager;
import me.selsano.autosellmode.listeners.ItemPickup;
import me.selsano.autosellmode.listeners.playerLeave;
import me.selsano.autosellmode.other.API;
import me.selsano.autosellmode.other.Utils;
import me.selsano.autosellmode.other.Vault;
import me.selsano.autosellmode.tabcompleters.AutoSellComp;
import me.selsano.autosellmode.tabcompleters.AutoSellManagerComp;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class AutoSellMode extends JavaPlugin {
    /**
     * Assigned at the start of onEnable, so getInstance returns null until the plugin has been
     * enabled.
     */
    private static AutoSellMode _instance;
    /**
     * Holds Player objects, not UUIDs; /AutoSell Toggle adds or removes the sender through list
     * equality.
     */
    public static List<Player> Toggled = new ArrayList<>();
    /**
     * Maps each sellable material to its price; its key set doubles as the default list for
     * players with no entry in CustomLists.
     */
    public static HashMap<Material,Double> SellableItems = new HashMap<>();
    /**
     * Keyed by player UUID; a player with no entry falls back to the default list formed by
     * SellableItems' keys.
     */
    public static HashMap<UUID,ArrayList<Material>> CustomLists = new HashMap<>();

    @Override
    public void onEnable() {
        _instance = this;

        saveDefaultConfig();
        new Vault(this);

        getCommand("AutoSell").setExecutor(new AutoSell());
        getCommand("AutoSellManager").setExecutor(new AutoSellManager());

        getCommand("AutoSell").setTabCompleter(new AutoSellComp());
        getCommand("AutoSellManager").setTabCompleter(new AutoSellManagerComp());

        getServer().getPluginManager().registerEvents(new ItemPickup(),this);
        getServer().getPluginManager().registerEvents(new playerLeave(),this);
        Manager.load();
        getServer().getConsoleSender().sendMessage(Utils.Format("&aAutoSellMode &e[" + getDescription().getVersion() + "]&a has been Enabled!"));
    }

    @Override
    public void onDisable() {
        Manager.save();
        getServer().getConsoleSender().sendMessage(Utils.Format("&aAutoSellMode &e[" + getDescription().getVersion() + "]&a has been Disabled!"));
    }
    public static AutoSellMode getInstance(){
        return _instance;
    }

    /**
     * Builds a fresh API object on every call rather than reusing one.
     */
    public static API getApi() {
        return new API();
    }


}
