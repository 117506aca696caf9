// Stand-in for Minecraft's InputUtil.
package net.minecraft;

/** Input devices. */
public class class_3675 {
    /** The kind of a key code: KEYSYM, MOUSE. */
    public enum class_307 {
        field_1668, field_1672
    }
}
