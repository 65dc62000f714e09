package com.selberio.bosschecklistadditions.core;

/**
 * Where an egg's base values come from. The ordinal is sent over the network, and {@link #max}
 * prefers the later constant.
 */
public enum BaseSource {
    /**
     * Reordering these constants changes both the network ids and which source max prefers.
     */
    ENTITY,
    OBSERVED,
    PACK;

    private static final BaseSource[] VALUES = values();

    /** Unknown ids fall back to {@link #ENTITY}. */
    public static BaseSource byId(int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : ENTITY;
    }

    /** The source with the higher ordinal of the two. */
    public BaseSource max(BaseSource other) {
        return other.ordinal() > this.ordinal() ? other : this;
    }
}
