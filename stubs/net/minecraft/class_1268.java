// Stand-in for Minecraft's Hand.
package net.minecraft;

/** One of the player's two hands: MAIN_HAND, OFF_HAND. */
public enum class_1268 {
    field_5808, field_5810;

    @Override
    public String toString() {
        return this == field_5808 ? "main hand" : "off hand";
    }
}
