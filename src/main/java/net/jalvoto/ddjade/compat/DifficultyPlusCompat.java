package net.jalvoto.ddjade.compat;

import dev.architectury.platform.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

import net.dungeon_difficulty.logic.EntityDifficultyScalable;
import net.dungeon_difficulty.logic.PatternMatching;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.jalvoto.difficultyplus.api.DifficultyPlusAPI;
import net.jalvoto.difficultyplus.api.ZoneContext;

/** Bridge to Difficulty Plus. API calls are only made while {@link #isLoaded()};
 *  any failure disables the bridge for the rest of the session. */
public final class DifficultyPlusCompat {
    private DifficultyPlusCompat() {}

    /**
     * Checked once at class load. Only the catch blocks below ever change it, and only to false,
     * so one failed call turns off every later call.
     */
    private static boolean available = Platform.isModLoaded("difficultyplus");

    public static boolean isLoaded() {
        return available;
    }

    public record ZoneInfo(String difficulty, int level, String structureId) {}

    public record ResistanceInfo(String damageId, boolean isTag, float percent, float flat,
                                 boolean isVulnerability, String displayKey, String displayText) {}

    public static Optional<ZoneInfo> zoneAt(class_1309 entity) {
        // Server levels only; on the client this is always empty.
        if (!isLoaded() || !(entity.method_37908() instanceof class_3218 level)) return Optional.empty();
        try {
            // Prefer the position Dungeon Difficulty scaled the mob at and fall back to its
            // current block position, so a mob that has wandered off is still matched to the zone
            // it was scaled in.
            class_2338 scaled = scaledAt(entity).orElseGet(entity::method_24515);
            Optional<ZoneContext> zone = DifficultyPlusAPI.zoneAt(level, scaled);
            if (zone.isEmpty()) return Optional.empty();
            ZoneContext z = zone.get();
            // structureId is null when the zone has no structure.
            return Optional.of(new ZoneInfo(z.difficulty(), z.zoneLevel(),
                    z.structureId().map(Object::toString).orElse(null)));
        } catch (Throwable t) {
            available = false; // disable the bridge after any failure
            return Optional.empty();
        }
    }

    public static List<ResistanceInfo> resistancesOf(class_1309 entity) {
        // Returns a fresh mutable list on success and an immutable empty one otherwise.
        if (!isLoaded() || !(entity.method_37908() instanceof class_3218)) return List.of();
        try {
            List<ResistanceInfo> out = new ArrayList<>();
            for (DifficultyPlusAPI.ResistanceInfo r : DifficultyPlusAPI.resistancesOf(entity)) {
                out.add(new ResistanceInfo(r.damageId().toString(), r.isTag(), r.percent(),
                        r.flat(), r.isVulnerability(), r.displayKey(), r.displayText()));
            }
            return out;
        } catch (Throwable t) {
            available = false;
            return List.of();
        }
    }

    /**
     * Position Dungeon Difficulty used when scaling the entity, read back from
     * its scaling data. Empty when there is no such data.
     */
    private static Optional<class_2338> scaledAt(class_1309 entity) {
        try {
            // The cast throws when the entity lacks the interface, and the catch below handles it.
            PatternMatching.LocationData data =
                    ((EntityDifficultyScalable) entity)
                            .getScalingLocationData();
            return data == null ? Optional.empty() : Optional.ofNullable(data.position());
        } catch (Throwable t) {
            // Failures here concern Dungeon Difficulty, so they leave the bridge enabled.
            return Optional.empty(); // Dungeon Difficulty absent or incompatible
        }
    }

    /**
     * The level Difficulty Plus reports at {@code pos}
     * ({@code DifficultyPlusAPI#levelAt}). Empty when DP is absent or the call fails.
     */
    public static OptionalInt levelAt(class_3218 level, class_2338 pos) {
        if (!isLoaded()) return OptionalInt.empty();
        try {
            return DifficultyPlusAPI.levelAt(level, pos);
        } catch (Throwable t) {
            available = false; // disable the bridge after any failure
            return OptionalInt.empty();
        }
    }

    /**
     * The level gap between {@code viewer} and the mob as reported by
     * {@code DifficultyPlusAPI#levelGap}. Empty when DP is absent, either
     * argument is null, or the call fails.
     */
    public static OptionalInt levelGap(class_3222 viewer, class_1309 mob) {
        if (!isLoaded() || viewer == null || mob == null) return OptionalInt.empty();
        try {
            return DifficultyPlusAPI.levelGap(viewer, mob);
        } catch (Throwable t) {
            available = false; // disable the bridge after any failure
            return OptionalInt.empty();
        }
    }
}
