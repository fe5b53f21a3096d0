/*
 * Tests the ddjade Jade plug-in end to end through ExampleHost, which starts the plug-in's
 * entrypoint and renders each tooltip line as text, with a bracketed colour tag ahead of every
 * coloured run. Each test gets a fresh host, world and mob scaled to level 22. It then places
 * Difficulty Plus zones, attributes or resistances and compares the rendered lines or the option
 * listing. Zones, resistances and loaded mod ids sit in static collections that are never cleared,
 * but zones match by world identity and resistances by mob identity, so the per-test world and mob
 * keep tests apart.
 */
package net.jalvoto.ddjade;

import static net.jalvoto.ddjade.DDPowerLevelProvider.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;

import example.ExampleHost;
import net.dungeon_difficulty.logic.PatternMatching;
import net.jalvoto.ddjade.compat.DifficultyPlusCompat;
import net.jalvoto.difficultyplus.api.DifficultyPlusAPI;
import net.jalvoto.difficultyplus.api.ZoneContext;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import snownee.jade.api.config.IPluginConfig;

// The plug-in as Jade on Fabric starts it, with Difficulty Plus loaded.
class DDJadePluginTest {
    /**
     * Keys of the two boolean options the tests switch, matching the ids in the option listing.
     */
    private static final class_2960 SHOW_DETAILS = class_2960.method_60655("ddjade", "show_attribute_details");
    private static final class_2960 COLOUR_THREAT = class_2960.method_60655("ddjade", "colour_level_by_threat");

    private ExampleHost host;
    /**
     * A new world for each test instance: zones from earlier tests stay in the static list but are
     * tied to their own world, so none of them reach this one.
     */
    private final class_3218 world = new class_3218();
    // Outside every zone unless a test moves it there.
    private final class_1309 mob = new class_1309(world, new class_2338(500, 64, 0));

    @BeforeEach
    void start() throws Exception {
        // Both ids must be declared for the compat layer to use Difficulty Plus; the absent test
        // starts without it.
        host = ExampleHost.start("difficultyplus", "ddjade");
        // With a viewer in a level 10 zone this gives a gap of 10 - 22 = -12, past the default
        // deadly gap of 10.
        mob.scalingLevel = 22;
    }

    /**
     * Places a Normal zone over x 100 to 199 and a server player at x 120 inside it, away from the
     * mob at x 500.
     */
    private class_3222 playerInZone(int level) {
        zone("Normal", level, 100);
        return new class_3222(world, new class_2338(120, 64, 0));
    }

    /**
     * Spans 100 blocks on each axis, x from fromX to fromX + 99 and y and z from 0 to 99, so y 64
     * lies inside.
     */
    private void zone(String difficulty, int level, int fromX) {
        DifficultyPlusAPI.placeZone(world, new class_2338(fromX, 0, 0), new class_2338(fromX + 99, 99, 99),
                new ZoneContext(difficulty, level, Optional.empty()));
    }

    /**
     * Base value 1; the key is also the name the detail line shows.
     */
    private static class_1324 attribute(String key, class_1322... modifiers) {
        return new class_1324(new class_6880<>(new class_1320(key)), 1, List.of(modifiers));
    }

    private static class_1322 modifier(String namespace, double amount, class_1322.Operation operation) {
        return new class_1322(class_2960.method_60655(namespace, "bonus"), amount, operation);
    }

    /**
     * Splits "namespace:path" into the damage id and marks the entry a vulnerability exactly when
     * percent is negative.
     */
    private static DifficultyPlusAPI.ResistanceInfo resistance(String id, boolean tag, float percent, float flat, String key, String text) {
        String[] parts = id.split(":");
        return new DifficultyPlusAPI.ResistanceInfo(class_2960.method_60655(parts[0], parts[1]), tag, percent, flat,
                percent < 0, key, text);
    }

