// Stand-in for Minecraft's Language (the game cannot be had here): every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Language {
    private static Language instance;

    private final Map<String, String> map = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    private Language() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            List<URL> files = new ArrayList<>();
            for (String namespace : List.of("minecraft", "boss_checklist", "boss_checklist_additions")) {
                files.addAll(Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json")));
            }
            for (URL assets : Collections.list(loader.getResources("assets"))) {
                if (!assets.getProtocol().equals("file")) continue;
                try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                    for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        files.add(file.toUri().toURL());
                    }
                }
            }
            for (URL file : files) {
                try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        map.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean has(String key) {
        return map.containsKey(key);
    }

    public String getOrDefault(String key) {
        return map.getOrDefault(key, key);
    }

    public FormattedCharSequence getVisualOrder(FormattedText text) {
        return FormattedCharSequence.of(text);
    }
}
