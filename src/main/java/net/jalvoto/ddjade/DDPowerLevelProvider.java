/*
 * Adds tooltip lines for class_1309 entities: their scaling level, optionally coloured by a level
 * gap, plus zone, damage resistances and attribute modifiers. appendServerData reads the level
 * through EntityDifficultyScalable, and the viewer's gap, the zone and the resistance list through
 * DifficultyPlusCompat, then writes them under the NBT_ keys. appendTooltip reads those keys back
 * and builds coloured lines, each section gated by a config id that DDJadePlugin registers.
 * Attribute details come straight from accessor.getEntity()'s own modifiers, not from the server
 * data. The gap and colour settings are strings, parsed here both to validate them and to look
 * them up.
 */
package net.jalvoto.ddjade;

import java.util.ArrayList;
import java.util.List;

import net.dungeon_difficulty.logic.EntityDifficultyScalable;
import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.jalvoto.ddjade.compat.DifficultyPlusCompat;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum DDPowerLevelProvider implements IEntityComponentProvider, IServerDataProvider<EntityAccessor> {
    INSTANCE;

    private static final class_2960 CONFIG_SHOW_DETAILS =
            class_2960.method_60655("ddjade", "show_attribute_details");
    private static final class_2960 CONFIG_SHOW_ZONE =
            class_2960.method_60655("ddjade", "show_zone");
    private static final class_2960 CONFIG_SHOW_RESISTANCES =
            class_2960.method_60655("ddjade", "show_resistances");
    private static final class_2960 CONFIG_COLOUR_THREAT =
            class_2960.method_60655("ddjade", "colour_level_by_threat");
    /**
     * Keys shared by appendServerData, which writes them, and appendTooltip, which reads them;
     * both sides must use the same strings.
     */
    private static final String NBT_POWER_LEVEL = "PowerLevel";
    private static final String NBT_ZONE = "DpZone";
    private static final String NBT_ZONE_LEVEL = "DpZoneLevel";
    private static final String NBT_RESISTANCES = "DpResistances";
    private static final String NBT_GAP = "DpLevelGap";

    public static final class_2960 CONFIG_DEADLY_GAP =
            class_2960.method_60655("ddjade", "deadly_gap");
    public static final class_2960 CONFIG_HARD_GAP =
            class_2960.method_60655("ddjade", "hard_gap");
    public static final class_2960 CONFIG_EASY_GAP =
            class_2960.method_60655("ddjade", "easy_gap");
    public static final class_2960 CONFIG_DEADLY_COLOUR =
            class_2960.method_60655("ddjade", "deadly_colour");
    public static final class_2960 CONFIG_HARD_COLOUR =
            class_2960.method_60655("ddjade", "hard_colour");
    public static final class_2960 CONFIG_EVEN_COLOUR =
            class_2960.method_60655("ddjade", "even_colour");
    public static final class_2960 CONFIG_EASY_COLOUR =
            class_2960.method_60655("ddjade", "easy_colour");
    public static final String DEFAULT_DEADLY_COLOUR = "#FF5555";
    public static final String DEFAULT_HARD_COLOUR = "#FFAA00";
    public static final String DEFAULT_EVEN_COLOUR = "#FFFFFF";
    public static final String DEFAULT_EASY_COLOUR = "#55FF55";

    /**
     * Substrings that sourceOf searches for in modifier ids; SOURCE_DP also adds the " [D+]"
     * marker in formatAttributeLine.
     */
    private static final String SOURCE_DD = "dungeon_difficulty";
    private static final String SOURCE_DP = "difficultyplus";

    /**
     * Integer.MIN_VALUE marks failure because parseGap otherwise returns an absolute value;
     * "-2147483648" keeps a negative absolute value, so it is rejected as well.
     */
    public static boolean validGap(String value) {
        return parseGap(value, Integer.MIN_VALUE) != Integer.MIN_VALUE;
    }

    /**
     * -1 works as the marker because six unsigned hex digits parse to 0 through 0xFFFFFF; "#FFF"
     * and "#GG0000" both return it and are rejected.
     */
    public static boolean validColour(String value) {
        return parseColour(value, -1) != -1;
    }

    /**
     * The sign is dropped, so " -7 " and "7" both give 7, and bandColour applies the negative side
     * itself. Null, blank or non-numeric text returns the caller's fallback.
     */
    private static int parseGap(String value, int fallback) {
        if (value == null || value.isBlank()) return fallback;
        try {
            return Math.abs(Integer.parseInt(value.trim()));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Accepts an optional leading "#" followed by exactly six hex digits: "#FF5555" becomes
     * 0xFF5555, while "FF55" fails the length check.
     */
    private static int parseColour(String value, int fallback) {
        if (value == null) return fallback;
        String hex = value.trim();
        if (hex.startsWith("#")) hex = hex.substring(1);
        if (hex.length() != 6) return fallback;
        try {
            return Integer.parseInt(hex, 16);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Only class_1309 entities write anything. The level is stored only when it is positive, and
     * appendTooltip's level > 0 check hides the line otherwise.
     */
    @Override
    public void appendServerData(class_2487 data, EntityAccessor accessor) {
        if (accessor.getEntity() instanceof class_1309 living) {
            EntityDifficultyScalable scalable = (EntityDifficultyScalable) living;
            int level = scalable.getScalingLevel();
            if (level > 0) {
                data.method_10569(NBT_POWER_LEVEL, level);
            }

            // The gap needs the viewer to be a class_3222; for any other viewer NBT_GAP stays
            // unset and the level line keeps its default colour.
            if (accessor.getPlayer() instanceof class_3222 viewer) {
                DifficultyPlusCompat.levelGap(viewer, living)
                        .ifPresent(gap -> data.method_10569(NBT_GAP, gap));
            }

            // Zone and resistances come only from DifficultyPlusCompat, so both are skipped when
            // it is not loaded.
            if (DifficultyPlusCompat.isLoaded()) {
                DifficultyPlusCompat.zoneAt(living).ifPresent(zone -> {
                    data.method_10582(NBT_ZONE, zone.difficulty());
                    data.method_10569(NBT_ZONE_LEVEL, zone.level());
                });

                List<DifficultyPlusCompat.ResistanceInfo> resistances = DifficultyPlusCompat.resistancesOf(living);
                if (!resistances.isEmpty()) {
                    class_2499 list = new class_2499();
                    for (DifficultyPlusCompat.ResistanceInfo info : resistances) {
                        class_2487 entry = new class_2487();
                        entry.method_10582("id", info.damageId());
                        entry.method_10556("tag", info.isTag());
                        entry.method_10548("pct", info.percent());
                        entry.method_10548("flat", info.flat());
                        // Null or empty display fields are left out entirely; damageName moves to
                        // its next fallback when key or text is empty.
                        if (info.displayKey() != null && !info.displayKey().isEmpty()) {
                            entry.method_10582("key", info.displayKey());
                        }
                        if (info.displayText() != null && !info.displayText().isEmpty()) {
                            entry.method_10582("text", info.displayText());
                        }
                        list.add(entry);
                    }
                    // An empty resistance list writes no key, so appendTooltip's presence check
                    // skips that section.
                    data.method_10566(NBT_RESISTANCES, list);
                }
            }
        }
    }

    /**
     * The zone and resistance lines are independent of the level, so they appear even when no
     * power level was stored.
     */
    @Override
    public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
        class_2487 serverData = accessor.getServerData();
        int level = serverData.method_10550(NBT_POWER_LEVEL);
        if (level > 0) {
            tooltip.add(class_2561.method_43470("Power Level: " + level)
                    .method_27694(style -> style.method_36139(
                            config.get(CONFIG_COLOUR_THREAT)
                                    && serverData.method_10545(NBT_GAP)
                                    ? bandColour(serverData.method_10550(NBT_GAP), config)
                                    : class_124.field_1065.method_532()
                    )));

            // Attribute lines are read from the entity on this side and appear only beneath a
            // power level line.
            if (config.get(CONFIG_SHOW_DETAILS) && accessor.getEntity() instanceof class_1309 living) {
                List<AttributeInfo> modifiedAttributes = getModifiedAttributes(living);
                if (!modifiedAttributes.isEmpty()) {
                    for (AttributeInfo attrInfo : modifiedAttributes) {
                        tooltip.add(formatAttributeLine(attrInfo));
                    }
                }
            }
        }

        if (config.get(CONFIG_SHOW_ZONE) && serverData.method_10545(NBT_ZONE)) {
            String zone = serverData.method_10558(NBT_ZONE);
            int zoneLevel = serverData.method_10550(NBT_ZONE_LEVEL);
            tooltip.add(class_2561.method_43470("Zone: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(zone).method_27692(class_124.field_1075))
                    .method_10852(class_2561.method_43470(" " + zoneLevel).method_27692(class_124.field_1075)));
        }

        if (config.get(CONFIG_SHOW_RESISTANCES) && serverData.method_10545(NBT_RESISTANCES)) {
            // Entries come back in the order appendServerData wrote them, one tooltip line each.
            class_2499 list = serverData.method_10554(NBT_RESISTANCES, 10);
            for (int i = 0; i < list.size(); i++) {
                tooltip.add(formatResistanceLine(list.method_10602(i)));
            }
        }
    }

    /**
     * Examples: pct 0.25 gives green "resists 25%"; pct -0.5 gives red "takes +50%"; pct 1.0
     * rounds to 100 and gives "immune"; pct 0 with flat 3 gives "resists -3.0"; pct 0.2 with flat
     * -1 gives green "resists 20%, +1.0".
     */
    private static class_2561 formatResistanceLine(class_2487 entry) {
        String id = entry.method_10558("id");
        boolean isTag = entry.method_10577("tag");
        float percent = entry.method_10583("pct");
        float flat = entry.method_10583("flat");

        class_2561 name = damageName(entry, id, isTag);
        // The percent part sets the line's word and colour, the flat part only when percent is 0.
        // Each part carries its own sign.
        boolean vulnerable = percent != 0.0f ? percent < 0.0f : flat < 0.0f;
        class_124 colour = vulnerable ? class_124.field_1061 : class_124.field_1060;

        StringBuilder value = new StringBuilder();
        value.append(vulnerable ? "takes " : "resists ");
        if (percent != 0.0f) {
            int shown = Math.abs(Math.round(percent * 100.0f));
            if (vulnerable) {
                value.append('+').append(shown).append('%');
            } else if (shown >= 100) {
                // Clears the "resists " word so the text reads just "immune"; a flat part then
                // follows as "immune, -2.0".
                value.setLength(0);
                value.append("immune");
            } else {
                value.append(shown).append('%');
            }
        }
        if (flat != 0.0f) {
            // The trailing-space check keeps "resists " from gaining a comma when only the flat
            // part is present.
            if (value.length() > 0 && !value.toString().endsWith(" ")) value.append(", ");
            // Flat values print with the opposite sign, so a positive flat resistance shows "-".
            // String.format uses the default locale, so the decimal mark can vary.
            value.append(String.format("%s%.1f", flat < 0.0f ? "+" : "-", Math.abs(flat)));
        }

        return class_2561.method_43470("  ").method_27692(class_124.field_1080)
                .method_10852(name.method_27661().method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(value.toString()).method_27692(colour));
    }

    /**
     * The bands are tested in order from deadly to easy. With the default gaps, -12 is deadly
     * rather than hard, -6 is hard, 5 is easy, and -4 through 4 are even. Each colour falls back
     * from the config string to the default string, then to the literal.
     */
    private static int bandColour(int gap, IPluginConfig config) {
        if (gap <= -parseGap(config.getString(CONFIG_DEADLY_GAP), 10)) {
            return parseColour(config.getString(CONFIG_DEADLY_COLOUR), parseColour(DEFAULT_DEADLY_COLOUR, 0xFF5555));
        }
        if (gap <= -parseGap(config.getString(CONFIG_HARD_GAP), 5)) {
            return parseColour(config.getString(CONFIG_HARD_COLOUR), parseColour(DEFAULT_HARD_COLOUR, 0xFFAA00));
        }
        if (gap >= parseGap(config.getString(CONFIG_EASY_GAP), 5)) {
            return parseColour(config.getString(CONFIG_EASY_COLOUR), parseColour(DEFAULT_EASY_COLOUR, 0x55FF55));
        }
        return parseColour(config.getString(CONFIG_EVEN_COLOUR), parseColour(DEFAULT_EVEN_COLOUR, 0xFFFFFF));
    }

    /**
     * The name is looked up in this order: explicit translation key, literal text, a shipped
     * difficultyplus key that class_1074.method_4663 accepts, and finally a prettified id.
     */
    private static class_2561 damageName(class_2487 entry, String id, boolean isTag) {
        String key = entry.method_10558("key");
        if (!key.isEmpty()) {
            return class_2561.method_43471(key);
        }
        String text = entry.method_10558("text");
        if (!text.isEmpty()) {
            return class_2561.method_43470(text);
        }

        // For tag id "minecraft:is_fire" the shipped key tried is
        // "difficultyplus.damagetype.is_fire".
        String path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        String shipped = "difficultyplus.damagetype." + path.replace('/', '.');
        if (class_1074.method_4663(shipped)) {
            return class_2561.method_43471(shipped);
        }

        // Only the last path segment is kept, and tags also lose "is_": "is_fire" becomes "Fire"
        // and "x/bar_baz" becomes "Bar baz".
        int slash = path.lastIndexOf('/');
        if (slash >= 0) path = path.substring(slash + 1);
        if (isTag && path.startsWith("is_")) path = path.substring(3);
        path = path.replace('_', ' ');
        if (!path.isEmpty()) {
            path = Character.toUpperCase(path.charAt(0)) + path.substring(1);
        }
        return class_2561.method_43470(path);
    }

    /**
     * Adds one AttributeInfo for each matching modifier across all attribute instances, so an
     * attribute with several matching modifiers produces several lines.
     */
    private List<AttributeInfo> getModifiedAttributes(class_1309 entity) {
        List<AttributeInfo> attributes = new ArrayList<>();

        for (class_1324 instance : entity.method_6127().method_26851()) {
            class_1320 attribute = instance.method_6198().comp_349();
            double baseValue = instance.method_6201();
            for (class_1322 modifier : instance.method_6195()) {
                String source = sourceOf(modifier);
                if (source != null) {
                    attributes.add(new AttributeInfo(attribute, modifier, baseValue, source));
                }
            }
        }
        return attributes;
    }

    /**
     * The whole id is searched, namespace included, and SOURCE_DD is tested first, so an id
     * containing both names counts as dungeon_difficulty.
     */
    private static String sourceOf(class_1322 modifier) {
        String id = modifier.comp_2447().toString();
        if (id.contains(SOURCE_DD)) return SOURCE_DD;
        if (id.contains(SOURCE_DP)) return SOURCE_DP;
        return null;
    }

    private class_2561 formatAttributeLine(AttributeInfo info) {
        class_2561 attributeName = class_2561.method_43471(info.attribute.method_26830());
        double modifierAmount = info.modifier.comp_2449();
        double displayValue;
        String formatString;

        // field_6328 amounts print unchanged; field_6330 and field_6331 are scaled by 100 and
        // shown as a percent, so 0.25 becomes "+25.0%". Any other operation uses the unscaled
        // format.
        switch (info.modifier.comp_2450()) {
            case field_6328:
                displayValue = modifierAmount;
                formatString = "%s%.1f";
                break;
            case field_6330:
                displayValue = modifierAmount * 100.0;
                formatString = "%s%.1f%%";
                break;
            case field_6331:
                displayValue = modifierAmount * 100.0;
                formatString = "%s%.1f%%";
                break;
            default:
                displayValue = modifierAmount;
                formatString = "%s%.1f";
                break;
        }

        // Only positive values get a "+" and green; zero prints "0.0" in red, and negative values
        // carry their own "-" from the format.
        String sign = displayValue > 0 ? "+" : "";
        class_124 color = displayValue > 0 ? class_124.field_1060 : class_124.field_1061;
        class_2561 valueComponent = class_2561.method_43470(String.format(formatString, sign, displayValue))
                .method_27692(color);
        class_5250 line = class_2561.method_43470("  ")
                .method_10852(attributeName.method_27661().method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(": "))
                .method_10852(valueComponent);
        if (SOURCE_DP.equals(info.source)) {
            line.method_10852(class_2561.method_43470(" [D+]").method_27692(class_124.field_1062));
        }
        return line;
    }

    @Override
    public class_2960 getUid() {
        // This uid identifies INSTANCE in both registrations that DDJadePlugin makes.
        return class_2960.method_60655("ddjade", "power_level");
    }

    private record AttributeInfo(class_1320 attribute, class_1322 modifier, double baseValue, String source) {
    }
}
