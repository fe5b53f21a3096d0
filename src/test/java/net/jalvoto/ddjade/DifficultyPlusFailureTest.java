package net.jalvoto.ddjade;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;

import example.ExampleHost;
import net.jalvoto.ddjade.compat.DifficultyPlusCompat;
import net.jalvoto.difficultyplus.api.DifficultyPlusAPI;
import net.jalvoto.difficultyplus.api.ZoneContext;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

// Its own JVM: the failure turns the bridge off for the rest of it.
class DifficultyPlusFailureTest {
    @Test
    void firstFailingCallTurnsTheBridgeOff() throws Exception {
        ExampleHost host = ExampleHost.start("difficultyplus", "ddjade");
        class_3218 world = new class_3218();
        DifficultyPlusAPI.placeZone(world, new class_2338(0, 0, 0), new class_2338(99, 99, 99),
                new ZoneContext("Hard", 5, Optional.empty()));
        class_1309 mob = new class_1309(world, new class_2338(1, 1, 1));
        mob.scalingLevel = 3;
        // A resistance with no damage id makes resistancesOf fail after zoneAt has answered.
        DifficultyPlusAPI.giveResistances(mob, List.of(new DifficultyPlusAPI.ResistanceInfo(
                null, false, 0.5f, 0, false, null, null)));
        assertEquals(List.of("[#FFAA00]Power Level: 3", "[#AAAAAA]Zone: [#55FFFF]Hard 5"), host.tooltip(mob, null, host));
        assertFalse(DifficultyPlusCompat.isLoaded());
        assertEquals(List.of("[#FFAA00]Power Level: 3"), host.tooltip(mob, null, host));
    }
}
