// Stand-in for Minecraft's Entity.
package net.minecraft;

/** An entity with a name; one that refuses takes no interaction. */
public class class_1297 {
    final String name;
    final boolean refuses;

    public class_1297(String name, boolean refuses) {
        this.name = name;
        this.refuses = refuses;
    }
}
