package cn.com.fh21.doctor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
