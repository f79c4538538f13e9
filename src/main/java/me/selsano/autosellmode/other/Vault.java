package me.selsano.autosellmode.other;

import me.selsano.autosellmode.AutoSellMode;

import net.milkbowl.vault.economy.Economy;

/**
 * Takes the Economy that an economy plugin registered through Vault, and hands it to the listeners.
 */
public class Vault {
    private static Economy economy;

    public Vault(AutoSellMode main){
        // Needs an economy plug-in registered as Economy first: getRegistration gives null
        // otherwise.
        economy = main.getServer().getServicesManager().getRegistration(Economy.class).getProvider();
    }

    public static Economy getEconomy(){
        return economy;
    }
}
