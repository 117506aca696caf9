// Stand-in for Minecraft's ClientPlayerEntity.
package net.minecraft;

/** The player that this client controls. */
public class class_746 extends class_1657 {
}
