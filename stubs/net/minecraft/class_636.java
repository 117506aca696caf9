// Stand-in for Minecraft's ClientPlayerInteractionManager.
package net.minecraft;

/** Carries out the player's block, item and entity interactions. */
public class class_636 {
    // Places the stack's block on the looked-at block.
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_1799 stack = player.method_5998(hand);
        return stack.block && !stack.method_7960() ? takeOne("placed", stack, hand) : class_1269.field_5811;
    }

    // Throws an item with no held use, or starts using one with a held use.
    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (stack.block || stack.method_7960()) {
            return class_1269.field_5811;
        }
        if (stack.useAction == class_1839.field_8952) {
            return takeOne("threw", stack, hand);
        }
        player.method_6019(hand);
        return class_1269.field_21466;
    }

    public class_1269 method_2905(class_1657 player, class_1297 entity, class_1268 hand) {
        if (entity.refuses) {
            return class_1269.field_5811;
        }
        class_310.say(hand + " interacted with " + entity.name);
        return class_1269.field_5812;
    }

    public void method_2897(class_1657 player) {
        player.method_6075();
    }

    private static class_1269 takeOne(String done, class_1799 stack, class_1268 hand) {
        stack.count--;
        class_310.say(done + " " + stack.name + " from " + hand + ", " + stack + " left");
        return class_1269.field_5812;
    }
}
