/*
 * Gathers device and app identity for the game at start-up and offers helpers for opening URLs,
 * storage paths, free space and exit. init must run first. It stores the activity and context in
 * static fields, reads the package version and label, and builds the main handler. When
 * phone-state permission is granted, it derives two device ids of up to 40 characters from the
 * telephony device id, joined with the software version or with a MAC address cached in a file.
 * Otherwise both ids come from UUIDS. The other methods read these static fields, so they depend
 * on init having set them.
 */
package wyd.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

public class WydCommonUtil {

    /**
     * Created by init. ASynBrowUrl posts to it so the browser is opened on the handler's thread.
     */
    public static Handler mainHandler;
    public static Activity ac;
    public static Context ctx;
    /**
     * These cached strings start empty and are filled by init. The getters return them as they
     * are.
     */
    static String m_strDeviceIDOld = new String();
    static String m_strDeviceID = new String();
    static String m_strMacAddr = new String();
    static String m_strWriteablePath = new String();
    static String m_strAppLabel = new String();
    static String m_strVersion = new String();
    static String m_strPackName = new String();

    /**
     * Falls back to UUIDS only when the cached id is null.
     */
    public static String getUUID() {
        if (m_strDeviceID != null)
            return m_strDeviceID;
        else
            return UUIDS.getUUID();
    }

    public static String GetOldUDID() {
        if (m_strDeviceIDOld != null)
            return m_strDeviceIDOld;
        else
            return UUIDS.getUUID();

    }

    public static Object getMacAddr() {
        return m_strMacAddr;
    }

    public static void init(Context context, Activity activity) throws InterruptedException {

        init(context, activity, true);
    }

