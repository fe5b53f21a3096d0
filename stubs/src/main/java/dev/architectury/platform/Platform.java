// Stand-in for Architectury's platform: the mods the host declares loaded.
package dev.architectury.platform;

import java.util.HashSet;
import java.util.Set;

public final class Platform {
    public static final Set<String> loaded = new HashSet<>();

    public static boolean isModLoaded(String id) {
        return loaded.contains(id);
    }
}
