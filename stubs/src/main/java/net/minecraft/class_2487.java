// Stand-in for the game's compound tag: absent or mistyped keys read as 0, "", false or an empty list.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Object> values = new HashMap<>();

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public void method_10548(String key, float value) {
        values.put(key, value);
    }

    public void method_10566(String key, class_2499 value) {
        values.put(key, value);
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public boolean method_10577(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    public float method_10583(String key) {
        return values.get(key) instanceof Float f ? f : 0.0f;
    }

    // Type 10 is a list of compound tags, the only kind this stand-in holds.
    public class_2499 method_10554(String key, int type) {
        return type == 10 && values.get(key) instanceof class_2499 l ? l : new class_2499();
    }
}
