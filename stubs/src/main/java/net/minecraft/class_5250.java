// Stand-in for the game's mutable text: a literal or translation key, a colour, appended parts.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public final class class_5250 implements class_2561 {
    private final String content;
    private final boolean translated;
    private class_2583 style = new class_2583(null);
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String content, boolean translated) {
        this.content = content;
        this.translated = translated;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(content, translated);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    /**
     * Only the formatting's colour is kept, unlike the game, where formatting a text also sets
     * bold, italic, underline and the other non-colour formats.
     */
    public class_5250 method_27692(class_124 formatting) {
        return method_27694(s -> s.method_36139(formatting.method_532()));
    }

    public class_5250 method_27694(UnaryOperator<class_2583> restyle) {
        style = restyle.apply(style);
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    // The line as a player reads it, with [#RRGGBB] wherever the colour changes; plain text is white.
    public String render() {
        StringBuilder out = new StringBuilder();
        render(out, 0xFFFFFF, new int[] {0xFFFFFF});
        return out.toString();
    }

    private void render(StringBuilder out, int inherited, int[] shown) {
        int colour = style.colour() != null ? style.colour() : inherited;
        String text = translated ? class_1074.translations.getOrDefault(content, content) : content;
        if (!text.isEmpty() && colour != shown[0]) {
            out.append(String.format("[#%06X]", colour));
            shown[0] = colour;
        }
        out.append(text);
        for (class_2561 sibling : siblings) {
            ((class_5250) sibling).render(out, colour, shown);
        }
    }
}
