// Stand-in for Minecraft's RegistryOps: DynamicOps that hands every conversion to its delegate.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;

public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookup) {
        // The lookup is ignored, unlike the game, which resolves registry entries through it.
        return new RegistryOps<>(delegate);
    }

    @Override
    public Object toPlain(T input) {
        return delegate.toPlain(input);
    }

    @Override
    public T fromPlain(Object plain) {
        return delegate.fromPlain(plain);
    }
}
