// Stand-in for Minecraft's PlayerEntity.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** A player: a stack in each hand, and the hand whose stack is in use, if any. */
public class class_1657 extends class_1297 {
    final class_1799[] stacks = {new class_1799("air", 0, class_1839.field_8952, false), new class_1799("air", 0, class_1839.field_8952, false)};
    @Nullable class_1268 activeHand;

    public class_1657() {
        super("player", false);
    }

    String held(class_1268 hand) {
        return method_5998(hand) + " in " + hand;
    }

    public void method_6104(class_1268 hand) {
        class_310.say("swung " + hand);
    }

    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    public class_1799 method_6079() {
        return method_5998(class_1268.field_5810);
    }

    public class_1799 method_5998(class_1268 hand) {
        return stacks[hand.ordinal()];
    }

    /**
     * Unlike Minecraft, accepts an empty stack and counts no use time; does nothing while a hand
     * is already in use.
     */
    public void method_6019(class_1268 hand) {
        if (activeHand == null) {
            activeHand = hand;
            class_310.say("started using " + held(hand));
        }
    }

    public void method_6075() {
        if (activeHand != null) {
            class_310.say("stopped using " + held(activeHand));
            activeHand = null;
        }
    }

    public boolean method_6115() {
        return activeHand != null;
    }
}
