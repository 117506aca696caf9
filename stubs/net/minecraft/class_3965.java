// Stand-in for Minecraft's BlockHitResult.
package net.minecraft;

/** The crosshair points at a block. */
public class class_3965 extends class_239 {
    public class_3965() {
        super(class_240.field_1332);
    }
}
