// Stand-in for DataFixerUpper's DataResult: a value or an error message, maybe with a partial value.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class DataResult<R> {
    private final Optional<R> value;
    private final String error;

    private DataResult(Optional<R> value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(Optional.of(result), null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // The message is built at once here; DataFixerUpper keeps the supplier and builds the
        // message only when it is asked for.
        return new DataResult<>(Optional.empty(), message.get());
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(Optional.of(partial), message.get());
    }

    public Optional<R> result() {
        return error == null ? value : Optional.empty();
    }

    public Optional<Error> error() {
        return Optional.ofNullable(error).map(Error::new);
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) {
            onError.accept(error);
        }
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return new DataResult<>(value.map(function), error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
        if (value.isEmpty()) {
            return new DataResult<>(Optional.empty(), error);
        }
        DataResult<T> next = function.apply(value.get());
        return error == null ? next
                : new DataResult<>(next.value, next.error == null ? error : error + "; " + next.error);
    }

    public DataResult<R> mapError(UnaryOperator<String> function) {
        return error == null ? this : new DataResult<>(value, function.apply(error));
    }

    public record Error(String message) {
    }
}
