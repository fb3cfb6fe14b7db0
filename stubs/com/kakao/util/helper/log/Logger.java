/*
 * Replacement for the Kakao SDK's logger (outside code, not available); only its deploy phase is
 * used, and this app runs in Release.
 */
package com.kakao.util.helper.log;

public class Logger {

    public enum DeployPhase {
        Alpha, Sandbox, Beta, Release;

        public static DeployPhase current() {
            return Release;
        }
    }

    private Logger() {
    }
}
