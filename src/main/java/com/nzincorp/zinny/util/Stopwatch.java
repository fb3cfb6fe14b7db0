/*
 * Records the start time when start(name) creates the stopwatch; stop stores the elapsed
 * milliseconds, which read 0 until stop is called and are measured again from the same start on
 * each further stop.
 */
package com.nzincorp.zinny.util;

import android.os.SystemClock;

/**
 * Measures the time one named call takes.
 */
public class Stopwatch {

    private final String name;
    private final long startMs;
    private long durationMs;

    private Stopwatch(String name) {
        this.name = name;
        this.startMs = SystemClock.elapsedRealtime();
    }

    public static Stopwatch start(String name) {
        return new Stopwatch(name);
    }

    public void stop() {
        durationMs = SystemClock.elapsedRealtime() - startMs;
    }

    public String getName() {
        return name;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
