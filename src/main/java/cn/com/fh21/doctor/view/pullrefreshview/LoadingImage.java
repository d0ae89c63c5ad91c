/*
 * Starts the rotation animation from R.anim.testrotate on the given image view, so the view turns
 * at an even speed.
 */
package cn.com.fh21.doctor.view.pullrefreshview;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.com.fh21.doctor.R;

/**
 * 加载动画
 */
public class LoadingImage {
    public static void show(Context context, ImageView img) {
        // 加载动画
        Animation operatingAnim = AnimationUtils.loadAnimation(context,  R.anim.testrotate);
        // 匀速插值
        LinearInterpolator lin = new LinearInterpolator();  
        // This replaces any interpolator set in the animation resource.
        operatingAnim.setInterpolator(lin); 
        //开始动画
        img.startAnimation(operatingAnim);
    }
}
