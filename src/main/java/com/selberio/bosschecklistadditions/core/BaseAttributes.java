package com.selberio.bosschecklistadditions.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/**
 * The base values (no effects, no modifiers) of a boss type.
 * 
 * <p>
 * All three fields are optional: a boss pack may declare any subset, and consumers only react to
 * what is present.
 */
public record BaseAttributes(Optional<Double> maxHealth, Optional<Double> armor, Optional<Double> attackDamage) {

    /**
     * No values at all, so a consumer that reacts only to present values does nothing with it.
     */
    public static final BaseAttributes EMPTY =
            new BaseAttributes(Optional.empty(), Optional.empty(), Optional.empty());

    /**
     * Keys are snake_case. A missing key decodes to an empty Optional, and an empty value is left
     * out when encoding.
     */
    public static final Codec<BaseAttributes> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.DOUBLE.optionalFieldOf("max_health").forGetter(BaseAttributes::maxHealth),
            Codec.DOUBLE.optionalFieldOf("armor").forGetter(BaseAttributes::armor),
            Codec.DOUBLE.optionalFieldOf("attack_damage").forGetter(BaseAttributes::attackDamage))
            .apply(inst, BaseAttributes::new));
}
