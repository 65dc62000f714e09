// Stand-in for DataFixerUpper's MapCodec: reads and writes some keys of a plain map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * DataFixerUpper's MapCodec reads a MapLike and writes a RecordBuilder through the ops; here both
 * sides use a plain map, and encode writes into the map it is given.
 */
public interface MapCodec<A> {
    DataResult<A> decode(Map<String, Object> map);

    DataResult<Map<String, Object>> encode(A value, Map<String, Object> map);

    static <A> MapCodec<A> of(Function<Map<String, Object>, DataResult<A>> decoder,
                              BiFunction<A, Map<String, Object>, DataResult<Map<String, Object>>> encoder) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(Map<String, Object> map) {
                return decoder.apply(map);
            }

            @Override
            public DataResult<Map<String, Object>> encode(A value, Map<String, Object> map) {
                return encoder.apply(value, map);
            }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    default <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(map -> decode(map).map(to), (b, map) -> encode(from.apply(b), map));
    }

    @SuppressWarnings("unchecked")
    default Codec<A> codec() {
        return Codec.of(o -> o instanceof Map<?, ?> map ? decode((Map<String, Object>) map) : DataResult.error(() -> "Not a map: " + o),
                a -> encode(a, new LinkedHashMap<>()).map(map -> map));
    }
}
