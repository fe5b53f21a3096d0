package net.jalvoto.ddjade;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import example.ExampleHost;
import net.jalvoto.ddjade.compat.DifficultyPlusCompat;
import net.jalvoto.difficultyplus.api.DifficultyPlusAPI;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

// Its own JVM: the failure turns the bridge off for the rest of it.
class DifficultyPlusFailureTest {
    @Test
    void firstFailingCallTurnsTheBridgeOff() throws Exception {
        ExampleHost host = ExampleHost.start("difficultyplus", "ddjade");
        class_1309 mob = DifficultyPlusAbsentTest.mobInHardZone(new class_3218(), 3);
        // A resistance with no damage id makes resistancesOf fail after zoneAt has answered.
        DifficultyPlusAPI.giveResistances(mob, List.of(new DifficultyPlusAPI.ResistanceInfo(
                null, false, 0.5f, 0, false, null, null)));
        assertEquals(List.of("[#FFAA00]Power Level: 3", "[#AAAAAA]Zone: [#55FFFF]Hard 5"), host.tooltip(mob, null, host));
        assertFalse(DifficultyPlusCompat.isLoaded());
        assertEquals(List.of("[#FFAA00]Power Level: 3"), host.tooltip(mob, null, host));
    }
}
