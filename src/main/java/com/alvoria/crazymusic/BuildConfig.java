package com.alvoria.crazymusic;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
