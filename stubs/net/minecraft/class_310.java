// Stand-in for Minecraft's client (MinecraftClient): the game's state, ticked by typed commands.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.jetbrains.annotations.Nullable;

/**
 * The client: the player, the options and what the crosshair points at. Each line read is one
 * command, and each thing the game does prints one line that begins with the tick number.
 */
public class class_310 {
    private static PrintStream out;
    private static int ticks;

    public final class_315 field_1690 = new class_315();
    @Nullable public class_239 field_1765;
    /**
     * Both are set from the start and are never null, unlike Minecraft, where they stay null until
     * a world is joined.
     */
    @Nullable public class_746 field_1724 = new class_746();
    @Nullable public class_636 field_1761 = new class_636();
    private int field_1752;

    static void say(String line) {
        out.println(ticks + ": " + line);
    }

    /**
     * Keeps only the part of Minecraft's input handling that stops item use once the use key is
     * up. Presses of the vanilla use key are never acted on here, whereas Minecraft uses the held
     * item for each one.
     */
    private void method_1508() {
        if (field_1724.method_6115() && !field_1690.field_1904.method_1434()) {
            field_1761.method_2897(field_1724);
        }
    }

    private void tick() {
        ticks++;
        method_1508();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (field_1724.method_6115()) {
            say("using " + field_1724.held(field_1724.activeHand));
        }
    }

    /** Runs the game on the commands read from in, to its end; modId names the lang file shown. */
    public static void run(BufferedReader in, PrintStream printTo, String modId) throws IOException {
        out = printTo;
        class_310 client = new class_310();
        JsonObject lang = new JsonParser().parse(new InputStreamReader(
                class_310.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.isBlank()) {
                    client.command(line.trim().split("\\s+"), lang);
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                say("not a command: " + line);
            }
        }
    }

    private void command(String[] words, JsonObject lang) {
        String option = words.length > 3 ? words[3] : "";
        switch (words[0]) {
            case "keys" -> class_304.ALL.forEach(key -> say((lang.has(key.translationKey) ? lang.get(key.translationKey).getAsString() : key.translationKey)
                    + ", " + key.category + ", " + (key.method_1415() ? "unbound" : key.code)));
            case "bind" -> class_304.ALL.stream().filter(key -> key.translationKey.equals(words[1])).findFirst()
                    .orElseThrow(IllegalArgumentException::new).code = Integer.parseInt(words[2]);
            case "press", "release" -> {
                int code = Integer.parseInt(words[1]);
                for (class_304 key : class_304.ALL) {
                    if (key.code == code && !key.method_1415()) {
                        key.down = words[0].equals("press");
                        key.presses += key.down ? 1 : 0;
                    }
                }
            }
            case "main", "off" -> field_1724.stacks[words[0].equals("main") ? 0 : 1] = new class_1799(words[1], Integer.parseInt(words[2]),
                    option.equals("eat") ? class_1839.field_8950 : class_1839.field_8952, option.equals("place"));
            case "look" -> field_1765 = switch (words[1]) {
                case "block" -> new class_3965();
                case "entity" -> new class_3966(new class_1297(words[2], option.equals("refuses")));
                case "miss" -> null;
                default -> throw new IllegalArgumentException();
            };
            case "tick" -> {
                for (int n = words.length > 1 ? Integer.parseInt(words[1]) : 1; n > 0; n--) {
                    tick();
                }
            }
            default -> throw new IllegalArgumentException();
        }
    }
}
