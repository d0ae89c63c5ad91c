/*
 * A static factory that forwards to Toast.makeText unchanged; the private constructor keeps the
 * class from being instantiated.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast. A plain system Toast carrying the text, so the text can be read back from it.
 */
public class MyToast {

    private MyToast() {
    }

    /**
     * Same contract as Toast.makeText: the caller still has to call show().
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
