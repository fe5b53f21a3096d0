// Stand-in for the game's attribute instance: the attribute, its base value and its modifiers.
package net.minecraft;

import java.util.Collection;

public record class_1324(class_6880<class_1320> method_6198, double method_6201, Collection<class_1322> method_6195) {}
