// Stand-in for Minecraft's Player (the game cannot be had here): a living entity with a game profile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    // Nothing reads a player's attributes or loot table here.
    private static final EntityType<Player> TYPE = new EntityType<>((type, level) -> null, 0.6f, 1.8f, Map.of(), null);

    private final GameProfile gameProfile;

    protected Player(Level level, GameProfile gameProfile) {
        super(TYPE, level);
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }
}
