/*
 * Keeps the sellable-item prices and each player's custom auto-sell list in the static maps on
 * AutoSellMode, and moves them to and from the plugin config. save and load use the same layout:
 * SellableItems maps a material name to its unit price, and CustomLists maps a UUID string to a
 * list of material names. removeALL keeps the custom lists in step when a material stops being
 * sellable. A player whose list becomes empty is dropped from CustomLists entirely, so they fall
 * back to selling every sellable item.
 */
package me.selsano.autosellmode.customclasses;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.selsano.autosellmode.AutoSellMode;

import org.bukkit.Material;

public class Manager {
    /**
     * Takes mat out of every player's custom list.
     */
    public static void removeALL(Material mat){
        for (Map.Entry<UUID, ArrayList<Material>> obj: new ArrayList<>(AutoSellMode.CustomLists.entrySet())){
            ArrayList<Material> mats = obj.getValue();
            if (mats.contains(mat)){
                mats.remove(mat);
                if (!mats.isEmpty()) {
                    AutoSellMode.CustomLists.put(obj.getKey(), mats);
                } else {
                    // The loop walks a copy of the entries, so removing from the map does not
                    // disturb it.
                    AutoSellMode.CustomLists.remove(obj.getKey());
                }
            }
        }
    }

    public static void save() {
        final AutoSellMode main = AutoSellMode.getInstance();
        // Clearing both sections first means entries gone from the maps are also gone from the
        // saved file.
        main.getConfig().set("SellableItems", null);
        main.getConfig().set("CustomLists", null);
        // Custom lists are written only when at least one sellable item exists; with no prices
        // set, CustomLists stays cleared even if the map holds lists.
        if (!AutoSellMode.SellableItems.isEmpty()) {
            for (Map.Entry<Material, Double> item: AutoSellMode.SellableItems.entrySet()) {
                main.getConfig().set("SellableItems." + item.getKey().name(), item.getValue());
            }
            for (Map.Entry<UUID, ArrayList<Material>> obj: AutoSellMode.CustomLists.entrySet()){
                ArrayList<String> data = new ArrayList<>();
                for (Material m: obj.getValue()){
                    data.add(m.name());
                }
                main.getConfig().set("CustomLists." + obj.getKey().toString(), data);
            }
        }

        // Writes the config to disk; the set calls above change only the in-memory copy.
        main.saveConfig();
    }

    /**
     * Adds into the existing maps without clearing them first. Material.valueOf throws on a name
     * that is not a Material constant, which stops the load at that entry.
     */
    public static void load() {
        final AutoSellMode main = AutoSellMode.getInstance();
        if (main.getConfig().get("SellableItems") != null) {
            List<String> keys = new ArrayList<>(main.getConfig().getConfigurationSection("SellableItems").getKeys(false));
            for (String key : keys) {
                AutoSellMode.SellableItems.put(Material.valueOf(key), main.getConfig().getDouble("SellableItems." + key));
            }

            // Custom lists are read only inside the SellableItems branch, mirroring how save
            // writes them.
            if (main.getConfig().get("CustomLists") != null) {
                List<String> UUIDS = new ArrayList<>(main.getConfig().getConfigurationSection("CustomLists").getKeys(false));
                for (String uuid : UUIDS) {
                    ArrayList<Material> mats = new ArrayList<>();
                    // Each entry is cast to String, so the list must hold only material names as
                    // save writes them.
                    for (Object m: main.getConfig().getList("CustomLists." + uuid, new ArrayList<String>())){
                        mats.add(Material.valueOf((String) m));
                    }
                    AutoSellMode.CustomLists.put(UUID.fromString(uuid), mats);
                }
            }
        }
    }
}
