/*
 * Holds a null check and a helper that detaches a view from its parent group.
 */
package common.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

/**
 * Small checks and view helpers.
 */
public final class Utils {
    public static Object checkNotNull(Object value) {
        // Throws NullPointerException on null, and otherwise returns the same value.
        return Objects.requireNonNull(value);
    }

    public static void removeFromParent(View view) {
        // Does nothing for a null view or for one whose parent is not a ViewGroup.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
