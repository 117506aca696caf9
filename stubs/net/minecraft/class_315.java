// Stand-in for Minecraft's GameOptions.
package net.minecraft;

/** The game's options: the vanilla use key, which starts bound, heads the key list. */
public class class_315 {
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, "key.categories.gameplay");

    public class_315() {
        class_304.ALL.add(0, field_1904);
    }
}
