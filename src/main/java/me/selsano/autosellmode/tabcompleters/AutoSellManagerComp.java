/*
 * Supplies tab completions for the manager command that sets which materials are sellable. The
 * first argument completes to the subcommands. Add then offers every material without a price, and
 * Remove offers every priced one. The third argument of Add, once the material is valid, completes
 * to a "<Price>" hint. Console senders pass the permission check.
 */
package me.selsano.autosellmode.tabcompleters;

import java.util.ArrayList;
import java.util.List;

import me.selsano.autosellmode.AutoSellMode;
import me.selsano.autosellmode.other.Utils;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class AutoSellManagerComp implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only players need the "AutoSellManager" permission; other senders always get
        // completions.
        if (sender instanceof Player && !sender.hasPermission("AutoSellManager")) return new ArrayList<>();
        if (args.length == 1) {
            ArrayList<String> temp = new ArrayList<>();
            temp.add("Help");
            temp.add("Add");
            temp.add("Remove");
            temp.add("List");
            return Utils.SmartComplete(args[args.length - 1], temp);
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("Add")) {
                ArrayList<String> temp = new ArrayList<>();
                ArrayList<Material> mats2Check = new ArrayList<>(AutoSellMode.SellableItems.keySet());
                // Walks every Material constant, so this list can be long.
                for (Material mat : Material.values()) {
                    if (!mats2Check.contains(mat)) {
                        temp.add(Utils.getNameComp(mat));
                    }
                }
                return Utils.SmartComplete(args[args.length - 1], temp);
            } else if (args[0].equalsIgnoreCase("Remove")) {
                ArrayList<String> temp = new ArrayList<>();
                ArrayList<Material> mats2Check = new ArrayList<>(AutoSellMode.SellableItems.keySet());
                for (Material mat: mats2Check){
                    temp.add(Utils.getNameComp(mat));
                }
                return Utils.SmartComplete(args[args.length - 1], temp);
            }
            return new ArrayList<>();
        } else if (args.length == 3) {
            // The hint appears only after the second argument resolves to a real material.
            if (args[0].equalsIgnoreCase("Add") && Utils.isMaterial(args[1])) {
                return Utils.SmartComplete(args[args.length - 1], new ArrayList<String>() {{
                    add("<Price>");
                }});
            }
            return new ArrayList<>();
        } else {
            return new ArrayList<>();
        }
    }
}
