// Stand-in for Minecraft's Player (the game cannot be had here): a living entity with a game profile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private static final EntityType<Player> TYPE = new EntityType<>((type, level) -> null, 0.6f, 1.8f,
            Map.of(Attributes.MAX_HEALTH, 20.0, Attributes.ARMOR, 0.0, Attributes.ATTACK_DAMAGE, 1.0),
            ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace("entities/player")));

    private final GameProfile gameProfile;

    protected Player(Level level, GameProfile gameProfile) {
        super(TYPE, level);
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }
}