    @Test
    void registersProviderAndOptionsUnderTheirCategories() {
        // Options with no category override fall under their namespace title, here ddjade; the gap
        // and colour options sit under Threat colours.
        assertEquals(List.of("ddjade",
                "  Show attribute details (ddjade:show_attribute_details): false",
                "  Show zone (ddjade:show_zone): true",
                "  Show resistances (ddjade:show_resistances): true",
                "Threat colours",
                "  Colour level by threat (ddjade:colour_level_by_threat): true",
                "  Deadly gap (ddjade:deadly_gap): 10",
                "  Deadly colour (ddjade:deadly_colour): #FF5555",
                "  Hard gap (ddjade:hard_gap): 5",
                "  Hard colour (ddjade:hard_colour): #FFAA00",
                "  Even colour (ddjade:even_colour): #FFFFFF",
                "  Easy gap (ddjade:easy_gap): 5",
                "  Easy colour (ddjade:easy_colour): #55FF55"), host.options());
        // With no viewer there is no gap to rate, so the level line keeps gold.
        assertEquals(List.of("[#FFAA00]Power Level: 22"), host.tooltip(mob, null, host));
    }

    @Test
    void powerLevelInGoldWithThreatColouringOff() {
        class_3222 player = playerInZone(10);
        host.set(COLOUR_THREAT, "false");
        assertEquals(List.of("[#FFAA00]Power Level: 22"), host.tooltip(mob, player, host));
    }

    @Test
    void powerLevelInThreatColour() {
        // Gap -12 is at or past -10, the default deadly gap, so red.
        assertEquals(List.of("[#FF5555]Power Level: 22"), host.tooltip(mob, playerInZone(10), host));
    }

    @Test
    void settingsTakeOnlyValuesTheirCheckAccepts() {
        // A refused value leaves the default 10 in place.
        assertFalse(host.set(CONFIG_DEADLY_GAP, "abc"));
        assertEquals("10", host.getString(CONFIG_DEADLY_GAP));
        // Accepted without a leading #; the tooltip shows it upper-cased with # added.
        assertTrue(host.set(CONFIG_DEADLY_COLOUR, "12ab34"));
        assertEquals(List.of("[#12AB34]Power Level: 22"), host.tooltip(mob, playerInZone(10), host));
    }

    @Test
    void attributeDetailLines() {
        // field_6330 0.15 shows as +15.0%; the difficultyplus addition of 2 shows as +2.0 with a
        // yellow [D+] tag.
        mob.attributes.add(attribute("Health", modifier("dungeon_difficulty", 0.15, class_1322.Operation.field_6330),
                modifier("difficultyplus", 2, class_1322.Operation.field_6328)));
        host.set(SHOW_DETAILS, "true");
        assertEquals(List.of("[#FFAA00]Power Level: 22",
                "  [#AAAAAA]Health[#FFFFFF]: [#55FF55]+15.0%",
                "  [#AAAAAA]Health[#FFFFFF]: [#55FF55]+2.0[#FFFF55] [D+]"), host.tooltip(mob, null, host));
    }

    @Test
    void zoneLineFromTheScaledAtPosition() {
        zone("Nightmare", 30, 0);
        class_3222 player = playerInZone(10);
        class_1309 wandered = new class_1309(world, new class_2338(150, 64, 0));
        // The mob stands at x 150 in the Normal zone but was scaled at x 40, so the zone line
        // names Nightmare 30; its level stays 0, which drops the level line.
        wandered.scalingLocationData = new PatternMatching.LocationData(new class_2338(40, 64, 0));
        assertEquals(List.of("[#AAAAAA]Zone: [#55FFFF]Nightmare 30"), host.tooltip(wandered, player, host));
    }

    @Test
    void resistanceLine() {
        DifficultyPlusAPI.giveResistances(mob, List.of(resistance("minecraft:in_fire", false, 0.25f, 0, "", "Fire")));
        assertEquals("[#AAAAAA]  Fire: [#55FF55]resists 25%", host.tooltip(mob, null, host).get(1));
    }

