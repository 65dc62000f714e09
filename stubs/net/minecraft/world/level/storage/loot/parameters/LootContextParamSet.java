// Stand-in for Minecraft's LootContextParamSet (the game cannot be had here): the parameters a table accepts.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> allowed;

    LootContextParamSet(LootContextParam<?>... allowed) {
        this.allowed = Set.of(allowed);
    }

    public boolean isAllowed(LootContextParam<?> param) {
        return allowed.contains(param);
    }
}
