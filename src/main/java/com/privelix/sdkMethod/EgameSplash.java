/*
 * Launch screen that checks the camera and external-storage write permissions, then starts the Lua
 * game activity, which it loads by class name. If both permissions are already granted, onCreate
 * starts the game and finishes at once. Otherwise it requests only the missing ones with code 1.
 * onRequestPermissionsResult starts the game only when every requested permission was granted, and
 * in any other case it finishes without starting it. Every key press returns true, so the back key
 * is consumed and cannot leave this screen.
 */
package com.privelix.sdkMethod;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class EgameSplash extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private Handler handler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("SDKLOG", "permissionCheck onCreate");

        // Only permissions not yet granted are collected. For example, if camera is granted and
        // storage is not, the list holds just storage, and only storage is requested.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> mPermissionList = new ArrayList<>();
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.isEmpty()) {
            Log.v("SDKLOG", "permissionCheck2222");
            try {
                // The target is looked up by name at runtime. If the class is absent, the error is
                // logged, the game is not started, and this activity stays open instead of
                // finishing.
                Intent intent = new Intent(this, Class.forName("org.cocos2dx.hellolua.HelloLua"));
                startActivity(intent);
                finish();
            } catch (ClassNotFoundException e) {
                Log.v("SDKLOG", "????????activity??????????????");
                e.printStackTrace();
            }
        } else {
            Log.v("SDKLOG", "permissionCheck3333");
            String[] permissionNames = mPermissionList.toArray(new String[mPermissionList.size()]);
            // Request code 1 must match the only case handled in onRequestPermissionsResult; a
            // result with any other code is ignored.
            ActivityCompat.requestPermissions(EgameSplash.this, permissionNames, 1);
        }

        ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.v("SDKLOG", "onRequestPermissionsResult:" + requestCode);
        switch (requestCode) {
            case 1: {
                boolean flag = true;
                // The loop does not stop at the first denial, so every permission is logged and
                // any single refusal clears flag.
                for (int i = 0; i < grantResults.length; i++) {
                    Log.e("SDKLOG", i + ":" + permissions[i] + "-" + grantResults[i]);
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Log.e("SDKLOG", i + ":" + permissions[i] + "-" + grantResults[i] + "-permission denied!!!");
                        flag = false;
                    }
                }
                // An empty grantResults array leaves flag true, so this length check is what
                // routes that case to finish() instead of starting the game.
                if (grantResults.length > 0 && flag) {
                    Log.v("SDKLOG", "permissionCheck3333");
                    try {
                        Intent intent = new Intent(this, Class.forName("org.cocos2dx.hellolua.HelloLua"));
                        startActivity(intent);
                        finish();
                    } catch (ClassNotFoundException e) {
                        Log.v("SDKLOG", "????????activity??????????????");
                        e.printStackTrace();
                    }

                } else {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does nothing. Other keys still go through the default handling, but its return
        // value is dropped because the method returns true regardless.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                break;
            default:
                super.onKeyDown(keyCode, event);
        }
        return true;
    }

    class myHandler extends Handler {

        public myHandler(Looper looper) {

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
