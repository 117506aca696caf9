package bribevia.dualwielder;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_239;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

/**
 * Client entry point that drives two extra keys, one per hand, from an end-of-tick handler. The
 * static flags are also read by CancelDefaultUse when it decides whether a held use may end.
 */
public class DualWielderClient implements ClientModInitializer {

    public static class_304 mainHandKey;
    public static class_304 offHandKey;
    /**
     * At most one hand's flag is kept true: starting a use in one hand clears the other hand's
     * flag and stops its use.
     */
    public static boolean mainHandUsing = false;
    public static boolean offHandUsing = false;
    private static int mainhandItemThrowTimer = 0;
    /**
     * The timer is set to 4 and drops by 1 per tick before it is checked, so a held key throws on
     * ticks T, T+4, T+8 and so on.
     */
    private static final int mainhandItemThrowCooldown = 4; //4 tick max item throw rate
    private static int mainhandBlockPlaceTimer = 0;
    private static int mainhandInstantBlockPlaceTimer = 0;
    private static final int mainhandBlockPlaceCooldown = 4; //4 tick max block rate
    private static int offhandItemThrowTimer = 0;
    private static final int offhandItemThrowCooldown = 4;
    private static int offhandBlockPlaceTimer = 0;
    private static int offhandInstantBlockPlaceTimer = 0;
    private static final int offhandBlockPlaceCooldown = 4;

    @Override
    public void onInitializeClient() {
        // A key code of -1 gives the binding no default key, so the player has to assign one.
        mainHandKey = KeyBindingHelper.registerKeyBinding(new class_304("key.dualwielder.mainhand", class_3675.class_307.field_1668, -1, "key.categories.gameplay"));
        offHandKey = KeyBindingHelper.registerKeyBinding(new class_304("key.dualwielder.offhand", class_3675.class_307.field_1668, -1, "key.categories.gameplay"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Nothing below runs while this check fails, and that includes the timer decrements,
            // so cooldowns freeze.
            if (!client.field_1690.field_1904.method_1415()) {
                return;
            }

            // Decrement timers at the start of each tick
            mainhandBlockPlaceTimer--;
            // Fresh presses have their own timer. After a placement it is set to half the
            // cooldown, so a new press can place again after 2 ticks instead of 4.
            mainhandInstantBlockPlaceTimer--;
            offhandBlockPlaceTimer--;
            offhandInstantBlockPlaceTimer--;

            // Check if a block interaction was successful this tick
            boolean blockInteractionSuccessful = false;

            // MAINHAND BLOCK PLACE LOGIC (regularly timed)
            boolean mainhandFreshPress = DualWielderClient.mainHandKey.method_1436();
            if ((DualWielderClient.mainHandKey.method_1434() && mainhandBlockPlaceTimer <= 0) ||
                    (mainhandFreshPress && mainhandInstantBlockPlaceTimer <= 0)) {
                class_239 hitResult = client.field_1765;
                // The cast below relies on this hit-type check. Both hands may place in the same
                // tick because each has its own timers.
                if (hitResult != null && hitResult.method_17783() == class_239.class_240.field_1332) {
                    class_1269 interactResult = client.field_1761.method_2896(client.field_1724, class_1268.field_5808, (class_3965) hitResult);
                    if (interactResult.method_23665()) {
                        blockInteractionSuccessful = true;
                        // A placement ends that hand's use flag. blockInteractionSuccessful then
                        // returns early, so one press never both places and uses an item.
                        DualWielderClient.mainHandUsing = false;
                        client.field_1724.method_6104(class_1268.field_5808);
                        mainhandBlockPlaceTimer = mainhandBlockPlaceCooldown;
                        if (mainhandFreshPress) {
                            mainhandInstantBlockPlaceTimer = mainhandBlockPlaceCooldown / 2;
                        }
                    }
                }
            }

            // OFFHAND BLOCK PLACE LOGIC (regularly timed)
            boolean offhandFreshPress = DualWielderClient.offHandKey.method_1436();
            if ((DualWielderClient.offHandKey.method_1434() && offhandBlockPlaceTimer <= 0) ||
                    (offhandFreshPress && offhandInstantBlockPlaceTimer <= 0)) {
                class_239 hitResult = client.field_1765;
                if (hitResult != null && hitResult.method_17783() == class_239.class_240.field_1332) {
                    class_1269 interactResult = client.field_1761.method_2896(client.field_1724, class_1268.field_5810, (class_3965) hitResult);
                    if (interactResult.method_23665()) {
                        blockInteractionSuccessful = true;
                        DualWielderClient.offHandUsing = false;
                        client.field_1724.method_6104(class_1268.field_5810);
                        offhandBlockPlaceTimer = offhandBlockPlaceCooldown;
                        if (offhandFreshPress) {
                            offhandInstantBlockPlaceTimer = offhandBlockPlaceCooldown / 2;
                        }
                    }
                }
            }

            // Decrement item throw timers at the end of the tick
            mainhandItemThrowTimer -= 1;
            offhandItemThrowTimer -= 1;

            // If a block interaction occurred, skip entity interaction and item use
            if (blockInteractionSuccessful) {
                return;
            }

            // MAINHAND ENTITY/ITEM LOGIC
            if (DualWielderClient.mainHandKey.method_1434() && !DualWielderClient.offHandUsing) {
                // First, try to interact with the entity the player is looking at
                if (!interactWithEntity(client, class_1268.field_5808) && !client.field_1724.method_6047().method_7960()) {
                    // If no entity to interact with, proceed with the regular item use logic
                    class_1799 mainhandStack = client.field_1724.method_6047();
                    // Once mainHandUsing is set, this branch is taken on every tick the key stays
                    // held. Items with a use action then get startUsingItem again each tick.
                    if (mainHandUsing || mainhandStack.method_7976() == class_1839.field_8952) {
                        if (mainhandStack.method_7947() > 0) {
                            // Items with a use action are used continuously
                            if (mainhandStack.method_7976() != class_1839.field_8952) {
                                startUsingItem(client, class_1268.field_5808);
                                DualWielderClient.mainHandUsing = true;
                            } else {
                                // Item is ready to be thrown
                                if (mainhandItemThrowTimer <= 0 && !mainhandStack.method_7960()) {
                                    mainhandItemThrowTimer = mainhandItemThrowCooldown;
                                    class_1269 throwResult = client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
                                    if (throwResult.method_23665()) {
                                        client.field_1724.method_6104(class_1268.field_5808);
                                        DualWielderClient.mainHandUsing = true;
                                    }
                                }
                            }
                        }
                    } else {
                        // First tick of an item with a use action: the main hand takes over any
                        // use the off hand had running.
                        startUsingItem(client, class_1268.field_5808);
                        DualWielderClient.mainHandUsing = true;
                        if (DualWielderClient.offHandUsing) {
                            stopUsingItem(client, class_1268.field_5810); // Stop using the item in the off hand
                            DualWielderClient.offHandUsing = false; // Reset the offhand
                        }
                    }
                }
            } else if (DualWielderClient.mainHandUsing) {
                // The main-hand key was released while consuming
                // Cancel consuming item in the main hand
                DualWielderClient.mainHandUsing = false;
                stopUsingItem(client, class_1268.field_5808);
            }

            // OFFHAND ENTITY/ITEM LOGIC
            if (DualWielderClient.offHandKey.method_1434() && !DualWielderClient.mainHandUsing) {
                // First, try to interact with the entity the player is looking at
                if (!interactWithEntity(client, class_1268.field_5810)) {
                    // If no entity to interact with, proceed with the regular item use logic
                    class_1799 offhandStack = client.field_1724.method_6079();
                    if (DualWielderClient.offHandUsing || offhandStack.method_7976() == class_1839.field_8952) {
                        if (offhandStack.method_7947() > 0) {
                            // Items with a use action are used continuously
                            if (offhandStack.method_7976() != class_1839.field_8952) {
                                startUsingItem(client, class_1268.field_5810);
                                DualWielderClient.offHandUsing = true;
                            } else {
                                // Item is ready to be thrown
                                if (offhandItemThrowTimer <= 0 && !offhandStack.method_7960()) {
                                    offhandItemThrowTimer = offhandItemThrowCooldown;
                                    class_1269 throwResult = client.field_1761.method_2919(client.field_1724, class_1268.field_5810);
                                    if (throwResult.method_23665()) {
                                        client.field_1724.method_6104(class_1268.field_5810);
                                        DualWielderClient.offHandUsing = true;
                                    }
                                }
                            }
                        }
                    } else if (!offhandStack.method_7960()) { // Only consume if there's an item to consume
                        startUsingItem(client, class_1268.field_5810);
                        DualWielderClient.offHandUsing = true;
                        if (DualWielderClient.mainHandUsing) {
                            stopUsingItem(client, class_1268.field_5808); // Stop using the item in the main hand
                            DualWielderClient.mainHandUsing = false; // Reset the main hand
                        }
                    }
                }
            } else if (DualWielderClient.offHandUsing) {
                // The offhand key was released while consuming
                // Cancel consuming item in the off hand
                stopUsingItem(client, class_1268.field_5810);
                DualWielderClient.offHandUsing = false;
            }
        });
    }

