// Stand-in for NeoForge's FakePlayerFactory (the mod loader cannot be had here): one fake player per level and profile.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;

public class FakePlayerFactory {
    private record Key(ServerLevel level, UUID id) {
    }

    private static final Map<Key, FakePlayer> PLAYERS = new HashMap<>();

    public static FakePlayer get(ServerLevel level, GameProfile profile) {
        return PLAYERS.computeIfAbsent(new Key(level, profile.getId()), key -> new FakePlayer(level, profile));
    }

    public static void unloadLevel(ServerLevel level) {
        PLAYERS.keySet().removeIf(key -> key.level() == level);
    }
}
