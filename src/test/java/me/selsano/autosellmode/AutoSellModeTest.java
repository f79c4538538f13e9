/*
 * Runs the AutoSellMode plug-in end to end inside a Server over a temporary folder, typing
 * console, player, pickup, tab, quit, balance, op and stop lines and checking what the server
 * prints. Each test starts with start(), which empties the plug-in's static collections before
 * loading, so only config.yml carries state into the plug-in. run returns just the output of its
 * own lines, and some tests also inspect the static maps or the api. The first group covers whole
 * jobs; the second covers the rules those jobs rely on.
 */
package me.selsano.autosellmode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.selsano.autosellmode.other.Utils;
import me.selsano.customscoreboards.events.ModeToggleEvent;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in through the stand-in server, as typed lines. */
class AutoSellModeTest {
    /**
     * JUnit makes a new folder for each test, so config.yml is absent at the first start() of a
     * test and present only when a test calls start() again.
     */
    @TempDir
    File folder;
    /**
     * The server's PrintStream flushes on each println, so everything printed is already in this
     * buffer when run reads it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    /** A new server run: the plug-in's state comes only from its config, as after a restart. */
    @BeforeEach
    void start() throws Exception {
        // The collections are static and outlive a Server, so without these clears items and lists
        // from an earlier test would still be there after load.
        AutoSellMode.Toggled.clear();
        AutoSellMode.SellableItems.clear();
        AutoSellMode.CustomLists.clear();
        // A new Server also registers a new in-memory economy, so every test's balances begin at
        // 0.0.
        server = new Server(folder, new PrintStream(out, true));
        // plugin.yml and the main class are read from the compiled classes, so the plug-in has to
        // be built before these tests run.
        server.load(new File("target/classes"));
    }

