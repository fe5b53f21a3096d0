// Stand-in for the game's text style: only its colour.
package net.minecraft;

public record class_2583(Integer colour) {
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb);
    }
}
