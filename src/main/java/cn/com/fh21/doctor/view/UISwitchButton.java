/*
 * A checkbox drawn as a sliding switch from scaled bitmaps: a background for the on or off state,
 * and a thumb drawn at thumbX. A short tap with little movement becomes a click, which animates
 * the thumb to the other side. A drag moves the thumb with the finger and, on release, animates it
 * toward the side of the midpoint where it was left. Each animation frame advances animPosition
 * through a Handler message loop. At either end the loop stops and schedules setChecked, which
 * snaps the thumb, swaps the background and notifies up to two listeners. The checked state lives
 * in this class's own field.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import cn.com.fh21.doctor.R;

/**
 * 个性化开关按钮
 *
 */
public class UISwitchButton extends CheckBox {

    /**
     * Integer division gives 16 ms per frame (1000 / 60 = 16).
     */
    public static final int ANIMATION_FRAME_DURATION = 1000 / 60;

    private static final int MSG_ANIMATION_FRAME = 1000;

    private final int enabledAlpha = 255;
    /**
     * The whole switch is drawn at alpha 255 when enabled and 85 (255 / 3) when disabled.
     */
    private int alpha = enabledAlpha;

    /**
     * Starts true, so a new switch is drawn in the on position with the thumb at onX.
     */
    private boolean checked = true;

    private OnCheckedChangeListener checkedChangeListener;
    /**
     * Notified after the main listener on each state change; set only through the package-private
     * setter.
     */
    private OnCheckedChangeListener secondCheckedListener;

    private float offX;
    /**
     * The thumb's left edge at each end: offX is 0, and onX is the background width minus the
     * thumb width.
     */
    private float onX;

    private float thumbX;
    private float thumbWidth;

    /**
     * dragTarget records whether the last move left the thumb past the middle, which decides where
     * a drag release animates to. notifying blocks nested listener callbacks.
     */
    private boolean dragTarget;
    private boolean notifying;

    private boolean animating;
    private float animSpeed;
    /**
     * 350 px per second before density scaling in init.
     */
    private final float animationSpeedPx = 700 / 2.0F;
    private float animPosition;
    private float animVelocity;

    private Bitmap onBitmap;
    private Bitmap offBitmap;
    private Bitmap normalThumbBitmap;
    private Bitmap pressedThumbBitmap;

    private Bitmap thumbBitmap;
    private Bitmap backgroundBitmap;

    private Paint paint;
    private RectF rect;
    private ClickRunnable clickRunnable;
    private int touchSlop;

    private float downX;
    private float downY;
    private float downThumbX;
    private int clickTimeout;


    private float width;
    private float height;
    private final int defaultWidth = 82;
    /**
     * Used as raw pixels when no size is given; 82:50 is also the aspect ratio that init enforces.
     */
    private final int defaultHeight = 50;

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public UISwitchButton(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        Resources res = context.getResources();

        // Width and height come from the first two attributes of this styleable, as pixel sizes;
        // each reads 0 when absent.
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.SwitchButton_lg);
        int specWidth = ta.getDimensionPixelSize(0,0);
        int specHeight = ta.getDimensionPixelSize(1,0);
        ta.recycle();
        // The longer side is shrunk to keep an 82:50 ratio. For example, 200x100 gives a ratio of
        // 2 > 1.64, so the width becomes (int)(100 * 1.64) = 164. If either side is missing or
        // zero, 82x50 is used.
        if (specWidth > 0 && specHeight > 0) {
            if (((float) specWidth / (float) specHeight) > (82F / 50F)) {
                specWidth = (int) ((float) specHeight * (82F / 50F));
            } else if (((float) specWidth / (float) specHeight) < (82F / 50F)) {
                specHeight = (int) ((float) specWidth / (82F / 50F));
            }
        } else {
            specWidth = defaultWidth;
            specHeight = defaultHeight;
        }

