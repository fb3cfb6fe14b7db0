package com.testin.agent.crash;

import android.content.Context;

/**
 * State of the agent: its config and the app context, set when the agent is started.
 */
public class h {
    /**
     * Static, so one config is shared by the whole agent.
     */
    public static Config a = new Config();
    /**
     * null until it is set.
     */
    public static Context b;

    public static class Config {
        /** Report only on Wi-Fi; elsewhere items are stored. */
        public boolean reportOnlyWifi;
        /** 0 sends reports at once, 1 only stores them. */
        public int uploadMode;

        public boolean isReportOnlyWifi() {
            return reportOnlyWifi;
        }
    }
}
