/*
 * Starts the host with only ddjade declared, so the compat layer treats Difficulty Plus as absent.
 * A mob in a Hard zone, with a resistance and a player standing in that zone, gets only the gold
 * level line. Declaring difficultyplus afterwards changes nothing.
 */
package net.jalvoto.ddjade;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

import dev.architectury.platform.Platform;
import example.ExampleHost;
import net.jalvoto.ddjade.compat.DifficultyPlusCompat;
import net.jalvoto.difficultyplus.api.DifficultyPlusAPI;
import net.jalvoto.difficultyplus.api.ZoneContext;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

// Its own JVM: DifficultyPlusCompat asks Platform once, when it loads.
class DifficultyPlusAbsentTest {
    /**
     * Shared with the failure test: the zone always has level 5 over 0 to 99 on each axis, and
     * level sets only the mob's scaling level.
     */
    static class_1309 mobInHardZone(class_3218 world, int level) {
        DifficultyPlusAPI.placeZone(world, new class_2338(0, 0, 0), new class_2338(99, 99, 99),
                new ZoneContext("Hard", 5, Optional.empty()));
        class_1309 mob = new class_1309(world, new class_2338(1, 1, 1));
        mob.scalingLevel = level;
        return mob;
    }

    @Test
    void bridgeStaysEmptyWithoutDifficultyPlus() throws Exception {
        ExampleHost host = ExampleHost.start("ddjade");
        class_3218 world = new class_3218();
        class_1309 mob = mobInHardZone(world, 22);
        DifficultyPlusAPI.giveResistances(mob, List.of(new DifficultyPlusAPI.ResistanceInfo(
                class_2960.method_60655("minecraft", "fall"), false, 0.5f, 0, false, null, null)));
        class_3222 player = new class_3222(world, new class_2338(2, 2, 2));
        // Gap 5 - 22 = -17 would be red, yet the line stays gold, with no zone or resistance line.
        assertEquals(List.of("[#FFAA00]Power Level: 22"), host.tooltip(mob, player, host));
        Platform.loaded.add("difficultyplus");
        assertFalse(DifficultyPlusCompat.isLoaded());
        assertEquals(OptionalInt.empty(), DifficultyPlusCompat.levelAt(world, player.method_24515()));
    }
}
