// Stand-in for the game's attribute modifier.
package net.minecraft;

public record class_1322(class_2960 comp_2447, double comp_2449, Operation comp_2450) {
    public enum Operation { field_6328, field_6330, field_6331 }
}
