/*
 * Holds the app's custom permission name used for JPush messages.
 */
package cn.com.fh21.doctor;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.com.fh21.doctor.permission.JPUSH_MESSAGE";
    }
}
