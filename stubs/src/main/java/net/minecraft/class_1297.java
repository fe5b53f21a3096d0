// Stand-in for the game's entity: its world and block position.
package net.minecraft;

public class class_1297 {
    private final class_1937 world;
    private final class_2338 pos;

    public class_1297(class_1937 world, class_2338 pos) {
        this.world = world;
        this.pos = pos;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_2338 method_24515() {
        return pos;
    }
}
