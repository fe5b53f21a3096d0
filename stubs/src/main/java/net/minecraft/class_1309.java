// Stand-in for the game's living entity, scalable as Dungeon Difficulty makes every living entity.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.dungeon_difficulty.logic.EntityDifficultyScalable;
import net.dungeon_difficulty.logic.PatternMatching;

public class class_1309 extends class_1297 implements EntityDifficultyScalable {
    public int scalingLevel;
    public PatternMatching.LocationData scalingLocationData;
    /**
     * Starts empty, lacking the attributes such as health that every game living entity has.
     */
    public final List<class_1324> attributes = new ArrayList<>();

    public class_1309(class_1937 world, class_2338 pos) {
        super(world, pos);
    }

    @Override
    public int getScalingLevel() {
        return scalingLevel;
    }

    @Override
    public PatternMatching.LocationData getScalingLocationData() {
        return scalingLocationData;
    }

    public class_5131 method_6127() {
        return new class_5131(attributes);
    }
}
