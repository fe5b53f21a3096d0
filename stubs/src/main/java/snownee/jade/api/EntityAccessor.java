// Stand-in for Jade's entity accessor: the entity looked at, the player looking and the server data.
package snownee.jade.api;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2487;

public record EntityAccessor(class_1297 getEntity, class_1657 getPlayer, class_2487 getServerData) {}
