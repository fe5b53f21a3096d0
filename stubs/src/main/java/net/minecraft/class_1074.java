// Stand-in for the game's client translations, filled by the host from the loaded mods' lang files.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1074 {
    public static final Map<String, String> translations = new HashMap<>();

    public static boolean method_4663(String key) {
        return translations.containsKey(key);
    }
}
