// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec made of 2, 3 or 7 fields.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function7;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * In DataFixerUpper, apply returns an App that create turns into a codec, and the fields are
 * combined applicatively; here apply builds the codec itself from a field list, and create only
 * passes the builder a fresh Instance.
 */
@SuppressWarnings("unchecked")
public record RecordCodecBuilder<O, F>(MapCodec<F> codec, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private DataResult<Map<String, Object>> encode(O value, Map<String, Object> map) {
        return codec.encode(getter.apply(value), map);
    }

    // Every field is read (or written) so that all their errors are reported together.
    private static <O> Codec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return MapCodec.<O>of(map -> {
            Object[] values = new Object[fields.size()];
            List<String> errors = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                DataResult<?> result = fields.get(i).codec.decode(map);
                result.error().ifPresent(e -> errors.add(e.message()));
                values[i] = result.result().orElse(null);
            }
            return errors.isEmpty() ? DataResult.success(constructor.apply(values)) : DataResult.error(() -> String.join("; ", errors));
        }, (value, map) -> {
            List<String> errors = new ArrayList<>();
            fields.forEach(field -> field.encode(value, map).error().ifPresent(e -> errors.add(e.message())));
            return errors.isEmpty() ? DataResult.success(map) : DataResult.error(() -> String.join("; ", errors), map);
        }).codec();
    }

    public static final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(List.of(a, b));
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c) {
            return new P3<>(List.of(a, b, c));
        }

        public <A, B, C, D, E, F, G> P7<O, A, B, C, D, E, F, G> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e,
                RecordCodecBuilder<O, F> f,
                RecordCodecBuilder<O, G> g) {
            return new P7<>(List.of(a, b, c, d, e, f, g));
        }
    }

    public record P2<O, A, B>(List<RecordCodecBuilder<O, ?>> fields) {
        /**
         * The instance argument is ignored; DataFixerUpper uses it to combine the fields.
         */
        public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
            return build(fields, v -> constructor.apply((A) v[0], (B) v[1]));
        }
    }

    public record P3<O, A, B, C>(List<RecordCodecBuilder<O, ?>> fields) {
        public Codec<O> apply(Instance<O> instance, Function3<A, B, C, O> constructor) {
            return build(fields, v -> constructor.apply((A) v[0], (B) v[1], (C) v[2]));
        }
    }

    public record P7<O, A, B, C, D, E, F, G>(List<RecordCodecBuilder<O, ?>> fields) {
        public Codec<O> apply(Instance<O> instance, Function7<A, B, C, D, E, F, G, O> constructor) {
            return build(fields, v -> constructor.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6]));
        }
    }
}
