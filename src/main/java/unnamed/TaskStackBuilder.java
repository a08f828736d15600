package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Provides an established pattern for building a synthetic task stack
 * from an intent received by an Activity.
 */
public final class TaskStackBuilder implements Iterable<Intent> {
    public final ArrayList<Intent> mIntents = new ArrayList<>();
    public final Context mContext;

    public TaskStackBuilder(Context context) {
        mContext = context;
    }

    /**
     * Return a new TaskStackBuilder for launching a fresh task stack consisting
     * of a series of activities.
     *
     * @return a new TaskStackBuilder
     */
    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    /**
     * Add a new Intent to the task stack. The most recently added Intent will
     * be the next to be started (on top).
     *
     * @param nextIntent Intent for the next Activity in the synthesized task stack
     * @return This TaskStackBuilder for method chaining
     */
    public TaskStackBuilder addIntent(Intent nextIntent) {
        mIntents.add(nextIntent);
        return this;
    }

    /**
     * Synthesize a series of {@link Intent}s for an Activity's optional parent stack
     * and add them to this TaskStackBuilder in ancestor order. The parent Intent is taken
     * from the Activity if it implements {@link SupportParentActivity}, otherwise it is
     * looked up for the Activity.
     *
     * @param sourceActivity Source activity.
     * @return This TaskStackBuilder for method chaining
     */
    public TaskStackBuilder addParentIntents(Activity sourceActivity) {
        Intent parent = null;
        if (sourceActivity instanceof SupportParentActivity) {
            parent = ((SupportParentActivity) sourceActivity).getSupportParentActivityIntent();
        }
        if (parent == null) {
            parent = ParentActivityUtils.getParentActivityIntent(sourceActivity);
        }
        if (parent != null) {
            // If we were provided a specific ComponentName to use, use that ComponentName
            // to synthesize a parent stack if necessary.
            ComponentName target = parent.getComponent();
            if (target == null) {
                // If the parent intent specified no component, resolve that with the PM
                // and use that ComponentName for synthesizing a parent stack.
                target = parent.resolveActivity(mContext.getPackageManager());
            }
            // Add the parents of the target activity preemptively
            addParentChain(target);
            addIntent(parent);
        }
        return this;
    }

    @Override
    @Deprecated
    public Iterator<Intent> iterator() {
        return mIntents.iterator();
    }

    /**
     * Synthesize a series of {@link Intent}s for the hierarchical parents of target
     * {@link ComponentName} and add them to this TaskStackBuilder in ancestor order.
     *
     * @param sourceActivityName Target activity to synthesize parents for
     * @return This TaskStackBuilder for method chaining
     */
    public TaskStackBuilder addParentChain(ComponentName sourceActivityName) {
        final int insertAt = mIntents.size();

        try {
            Intent parent = ParentActivityUtils.getParentActivityIntent(mContext, sourceActivityName);
            while (parent != null) {
                mIntents.add(insertAt, parent);
                parent = ParentActivityUtils.getParentActivityIntent(mContext, parent.getComponent());
            }
        } catch (PackageManager.NameNotFoundException e) {
            String s = He72594ad._se_v1("").intern();
            String r = He72594ad._se_v1("").intern();
            Log.e(s, r);
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * Start the task stack constructed by this builder.
     */
    public void startActivities() {
        startActivitiesWithOptions(null);
    }

    public void startActivitiesWithOptions(Bundle options) {
        if (mIntents.isEmpty()) {
            throw new IllegalStateException(He72594ad._se_v1("").intern());
        }

        final Intent[] intents = mIntents.toArray(new Intent[0]);
        intents[0] = new Intent(intents[0])
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        if (!ActivityStarter.startActivities(mContext, intents, options)) {
            final Intent topIntent = new Intent(intents[intents.length - 1]);
            topIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(topIntent);
        }
    }

    public interface SupportParentActivity {
        /**
         * @return An Intent for the parent activity, or <code>null</code> if there is none.
         */
        Intent getSupportParentActivityIntent();
    }

}
