// Stand-in for Minecraft's LootContextParamSets (the game cannot be had here).
package net.minecraft.world.level.storage.loot.parameters;

import static net.minecraft.world.level.storage.loot.parameters.LootContextParams.*;

public class LootContextParamSets {
    public static final LootContextParamSet ALL_PARAMS = new LootContextParamSet(THIS_ENTITY, LAST_DAMAGE_PLAYER,
            DAMAGE_SOURCE, ATTACKING_ENTITY, DIRECT_ATTACKING_ENTITY, ORIGIN);
    /**
     * No parameter in these sets is required, unlike the game's ENTITY set.
     */
    public static final LootContextParamSet ENTITY = new LootContextParamSet(THIS_ENTITY, ORIGIN, DAMAGE_SOURCE,
            ATTACKING_ENTITY, DIRECT_ATTACKING_ENTITY, LAST_DAMAGE_PLAYER);
}
