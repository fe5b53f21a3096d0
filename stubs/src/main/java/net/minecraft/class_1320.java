// Stand-in for the game's attribute, known by its translation key.
package net.minecraft;

public record class_1320(String method_26830) {}
