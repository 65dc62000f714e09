// Stand-in for DataFixerUpper's Codec: decodes and encodes plain Java values that a DynamicOps converts
// to and from its own format.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * DataFixerUpper's codecs read and write through the DynamicOps itself, and its decode takes the
 * ops and returns the value paired with the remaining input; here decode and encode work on plain
 * Java values alone, decode gives just the value, and only parse and encodeStart touch the ops,
 * through toPlain and fromPlain.
 */
public interface Codec<A> {
    Codec<String> STRING = of(o -> o instanceof String s ? DataResult.success(s) : notA("a string", o), DataResult::success);
    Codec<Integer> INT = number(Number::intValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);
    Codec<Boolean> BOOL = of(o -> o instanceof Boolean b ? DataResult.success(b)
            : o instanceof Number n ? DataResult.success(n.intValue() != 0) : notA("a boolean", o), DataResult::success);

    DataResult<A> decode(Object plain);

    DataResult<Object> encode(A value);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops.toPlain(input));
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return encode(value).map(ops::fromPlain);
    }

    static <A> Codec<A> of(Function<Object, DataResult<A>> decoder, Function<A, DataResult<Object>> encoder) {
        return new Codec<>() {
            @Override
            public DataResult<A> decode(Object plain) {
                return decoder.apply(plain);
            }

            @Override
            public DataResult<Object> encode(A value) {
                return encoder.apply(value);
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(o -> decode(o).map(to), b -> encode(from.apply(b)));
    }

    default <B> Codec<B> comapFlatMap(Function<? super A, ? extends DataResult<? extends B>> to, Function<? super B, ? extends A> from) {
        return of(o -> decode(o).flatMap(a -> to.apply(a).map(b -> (B) b)), b -> encode(from.apply(b)));
    }

    default Codec<List<A>> listOf() {
        return of(o -> o instanceof List<?> list ? all(list, this::decode) : notA("a list", o),
                list -> all(list, this::encode).map(l -> l));
    }

    static <L, R> Codec<Either<L, R>> either(Codec<L> left, Codec<R> right) {
        return of(o -> {
            DataResult<Either<L, R>> l = left.decode(o).map(Either::left);
            DataResult<Either<L, R>> r = right.decode(o).map(Either::right);
            return l.result().isPresent() ? l : r.result().isPresent() ? r : DataResult.error(() ->
                    "Fits neither alternative: " + l.error().get().message() + "; " + r.error().get().message());
        }, e -> e.map(left::encode, right::encode));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(o -> o instanceof Map<?, ?> map ? all(map.entrySet(), e -> entry(keys.decode(e.getKey()),
                        values.decode(e.getValue()).mapError(error -> e.getKey() + ": " + error))).map(Codec::toMap) : notA("a map", o),
                map -> all(map.entrySet(), e -> entry(keys.encode(e.getKey()), values.encode(e.getValue()))).map(Codec::toMap));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(map -> map.containsKey(name) ? decode(map.get(name)).mapError(e -> name + ": " + e)
                : DataResult.error(() -> "No key " + name + " in " + map), (a, map) -> put(map, name, encode(a)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(map -> map.containsKey(name)
                ? decode(map.get(name)).map(Optional::of).mapError(e -> name + ": " + e) : DataResult.success(Optional.empty()),
                (a, map) -> a.isEmpty() ? DataResult.success(map) : put(map, name, encode(a.get())));
    }

    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return optionalFieldOf(name).xmap(o -> o.orElse(fallback), a -> Objects.equals(a, fallback) ? Optional.empty() : Optional.of(a));
    }

    private static DataResult<Map<String, Object>> put(Map<String, Object> map, String name, DataResult<Object> value) {
        return value.map(v -> {
            map.put(name, v);
            return map;
        });
    }

    private static <A> Codec<A> number(Function<Number, A> convert) {
        return of(o -> o instanceof Number n ? DataResult.success(convert.apply(n)) : notA("a number", o), DataResult::success);
    }

    private static <R> DataResult<R> notA(String what, Object value) {
        return DataResult.error(() -> "Not " + what + ": " + value);
    }

    // Failed elements are left out of the partial result; their messages are joined.
    private static <X, Y> DataResult<List<Y>> all(Collection<X> in, Function<X, DataResult<Y>> function) {
        List<Y> out = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        for (X x : in) {
            DataResult<Y> result = function.apply(x);
            result.result().ifPresent(out::add);
            result.error().ifPresent(e -> errors.add(e.message()));
        }
        return errors.isEmpty() ? DataResult.success(out) : DataResult.error(() -> String.join("; ", errors), out);
    }

    private static <K, V> DataResult<Map.Entry<K, V>> entry(DataResult<K> key, DataResult<V> value) {
        return key.flatMap(k -> value.map(v -> Map.entry(k, v)));
    }

    private static <K, V> Map<K, V> toMap(List<Map.Entry<K, V>> entries) {
        Map<K, V> map = new LinkedHashMap<>();
        entries.forEach(e -> map.put(e.getKey(), e.getValue()));
        return map;
    }
}
