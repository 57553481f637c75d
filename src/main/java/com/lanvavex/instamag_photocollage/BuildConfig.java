package com.lanvavex.instamag_photocollage;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
