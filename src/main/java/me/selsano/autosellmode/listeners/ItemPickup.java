/*
 * Sells items at the moment a player with auto-sell toggled on picks them up, paying them through
 * the Vault economy instead of letting the stack enter their inventory. A player with a custom
 * list sells only the materials in it; any other player sells every material that has a price.
 */
package me.selsano.autosellmode.listeners;

import me.selsano.autosellmode.AutoSellMode;
import me.selsano.autosellmode.other.Utils;
import me.selsano.autosellmode.other.Vault;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;

public class ItemPickup implements Listener {

    /**
     * Runs at HIGH priority and ignores events already cancelled, so earlier handlers can block
     * the sale.
     */
    @EventHandler(priority = EventPriority.HIGH)
    void onPickup(EntityPickupItemEvent e) {
        if (!e.isCancelled() && e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();
            if (AutoSellMode.Toggled.contains(p)) {
                Material mat = e.getItem().getItemStack().getType();
                if (AutoSellMode.SellableItems.containsKey(mat)) {
                    // Unit price times stack size, e.g. 0.5 for each of 64 items gives 32.0.
                    double price = AutoSellMode.SellableItems.get(mat) * e.getItem().getItemStack().getAmount();
                    String mName = Utils.getName(mat);
                    if (AutoSellMode.CustomLists.containsKey(p.getUniqueId())) {
                        if (AutoSellMode.CustomLists.get(p.getUniqueId()).contains(mat)) {
                            // Cancelling stops the pickup, and removing the entity keeps the item
                            // from being picked up again after it has been paid for.
                            e.setCancelled(true);
                            e.getItem().remove();
                            Vault.getEconomy().depositPlayer(p, price);
                            p.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                                    TextComponent.fromLegacyText(Utils.Format("&aAutosold &e" + e.getItem().getItemStack().getAmount()
                                            + "x " + mName + "&a for &e$" + price)));
                        }
                    } else {
                        // Players without a custom list sell every priced material.
                        e.setCancelled(true);
                        e.getItem().remove();
                        Vault.getEconomy().depositPlayer(p, price);
                        p.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                                TextComponent.fromLegacyText(Utils.Format("&aAutosold &e" + e.getItem().getItemStack().getAmount()
                                        + "x " + mName + "&a for &e$" + price)));
                    }

                }
            }
        }
    }
}
