/*
 * Text helpers shared by the listeners and tab completers. They translate colour codes, turn
 * material constants into readable names, test material names and filter completion candidates.
 */
package me.selsano.autosellmode.other;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;

public class Utils {
    /**
     * Turns '&' colour codes into Minecraft's section-sign codes.
     */
    public static String Format(String s){
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    /**
     * Builds a display name, e.g. DIAMOND_ORE gives "Diamond Ore". TNT words stay in capitals,
     * e.g. TNT_MINECART gives "TNT Minecart".
     */
    public static String getName(final Material mat){
        if (mat == Material.TNT) return "TNT";
        String s = "";
        String[] str = mat.name().replace("_", " ").split("\\s+");
        for (String ss: str){
            if (ss.equalsIgnoreCase("TNT")){
                s += "TNT ";
            } else  {
                s += ss.substring(0, 1).toUpperCase() + ss.substring(1).toLowerCase() + " ";
            }
        }
        return s.trim();
    }

    /**
     * Same casing as getName but joined with underscores, e.g. "Diamond_Ore". isMaterial
     * uppercases its input, so these names resolve back to a material.
     */
    public static String getNameComp(final Material mat){
        if (mat == Material.TNT) return "TNT";
        String s = "";
        String[] str = mat.name().split("_");
        for (String ss: str){
            if (ss.equalsIgnoreCase("TNT")){
                s += "TNT_";
            } else {
                s += ss.substring(0, 1).toUpperCase() + ss.substring(1).toLowerCase() + "_";
            }
        }
        return s.substring(0, s.length() - 1);
    }

    /**
     * Case-insensitive; an unknown name makes valueOf throw, which gives false.
     */
    public static boolean isMaterial(String s){
        try {
            Material.valueOf(s.toUpperCase());
            return true;
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Keeps the candidates that start with Arg, ignoring case; an empty Arg keeps them all.
     */
    public static List<String> SmartComplete(String Arg, List<String> list){
        List<String> temp = new ArrayList<>();
        for (String item: list){
            if (item.toUpperCase().startsWith(Arg.toUpperCase()) || item.equalsIgnoreCase(Arg)){
                temp.add(item);
            }
        }
        return temp;
    }
}