    public static void init(Context context, Activity activity, boolean bUseImei) throws InterruptedException {

        UUIDS.buidleID(context).check();

        String strMacPath = "/document/gamedata.arc";
        String strMacAddr = null;

        ac = activity;
        ctx = context;
        m_strPackName = activity.getApplication().getPackageName();
        try {

            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            Log.d("appversion", pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        initAppInfo();

        // A Handler built without a Looper argument binds to the looper of the thread running
        // init. Code 11 opens msg.obj as a URL, and any other code shows msg.obj as a short toast.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 11:
                        WydCommonUtil.BrowUrl((String) msg.obj);
                        break;
                    default:
                        Toast.makeText(ac, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

        boolean bCanReadPhoneState = false;
        int permissionCheck = PackageManager.PERMISSION_DENIED;
        if (activity != null)
            permissionCheck = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED)
            bCanReadPhoneState = true;
        if (bCanReadPhoneState) {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String strDevice = tm.getDeviceId();
            String strSoftwareVer = tm.getDeviceSoftwareVersion();
            // Example: device "A" and software version "1" give "A1A1A1" (6 chars). The loop below
            // adds "A1" seventeen times to reach 40. Null parts concatenate as the text "null".
            m_strDeviceIDOld = strDevice + strSoftwareVer + strDevice + strSoftwareVer + strDevice + strSoftwareVer;

            while (m_strDeviceIDOld.length() < 40) {
                m_strDeviceIDOld += strDevice + strSoftwareVer;
            }

            WifiManager WifiMgr = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);

            int nWifiState = 0;
            // Asks for the Wifi service up to six more times while it is still null.
            for (int i = 0; i < 6; ++i) {
                if (WifiMgr != null) {
                    break;
                }
                WifiMgr = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            }

            nWifiState = WifiMgr.getWifiState();
            // Wifi is switched on only while it is disabled, then turned back off below to
            // restore that state.
            if (nWifiState == WifiManager.WIFI_STATE_DISABLED) {
                WifiMgr.setWifiEnabled(true);

                // Polls once a second for up to ten seconds while Wifi is still enabling. This
                // sleep is why init throws InterruptedException, and it blocks the calling thread.
                for (int i = 0; i < 10; ++i) {
                    if (WifiMgr.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
                        break;
                    }
                    Thread.sleep(1000);
                }
            }

            WifiInfo WifiMgrInfo = (WifiMgr == null) ? null : WifiMgr.getConnectionInfo();
            // Retries reading the connection info up to six more times while it is null.
            for (int i = 0; i < 6; ++i) {
                if (WifiMgrInfo != null) {
                    break;
                }
                WifiMgrInfo = (WifiMgr == null) ? null : WifiMgr.getConnectionInfo();
            }

            if (WifiMgrInfo != null) {
                strMacAddr = WifiMgrInfo.getMacAddress();
            }

            if (nWifiState == WifiManager.WIFI_STATE_DISABLED)
                WifiMgr.setWifiEnabled(false);

            m_strMacAddr = strMacAddr;

            initWriteablePath();
            // The MAC address is cached in a file; without one the device id is stored instead
            try {
                // The cache file lives under the app's internal files directory, in the folder
                // created by initWriteablePath. When the file exists, its contents replace the MAC
                // just read, so the first value stored is reused on every later run. The read
                // buffer is sized by available().
                strMacPath = m_strWriteablePath + strMacPath;
                File filemac = new File(strMacPath);
                if (filemac.exists()) {

                    FileInputStream fin = new FileInputStream(strMacPath);
                    int length = fin.available();
                    byte[] buffer = new byte[length];
                    fin.read(buffer);
                    strMacAddr = EncodingUtils.getString(buffer, "UTF-8");
                    fin.close();
                } else {
                    if (strMacAddr != null && !strMacAddr.equals("")) {
                        try {
                            FileOutputStream fout = new FileOutputStream(strMacPath);
                            byte[] bytes = strMacAddr.getBytes("UTF-8");
                            fout.write(bytes);
                            fout.close();
                        } catch (Exception e) {
                            e.getLocalizedMessage();
                            e.printStackTrace();
                            // When writing under the files directory fails, the same value is
                            // written to a fixed absolute path instead.
                            strMacPath = "/data/document/gamedata.arc";
                            FileOutputStream fout = new FileOutputStream(strMacPath);
                            byte[] bytes = strMacAddr.getBytes("UTF-8");
                            fout.write(bytes);
                            fout.close();

                        }
                    } else {
                        // When no MAC address was obtained, the telephony device id is stored and
                        // used in its place.
                        strMacAddr = strDevice;
                        FileOutputStream fout = new FileOutputStream(strMacPath);
                        byte[] bytes = strMacAddr.getBytes("UTF-8");
                        fout.write(bytes);
                        fout.close();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            m_strMacAddr = strMacAddr;

            m_strDeviceID = strDevice + strMacAddr + strDevice + strMacAddr + strDevice + strMacAddr;

            while (m_strDeviceID.length() < 40) {
                m_strDeviceID += strDevice + strMacAddr;
            }
        } else {
            m_strDeviceIDOld = UUIDS.getUUID();
            m_strDeviceID = UUIDS.getUUID();
        }

        // Both ids are cut to at most 40 characters, which also trims the padding from the loops
        // above.
        if (m_strDeviceIDOld.length() > 40) {
            m_strDeviceIDOld = m_strDeviceIDOld.substring(0, 40);
        }

        if (m_strDeviceID.length() > 40) {
            m_strDeviceID = m_strDeviceID.substring(0, 40);
        }
    }


    /**
     * This can be called from any thread, because the URL reaches BrowUrl through mainHandler.
     * mainHandler must already be created by init.
     */
    static public void ASynBrowUrl(String url) {
        Message msg = Message.obtain();
        Log.e("JF", "ASynBrowUrl");
        msg = Message.obtain();
        msg.what = 11;
        msg.obj = url;
        mainHandler.sendMessage(msg);
    }

    /**
     * Starts an ACTION_VIEW intent on the activity saved by init, so the system picks the app that
     * handles the URI.
     */
    public static void BrowUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        ac.startActivity(intent);
    }

    /**
     * Builds a query-string fragment; name and localizedModel carry no value.
     */
    static Object getDevice() {
        String strDevice = "";
        String mtype = android.os.Build.MODEL;    //机型
        String mversion = android.os.Build.VERSION.RELEASE;    //系统版本

        // Width and height come from the default display in pixels. Example result:
        // "&name=&model=X&localizedModel=&systemName=Android&systemVersion=9&width=1080&height=1920".
        WindowManager mWindowManager = (WindowManager) ac.getSystemService(Context.WINDOW_SERVICE);
        int width = mWindowManager.getDefaultDisplay().getWidth();
        int height = mWindowManager.getDefaultDisplay().getHeight();

        strDevice += "&name=";
        strDevice += "&model=";
        strDevice += mtype;
        strDevice += "&localizedModel=";
        strDevice += "&systemName=Android";
        strDevice += "&systemVersion=";
        strDevice += mversion;
        strDevice += "&width=";
        strDevice += width + "&";
        strDevice += "height=" + height;

        return strDevice;
    }

    /**
     * Returns the internal files directory path as a String. ctx must have been set by init.
     */
    public static Object GetWriteablePath() {
        String strPath = "";

        File writeableFile = ctx.getFilesDir();
        strPath = writeableFile.getPath();
        Log.d("writeablePath", strPath);

        return strPath;
    }

    public static boolean IsExistSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns "" when no external storage is mounted and a File otherwise, so callers must check
     * the type.
     */
    public static Object GetExternalFilesRootDir() {
        if (!IsExistSDCard())
            return "";

        return Environment.getExternalStorageDirectory();
    }

    /**
     * Returns "" when storage is not mounted or the app-specific external directory cannot be
     * obtained.
     */
    public static Object GetExternalFilesDir() {
        String strPath = "";

        if (!IsExistSDCard())
            return strPath;

        File writeableFile = ctx.getExternalFilesDir("");
        if (writeableFile == null)
            return strPath;

        strPath = writeableFile.getPath();
        Log.d("writeablePath", strPath);

        return strPath;
    }

    /**
     * Caches the internal files path and makes sure its document subfolder exists, so init can
     * write the MAC cache file there.
     */
    public static void initWriteablePath() {
        m_strWriteablePath = (String) GetWriteablePath();
        String strMacPath = "/document";

        File filemac = new File(m_strWriteablePath + strMacPath);
        Log.d("initWriteablePath", filemac.getPath());
        if (!filemac.exists()) {
            filemac.mkdirs();
        }
    }

    private static void initAppInfo() {
        // Version and label of the running app; if it can't be found both stay empty.
        String strPkgName = ac.getPackageName();

        try {

            PackageManager pm = ac.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(strPkgName, PackageManager.GET_CONFIGURATIONS);
            m_strVersion = pinfo.versionName;

            ApplicationInfo appInfo = pm.getApplicationInfo(strPkgName, PackageManager.GET_ACTIVITIES);
            m_strAppLabel = pm.getApplicationLabel(appInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    static Object getAppLabel() {
        return m_strAppLabel;
    }

    static Object getAppVersion() {
        return m_strVersion;
    }

    static Object getPackName() {
        return m_strPackName;
    }

    /**
     * Ends the whole process at once with status 0, without finishing the activity.
     */
    static void ExitGame() {
        System.exit(0);
    }

    /**
     * deleteOnExit only schedules the deletion for when the VM terminates normally. Nothing is
     * removed now.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        file.deleteOnExit();
    }


    /**
     * Returns the free external storage in whole MiB, or 0 when it is not mounted. Example: 2048
     * available blocks × 4096 bytes = 8,388,608 bytes, which gives 8.
     */
    public static long getFreeDiskSpace() {
        String status = Environment.getExternalStorageState();
        long freeSpace = 0;

        if (status.equals(Environment.MEDIA_MOUNTED)) {

            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            freeSpace = availableBlocks * blockSize / 1024 / 1024;
        }
        return freeSpace;
    }
}
