/*
 * Keeps one static list of delegates for the whole process and passes each activity lifecycle call
 * to them in registration order. A delegate added twice receives every call twice. onDestroy
 * empties the list after relaying, so delegates must be added again before a later onCreate
 * reaches them.
 */
package wyd.adapter;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the SDK delegates; the host activity relays its lifecycle here and each call goes
 * to every registered delegate.
 */
public class WydDelegateManager {

    private static final List<WydDelegateBase> delegates = new ArrayList<>();

    public static void addDelegate(WydDelegateBase delegate) {
        // There is no null check, so a null delegate added here makes every later relay throw
        // NullPointerException.
        delegates.add(delegate);
    }

    public static void onCreate() {
        for (WydDelegateBase delegate : delegates) {
            delegate.onCreate();
        }
    }

    public static void onStart() {
        for (WydDelegateBase delegate : delegates) {
            delegate.onStart();
        }
    }

    public static void onRestart() {
        for (WydDelegateBase delegate : delegates) {
            delegate.onRestart();
        }
    }

    public static void onResume() {
        for (WydDelegateBase delegate : delegates) {
            delegate.onResume();
        }
    }

    public static void onPause() {
        for (WydDelegateBase delegate : delegates) {
            delegate.onPause();
        }
    }

    public static void onStop() {
        for (WydDelegateBase delegate : delegates) {
            delegate.onStop();
        }
    }

    public static void onNewIntent(Intent intent) {
        for (WydDelegateBase delegate : delegates) {
            delegate.onNewIntent(intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WydDelegateBase delegate : delegates) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onFinish() {
        for (WydDelegateBase delegate : delegates) {
            delegate.onFinish();
        }
    }

    /** Relays destroy, then forgets the delegates. */
    public static void onDestroy() {
        for (WydDelegateBase delegate : delegates) {
            delegate.onDestroy();
        }
        // Clearing after the loop lets every delegate get onDestroy first, and the next activity
        // then starts with an empty list.
        delegates.clear();
    }
}
