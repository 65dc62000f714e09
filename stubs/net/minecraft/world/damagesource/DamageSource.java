// Stand-in for Minecraft's DamageSource (the game cannot be had here): nothing reads its details here.
package net.minecraft.world.damagesource;

public class DamageSource {
}
