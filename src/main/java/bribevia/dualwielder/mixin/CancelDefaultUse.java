package bribevia.dualwielder.mixin;

import bribevia.dualwielder.DualWielderClient;

import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Replaces the stop-using call in handleInputEvents. When none of the conditions below hold, the
 * call is dropped and a use started by the mod keeps running.
 */
@Mixin(class_310.class)
public class CancelDefaultUse {

    @Shadow private int field_1752;

    @Shadow @Nullable public class_239 field_1765;

    @Shadow @Nullable public class_746 field_1724;

    @Shadow @Nullable public class_636 field_1761;

    @Shadow @Final public class_315 field_1690;

    @Redirect(method = "handleInputEvents", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/network/ClientPlayerInteractionManager;stopUsingItem(Lnet/minecraft/entity/player/PlayerEntity;)V"))
    private void redirectStopUsingItem(class_636 instance, class_1657 player) {

        boolean mainhandKeyDown = DualWielderClient.mainHandKey.method_1434();
        boolean offhandKeyDown = DualWielderClient.offHandKey.method_1434();

        // Only stop using the item if:
        // - We are the mainhand using the item, but the offhand is not (we are just holding the mainhand key)
        // - We are the offhand using the item, but the mainhand is not (we are just holding the offhand key)
        // - Neither button is being held down and the player is using an item regularly
        if ((!mainhandKeyDown && DualWielderClient.mainHandUsing && !DualWielderClient.offHandUsing) ||
                (!offhandKeyDown && DualWielderClient.offHandUsing && !DualWielderClient.mainHandUsing) ||
                (!mainhandKeyDown && !offhandKeyDown && player.method_6115())) {
            // This is the only path that forwards the call. Otherwise the current use continues.
            instance.method_2897(player);
        }
    }
}
