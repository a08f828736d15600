/*
 * Starts several activities in one call, with the last intent's activity on top.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Starts a stack of activities at once. */
public final class ActivityStarter {
    private ActivityStarter() {
    }

    public static boolean startActivities(Context context, Intent[] intents, Bundle options) {
        context.startActivities(intents, options);
        // Always returns true; a failed start surfaces as an exception thrown by startActivities.
        return true;
    }
}
