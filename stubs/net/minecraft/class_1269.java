// Stand-in for Minecraft's ActionResult.
package net.minecraft;

/** The result of an interaction: SUCCESS, CONSUME, PASS. */
public enum class_1269 {
    field_5812, field_21466, field_5811;

    public boolean method_23665() {
        return this != field_5811;
    }
}
