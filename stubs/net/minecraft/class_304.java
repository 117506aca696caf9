// Stand-in for Minecraft's KeyBinding.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A named binding to a key code (-1 is unbound), pressed while its key is down. */
public class class_304 {
    // The game's key list, as the Controls screen shows it.
    public static final List<class_304> ALL = new ArrayList<>();

    final String translationKey;
    final String category;
    int code;
    boolean down;
    int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    public boolean method_1434() {
        return down;
    }

    // Answers true once for each press counted since the last call.
    public boolean method_1436() {
        if (presses == 0) {
            return false;
        }
        presses--;
        return true;
    }

    public boolean method_1415() {
        return code == -1;
    }
}
