// Stand-in for Difficulty Plus's zone.
package net.jalvoto.difficultyplus.api;

import java.util.Optional;

import net.minecraft.class_2960;

public record ZoneContext(String difficulty, int zoneLevel, Optional<class_2960> structureId) {}
