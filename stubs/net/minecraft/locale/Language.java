// Stand-in for Minecraft's Language (the game cannot be had here): every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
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

    // The class path is made of folders here, so each "assets" folder is listed for its namespaces.
    private Language() {
        try {
            for (URL assets : Collections.list(Thread.currentThread().getContextClassLoader().getResources("assets"))) {
                List<Path> files;
                try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                    files = namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList();
                }
                for (Path file : files) {
                    try (Reader reader = Files.newBufferedReader(file)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(entry -> map.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            // A lang folder that cannot be listed or read makes getInstance throw here, whereas
            // the game's default language logs the error and goes on.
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
