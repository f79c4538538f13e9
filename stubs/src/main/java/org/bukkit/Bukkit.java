// Stand-in for the Bukkit API's static access to the running server, written from AutoSellMode's calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    public static void setServer(Server running) {
        // Replaces any earlier server; Bukkit's setServer throws once one is set.
        server = running;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }
}
