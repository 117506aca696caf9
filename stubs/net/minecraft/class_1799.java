// Stand-in for Minecraft's ItemStack.
package net.minecraft;

/** A stack of one item: its name, count, use action and whether it is a block that can be placed. */
public class class_1799 {
    final String name;
    int count;
    final class_1839 useAction;
    final boolean block;

    public class_1799(String name, int count, class_1839 useAction, boolean block) {
        this.name = name;
        this.count = count;
        this.useAction = useAction;
        this.block = block;
    }

    public class_1839 method_7976() {
        return useAction;
    }

    public int method_7947() {
        return count;
    }

    public boolean method_7960() {
        return count <= 0;
    }

    @Override
    public String toString() {
        return count + " " + name;
    }
}
