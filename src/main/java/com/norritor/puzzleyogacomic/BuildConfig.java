package com.norritor.puzzleyogacomic;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
