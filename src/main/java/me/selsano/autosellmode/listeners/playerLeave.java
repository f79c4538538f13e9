/*
 * Turns auto-sell off when a player quits, so it starts off on their next join.
 */
package me.selsano.autosellmode.listeners;

import me.selsano.autosellmode.AutoSellMode;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class playerLeave implements Listener {
    @EventHandler
    void onPlayerLeave(PlayerQuitEvent e){
        if (AutoSellMode.Toggled.contains(e.getPlayer())){
            AutoSellMode.Toggled.remove(e.getPlayer());
        }
    }
}
