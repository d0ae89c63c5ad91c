/*
 * Passes its arguments straight to MyAlertDialog; the four-argument constructor forwards to the
 * five-argument one with cancelable true.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;

/**
 * The app's confirm dialog (same look and behaviour as MyAlertDialog). It shows itself when
 * built: style 0 has two buttons, style 1 only the positive one. Cancelable by default.
 */
public class FeiHuaAlertDialog extends MyAlertDialog {

    public FeiHuaAlertDialog(Context context, int style, String positive, String negative) {
        this(context, style, positive, negative, true);
    }

    public FeiHuaAlertDialog(Context context, int style, String positive, String negative,
            boolean cancelable) {
        super(context, style, positive, negative, cancelable);
    }
}
