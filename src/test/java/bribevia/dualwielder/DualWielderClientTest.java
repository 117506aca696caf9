/*
 * Checks the mod end to end by feeding scripted game commands to StandInLoader.run and comparing
 * every line the game prints, each prefixed with its tick number. StandInLoader builds a new class
 * loader for each run, so each play starts at tick 0 and holds only the keys registered in that
 * run, and no test shares state with another. BOUND unbinds the vanilla use key and binds the two
 * hand keys, which most tests need before the mod will act.
 */
package bribevia.dualwielder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.loader.StandInLoader;

import org.junit.jupiter.api.Test;

/** Runs the game with the mod loaded through the stand-in loader, on scripted commands. */
class DualWielderClientTest {
    // The vanilla use key unbound, the hand keys bound to codes 65 and 66.
    private static final String BOUND = "bind key.use -1\nbind key.dualwielder.mainhand 65\nbind key.dualwielder.offhand 66\n";

    private static List<String> play(String commands) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // run is synchronized and lasts the whole game, so two plays never overlap; the stream is
        // read back in the same charset it is written in.
        StandInLoader.run(new StringReader(commands), new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    @Test
    void registersBothHandKeysForThePlayerToBind() throws Exception {
        // key.use comes first because class_315 inserts it at index 0 when the client is built,
        // after the mod has registered its keys. The main hand key keeps code -1 and so shows as
        // unbound. Every line says 0 because no tick runs.
        assertEquals(List.of(
                "0: key.use, key.categories.gameplay, 1",
                "0: Use Main Hand, key.categories.gameplay, unbound",
                "0: Use Off Hand, key.categories.gameplay, 66"),
                play("bind key.dualwielder.offhand 66\nkeys\n"));
    }

    @Test
    void doesNothingWhileTheUseKeyIsBound() throws Exception {
        // At tick 1 key.use is still bound to 1, so nothing happens. Once it is unbound, the
        // still-held key 65 places stone at tick 2.
        assertEquals(List.of("2: placed stone from main hand, 8 stone left", "2: swung main hand"),
                play("bind key.dualwielder.mainhand 65\nmain stone 9 place\nlook block\npress 65\ntick\nbind key.use -1\ntick\n"));
    }

    @Test
    void placesBlocksWithEitherHand() throws Exception {
        // Held keys repeat every 4 ticks: both hands place at ticks 1 and 5 and do nothing at
        // ticks 2 to 4.
        assertEquals(List.of(
                "1: placed stone from main hand, 8 stone left", "1: swung main hand",
                "1: placed dirt from off hand, 8 dirt left", "1: swung off hand",
                "5: placed stone from main hand, 7 stone left", "5: swung main hand",
                "5: placed dirt from off hand, 7 dirt left", "5: swung off hand"),
                play(BOUND + "main stone 9 place\noff dirt 9 place\nlook block\npress 65\npress 66\ntick 5\n"));
        // A fresh press places again after 2 ticks; the egg is not thrown in a tick that places.
        assertEquals(List.of(
                "1: placed stone from main hand, 8 stone left", "1: swung main hand",
                "3: placed stone from main hand, 7 stone left", "3: swung main hand",
                "4: threw egg from off hand, 0 egg left", "4: swung off hand"),
                play(BOUND + "main stone 9 place\noff egg 1\nlook block\npress 65\ntick\nrelease 65\ntick\npress 65\npress 66\ntick 2\n"));
    }

    @Test
    void interactsWithTheLookedAtEntity() throws Exception {
        // At tick 1 both hands interact with the cow instead of throwing. At tick 2 the refusing
        // pig lets the held main hand throw, one tick after its interaction. With nothing looked
        // at, the bread goes into use at tick 3, and at tick 4 the cow gets no interaction while
        // the bread stays in use.
        assertEquals(List.of(
                "1: main hand interacted with cow", "1: swung main hand",
                "1: off hand interacted with cow", "1: swung off hand",
                "2: threw egg from main hand, 4 egg left", "2: swung main hand",
                "3: started using 3 bread in main hand", "3: using 3 bread in main hand",
                "4: using 3 bread in main hand"),
                play(BOUND + "main egg 5\nlook entity cow\npress 65\npress 66\ntick\nrelease 66\nlook entity pig refuses\ntick\n"
                        + "main bread 3 eat\nlook miss\ntick\nlook entity cow\ntick\n"));
    }

    @Test
    void throwsItemsUntilTheHandIsEmpty() throws Exception {
        // Eggs are thrown at ticks 1 and 5; at tick 9 the main hand is empty, so nothing happens.
        // The snowball is thrown at tick 10, the first tick after its press.
        assertEquals(List.of(
                "1: threw egg from main hand, 1 egg left", "1: swung main hand",
                "5: threw egg from main hand, 0 egg left", "5: swung main hand",
                "10: threw snowball from off hand, 0 snowball left", "10: swung off hand"),
                play(BOUND + "main egg 2\npress 65\ntick 9\nrelease 65\noff snowball 1\npress 66\ntick 2\n"));
    }

    @Test
    void holdsAnItemInUseWhileTheKeyIsHeld() throws Exception {
        // The off hand's press at tick 3 does nothing while the bread is in use, though placing
        // dirt at tick 4 still goes ahead. Releasing key 65 stops the use at tick 5.
        assertEquals(List.of(
                "1: started using 3 bread in main hand", "1: using 3 bread in main hand",
                "2: using 3 bread in main hand",
                "3: using 3 bread in main hand",
                "4: placed dirt from off hand, 4 dirt left", "4: swung off hand", "4: using 3 bread in main hand",
                "5: stopped using 3 bread in main hand",
                "6: started using 2 apple in off hand", "6: using 2 apple in off hand",
                "7: stopped using 2 apple in off hand"),
                play(BOUND + "main bread 3 eat\noff egg 5\npress 65\ntick 2\npress 66\nlook entity cow\ntick\n"
                        + "off dirt 5 place\nlook block\ntick\nrelease 65\ntick\nrelease 66\noff apple 2 eat\npress 66\ntick\nrelease 66\ntick\n"));
    }
}
