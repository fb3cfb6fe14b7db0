package com.talnora.core.task.command.abstracts;

import com.talnora.core.task.EfunCommandCallBack;

/**
 * A unit of blocking work: EfunCommandExecute runs execute() off the UI thread, showing the
 * command message meanwhile, and then hands the command to its callback.
 */
public abstract class EfunCommand {

    private String commandMsg;
    private EfunCommandCallBack callback;
    /** The last URL requested, with its parameters. */
    protected String requestCompleteUrl;

    /**
     * This runs on a worker thread. An exception is logged by EfunCommandExecute, and the callback
     * still runs.
     */
    public abstract void execute() throws Exception;

    /**
     * Returns null unless a subclass that keeps a response overrides it.
     */
    public String getResponse() {
        return null;
    }

    public String getCommandMsg() {
        return commandMsg;
    }

    public void setCommandMsg(String commandMsg) {
        this.commandMsg = commandMsg;
    }

    public EfunCommandCallBack getCallback() {
        return callback;
    }

    public void setCallback(EfunCommandCallBack callback) {
        this.callback = callback;
    }

    public String getRequestCompleteUrl() {
        return requestCompleteUrl;
    }
}
