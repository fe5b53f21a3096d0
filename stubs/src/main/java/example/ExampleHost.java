// Example host: plays Jade on Fabric and the game around the plug-in, and prints what a player would see.
package example;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dev.architectury.platform.Platform;
import net.dungeon_difficulty.logic.PatternMatching;
import net.jalvoto.difficultyplus.api.DifficultyPlusAPI;
import net.jalvoto.difficultyplus.api.ZoneContext;
import net.minecraft.class_1074;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_6880;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public final class ExampleHost implements IWailaCommonRegistration, IWailaClientRegistration, IPluginConfig {
    private static final Pattern STRING_PAIR = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern STRING = Pattern.compile("\"([^\"]+)\"");

    private record Registered<P>(P provider, Class<? extends class_1297> entityClass) {}

    private final List<Registered<IServerDataProvider<EntityAccessor>>> dataProviders = new ArrayList<>();
    private final List<Registered<IEntityComponentProvider>> components = new ArrayList<>();
    private final Map<class_2960, String> values = new LinkedHashMap<>();
    private final Map<class_2960, Predicate<String>> checks = new HashMap<>();
    private final Map<class_2960, class_2561> categories = new HashMap<>();

    // Declares the mods loaded, loads their lang files, then starts each class of the jade entrypoint.
    public static ExampleHost start(String... mods) throws Exception {
        ExampleHost host = new ExampleHost();
        for (String mod : mods) {
            Platform.loaded.add(mod);
            Matcher pair = STRING_PAIR.matcher(read("/assets/" + mod + "/lang/en_us.json"));
            while (pair.find()) class_1074.translations.put(pair.group(1), pair.group(2));
        }
        Matcher entrypoint = Pattern.compile("\"jade\"\\s*:\\s*\\[([^]]*)]").matcher(read("/fabric.mod.json"));
        Matcher name = STRING.matcher(entrypoint.find() ? entrypoint.group(1) : "");
        while (name.find()) {
            // Calls register and registerClient on one host in one process, where Jade on Fabric
            // runs registerClient only on the client.
            IWailaPlugin plugin = (IWailaPlugin) Class.forName(name.group(1)).getDeclaredConstructor().newInstance();
            plugin.register(host);
            plugin.registerClient(host);
        }
        return host;
    }

    private static String read(String resource) throws IOException {
        try (InputStream in = ExampleHost.class.getResourceAsStream(resource)) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void registerEntityDataProvider(IServerDataProvider<EntityAccessor> provider, Class<? extends class_1297> entityClass) {
        dataProviders.add(new Registered<>(provider, entityClass));
    }

    @Override
    public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends class_1297> entityClass) {
        components.add(new Registered<>(provider, entityClass));
    }

    @Override
    public void addConfig(class_2960 key, boolean defaultValue) {
        addConfig(key, String.valueOf(defaultValue), v -> v.equals("true") || v.equals("false"));
    }

    @Override
    public void addConfig(class_2960 key, String defaultValue, Predicate<String> validator) {
        values.put(key, defaultValue);
        checks.put(key, validator);
    }

    @Override
    public void setConfigCategoryOverride(class_2960 key, class_2561 category) {
        categories.put(key, category);
    }

    @Override
    public boolean get(class_2960 key) {
        return Boolean.parseBoolean(values.get(key));
    }

    @Override
    public String getString(class_2960 key) {
        return values.getOrDefault(key, "");
    }

    // A value is taken only when the option's check passes, as on Jade's config screen.
    public boolean set(class_2960 key, String value) {
        Predicate<String> check = checks.get(key);
        if (check == null || !check.test(value)) return false;
        values.put(key, value);
        return true;
    }

    // The options under their category titles, as Jade's config screen lists them.
    public List<String> options() {
        Map<String, List<String>> byTitle = new LinkedHashMap<>();
        values.forEach((key, value) -> {
            class_2561 category = categories.getOrDefault(key, class_2561.method_43470(key.namespace()));
            String label = ((class_5250) class_2561.method_43471("config.jade.plugin_" + key.namespace() + "." + key.path())).render();
            byTitle.computeIfAbsent(((class_5250) category).render(), t -> new ArrayList<>())
                    .add("  " + label + " (" + key + "): " + value);
        });
        List<String> lines = new ArrayList<>();
        byTitle.forEach((title, options) -> {
            lines.add(title);
            lines.addAll(options);
        });
        return lines;
    }

    // The server side writes the data for the player looking, then the client side draws the tooltip from it.
    public List<String> tooltip(class_1309 entity, class_1657 player, IPluginConfig config) {
        class_2487 data = new class_2487();
        EntityAccessor accessor = new EntityAccessor(entity, player, data);
        // Server providers write straight into the compound that the client components then read,
        // with no network step between them as in Jade.
        for (Registered<IServerDataProvider<EntityAccessor>> r : dataProviders) {
            if (r.entityClass.isInstance(entity)) r.provider.appendServerData(data, accessor);
        }
        List<String> lines = new ArrayList<>();
        for (Registered<IEntityComponentProvider> r : components) {
            if (r.entityClass.isInstance(entity)) {
                r.provider.appendTooltip(line -> lines.add(((class_5250) line).render()), accessor, config);
            }
        }
        return lines;
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = start("minecraft", "jade", "dungeon_difficulty", "architectury", "difficultyplus", "ddjade");
        for (String arg : args) {
            String[] setting = arg.split("=", 2);
            String[] id = setting[0].split(":", 2);
            class_2960 key = id.length == 2 ? class_2960.method_60655(id[0], id[1]) : null;
            if (setting.length < 2 || !host.values.containsKey(key)) {
                System.out.println("Unknown option: " + arg);
            } else if (!host.set(key, setting[1])) {
                System.out.println("Refused: " + arg + ", keeps " + host.getString(key));
            }
        }
        host.options().forEach(System.out::println);

        // A mob scaled to level 22 in a Nightmare zone of level 30 that has wandered into a Normal zone
        // of level 10, where a player stands looking at it.
        class_3218 world = new class_3218();
        DifficultyPlusAPI.placeZone(world, new class_2338(0, -64, 0), new class_2338(99, 319, 99),
                new ZoneContext("Nightmare", 30, Optional.of(class_2960.method_60655("minecraft", "fortress"))));
        DifficultyPlusAPI.placeZone(world, new class_2338(100, -64, 0), new class_2338(199, 319, 99),
                new ZoneContext("Normal", 10, Optional.empty()));
        class_1309 mob = new class_1309(world, new class_2338(150, 64, 50));
        mob.scalingLevel = 22;
        mob.scalingLocationData = new PatternMatching.LocationData(new class_2338(40, 64, 40));
        mob.attributes.add(new class_1324(new class_6880<>(new class_1320("attribute.name.generic.max_health")), 20, List.of(
                new class_1322(class_2960.method_60655("dungeon_difficulty", "health"), 0.6, class_1322.Operation.field_6330),
                new class_1322(class_2960.method_60655("minecraft", "potion"), 4, class_1322.Operation.field_6328))));
        mob.attributes.add(new class_1324(new class_6880<>(new class_1320("attribute.name.generic.attack_damage")), 3, List.of(
                new class_1322(class_2960.method_60655("difficultyplus", "zone_damage"), 2.5, class_1322.Operation.field_6328))));
        DifficultyPlusAPI.giveResistances(mob, List.of(
                new DifficultyPlusAPI.ResistanceInfo(class_2960.method_60655("minecraft", "in_fire"), false, 0.25f, 0, false, "difficultyplus.damage.fire", ""),
                new DifficultyPlusAPI.ResistanceInfo(class_2960.method_60655("minecraft", "magic"), false, 0.5f, 1.5f, false, "", "Spells"),
                new DifficultyPlusAPI.ResistanceInfo(class_2960.method_60655("minecraft", "is_projectile"), true, 1.0f, 0, false, null, null),
                new DifficultyPlusAPI.ResistanceInfo(class_2960.method_60655("minecraft", "freeze"), false, -0.5f, 0, true, null, null),
                new DifficultyPlusAPI.ResistanceInfo(class_2960.method_60655("minecraft", "fall"), false, 0, 2, false, null, null)));
        class_3222 player = new class_3222(world, new class_2338(120, 64, 10));

        System.out.println();
        System.out.println("Tooltip of the mob, seen by a player in the Normal zone:");
        host.tooltip(mob, player, host).forEach(System.out::println);
    }
}
