/*
 * Supplies tab completions for the player auto-sell command. The first argument completes to the
 * subcommands. The second argument after Add or Remove completes to material names in the
 * underscore form from getNameComp. Senders that are not players, or that lack the "AutoSell"
 * permission, get no suggestions.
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

public class AutoSellComp implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (sender instanceof Player){
            Player p = (Player) sender;
            if (p.hasPermission("AutoSell")){
                if (args.length == 1){
                    ArrayList<String> temp = new ArrayList<>();
                    temp.add("Help");
                    temp.add("Toggle");
                    temp.add("Add");
                    temp.add("Remove");
                    temp.add("List");
                    return Utils.SmartComplete(args[args.length - 1], temp);
                } else if (args.length == 2){
                    if (args[0].equalsIgnoreCase("Add")){
                        ArrayList<String> temp = new ArrayList<>();
                        // Add offers only the priced materials the player's list does not already
                        // hold.
                        if (AutoSellMode.CustomLists.containsKey(p.getUniqueId())){
                            ArrayList<Material> pList = new ArrayList<>(AutoSellMode.CustomLists.get(p.getUniqueId()));
                            for (Material mat: AutoSellMode.SellableItems.keySet()){
                                if (!pList.contains(mat)){
                                    temp.add(Utils.getNameComp(mat));
                                }
                            }
                        } else {
                            for (Material mat: AutoSellMode.SellableItems.keySet()){
                                temp.add(Utils.getNameComp(mat));
                            }
                        }
                        return Utils.SmartComplete(args[args.length - 1], temp);
                    } else if (args[0].equalsIgnoreCase("Remove")){
                        ArrayList<String> temp = new ArrayList<>();
                        // Remove offers the player's own list. With no list, every priced material
                        // counts as sold, so all of them are offered.
                        if (AutoSellMode.CustomLists.containsKey(p.getUniqueId())){
                            for (Material mat: AutoSellMode.CustomLists.get(p.getUniqueId())){
                                temp.add(Utils.getNameComp(mat));
                            }
                        } else {
                            for (Material mat: AutoSellMode.SellableItems.keySet()){
                                temp.add(Utils.getNameComp(mat));
                            }
                        }
                        return Utils.SmartComplete(args[args.length - 1], temp);
                    } else {
                        return new ArrayList<>();
                    }
                } else {
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }
}
