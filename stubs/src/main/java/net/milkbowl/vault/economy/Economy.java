// Stand-in for Vault's Economy: what an economy plug-in registers with the ServicesManager.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
    /**
     * Returns nothing here; Vault's depositPlayer returns an EconomyResponse.
     */
    void depositPlayer(Player player, double amount);

    double getBalance(Player player);
}
