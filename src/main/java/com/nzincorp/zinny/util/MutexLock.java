package com.nzincorp.zinny.util;

import java.util.concurrent.CountDownLatch;

/**
 * One-shot latch carrying a value: lock() waits until unlock(), and returns at once if unlock()
 * already ran; further unlocks do nothing.
 */
public class MutexLock<T> {

    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile T content;

    private MutexLock() {
    }

    public static <T> MutexLock<T> createLock() {
        return new MutexLock<T>();
    }

    public void lock() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored. lock then returns without unlock having run, so
            // content may not be set yet.
            Thread.currentThread().interrupt();
        }
    }

    public void unlock() {
        latch.countDown();
    }

    public void setContent(T content) {
        // Set content before unlock; volatile makes it visible to the thread released from lock.
        this.content = content;
    }

    public T getContent() {
        return content;
    }
}