    // Starts using an item (right-click down)
    private void startUsingItem(class_310 client, class_1268 hand) {
        if (client.field_1724 != null && client.field_1761 != null) {
            class_1269 result = client.field_1761.method_2919(client.field_1724, hand);
            // Only these two results start a use. Any other result changes nothing here, but
            // callers still set their using flag.
            if (result == class_1269.field_5812 || result == class_1269.field_21466) {
                client.field_1724.method_6019(hand); // Sets the current hand for the use
                class_1839 itemUseAction = client.field_1724.method_5998(hand).method_7976();
                if (itemUseAction.equals(class_1839.field_8952)) {
                    client.field_1724.method_6104(hand);
                }
            }
        }
    }

    // Stops using an item (right-click up)
    private void stopUsingItem(class_310 client, class_1268 hand) {
        if (client.field_1724 != null) {
            // This is equivalent to releasing the "Use" key on an item.
            client.field_1761.method_2897(client.field_1724);
        }
    }

    // Handles interaction with entities
    private boolean interactWithEntity(class_310 client, class_1268 hand) {
        var hit = client.field_1765;
        if (client.field_1724 == null) return false; // Ensure player exists
        // An item use already in progress blocks entity interaction, and the caller falls through
        // to item logic.
        if (client.field_1724.method_6115()) return false;
        if (hand.equals(class_1268.field_5808) && !mainHandKey.method_1434()) return false;
        if (hand.equals(class_1268.field_5810) && !offHandKey.method_1434()) return false;

        // If the player is looking at an entity, try to interact with it.
        if (hit != null && hit.method_17783() == class_239.class_240.field_1331) {
            // The cast relies on the entity hit-type check above.
            class_3966 entityHit = (class_3966) hit;
            class_1297 entity = entityHit.method_17782();
            class_1269 result = client.field_1761.method_2905(client.field_1724, entity, hand);
            if (result.method_23665()) {
                client.field_1724.method_6104(hand);
                return true; // Interaction was successful
            }
        }
        return false; // No interaction or interaction failed
    }
}
