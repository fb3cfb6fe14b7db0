package com.testin.agent;

/**
 * Set by the host app to take over after a crash has been reported, in place of the previous
 * default handler.
 */
public interface TestinUncaughtExceptionHandler {
    /**
     * Takes no arguments; the exception is not passed.
     */
    void testinUncaughtException();
}
