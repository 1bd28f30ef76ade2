package com.calvizo.filetransfer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
