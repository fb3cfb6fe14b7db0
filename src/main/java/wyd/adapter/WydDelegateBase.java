package wyd.adapter;

import android.content.Intent;

/**
 * Lifecycle hooks of one SDK, relayed from the host activity by WydDelegateManager.
 */
public interface WydDelegateBase {
    void onCreate();

    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onDestroy();

    /**
     * The manager passes the host's request code, result code and intent through unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onFinish();

    void onNewIntent(Intent intent);

    void onRestart();
}
