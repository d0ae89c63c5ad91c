/*
 * Draws three dashed red horizontal lines whose length equals the volume value, placed 5, 15 and
 * 25 px below the view's vertical pivot. setVolume stores the length and a direction, then
 * requests a redraw through postInvalidate, which can be called from any thread. onDraw rebuilds
 * the paths on every draw. Direction 0 anchors the lines at the right edge and grows them
 * leftward; any other value anchors them at the horizontal pivot and grows them rightward.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class VoiceVolumeView extends View{

    private Path pathTop;
    private Path pathMiddle;
    private Path pathBottom;
    private Paint paint;
    private int color = 0xffff0000;// 颜色
    private int dashLength = 5;// 虚线长度
    private int volume = 0;//音量值
    private int direction=0;//波动方向值 0为右 1为左

    public VoiceVolumeView(Context context) {
        super(context);
        initPaint();
    }

    public VoiceVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VoiceVolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // Dashes of 5 px on and 5 px off with a phase of 1, drawn with 5 px strokes.
        DashPathEffect pathEffect = new DashPathEffect(new float[] { dashLength, dashLength }, 1);
        paint.setPathEffect(pathEffect);
    }

    /**
     * 设置音量值
     */
    public void setVolume(int volume,int direction) {
        // The volume is used unscaled as each line's length in pixels.
        this.volume = volume;
        this.direction=direction;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pathTop = new Path();
        pathMiddle = new Path();
        pathBottom = new Path();
        // For example, with width 300, pivotY 20 and volume 50, the middle line runs from x 300 to
        // 250 at y 35. The top and bottom lines run from 290 to 240, at y 25 and y 45.
        if(direction==0) {
            pathTop.moveTo(getWidth() - 10, getPivotY() + 5);
            pathTop.lineTo(getWidth() - volume - 10, getPivotY() + 5);
            pathMiddle.moveTo(getWidth(), getPivotY() + 15);
            pathMiddle.lineTo(getWidth() - volume, getPivotY() + 15);
            pathBottom.moveTo(getWidth() - 10, getPivotY() + 25);
            pathBottom.lineTo(getWidth() - volume -10, getPivotY() + 25);
        }else{
            pathTop.moveTo(getPivotX() + 10, getPivotY() + 5);
            pathTop.lineTo(getPivotX() + volume+10, getPivotY() + 5);
            pathMiddle.moveTo(getPivotX(), getPivotY() + 15);
            pathMiddle.lineTo(getPivotX() +volume, getPivotY() + 15);
            pathBottom.moveTo(getPivotX() + 10, getPivotY() + 25);
            pathBottom.lineTo(getPivotX() + volume+10, getPivotY() + 25);
        }
        canvas.drawPath(pathTop,paint);
        canvas.drawPath(pathMiddle,paint);
        canvas.drawPath(pathBottom,paint);
    }

}
