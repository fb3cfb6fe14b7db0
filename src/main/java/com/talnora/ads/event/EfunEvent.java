/*
 * Records user events and posts them to a log server on a background thread, keeping batches that
 * fail in a serialized file in the app's external cache so the next event resends them. logEvent
 * builds an entity and starts one thread per event. That thread takes a shared fair lock, loads
 * pending events, appends the new one, resolves a preferred and a spare base URL, and posts the
 * whole list as JSON. On success it deletes the file; otherwise it overwrites the file with the
 * full list. The lock keeps each thread's read-post-write sequence whole, so concurrent threads
 * cannot clobber each other's pending file.
 */
package com.talnora.ads.event;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.ads.bean.EfunEventEntity;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStorageUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunEvent {

    /**
     * Size cap in bytes (1,048,576) for reading the pending file; a file at or above it is ignored
     * and later overwritten.
     */
    private static final long MAX_MOBILE_UPLOAD_SIZE = 1024 * 1024;
    /**
     * Fair lock shared by every upload thread, so threads take the file in the order they asked
     * for it.
     */
    private static final ReentrantLock REENTRANT_LOCK = new ReentrantLock(true);
    private static final String TAG = EfunEvent.class.getSimpleName();

    public static void logEvent(Context context, String uId, String event) {
        // The role level defaults to an empty string.
        logEvent(context, uId, event, "");
    }

    /**
     * 行为数据上传
     */
    public static void logEvent(Context context, String uId, String event, String roleLevel) {
        // A null context is only logged here; the thread then finds an empty weak reference and
        // returns without uploading.
        if (context == null) {
            EfunLogUtil.logE(TAG, "上下文为空！！！");
        }
        // An empty user id is replaced with the current user id from the resource configuration.
        if (TextUtils.isEmpty(uId)) {
            uId = EfunResConfiguration.getCurrentEfunUserId(context);
        }
        String sign = EfunResConfiguration.getLoginSign();

        EfunEventEntity eventEntity = new EfunEventEntity(uId, sign, event, roleLevel);

        //通过开启线程来实行上传日志操作
        EfunUploadEventTask uploadEventTask = new EfunUploadEventTask(context, eventEntity);
        uploadEventTask.start();
    }

    /**
     * Holds the context weakly, so the thread does not keep it reachable; run quits if it has been
     * cleared.
     */
    private static class EfunUploadEventTask extends Thread {

        private static final String EFUN_EVENT_LOG_UPLOAD_URL = "userEvent/upload.shtml";
        private WeakReference<Context> context;
        private EfunEventEntity eventEntity;

        EfunUploadEventTask(Context context, EfunEventEntity entity) {
            this.context = new WeakReference<>(context);
            this.eventEntity = entity;
        }

        @Override
        public void run() {
            if (context.get() == null) {
                return;
            }
            try {
                // Every return below still passes through the finally block, so the lock is always
                // released.
                REENTRANT_LOCK.lock(); // 上锁，保证全局只有一个实例操作日志。
                List<EfunEventEntity> eventEntities = checkNotUploadedEvents(context.get());
                // The new event goes last, after any events left from earlier failures.
                eventEntities.add(eventEntity);

                // 在线与备用链接
                String preferredUrl = EfunDynamicUrl.getDynamicUrl(context.get(), "efunLogPreferredUrl");
                String spareUrl = EfunDynamicUrl.getDynamicUrl(context.get(), "efunLogSpareUrl");

                // If no dynamic preferred URL exists, both URLs come from string resources, even
                // when a dynamic spare URL was found.
                if (TextUtils.isEmpty(preferredUrl)) {
                    preferredUrl = EfunResourceUtil.findStringByName(context.get(), "efunLogPreferredUrl");
                    spareUrl = EfunResourceUtil.findStringByName(context.get(), "efunLogSpareUrl");
                }
                if (TextUtils.isEmpty(preferredUrl) && TextUtils.isEmpty(spareUrl)) {
                    EfunLogUtil.logE(TAG, "没有找到日志上报地址！！！");
                    // Returns before anything is written, so the pending file keeps its previous
                    // content.
                    return;
                }

                String uploadJson = new Gson().toJson(eventEntities);
                EfunLogUtil.logD(TAG, "事件上报的JsonObject：" + uploadJson);
                String response = doRequest(preferredUrl, spareUrl, uploadJson);

                boolean uploadSuccess = false;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int responseCode = jsonObject.getInt("code");
                        String responseMsg = jsonObject.getString("message");
                        // Only code 1000 counts as success; any other code, a parse error or an
                        // empty response leaves uploadSuccess false.
                        if (responseCode == 1000) {
                            EfunLogUtil.logD(TAG, "上传事件日志成功！！！");
                            deleteEventFile(context.get());
                            uploadSuccess = true;
                        } else {
                            EfunLogUtil.logE(TAG, "上传事件日志失败！！" + (responseMsg == null ? "" : responseMsg));
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        EfunLogUtil.logE(TAG, "上传事件日志失败！！json解析失败。。。");
                    }
                } else {
                    EfunLogUtil.logE(TAG, "上传事件日志失败！！服务端请求失败。。。");
                }
                if (!uploadSuccess) {
                    // Rewrites the file with the whole batch, old events plus the new one,
                    // replacing earlier content rather than appending.
                    writeEventFile(context.get(), eventEntities);
                }
            } finally {
                REENTRANT_LOCK.unlock(); // 释放锁
            }
        }

        /**
         * Tries the preferred base first and falls back to the spare only when the first response
         * is empty. The relative path is appended with no separator added. Returns an empty string
         * if neither base is set.
         */
        private String doRequest(String preferredUrl, String sparedUrl, String data) {
            String response = "";

            if (EfunStringUtil.isNotEmpty(preferredUrl)) {
                EfunLogUtil.logD("upload log preferredUrl:" + preferredUrl);
                response = HttpRequest.postJsonString(preferredUrl + EFUN_EVENT_LOG_UPLOAD_URL, data);
                EfunLogUtil.logD("upload log preferredUrl response: " + (response == null ? "null" : response));
            }

            if (EfunStringUtil.isEmpty(response) && EfunStringUtil.isNotEmpty(sparedUrl)) {
                EfunLogUtil.logD("upload log spareUrl Url: " + sparedUrl);
                response = HttpRequest.postJsonString(sparedUrl + EFUN_EVENT_LOG_UPLOAD_URL, data);
                EfunLogUtil.logD("upload log spareUrl response: " + (response == null ? "null" : response));
            }

            return response;
        }
    }

    /**
     * 检查未上传的事件日志
     */
    private static List<EfunEventEntity> checkNotUploadedEvents(Context context) {
        List<EfunEventEntity> eventEntities = null;
        String path = getEventLogFilePath(context);
        File eventLogFile;
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        // Reads only a non-empty file under the size cap. For example, a 2 MB file is skipped, the
        // list starts empty, and a failed upload then replaces the file with just the new event.
        if (path != null && ((eventLogFile = new File(path)).exists()
                && eventLogFile.length() > 0 && eventLogFile.length() < MAX_MOBILE_UPLOAD_SIZE)) {
            try {
                fileInputStream = new FileInputStream(eventLogFile);
                // Class resolution is filtered, so the stream can only build classes that
                // isEventLogClass accepts. Any other class throws InvalidClassException, which the
                // IOException handler below catches.
                objectInputStream = new ObjectInputStream(fileInputStream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!isEventLogClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "unexpected class in event log");
                        }
                        return super.resolveClass(desc);
                    }
                };
                Object object;
                // Only the first element's type is checked. An empty list, or anything that is not
                // a list, causes the file to be deleted.
                if ((object = objectInputStream.readObject()) instanceof List
                        && ((List) object).size() > 0 && ((List) object).get(0) instanceof EfunEventEntity) {
                    eventEntities = (List<EfunEventEntity>) object;
                } else {
                    // 该日志文件存在异常，删除之再创建新的
                    deleteEventFile(context);
                }
            } catch (IOException | ClassNotFoundException ex) {
                // A read failure leaves the file in place; the list stays null and becomes empty
                // below.
                EfunLogUtil.logE("读取事件日志失败。。。");
                ex.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // Callers always get a mutable list, never null.
        if (eventEntities == null) {
            eventEntities = new ArrayList<>();
        }
        return eventEntities;
    }

    /**
     * Strips array prefixes, then accepts primitive codes and names in the entity's package,
     * java.lang or java.util. For example, "[I" becomes "I" and is accepted, and
     * "[Ljava.util.ArrayList;" becomes "java.util.ArrayList" and is accepted.
     */
    private static boolean isEventLogClass(String name) {
        String n = name;
        while (n.startsWith("[")) {
            n = n.substring(1);
        }
        if (n.length() == 1) {
            return true;
        }
        if (n.startsWith("L") && n.endsWith(";")) {
            n = n.substring(1, n.length() - 1);
        }
        String entity = EfunEventEntity.class.getName();
        String pkg = entity.substring(0, entity.lastIndexOf('.') + 1);
        return n.equals(entity) || n.startsWith(pkg) || n.startsWith("java.lang.") || n.startsWith("java.util.");
    }

    /**
     * Returns true only when the file existed and was deleted; a missing path or file returns
     * false.
     */
    private static boolean deleteEventFile(Context context) {
        String path = getEventLogFilePath(context);

        if (path != null) {
            File eventLogFile = new File(path);
            if (eventLogFile.exists()) {
                try {
                    return eventLogFile.delete();
                } catch (Exception ex) {
                    EfunLogUtil.logE(TAG, "删除事件日志文件失败！！！");
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 保存到存储设备
     */
    private static void writeEventFile(Context context, Object writeObject) {
        if (context == null) return;

        EfunLogUtil.logD(TAG, "开始写入事件日志文件。。。");
        String path = getEventLogFilePath(context);

        if (path != null) {
            File eventLogFile = new File(path);
            ObjectOutputStream objectOutputStream = null;
            try {
                // FileOutputStream truncates the file, so each write replaces all earlier content.
                objectOutputStream = new ObjectOutputStream(new FileOutputStream(eventLogFile));
                objectOutputStream.writeObject(writeObject);
            } catch (IOException ex) {
                EfunLogUtil.logE(TAG, "写入事件日志文件失败。。。");
                ex.printStackTrace();
            } finally {
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns null without a context, without external storage, without the WRITE_EXTERNAL_STORAGE
     * permission, or when there is no external cache directory. Callers then skip reading, writing
     * and deleting.
     */
    private static String getEventLogFilePath(Context cxt) {
        String logFilePath = null;
        if (cxt != null && EfunStorageUtil.isExternalStorageExist()
                && PermissionUtil.hasSelfPermission(cxt, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File cachePath = cxt.getExternalCacheDir();
            if (cachePath != null) {
                logFilePath = cachePath.getAbsolutePath() + "/" + "efunEventLog.dat";
            }
        }
        return logFilePath;
    }
}
