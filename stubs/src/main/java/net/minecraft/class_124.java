// Stand-in for the game's text formatting colours.
package net.minecraft;

/**
 * Six colours only; the game has more.
 */
public enum class_124 {
    field_1060(0x55FF55), field_1061(0xFF5555), field_1062(0xFFFF55),
    field_1065(0xFFAA00), field_1075(0x55FFFF), field_1080(0xAAAAAA);

    private final Integer colour;

    class_124(int colour) {
        this.colour = colour;
    }

    public Integer method_532() {
        return colour;
    }
}