    @Test
    void bridgeAnswersWhileDifficultyPlusIsLoaded() {
        class_3222 player = playerInZone(10);
        assertTrue(DifficultyPlusCompat.isLoaded());
        assertEquals(OptionalInt.of(10), DifficultyPlusCompat.levelAt(world, player.method_24515()));
        // 10 - 22 = -12; a null viewer gives no gap.
        assertEquals(OptionalInt.of(-12), DifficultyPlusCompat.levelGap(player, mob));
        assertEquals(OptionalInt.empty(), DifficultyPlusCompat.levelGap(null, mob));
    }

    @Test
    void bandsAtTheirEdgesUnderDefaultGaps() {
        class_3222 player = playerInZone(20);
        // Under a level 20 zone the gaps are -10, -9, -5, -4, 4 and 5: -10 reaches the deadly gap,
        // -9 and -5 the hard gap, 5 the easy gap, and the even band is drawn white with no tag.
        Map<Integer, String> colourByMobLevel = Map.of(30, "#FF5555", 29, "#FFAA00", 25, "#FFAA00",
                24, "", 16, "", 15, "#55FF55");
        // Each entry sets the level before its check, so the order Map.of iterates in does not
        // matter.
        colourByMobLevel.forEach((level, colour) -> {
            mob.scalingLevel = level;
            String expected = (colour.isEmpty() ? "" : "[" + colour + "]") + "Power Level: " + level;
            assertEquals(expected, host.tooltip(mob, player, host).get(0), "gap " + (20 - level));
        });
    }

    @Test
    void configuredGapsAndUnusableStoredColour() {
        class_3222 player = playerInZone(20);
        // With deadly gap 3, level 23 gives gap -3 and turns red; with easy gap -2, level 18 gives
        // gap +2, at least -2, so green.
        host.set(CONFIG_DEADLY_GAP, "3");
        host.set(CONFIG_EASY_GAP, "-2");
        mob.scalingLevel = 23;
        assertEquals("[#FF5555]Power Level: 23", host.tooltip(mob, player, host).get(0));
        mob.scalingLevel = 18;
        assertEquals("[#55FF55]Power Level: 18", host.tooltip(mob, player, host).get(0));
        // A value stored by hand in the config file skips the check.
        IPluginConfig edited = new IPluginConfig() {
            public boolean get(class_2960 key) {
                return host.get(key);
            }

            public String getString(class_2960 key) {
                return key.equals(CONFIG_EASY_COLOUR) ? "green" : host.getString(key);
            }
        };
        assertEquals("[#55FF55]Power Level: 18", host.tooltip(mob, player, edited).get(0));
    }

    @Test
    void gapAndColourChecks() {
        // Gaps are whole ints, with a sign and surrounding spaces allowed; blank, null, decimals,
        // Integer.MIN_VALUE and values past Integer.MAX_VALUE are refused.
        for (String gap : new String[] {"7", " -7 ", "0"}) assertTrue(validGap(gap), gap);
        for (String gap : new String[] {"", " ", null, "abc", "1.5", "-2147483648", "2147483648"}) assertFalse(validGap(gap), gap);
        // Exactly six hex digits in either case, one optional leading # and spaces around; five or
        // seven digits, a doubled # or non-hex letters are refused.
        for (String colour : new String[] {"#55ff55", "55FF55", " #abcdef "}) assertTrue(validColour(colour), colour);
        for (String colour : new String[] {"", null, "#55FF5", "#55FF555", "##55FF5", "GGGGGG"}) assertFalse(validColour(colour), colour);
    }

