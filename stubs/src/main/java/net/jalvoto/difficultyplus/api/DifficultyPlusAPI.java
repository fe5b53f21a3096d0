// Stand-in for Difficulty Plus's API: zones and resistances that the host places.
package net.jalvoto.difficultyplus.api;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;

import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class DifficultyPlusAPI {
    public record ResistanceInfo(class_2960 damageId, boolean isTag, float percent, float flat,
                                 boolean isVulnerability, String displayKey, String displayText) {}

    private record Zone(class_3218 world, class_2338 from, class_2338 to, ZoneContext context) {}

    private static final List<Zone> zones = new ArrayList<>();
    private static final Map<class_1309, List<ResistanceInfo>> resistances = new IdentityHashMap<>();

    public static void placeZone(class_3218 world, class_2338 from, class_2338 to, ZoneContext context) {
        zones.add(new Zone(world, from, to, context));
    }

    public static void giveResistances(class_1309 entity, List<ResistanceInfo> list) {
        resistances.put(entity, list);
    }

    public static Optional<ZoneContext> zoneAt(class_3218 world, class_2338 pos) {
        return zones.stream().filter(z -> z.world == world && within(z.from, pos, z.to)).map(Zone::context).findFirst();
    }

    public static OptionalInt levelAt(class_3218 world, class_2338 pos) {
        return zoneAt(world, pos).map(z -> OptionalInt.of(z.zoneLevel())).orElse(OptionalInt.empty());
    }

    // Positive when the viewer's zone is above the mob's level, negative when the mob is stronger.
    public static OptionalInt levelGap(class_3222 viewer, class_1309 mob) {
        OptionalInt own = levelAt((class_3218) viewer.method_37908(), viewer.method_24515());
        return own.isPresent() ? OptionalInt.of(own.getAsInt() - mob.getScalingLevel()) : own;
    }

    public static List<ResistanceInfo> resistancesOf(class_1309 entity) {
        return resistances.getOrDefault(entity, List.of());
    }

    private static boolean within(class_2338 from, class_2338 pos, class_2338 to) {
        return from.x() <= pos.x() && pos.x() <= to.x() && from.y() <= pos.y() && pos.y() <= to.y()
                && from.z() <= pos.z() && pos.z() <= to.z();
    }
}
