/*
 * Lets other code ask whether auto-sell is on for a player.
 */
package me.selsano.autosellmode.other;

import me.selsano.autosellmode.AutoSellMode;

import org.bukkit.entity.Player;

public class API {
    public boolean isOn(final Player p){
        return AutoSellMode.Toggled.contains(p);
    }
}
