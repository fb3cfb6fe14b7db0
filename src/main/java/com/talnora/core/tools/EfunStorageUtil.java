/*
 * True only when external storage is mounted for reading and writing.
 */
package com.talnora.core.tools;

import android.os.Environment;

public class EfunStorageUtil {

    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
