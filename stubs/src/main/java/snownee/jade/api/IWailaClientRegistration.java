// Stand-in for Jade's client registration.
package snownee.jade.api;

import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Declares only four of Jade's many client registration methods.
 */
public interface IWailaClientRegistration {
    void registerEntityComponent(IEntityComponentProvider provider, Class<? extends class_1297> entityClass);

    void addConfig(class_2960 key, boolean defaultValue);

    void addConfig(class_2960 key, String defaultValue, Predicate<String> validator);

    void setConfigCategoryOverride(class_2960 key, class_2561 category);
}
