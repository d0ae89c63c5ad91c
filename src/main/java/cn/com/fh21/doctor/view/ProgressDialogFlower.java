/*
 * Builds a title-less dialog whose whole content is one ImageView on a transparent window
 * background. A rotation animation is tied to the dialog's start and stop, so the image spins only
 * while the dialog is showing.
 */
package cn.com.fh21.doctor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * A modal "loading" dialog: the given image spinning in the middle of the screen. The callers
 * show() it before a request and their handlers dismiss() it.
 */
public class ProgressDialogFlower {

    private ProgressDialogFlower() {
    }

    /**
     * @param style      every caller passes 1 (the spinning image); no other style exists
     * @param drawableId the image that spins
     * @param cancelable whether Back closes the dialog
     */
    public static Dialog createProgressDialog(Context context, int style, int drawableId,
            boolean cancelable) {
        final ImageView image = new ImageView(context);
        image.setImageResource(drawableId);

        // An anonymous subclass lets the animation follow the dialog's lifecycle: it starts on
        // every show and is cleared on every dismiss, so a dialog shown again spins again.
        Dialog dialog = new Dialog(context) {
            @Override
            protected void onStart() {
                super.onStart();
                // The pivot is the image's own centre (0.5 of its width and height). One full turn
                // takes 1000 ms and repeats forever at constant speed, so the image spins in place
                // with no easing at each turn.
                RotateAnimation rotate = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(1000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                image.startAnimation(rotate);
            }

            @Override
            protected void onStop() {
                image.clearAnimation();
                super.onStop();
            }
        };
        // This must come before setContentView, because Android rejects a window feature request
        // once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(image);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
