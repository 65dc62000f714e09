// Stand-in for FML's ModConfig (the mod loader cannot be had here).
package net.neoforged.fml.config;

import java.util.Locale;
import net.neoforged.fml.ModContainer;

public class ModConfig {
    public enum Type { CLIENT, SERVER }

    private final Type type;
    private final IConfigSpec spec;
    private final ModContainer container;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.container = container;
    }

    public Type getType() {
        return type;
    }

    public IConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return container.getModId() + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }
}
