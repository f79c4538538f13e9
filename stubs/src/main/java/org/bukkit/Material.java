// Stand-in for the Bukkit API's Material: a short list of real material names.
package org.bukkit;

public enum Material {
    /**
     * Only these; Bukkit's Material has every item and block.
     */
    COAL, COBBLESTONE, DIAMOND, DIRT, GOLD_INGOT, IRON_INGOT, OAK_LOG, REDSTONE, STONE, TNT, TNT_MINECART, WHEAT_SEEDS
}
