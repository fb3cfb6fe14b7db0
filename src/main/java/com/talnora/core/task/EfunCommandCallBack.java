package com.talnora.core.task;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * Completion callback of a command, delivered on the UI thread.
 */
public interface EfunCommandCallBack {

    /**
     * This is also called after execute() threw, so the receiver judges the outcome from the
     * command's own state.
     */
    void cmdCallBack(EfunCommand command);
}
