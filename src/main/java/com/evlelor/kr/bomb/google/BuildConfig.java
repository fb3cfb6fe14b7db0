package com.evlelor.kr.bomb.google;

final public class BuildConfig {
    final public static boolean DEBUG = false;
}
