/*
 * Handles the player-only /AutoSell command, gated by the "AutoSell" permission, with Help,
 * Toggle, List, Add and Remove options matched case-insensitively. Toggle flips the sender's
 * membership in AutoSellMode.Toggled, and it fires a ModeToggleEvent when a plugin named
 * CustomScoreboards is loaded. The other options work on two shared maps: SellableItems, which
 * holds the default list with prices, and CustomLists, each player's own choice of materials. A
 * player without a CustomLists entry uses every key of SellableItems. A custom list that becomes
 * empty is deleted, so the player drops back to the default.
 */
package me.selsano.autosellmode.commands;

import java.util.ArrayList;
import java.util.Map;

import me.selsano.autosellmode.AutoSellMode;
import me.selsano.autosellmode.other.Utils;
import me.selsano.customscoreboards.events.ModeToggleEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AutoSell implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player){
            Player p = (Player)sender;
            if(p.hasPermission("AutoSell")){

                //  Correct use of command
                if(args.length >= 1){
                    if(args[0].equalsIgnoreCase("Help")) {
                        p.sendMessage(Utils.Format("&e====================================================\n" +
                                "&e/AutoSell Toggle&b : Toggles AutoSell mode on or off.\n" +
                                "&e/AutoSell Add <ItemName>&b : Adds/Creates and adds Item to your AutoSellable items list.\n" +
                                "&e/AutoSell Remove <ItemName>&b : Removes item from your AutoSellable items list. (If all is removed it uses Default AutoSellable items list)\n" +
                                "&e/AutoSell List&b : Lists all AutoSellable items you have added to your list, or the default list if you have not created your own.\n" +
                                "&e/AutoSell Help&b : Shows this.\n" +
                                "&e====================================================\n"));
                    }

                    else if(args[0].equalsIgnoreCase("Toggle")) {

                        //  If player previously active
                        if(AutoSellMode.Toggled.contains(p)){
                            // Membership is changed before the event fires, so a listener handling
                            // ModeToggleEvent sees the new state.
                            AutoSellMode.Toggled.remove(p);
                            // The event class belongs to the CustomScoreboards plugin, so it is
                            // raised only when that plugin is loaded.
                            if(Bukkit.getPluginManager().getPlugin("CustomScoreboards") != null)
                                Bukkit.getPluginManager().callEvent(new ModeToggleEvent(p));
                            p.sendMessage(Utils.Format("&cAutoSell has been toggled off"));
                        }

                        //  If player was not previously active
                        else {
                            AutoSellMode.Toggled.add(p);
                            if(Bukkit.getPluginManager().getPlugin("CustomScoreboards") != null)
                                Bukkit.getPluginManager().callEvent(new ModeToggleEvent(p));
                            p.sendMessage(Utils.Format("&aAutoSell has been toggled on"));
                        }
                    }

                    //  list sellable items (if no custom list, default list or message if no sellable items have been added)
                    else if(args[0].equalsIgnoreCase("List")){

                        //  check to make sure an item has been added to sellable list
                        if(!AutoSellMode.SellableItems.isEmpty()){

                            //  check if user has created a list
                            if(AutoSellMode.CustomLists.containsKey(p.getUniqueId())){
                                // The custom list stores materials only; each price is read from
                                // SellableItems while the message is built.
                                StringBuilder message = new StringBuilder("&b[Custom AutoSellable Items] &aThe following items will be sold when AutoSell is toggled on:\n");
                                for(Material m : AutoSellMode.CustomLists.get(p.getUniqueId())){
                                    message.append("&aItem: &e").append(Utils.getName(m)).append("&a Price: &e").append(AutoSellMode.SellableItems.get(m)).append("\n");
                                }

                                // trim drops the trailing newline added after the last item.
                                sender.sendMessage(Utils.Format(message.toString().trim()));
                            }
                            else {
                                StringBuilder message = new StringBuilder("&e[Default AutoSellable Items] &aThe following items will be sold when AutoSell is toggled on\n");
                                // SellableItems is a HashMap, so the order of the items in this
                                // listing is not fixed.
                                for(Map.Entry<Material,Double> item : AutoSellMode.SellableItems.entrySet()){
                                    message.append("&aItem: &e").append(Utils.getName(item.getKey())).append("&a Price: &e").append(item.getValue()).append("\n");
                                }

                                sender.sendMessage(Utils.Format(message.toString().trim()));

                            }
                        }
                        else{
                            p.sendMessage(Utils.Format("&cNo AutoSellable items have been added yet"));
                        }

                    }

                    //  Add item to custom lists, or create a custom list
                    else if(args[0].equalsIgnoreCase("Add")){

                        //  Correct use of add
                        if(args.length >= 2) {

                            // Checking the name first matters because Material.valueOf throws
                            // IllegalArgumentException for an unknown name.
                            if(Utils.isMaterial(args[1])) {
                                // The argument is uppercased so that input such as "diamond"
                                // resolves to DIAMOND.
                                Material mat = Material.valueOf(args[1].toUpperCase());

                                //  Check to make sure that it is a sell able item

                                if(AutoSellMode.SellableItems.containsKey(mat)){

                                    //  Check if user has list already
                                    if(AutoSellMode.CustomLists.containsKey(p.getUniqueId())){
                                        // The stored list is cloned, changed, and then put back
                                        // under the same UUID, replacing the earlier entry.
                                        ArrayList<Material> list = (ArrayList<Material>) AutoSellMode.CustomLists.get(p.getUniqueId()).clone();

                                        //  check if item has already been added
                                        if(!list.contains(mat)){
                                            list.add(mat);

                                            AutoSellMode.CustomLists.put(p.getUniqueId(), list);
                                            p.sendMessage(Utils.Format("&aAdded &e" + Utils.getName(mat) + "&a to your list of AutoSellable items"));

                                        }
                                        else{
                                            p.sendMessage(Utils.Format("&aYou have already added that item!"));
                                        }

                                    }

                                    else {
                                        // First Add for this player: a one-element list is
                                        // created, which from now on replaces the default list for
                                        // them.
                                        AutoSellMode.CustomLists.put(p.getUniqueId(), new ArrayList<Material>(){{
                                            add(mat);
                                        }});
                                        p.sendMessage(Utils.Format("&aCreated a Custom AutoSellable item list, and added &e" + Utils.getName(mat)));
                                    }
                                }

                                else {
                                    p.sendMessage(Utils.Format("&cThat item cannot be auto sold!"));
                                }
                            }

                            else{
                                p.sendMessage(Utils.Format("&cInvalid &eItemName&c!"));
                            }

                        }
                        else{
                            p.sendMessage(Utils.Format("&cIncorrect Usage! &e/AutoSell Add <ItemName>"));
                        }

                    }

                    //  removal from custom, first checks if the user has custom or default
                    else if(args[0].equalsIgnoreCase("Remove")){

                        //  Correct use of Remove
                        if(args.length >= 2) {

                            //  checks if itemName is a valid Spigot Material
                            if(Utils.isMaterial(args[1])) {

                                //  check if user has custom list
                                if(AutoSellMode.CustomLists.containsKey(p.getUniqueId())){
                                    // As with Add, the change is made on a clone that is written
                                    // back only if it still has items.
                                    ArrayList<Material> list = (ArrayList<Material>) AutoSellMode.CustomLists.get(p.getUniqueId()).clone();
                                    Material mat = Material.valueOf(args[1].toUpperCase());

                                    //  check if item has actually been added
                                    if(list.contains(mat)){
                                        // remove(Object) is used here, so the first matching
                                        // material is taken out, not an element picked by index.
                                        list.remove(mat);
                                        if(!list.isEmpty()){
                                            AutoSellMode.CustomLists.put(p.getUniqueId(), list);
                                            p.sendMessage(Utils.Format("&aRemoved &e" + Utils.getName(mat) + "&a from your list of AutoSellable items"));
                                        }
                                        else {
                                            // An empty custom list is deleted, not stored. For
                                            // example, removing DIAMOND from [DIAMOND] leaves no
                                            // entry, so the player goes back to the whole default
                                            // list.
                                            AutoSellMode.CustomLists.remove(p.getUniqueId());
                                            p.sendMessage(Utils.Format("&aRemoved all &eAutoSellable Items&a and set list as default AutoSellable Items list"));
                                        }
                                    }
                                    else{
                                        p.sendMessage(Utils.Format("&cYou have not added that item to the list yet! Use &e/AutoSell add <ItemName> &cto create one"));
                                    }
                                }

                                //  then user was using the default list
                                else {
                                    // No custom list exists, so the default list becomes the
                                    // starting point: copy every priced material, drop the one
                                    // named, and store what is left as the player's custom list.
                                    // For example, defaults {DIAMOND, GOLD_INGOT} minus DIAMOND
                                    // gives a custom list [GOLD_INGOT].
                                    ArrayList<Material> list = new ArrayList<>(AutoSellMode.SellableItems.keySet());
                                    Material mat = Material.valueOf(args[1].toUpperCase());

                                    //  check if Material is sellable
                                    if(list.contains(mat)){
                                        list.remove(mat);

                                        //  check if user was trying to remove only item from default list
                                        if(list.isEmpty()){
                                            // Storing an empty list would mean the same as having
                                            // none (the default list), so removing the only
                                            // default item is refused.
                                            p.sendMessage(Utils.Format("&cYou cannot remove that item, because it is the only sellable item."));
                                        }
                                        else {
                                            p.sendMessage(Utils.Format("&aCreated a copy of the default AutoSellable items list for you, and removed &e" + Utils.getName(mat) + "&a from it"));
                                            AutoSellMode.CustomLists.put(p.getUniqueId(), list);
                                        }
                                    }
                                    else {
                                        p.sendMessage(Utils.Format("&cThat Item cannot be sold to begin with."));
                                    }
                                }
                            }
                            else{
                                p.sendMessage(Utils.Format("&cInvalid &eItemName&c!"));
                            }

                        }
                        else{
                            p.sendMessage(Utils.Format("&cIncorrect Usage! &e/AutoSell Remove <ItemName>"));
                        }
                    }
                    else{
                        p.sendMessage(Utils.Format("&cInvalid Option! Use &e/AutoSell Help&c for help"));
                    }
                }
                else{
                    p.sendMessage(Utils.Format("&cInvalid Usage! Use &e/AutoSell Help for&c help"));
                }
            }

            //  If player doesn't have correct permission
            else{
                p.sendMessage(Utils.Format("&cYou do not have permission to execute that command!"));
            }
        }

        //  If sender is not a player
        else{
            sender.sendMessage(Utils.Format("&cOnly players can execute that command!"));
        }

        // Always true, including for errors, because each failing branch has already sent its own
        // message, so Bukkit never prints the command's usage text.
        return true;
    }
}
