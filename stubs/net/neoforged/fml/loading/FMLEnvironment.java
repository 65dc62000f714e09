// Stand-in for FML's FMLEnvironment (the mod loader cannot be had here); the side is settable.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
