// Stand-in for Dungeon Difficulty's scaling data on an entity.
package net.dungeon_difficulty.logic;

public interface EntityDifficultyScalable {
    int getScalingLevel();

    PatternMatching.LocationData getScalingLocationData();
}
