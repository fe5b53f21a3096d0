// Stand-in for Dungeon Difficulty's location matching: only where an entity was scaled.
package net.dungeon_difficulty.logic;

import net.minecraft.class_2338;

public final class PatternMatching {
    public record LocationData(class_2338 position) {}
}
