// Stand-in for the game launcher: applies the mod's mixins, then hands the console to the host (host.Console).
package launch;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    static final ClassLoader LOADER = new TransformingLoader(Launcher.class.getClassLoader());
    private static final Pattern MIXIN_CONFIG = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");

    /** Sets Mixin up: the mixin configs named in neoforge.mods.toml, applied from the DEFAULT phase on. */
    private static void boot() throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try (InputStream in = LOADER.getResourceAsStream("META-INF/neoforge.mods.toml")) {
            Matcher m = MIXIN_CONFIG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) Mixins.addConfiguration(m.group(1));
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.getProperties().putIfAbsent("org.slf4j.simpleLogger.logFile", "System.out");
        System.getProperties().putIfAbsent("org.slf4j.simpleLogger.showThreadName", "false");
        System.getProperties().putIfAbsent("org.slf4j.simpleLogger.showShortLogName", "true");
        System.getProperties().putIfAbsent("org.slf4j.simpleLogger.levelInBrackets", "true");
        boot();
        Thread.currentThread().setContextClassLoader(LOADER);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        Class.forName("host.Console", true, LOADER)
                .getMethod("run", Path.class, BufferedReader.class, PrintStream.class)
                .invoke(null, Path.of(args[0]), in, System.out);
        System.out.flush();
        System.exit(0);
    }
}
