// Stand-in for Minecraft's UseAction.
package net.minecraft;

/** How an item is used: NONE (no held use), EAT (held in use). */
public enum class_1839 {
    field_8952, field_8950
}