    /**
     * handle catches RuntimeException and prints "An internal error occurred", so a command that
     * throws shows up as missing text in a failed assertion rather than as an exception.
     */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) server.handle(line);
        return out.toString();
    }

    // The jobs

    @Test
    void startWritesDefaultConfigAndStopSavesForTheNextStart() throws Exception {
        // Reads out directly because the enable message was printed during start(), and run would
        // reset the buffer first.
        assertTrue(out.toString().contains("AutoSellMode [1.0] has been Enabled!"));
        assertTrue(new File(folder, "plugins/AutoSellMode/config.yml").isFile());
        run("AutoSellManager Add Diamond 2.5", "Steve /AutoSell Add Diamond");
        assertTrue(run("stop").contains("AutoSellMode [1.0] has been Disabled!"));
        // A second start() in the same folder clears the statics and reloads, so the two checks
        // below pass only if stop wrote the price and Steve's list to config.yml.
        start();
        assertTrue(run("AutoSellManager List").contains("Item: Diamond Price: 2.5"));
        assertTrue(run("Steve /AutoSell List").contains("[Custom AutoSellable Items]"));
    }

    @Test
    void managerCommandsFromConsoleAndOpsOnly() {
        assertTrue(run("AutoSellManager Help").contains("/AutoSellManager Add <ItemName> <Price>"));
        assertTrue(run("AutoSellManager Add Diamond 2.5").contains("Successfully added Diamond at the price of $2.5!"));
        // Steve is not an op, and the server grants a permission with an "op" default, or one that
        // no plug-in declares, only to ops.
        assertTrue(run("Steve /AutoSellManager Add Dirt 1").contains("[Steve] You do not have permission"));
        assertTrue(run("op Steve", "Steve /AutoSellManager Add Dirt 1").contains("Successfully added Dirt"));
        String list = run("AutoSellManager List");
        assertTrue(list.contains("Item: Diamond Price: 2.5") && list.contains("Item: Dirt Price: 1.0"));
        assertTrue(run("AutoSellManager Remove Dirt").contains("You have successfully removed Dirt"));
        // The second remove of the same item reaches the not-added branch.
        assertTrue(run("AutoSellManager Remove Dirt").contains("Dirt has not been added yet!"));
        // Map.of equality compares entries only: Dirt is gone and Diamond is kept at 2.5.
        assertEquals(Map.of(Material.DIAMOND, 2.5), AutoSellMode.SellableItems);
    }

    @Test
    void toggleTurnsModeOnAndOffAndTellsCustomScoreboardsWhenLoaded() {
        List<Player> toggled = new ArrayList<>();
        // An empty Plugin owns the listener below and is only named CustomScoreboards later, at
        // 114.
        Plugin scoreboards = new Plugin() {};
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void onToggle(ModeToggleEvent e) {
                toggled.add(e.getPlayer());
            }
        }, scoreboards);
        Player steve = server.getPlayer("Steve");
        assertTrue(run("Steve /AutoSell Toggle").contains("[Steve] AutoSell has been toggled on"));
        assertTrue(AutoSellMode.getApi().isOn(steve));
        // The first toggle came before a plug-in named CustomScoreboards was added, so no
        // ModeToggleEvent was fired.
        assertEquals(List.of(), toggled);
        server.getPluginManager().addPlugin("CustomScoreboards", scoreboards);
        assertTrue(run("Steve /AutoSell Toggle").contains("[Steve] AutoSell has been toggled off"));
        assertFalse(AutoSellMode.getApi().isOn(steve));
        run("Steve /AutoSell Toggle");
        // The off and on toggles after the add each fire one event, so Steve appears twice.
        assertEquals(List.of(steve, steve), toggled);
    }

    @Test
    void ownListIsMadeEditedAndDroppedForTheDefaultOne() {
        run("AutoSellManager Add Diamond 2.5", "AutoSellManager Add Dirt 1");
        UUID steve = server.getPlayer("Steve").getUniqueId();
        assertTrue(run("Steve /AutoSell Help").contains("/AutoSell Toggle"));
        assertTrue(run("Steve /AutoSell List").contains("[Default AutoSellable Items]"));
        assertTrue(run("Steve /AutoSell Add Diamond").contains("Created a Custom AutoSellable item list, and added Diamond"));
        assertTrue(run("Steve /AutoSell Add Dirt").contains("Added Dirt to your list"));
        assertTrue(run("Steve /AutoSell Remove Dirt").contains("Removed Dirt from your list"));
        assertTrue(run("Steve /AutoSell List").contains("[Custom AutoSellable Items]"));
        // Removing the last item from an own list drops the list, so the player falls back to the
        // default.
        assertTrue(run("Steve /AutoSell Remove Diamond").contains("set list as default AutoSellable Items list"));
        assertFalse(AutoSellMode.CustomLists.containsKey(steve));
        // With no own list, the default (Diamond, Dirt) is copied and then Dirt is removed, which
        // leaves only Diamond, as 134 checks.
        assertTrue(run("Steve /AutoSell Remove Dirt").contains("Created a copy of the default AutoSellable items list for you, and removed Dirt"));
        assertEquals(List.of(Material.DIAMOND), AutoSellMode.CustomLists.get(steve));
        // With no "/" on the second word, dispatch treats the line as a console command.
        assertTrue(run("AutoSell List").contains("[Console] Only players can execute that command!"));
    }

    @Test
    void toggledPlayerIsPaidForWhatTheyPickUp() {
        run("AutoSellManager Add Diamond 0.5", "Steve /AutoSell Toggle");
        String sale = run("pickup Steve DIAMOND 64", "balance Steve");
        // 64 × 0.5 = 32.0, paid into the economy that "balance" reads.
        assertTrue(sale.contains("[Steve ACTION_BAR] Autosold 64x Diamond for $32.0"));
        // The plug-in cancelled the pickup and removed the Item, which is why the server prints
        // "was removed".
        assertTrue(sale.contains("64 DIAMOND was removed"));
        assertTrue(sale.contains("Steve's balance: 32.0"));
    }

    @Test
    void playerWhoQuitsIsOff() {
        Player steve = server.getPlayer("Steve");
        run("AutoSellManager Add Diamond 0.5", "Steve /AutoSell Toggle", "quit Steve");
        assertFalse(AutoSellMode.getApi().isOn(steve));
        // A later line recreates Steve under the same name and therefore the same UUID, but he is
        // now off and keeps the stack.
        assertTrue(run("pickup Steve DIAMOND 1").contains("Steve picked up 1 DIAMOND"));
    }

    @Test
    void tabCompletesCommandsAndItems() {
        run("AutoSellManager Add Diamond 0.5", "AutoSellManager Add Stone 1", "Steve /AutoSell Add Stone");
        // dispatch splits tab lines with limit -1, so a trailing space yields an empty last
        // argument; the "\n" checks that the suggestion list is exactly this one entry.
        assertTrue(run("tab Steve /AutoSell T").contains("[Steve] Tab: Toggle\n"));
        // Stone is already in Steve's own list, so Add offers only Diamond.
        assertTrue(run("tab Steve /AutoSell Add ").contains("[Steve] Tab: Diamond\n"));
        assertTrue(run("tab Steve /AutoSell Remove ").contains("[Steve] Tab: Stone\n"));
        // Diamond is already sellable and is left out, so "Di" matches only Dirt.
        assertTrue(run("tab AutoSellManager Add Di").contains("[Console] Tab: Dirt\n"));
        // The prefix match ignores case, and names keep underscores: "Tnt_m" gives TNT_Minecart.
        assertTrue(run("tab AutoSellManager Add Tnt_m").contains("[Console] Tab: TNT_Minecart\n"));
        assertTrue(run("tab AutoSellManager Add Dirt ").contains("[Console] Tab: <Price>\n"));
        // A non-op player gets an empty suggestion list.
        assertTrue(run("tab Steve /AutoSellManager ").contains("[Steve] Tab: \n"));
    }

    // The rules the jobs rest on

    @Test
    void pickupIsNotSoldUnlessToggledPricedListedAndUncancelled() {
        run("AutoSellManager Add Diamond 0.5", "AutoSellManager Add Dirt 1");
        assertTrue(run("pickup Steve DIAMOND 64").contains("Steve picked up 64 DIAMOND"));
        run("Steve /AutoSell Toggle", "Steve /AutoSell Add Dirt");
        // Toggled, but Steve's own list now holds only Dirt, so Diamond is not sold.
        assertTrue(run("pickup Steve DIAMOND 64").contains("Steve picked up 64 DIAMOND"));
        // Stone has no price.
        assertTrue(run("pickup Steve STONE 3").contains("Steve picked up 3 STONE"));
        assertTrue(run("pickup Steve DIRT 2").contains("Autosold 2x Dirt for $2.0"));
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void onPickup(EntityPickupItemEvent e) {
                e.setCancelled(true);
            }
        }, null);
        // The balance stays at the 2.0 from 176 and the stack is not removed, so a pickup that
        // another listener cancelled is not sold.
        assertTrue(run("pickup Steve DIRT 2", "balance Steve").contains("2 DIRT stays on the ground\nSteve's balance: 2.0"));
    }

    @Test
    void managerAddRefusesBadInput() {
        // "Diamonds" is not a Material name.
        assertTrue(run("AutoSellManager Add Diamonds 1").contains("Invalid ItemName!"));
        assertTrue(run("AutoSellManager Add Diamond lots").contains("Invalid Price! Expected number"));
        assertTrue(run("AutoSellManager Add Diamond 0.0009").contains("Price must be greater or equal to 0.001"));
        assertTrue(run("AutoSellManager Add Diamond").contains("Incorrect Usage! /AutoSellManager Add <ItemName> <Price>"));
        // 0.001 is accepted; the message shows $0, while 194 shows that the stored price is 0.001.
        assertTrue(run("AutoSellManager Add Diamond 0.001").contains("at the price of $0!"));
        // "diamond" matches the existing Diamond regardless of case.
        assertTrue(run("AutoSellManager Add diamond 3").contains("Diamond Has already been added"));
        assertEquals(Map.of(Material.DIAMOND, 0.001), AutoSellMode.SellableItems);
    }

    @Test
    void ownListRefusesItemsItCannotHoldOrLose() {
        run("AutoSellManager Add Diamond 0.5");
        assertTrue(run("Steve /AutoSell Add Dirt").contains("That item cannot be auto sold!"));
        // The default list holds only Diamond, so removing it would leave nothing to sell.
        assertTrue(run("Steve /AutoSell Remove Diamond").contains("because it is the only sellable item"));
        assertTrue(run("Steve /AutoSell Remove Dirt").contains("That Item cannot be sold to begin with."));
        // Dirt is still unsellable, but now that Steve has an own list the message changes from
        // 202 to "not added".
        assertTrue(run("Steve /AutoSell Add Diamond", "Steve /AutoSell Remove Dirt").contains("You have not added that item to the list yet!"));
        assertTrue(run("Steve /AutoSell Add Diamond").contains("You have already added that item!"));
        assertEquals(List.of(Material.DIAMOND), AutoSellMode.CustomLists.get(server.getPlayer("Steve").getUniqueId()));
    }

    @Test
    void managerRemoveTakesTheItemOffEveryOwnList() {
        // Afterwards Alex and Steve hold [Diamond] and Bob holds [Diamond, Dirt].
        run("AutoSellManager Add Diamond 0.5", "AutoSellManager Add Dirt 1", "Alex /AutoSell Add Diamond",
                "Steve /AutoSell Add Diamond", "Bob /AutoSell Add Diamond", "Bob /AutoSell Add Dirt");
        assertTrue(run("AutoSellManager Remove Diamond").contains("You have successfully removed Diamond"));
        // The lists that became empty are dropped entirely, not kept empty.
        assertEquals(Map.of(server.getPlayer("Bob").getUniqueId(), List.of(Material.DIRT)), AutoSellMode.CustomLists);
    }

    @Test
    void namesKeepTntInCapitalsAndTitleCaseTheRest() {
        // getName turns underscores into spaces and title-cases each word except TNT; getNameComp
        // keeps the underscores.
        assertEquals("TNT", Utils.getName(Material.TNT));
        assertEquals("TNT Minecart", Utils.getName(Material.TNT_MINECART));
        assertEquals("Wheat Seeds", Utils.getName(Material.WHEAT_SEEDS));
        assertEquals("TNT", Utils.getNameComp(Material.TNT));
        assertEquals("TNT_Minecart", Utils.getNameComp(Material.TNT_MINECART));
        assertEquals("Oak_Log", Utils.getNameComp(Material.OAK_LOG));
    }
}
