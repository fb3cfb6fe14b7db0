package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs commands off the UI thread. While a command runs, its message is shown in a progress
 * dialog (when it has one and the context is an Activity); afterwards the dialog is dismissed and
 * the command goes to its callback on the UI thread, also when execute() threw.
 */
public class EfunCommandExecute {

    private static final EfunCommandExecute INSTANCE = new EfunCommandExecute();

    /**
     * A cached pool starts each command at once on a new or idle thread. No command waits behind
     * another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EfunCommandExecute() {
    }

    public static EfunCommandExecute getInstance() {
        return INSTANCE;
    }

    public void asynExecute(final Context context, final EfunCommand command) {
        // The array lets both UI-thread runnables share the dialog. Both go to the main looper in
        // posting order, so the show runs before the dismiss.
        final ProgressDialog[] progress = new ProgressDialog[1];
        if (context instanceof Activity && !TextUtils.isEmpty(command.getCommandMsg())) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = (Activity) context;
                    // A finishing activity gets no dialog, and the dismiss step then finds null.
                    if (!activity.isFinishing()) {
                        progress[0] = ProgressDialog.show(activity, null, command.getCommandMsg(), true, false);
                    }
                }
            });
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    command.execute();
                } catch (Exception e) {
                    EfunLogUtil.logE("efun", "command " + command.getClass().getName() + " failed: " + e);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress[0] != null && progress[0].isShowing()) {
                            progress[0].dismiss();
                        }
                        if (command.getCallback() != null) {
                            command.getCallback().cmdCallBack(command);
                        }
                    }
                });
            }
        });
    }
}
