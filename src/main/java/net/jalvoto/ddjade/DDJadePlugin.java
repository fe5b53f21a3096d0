/*
 * Registers DDPowerLevelProvider with Jade as both a server data provider and a tooltip component
 * for class_1309 entities, and declares its client config options. The four boolean switches turn
 * sections of the tooltip on or off. The gap and colour entries are strings that validGap and
 * validColour must accept before Jade takes them. The threat-colour entries and their on/off
 * switch are all placed in one shared category so they appear together.
 */
package net.jalvoto.ddjade;

import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin
public class DDJadePlugin implements IWailaPlugin {

    @Override
    public void register(IWailaCommonRegistration registration) {
        // The client registration below uses the same INSTANCE, so both halves share the uid from
        // getUid.
        registration.registerEntityDataProvider(DDPowerLevelProvider.INSTANCE, class_1309.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerEntityComponent(DDPowerLevelProvider.INSTANCE, class_1309.class);

        // These four ids repeat the private constants in DDPowerLevelProvider as strings. Renaming
        // one side alone makes config.get ask for a key that was never registered.
        registration.addConfig(class_2960.method_60655("ddjade", "show_attribute_details"), false);
        registration.addConfig(class_2960.method_60655("ddjade", "show_zone"), true);
        registration.addConfig(class_2960.method_60655("ddjade", "show_resistances"), true);
        registration.addConfig(class_2960.method_60655("ddjade", "colour_level_by_threat"), true);
        // Defaults are text because these entries are strings; "10", "5" and "5" match the numeric
        // fallbacks bandColour uses when a stored value fails to parse.
        registration.addConfig(DDPowerLevelProvider.CONFIG_DEADLY_GAP, "10", DDPowerLevelProvider::validGap);
        registration.addConfig(DDPowerLevelProvider.CONFIG_DEADLY_COLOUR,
                DDPowerLevelProvider.DEFAULT_DEADLY_COLOUR, DDPowerLevelProvider::validColour);
        registration.addConfig(DDPowerLevelProvider.CONFIG_HARD_GAP, "5", DDPowerLevelProvider::validGap);
        registration.addConfig(DDPowerLevelProvider.CONFIG_HARD_COLOUR,
                DDPowerLevelProvider.DEFAULT_HARD_COLOUR, DDPowerLevelProvider::validColour);
        registration.addConfig(DDPowerLevelProvider.CONFIG_EVEN_COLOUR,
                DDPowerLevelProvider.DEFAULT_EVEN_COLOUR, DDPowerLevelProvider::validColour);
        registration.addConfig(DDPowerLevelProvider.CONFIG_EASY_GAP, "5", DDPowerLevelProvider::validGap);
        registration.addConfig(DDPowerLevelProvider.CONFIG_EASY_COLOUR,
                DDPowerLevelProvider.DEFAULT_EASY_COLOUR, DDPowerLevelProvider::validColour);

        // show_attribute_details, show_zone and show_resistances get no override and stay in the
        // plugin's default category.
        class_2561 category = class_2561.method_43471("config.jade.plugin_ddjade.threat_category");
        registration.setConfigCategoryOverride(class_2960.method_60655("ddjade", "colour_level_by_threat"), category);
        registration.setConfigCategoryOverride(DDPowerLevelProvider.CONFIG_DEADLY_GAP, category);
        registration.setConfigCategoryOverride(DDPowerLevelProvider.CONFIG_DEADLY_COLOUR, category);
        registration.setConfigCategoryOverride(DDPowerLevelProvider.CONFIG_HARD_GAP, category);
        registration.setConfigCategoryOverride(DDPowerLevelProvider.CONFIG_HARD_COLOUR, category);
        registration.setConfigCategoryOverride(DDPowerLevelProvider.CONFIG_EVEN_COLOUR, category);
        registration.setConfigCategoryOverride(DDPowerLevelProvider.CONFIG_EASY_GAP, category);
        registration.setConfigCategoryOverride(DDPowerLevelProvider.CONFIG_EASY_COLOUR, category);
    }
}
