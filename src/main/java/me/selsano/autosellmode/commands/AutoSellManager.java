/*
 * Handles /AutoSellManager, the command that keeps the default sellable items in
 * AutoSellMode.SellableItems. Add validates the material name, rejects a material that is already
 * priced, and stores the price once isDouble approves it. Remove deletes the material from the map
 * and then passes it to Manager.removeALL. List prints every material with its price. A player
 * needs the "AutoSellManager" permission, while the console passes without a check.
 */
package me.selsano.autosellmode.commands;

import java.text.DecimalFormat;
import java.util.Map;

import me.selsano.autosellmode.AutoSellMode;
import me.selsano.autosellmode.customclasses.Manager;
import me.selsano.autosellmode.other.Utils;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AutoSellManager implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The check fails only for a player who lacks the permission; a non-player sender such as
        // the console skips it and may run every option.
        if(!sender.hasPermission("AutoSellManager") && sender instanceof Player){
            sender.sendMessage(Utils.Format("&cYou do not have permission to execute that command!"));
            return true;
        }

        if(args.length >= 1){

            //  Listing commands
            if(args[0].equalsIgnoreCase("Help")) {
                sender.sendMessage(Utils.Format("&e====================================================\n" +
                        "&e/AutoSellManager Add <ItemName> <Price>&b : Allows item to be AutoSold at set price.\n" +
                        "&e/AutoSellManager Remove <ItemName>&b : Removes item from Allowable items to be sold.\n" +
                        "&e/AutoSellManager List&b : Lists all auto sellable items. (This will be the default list)\n" +
                        "&e/AutoSellManager Help&b : Shows this.\n" +
                        "&e====================================================\n"));
            }

            // use of add
            else if(args[0].equalsIgnoreCase("Add")){

                //  Correct use of add
                if(args.length >= 3) {
                    if (Utils.isMaterial(args[1])) {
                        Material mat = Material.valueOf(args[1].toUpperCase());
                        String mName = Utils.getName(mat);

                        //  Make sure sellable item hasn't been previously added
                        if (!AutoSellMode.SellableItems.containsKey(mat)) {

                            // isDouble returns a code rather than the number: -1 when the text is
                            // not a number, 0 when it is below 0.001, and 1 when it is accepted.
                            switch (isDouble(args[2])) {
                                case -1 -> sender.sendMessage(Utils.Format("&cInvalid Price! &cExpected &enumber"));

                                //  price is less than 0.001
                                case 0 -> sender.sendMessage(Utils.Format("&cInvalid Price! &ePrice&c must be greater or equal to &e0.001"));
                                default -> {
                                    // The argument is parsed again here because isDouble passes
                                    // back only a status code.
                                    Double price = Double.parseDouble(args[2]);

                                    // An existing price cannot be overwritten here; to change one,
                                    // the item must be removed and added again.
                                    AutoSellMode.SellableItems.put(mat, price);
                                    // DecimalFormat "##.##" rounds the shown price to at most two
                                    // decimals, so 3.456 shows as "3.46" and 0.001 as "0". The
                                    // full value is what gets stored.
                                    sender.sendMessage(Utils.Format("&aSuccessfully added &e" + mName + "&a at the price of &e$" + new DecimalFormat("##.##").format(price) + "&a!"));
                                }
                            }
                        } else {
                            sender.sendMessage(Utils.Format("&e" + mName + "&c Has already been added, remove it with &e/AutoSellManager Remove " + mName));
                        }
                    }

                    else{
                        sender.sendMessage(Utils.Format("&cInvalid &eItemName&c!"));
                    }
                }

                else{
                    sender.sendMessage(Utils.Format("&cIncorrect Usage! &e/AutoSellManager Add <ItemName> <Price>"));
                }
            }

            //  Removal of from sellable
            else if(args[0].equalsIgnoreCase("Remove")){

                //  correct use of Remove command
                if(args.length >= 2) {

                    //  Make sure a valid material based on Spigot was used
                    if(Utils.isMaterial(args[1])){
                        Material mat = Material.valueOf(args[1].toUpperCase());
                        String mName = Utils.getName(mat);

                        //  Make sure item has been added as sellable
                        if(AutoSellMode.SellableItems.containsKey(mat)) {
                            // The default entry is removed first, and then the same material goes
                            // to Manager.removeALL.
                            AutoSellMode.SellableItems.remove(mat);
                            Manager.removeALL(mat);
                            sender.sendMessage(Utils.Format("&aYou have successfully removed &e" + mName));
                        }
                        else{
                            sender.sendMessage(Utils.Format("&e" + mName + "&c has not been added yet!"));
                        }
                    }

                    // user did not use valid Material from Spigot
                    else{
                        sender.sendMessage(Utils.Format("&cInvalid &eItemName&c!"));
                    }
                }
                else{
                    sender.sendMessage(Utils.Format("&cIncorrect Usage! &e/AutoSellManager Remove <ItemName>"));
                }
            }

            //  listing of sellable items
            else if(args[0].equalsIgnoreCase("List")){

                if(!AutoSellMode.SellableItems.isEmpty()){
                    StringBuilder message = new StringBuilder("&aThe following items have been added:\n");

                    // This is the same HashMap iteration as the player's default listing, so the
                    // order of items is not fixed.
                    for(Map.Entry<Material,Double> item : AutoSellMode.SellableItems.entrySet()){
                        message.append("&aItem: &e").append(Utils.getName(item.getKey())).append("&a Price: &e").append(item.getValue()).append("\n");
                    }

                    sender.sendMessage(Utils.Format(message.toString().trim()));
                }
                else{
                    sender.sendMessage(Utils.Format("&cNo sellable items have been added yet! Add them with &e/AutoSellManager Add <ItemName> <Price>"));
                }
            }

            //  Invalid option
            else{
                sender.sendMessage(Utils.Format("&cInvalid Option! Use &e/AutoSellManager Help&c for help"));
            }
        }
        //  most likely /AutoSellManager was used w/o options
        else{
            sender.sendMessage(Utils.Format("&cIncorrect Usage! Use &e/AutoSellManager Help&c for help"));
        }
        return true;
    }

    /**
     * Examples: "abc" makes parseDouble throw, giving -1. "0.0005" or "-3" parse but are below
     * 0.001, falling through to 0. "2.5" gives 1. "NaN" parses, yet fails the comparison, giving
     * 0.
     */
    int isDouble(String s){
        try{
            Double d = Double.parseDouble(s);
            if(d >= 0.001){
                return 1;
            }
        }catch (Exception e){
            return -1;
        }
        return 0;
    }
}
