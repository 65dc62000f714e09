// Stand-in for Minecraft's LootParams (the game cannot be had here): the checked parameters of a loot roll.
// The stand-in's loot tables have no conditions, so nothing reads the values back.
package net.minecraft.world.level.storage.loot;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import org.jetbrains.annotations.Nullable;

public class LootParams {
    private LootParams() {
    }

    public static class Builder {
        private final Set<LootContextParam<?>> params = new HashSet<>();

        public Builder(ServerLevel level) {
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.add(param);
            return this;
        }

        public <T> Builder withOptionalParameter(LootContextParam<T> param, @Nullable T value) {
            if (value == null) {
                params.remove(param);
            } else {
                params.add(param);
            }
            return this;
        }

        public LootParams create(LootContextParamSet paramSet) {
            for (LootContextParam<?> param : params) {
                if (!paramSet.isAllowed(param)) {
                    throw new IllegalArgumentException("Parameters not allowed in this parameter set: [" + param + "]");
                }
            }
            return new LootParams();
        }
    }
}
