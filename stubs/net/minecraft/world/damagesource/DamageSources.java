// Stand-in for Minecraft's DamageSources (the game cannot be had here): the damage source factory of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource playerAttack(Player player) {
        return new DamageSource();
    }
}
