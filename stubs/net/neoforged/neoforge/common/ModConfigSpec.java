// Stand-in for NeoForge's ModConfigSpec (the mod loader cannot be had here): values read from `key = value` lines.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Missing file or key, unparsable or out-of-range value: the default. */
    @Override
    public boolean load(Path file) {
        // Lines are split at the first '=' and text after a '#' is cut, so this is not the
        // loader's TOML reading: quoted strings, arrays and tables are not understood, a [section]
        // header is skipped and keys match only as written.
        Map<String, String> read = new HashMap<>();
        try {
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file)) {
                    int eq = line.indexOf('=');
                    if (eq > 0 && !line.strip().startsWith("#")) {
                        read.put(line.substring(0, eq).strip(), line.substring(eq + 1).split("#")[0].strip());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            changed |= value.set(read.get(value.key));
        }
        return changed;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Comments and translation keys are dropped here; the loader keeps them with the spec.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder translation(String key) {
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(key, defaultValue));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(key, defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final String key;
        private final T defaultValue;
        /** Null when the text is not a valid value. */
        private final Function<String, T> parser;
        private T value;

        ConfigValue(String key, T defaultValue, Function<String, T> parser) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.parser = parser;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        boolean set(String text) {
            T next = text == null ? null : parser.apply(text);
            if (next == null) next = defaultValue;
            boolean changed = !next.equals(value);
            value = next;
            return changed;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String key, boolean defaultValue) {
            super(key, defaultValue, text -> text.equals("true") || text.equals("false") ? Boolean.valueOf(text) : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String key, int defaultValue, int min, int max) {
            super(key, defaultValue, text -> {
                try {
                    int parsed = Integer.parseInt(text);
                    return parsed < min || parsed > max ? null : parsed;
                } catch (NumberFormatException e) {
                    return null;
                }
            });
        }
    }
}