        // A gesture counts as a tap only if it ends within this time and moves less than touchSlop
        // on both axes.
        clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        onBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_green);
        offBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_white);
        normalThumbBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_normal);
        pressedThumbBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_pressed);

        onBitmap = Bitmap.createScaledBitmap(onBitmap, specWidth, specHeight, true);
        offBitmap = Bitmap.createScaledBitmap(offBitmap, specWidth, specHeight, true);
        // The thumb is scaled to a square as tall as the switch, so thumbWidth equals the height.
        // With 164x100, onX becomes 64.
        normalThumbBitmap = Bitmap.createScaledBitmap(normalThumbBitmap, specHeight, specHeight, true);
        pressedThumbBitmap = Bitmap.createScaledBitmap(pressedThumbBitmap, specHeight, specHeight, true);

        thumbBitmap = normalThumbBitmap;
        backgroundBitmap = checked ? onBitmap : offBitmap;

        width = onBitmap.getWidth();
        height = onBitmap.getHeight();

        thumbWidth = normalThumbBitmap.getWidth();

        offX = 0;
        onX = width - thumbWidth;
        thumbX = checked ? onX : offX;

        // Pixels per second, rounded. At density 2 this is 700, which gives 16 * 700 / 1000 = 11.2
        // px per frame.
        animSpeed = (int) ((this.animationSpeedPx * res.getDisplayMetrics().density) + 0.5f);

        rect = new RectF(0, 0, width, height);
    }

    @Override
    public void setEnabled(boolean enabled) {
        alpha = enabled ? enabledAlpha : enabledAlpha / 3;
        super.setEnabled(enabled);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Flips the state at once, with no animation.
        setChecked(!checked);
    }

    private void animateTo(final boolean check) {
        // setChecked is posted to run 10 ms later rather than called inline, so it runs outside
        // the current animation step.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setChecked(check);
            }
        }, 10);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing: no redraw and no callbacks. The thumb
        // snaps straight to its end position.
        if (this.checked != checked) {
            this.checked = checked;
            thumbX = checked ? onX : offX;
            backgroundBitmap = checked ? onBitmap : offBitmap;
            invalidate();

            // prevent notification recursive.
            if (!notifying) {
                // If a listener calls setChecked again while being notified, the state and drawing
                // still change, but no further callbacks fire.
                notifying = true;

                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(this, this.checked);
                }
                if (secondCheckedListener != null) {
                    secondCheckedListener.onCheckedChanged(this, this.checked);
                }
                notifying = false;
            }
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    void setSecondOnCheckedChangeListener(OnCheckedChangeListener second) {
        this.secondCheckedListener = second;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // Distances are measured from the last down point. On ACTION_DOWN they refer to the
        // previous gesture and go unused.
        float dx = Math.abs(x - downX);
        float dy = Math.abs(y - downY);
        float time = 0;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent p = getParent();
                if (p != null) {
                    // Stops parent views from intercepting the gesture, so horizontal drags stay
                    // with the switch.
                    p.requestDisallowInterceptTouchEvent(true);
                }

                downX = x;
                downY = y;
                thumbBitmap = pressedThumbBitmap;
                // A drag starts from the resting position for the current state.
                downThumbX = checked ? onX : offX;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                time = event.getEventTime() - event.getDownTime();
                // The thumb follows the finger's offset from the down point, clamped to [offX,
                // onX]. With onX 64, starting off and moving 40 px right gives thumbX 40.
                thumbX = downThumbX + event.getX() - downX;

                if (thumbX >= onX) {
                    thumbX = onX;
                }
                if (thumbX <= offX) {
                    thumbX = offX;
                }
                // The threshold is the thumb position at which its centre meets the switch centre.
                // With width 164 and thumb 100 the threshold is 32, so a thumb at 40 is released
                // toward on.
                dragTarget = (thumbX > (width / 2 - thumbWidth / 2));
                break;
            }

            case MotionEvent.ACTION_UP: {
                thumbBitmap = normalThumbBitmap;
                time = event.getEventTime() - event.getDownTime();
                // The click is posted so it runs after this touch event; if posting fails it runs
                // inline. Any other release animates toward dragTarget.
                if (dy < touchSlop && dx < touchSlop && time < clickTimeout) {
                    if (clickRunnable == null) {
                        clickRunnable = new ClickRunnable();
                    }
                    if (!post(clickRunnable)) {
                        performClick();
                    }
                } else {
                    startAnimation(dragTarget);
                }
                break;
            }
        }
        invalidate();
        // Returns isEnabled, so a disabled switch does not consume the gesture. The thumb handling
        // above runs either way.
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // A click only starts the animation; the state changes when the thumb reaches an end.
        startAnimation(!checked);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing into a layer with alpha fades the background and the thumb together when the
        // switch is disabled.
        canvas.saveLayerAlpha(rect, alpha, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        canvas.drawBitmap(thumbBitmap, thumbX, 0, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is always exactly the scaled bitmap size.
        setMeasuredDimension((int) width, (int) height);
    }

    private void startAnimation(boolean check) {
        animating = true;
        // Positive velocity moves the thumb right, toward onX.
        animVelocity = check ? animSpeed : -animSpeed;
        animPosition = thumbX;

        // The first step runs right away; each later step is queued by requestAnimationFrame for
        // as long as animating stays true.
        new AnimationRunnable().run();
    }

    private void stopAnimation() {
        animating = false;
    }

    private void stepAnimation() {
        // With 700 px per second, each frame moves 11.2 px, so crossing 64 px takes 6 frames.
        animPosition = animPosition + (ANIMATION_FRAME_DURATION * animVelocity) / 1000;
        // Reaching either end stops the loop and schedules setChecked. If the state already
        // matches, only the thumb position settles at that end.
        if (animPosition <= offX) {
            stopAnimation();
            animPosition = offX;
            animateTo(false);
        } else if (animPosition >= onX) {
            stopAnimation();
            animPosition = onX;
            animateTo(true);
        }

        thumbX = animPosition;
        invalidate();
    }

    private final class AnimationRunnable implements Runnable {
        @Override
        public void run() {
            if (animating) {
                stepAnimation();
                requestAnimationFrame(this);
            }
        }
    }

    private class ClickRunnable implements Runnable {
        @Override
        public void run() {
            performClick();
        }
    }

    public void requestAnimationFrame(Runnable r) {
        Message m = new Message();
        m.what = MSG_ANIMATION_FRAME;
        m.obj = r;
        // Frames are delayed messages on this view's handler, with the runnable carried as the
        // message object.
        handler.sendMessageDelayed(m, ANIMATION_FRAME_DURATION);
    }

    /**
     * Created when the field is initialised, so it is bound to the looper of the thread that
     * constructs the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ANIMATION_FRAME) {
                ((Runnable) msg.obj).run();
            }
        }
    };
}
