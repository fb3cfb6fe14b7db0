/*
 * Lets code on any thread borrow an Activity. start stores the action and lock under a fresh id
 * and launches this activity with that id. onCreate then claims the entry, records itself under
 * the lock and runs the action. Activity results go to every listener added with
 * addResultListener. The lock holder ends the activity with finishActivity; a permission answer
 * also ends it. finish unlocks the lock, and that releases a waiting caller.
 */
package com.teltarix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nzincorp.zinny.common.UiThreadManager;
import com.nzincorp.zinny.util.MutexLock;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Transparent helper activity: runs an action with itself (start a screen for a result, ask for
 * permissions), hands its activity results to the listeners, and is tied to a lock. Finishing it
 * releases the lock, so a caller waiting on it gets no content when it closes without a result.
 */
public class KGAuthActivity extends Activity {

    public interface KGActivityAction {
        void onActivityAction(Activity activity);
    }

    public interface KGActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final String EXTRA_ACTION_ID = "kg_action_id";

    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final List<KGActivityResultListener> LISTENERS = new CopyOnWriteArrayList<KGActivityResultListener>();
    /**
     * Maps an id to {action, lock}. The activity that claims an entry removes it, so each id runs
     * at most once.
     */
    private static final Map<Integer, Object[]> PENDING = new ConcurrentHashMap<Integer, Object[]>();
    /**
     * Lets finishActivity find the live activity that belongs to a lock.
     */
    private static final Map<MutexLock<?>, KGAuthActivity> RUNNING = new ConcurrentHashMap<MutexLock<?>, KGAuthActivity>();

    private MutexLock<?> lock;

    public static void addResultListener(KGActivityResultListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeResultListener(KGActivityResultListener listener) {
        LISTENERS.remove(listener);
    }

    public static void start(final Activity activity, KGActivityAction action, MutexLock<?> lock) {
        // incrementAndGet starts at 1, so 0, the default read when the extra is missing, never
        // matches an entry.
        final int id = NEXT_ID.incrementAndGet();
        PENDING.put(id, new Object[]{action, lock});
        UiThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, KGAuthActivity.class).putExtra(EXTRA_ACTION_ID, id));
            }
        });
    }

    public static void finishActivity(MutexLock<?> lock) {
        final KGAuthActivity activity = RUNNING.remove(lock);
        if (activity != null) {
            UiThreadManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A relaunch whose entry is gone, or a missing extra, finds nothing, and the activity
        // simply closes.
        Object[] pending = PENDING.remove(getIntent().getIntExtra(EXTRA_ACTION_ID, 0));
        if (pending == null) {
            finish();
            return;
        }
        lock = (MutexLock<?>) pending[1];
        // Registered before the action runs, so a finishActivity issued from inside the action
        // still finds this activity.
        RUNNING.put(lock, this);
        ((KGActivityAction) pending[0]).onActivityAction(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (KGActivityResultListener listener : LISTENERS) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any permission answer, granted or denied, closes the activity and so releases the lock.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // lock stays null when onCreate found no pending entry; nothing is unlocked then.
        if (lock != null) {
            // Removed here too, so a later finishActivity for the same lock does nothing.
            RUNNING.remove(lock);
            lock.unlock();
        }
    }
}
