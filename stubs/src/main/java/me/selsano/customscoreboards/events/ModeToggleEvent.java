// Stand-in for CustomScoreboards' ModeToggleEvent, written from its caller: the player whose
// autosell mode changed.
package me.selsano.customscoreboards.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class ModeToggleEvent extends Event {
    private final Player player;

    public ModeToggleEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
