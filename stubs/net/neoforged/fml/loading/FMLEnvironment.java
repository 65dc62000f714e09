// Stand-in for FML's FMLEnvironment (the mod loader cannot be had here): the launcher plays the client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