    @Test
    void levelLineRules() {
        // A class_1657 that is not a class_3222 stands in the level 10 zone yet gets gold, so only
        // a class_3222 viewer is rated.
        class_1657 clientPlayer = new class_1657(world, new class_2338(120, 64, 0));
        // Called only to place the zone; its player is dropped.
        playerInZone(10);
        assertEquals(List.of("[#FFAA00]Power Level: 22"), host.tooltip(mob, clientPlayer, host));
        // Level 0 leaves the tooltip empty.
        mob.scalingLevel = 0;
        assertEquals(List.of(), host.tooltip(mob, clientPlayer, host));
    }

    @Test
    void attributeLineRules() {
        // field_6331 0.5 shows as +50.0%; Difficulty Plus values 0 and -1.5 show red without a
        // plus; the id difficultyplus:dungeon_difficulty shows green +1.0 with no [D+]; the
        // minecraft modifier gets no line.
        mob.attributes.add(attribute("Speed", modifier("dungeon_difficulty", 0.5, class_1322.Operation.field_6331),
                modifier("difficultyplus", 0, class_1322.Operation.field_6328),
                modifier("difficultyplus", -1.5, class_1322.Operation.field_6328),
                new class_1322(class_2960.method_60655("difficultyplus", "dungeon_difficulty"), 1, class_1322.Operation.field_6328),
                modifier("minecraft", 3, class_1322.Operation.field_6328)));
        host.set(SHOW_DETAILS, "true");
        assertEquals(List.of("[#FFAA00]Power Level: 22",
                "  [#AAAAAA]Speed[#FFFFFF]: [#55FF55]+50.0%",
                "  [#AAAAAA]Speed[#FFFFFF]: [#FF5555]0.0[#FFFF55] [D+]",
                "  [#AAAAAA]Speed[#FFFFFF]: [#FF5555]-1.5[#FFFF55] [D+]",
                "  [#AAAAAA]Speed[#FFFFFF]: [#55FF55]+1.0"), host.tooltip(mob, null, host));
    }

    @Test
    void resistanceLineRules() {
        // The key difficultyplus.damage.fire wins over the text Spells; 0.995 counts as immune;
        // the last path segment of mod:fire/hot_floor gives Hot floor; a positive flat shows as
        // -1.5, a negative one as +2.0; negative percentages give red takes lines.
        DifficultyPlusAPI.giveResistances(mob, List.of(
                resistance("minecraft:magic", false, 0.5f, 1.5f, "difficultyplus.damage.fire", "Spells"),
                resistance("minecraft:is_projectile", true, 0.995f, 0, null, null),
                resistance("minecraft:freeze", false, -0.5f, 0, null, null),
                resistance("mod:fire/hot_floor", false, 0, 2, "", ""),
                resistance("minecraft:drown", false, 0.25f, -2, null, null),
                resistance("minecraft:cactus", false, -0.5f, 1.5f, null, null)));
        assertEquals(List.of("[#FFAA00]Power Level: 22",
                "[#AAAAAA]  Fire: [#55FF55]resists 50%, -1.5",
                "[#AAAAAA]  Projectile: [#55FF55]immune",
                "[#AAAAAA]  Freezing: [#FF5555]takes +50%",
                "[#AAAAAA]  Hot floor: [#55FF55]resists -2.0",
                "[#AAAAAA]  Drown: [#55FF55]resists 25%, +2.0",
                "[#AAAAAA]  Cactus: [#FF5555]takes +50%, -1.5"), host.tooltip(mob, null, host));
    }

    @Test
    void zoneLineFromCurrentPositionAndOnlyOnServerWorlds() {
        // The Hard zone over x 450 to 549 holds the mob at x 500; with no scaling location set,
        // its current position is used.
        zone("Hard", 12, 450);
        assertEquals("[#AAAAAA]Zone: [#55FFFF]Hard 12", host.tooltip(mob, null, host).get(1));
        // A plain class_1937 world is not a class_3218, and it gets no zone line.
        class_1309 onClient = new class_1309(new class_1937(), mob.method_24515());
        onClient.scalingLevel = 22;
        assertEquals(List.of("[#FFAA00]Power Level: 22"), host.tooltip(onClient, null, host));
    }
}
