/*
 * Draws an on/off switch on a SurfaceView from a thread that starts when the surface is created
 * and loops until it is destroyed. Touch handling on the UI thread only records positions and a
 * mode: a tap sets click mode, and a horizontal drag sets slide mode and moves the knob x. The
 * drawing loop reads those shared fields, animates the knob to an end over animTime milliseconds,
 * sets isChecked and redraws on every pass. When clicking is off, the switch is forced off and
 * drawn under a grey overlay.
 */
package com.talranix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.talranix.utils.ToastUtils;

/**
 * 自定义开关
 */
public class SwitchButton extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	/** 按钮背景色，开 */
	private final int DEFAULT_COLOR_ON_BACKGROUND = 0xff4cd764;
	/** 按钮背景色，关 */
	private final int DEFAULT_COLOR_OFF_BACKGROUND = 0xfffcfcfc;
	/** 按钮圆点颜色 */
	private final int DEFAULT_COLOR_CIRCLES = 0xffffffff;
	/** 按钮圆环颜色 */
	private final int DEFAULT_COLOR_CIRCLES_TRUE = 0xffd5d5d5;
	/** 是否可点击 */
	private final boolean DEFAULT_IS_CLICK = true;
	/** 默认是否不开 */
	private final boolean DEFAULT_IS_CHECKED = false;

	/** 开时背景颜色 */
	private int colorOnBackground = DEFAULT_COLOR_ON_BACKGROUND;
	/** 关时背景颜色 */
	private int colorOffBackground = DEFAULT_COLOR_OFF_BACKGROUND;
	/** 圆点背景颜色 */
	private int colorCircles = DEFAULT_COLOR_CIRCLES;
	/** 圆环背景颜色 */
	private int colorCirclesTrue = DEFAULT_COLOR_CIRCLES_TRUE;
	/** 是否可以点击 */
	private boolean isClick = DEFAULT_IS_CLICK;
	/** 是否已开 */
	private boolean isChecked = DEFAULT_IS_CHECKED;
	/** 移动圆点的 x 坐标 */
	private float circlesX;
	/** 按下时手指坐标 */
	private float downX, downY;
	/** 抬起时手指坐标 */
	private float upX;
	/** 开关滑动模式 */
	private int moveMode;
	/** 无模式 */
	private final int NO_MODE = 0;
	/** 点击模式 */
	private final int MODE1 = 1;
	/** 滑动模式 */
	private final int MODE2 = 2;

	/** 每部动画的时间 */
	private long animTime = 200;

	/**
	 * Picks the knob drawing in draw(): true follows circlesX, false puts the knob at the end that
	 * isChecked gives. It is set on press and cleared when an animation finishes.
	 */
	private boolean isMoved;

	/** 是否继续绘制，surface创建时置为true，销毁时置为false */
	private boolean isDraw;
	/** 是否抬起，在onTouch中赋值 */
	private boolean isUp;
	private SurfaceHolder surfaceHolder;
	private Canvas canvas;

	public SwitchButton(Context context) {
		super(context);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}



	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@SuppressLint("NewApi") public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		// Registers for surface callbacks, which start and stop the drawing thread; isUp starts
		// true so that no press is in progress.
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		isUp = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * function:画背景色 <br/>
	 *
	 * @param canvas Canvas.
	 * @param paint Paint.
	 */
	private void drawBackground(Canvas canvas, Paint paint) {
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		float height = getHeight();

		// With clicking off, isChecked is cleared on every frame, so a disabled switch stays off.
		if (!isClick) {
			isChecked = false;
		}
		if (isChecked) {
			paint.setColor(colorOnBackground);
		} else {
			paint.setColor(colorOffBackground);
		}
		canvas.drawRoundRect(rect, height, height, paint);

		if (!isClick) {
			paint.setColor(0xaacccccc);
			canvas.drawRoundRect(rect, height, height, paint);
		}
	}

	/**
	 * function: 画开关的按钮点.<br/>
	 *
	 * @param canvas Canvas.
	 * @param paint Paint.
	 */
	private void drawCircles(Canvas canvas, Paint paint) {
		paint.setColor(colorCirclesTrue);
		// getHeight() / 2 is integer division before widening, so an odd height such as 41 gives
		// 20, not 20.5.
		float halfHeight = getHeight() / 2;
		float circlesX;
		if (isChecked) {
			circlesX = getWidth() - halfHeight;
		} else {
			circlesX = halfHeight;
		}

		// Draws the ring colour at halfHeight less dp2px(0.5), then the knob colour at halfHeight
		// less dp2px(1) over it, which leaves a thin ring around the knob.
		canvas.drawCircle(circlesX, halfHeight, halfHeight - ToastUtils.getInstance().dp2px(getContext(), 0.5f), paint);

		paint.setColor(colorCircles);
		canvas.drawCircle(circlesX, halfHeight, halfHeight - ToastUtils.getInstance().dp2px(getContext(), 1f), paint);
	}

	/**
	 * function: 画开关滑动时的按钮点<br/>
	 *
	 * @param canvas Canvas.
	 * @param paint Paint.
	 */
	private void drawTouchCircles(Canvas canvas, Paint paint) {
		paint.setColor(colorCirclesTrue);
		float halfHeight = getHeight() / 2;
		// Clamps the field itself so the knob centre stays within halfHeight..width - halfHeight;
		// width 100 and height 40 keep x in 20..80.
		if (circlesX < halfHeight) {
			circlesX = halfHeight;
		} else if (circlesX > (getWidth() - halfHeight)) {
			circlesX = getWidth() - halfHeight;
		}
		canvas.drawCircle(circlesX, halfHeight, halfHeight - ToastUtils.getInstance().dp2px(getContext(), 0.5f), paint);
		canvas.drawCircle(circlesX, halfHeight, halfHeight - ToastUtils.getInstance().dp2px(getContext(), 1f), paint);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		if (isClick) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Keeps parents, such as a scrolling list, from taking the gesture until the
					// finger lifts.
					getParent().requestDisallowInterceptTouchEvent(true);//不允许父类获取焦点
					downX = event.getX();
					downY = event.getY();
					moveMode = NO_MODE;
					isMoved = true;
					isUp = false;
					return true;
				case MotionEvent.ACTION_UP:
					isUp = true;
					float moveX = event.getX();
					float moveY = event.getY();
					// A tap is horizontal travel under 15px and vertical travel under the view
					// height, with no drag started. run() then animates a toggle, and the click
					// listener is told of it.
					if (Math.abs(moveX - downX) < 15 && Math.abs(moveY - downY) < getHeight()
							&& moveMode == NO_MODE) {
						moveMode = MODE1;
						performClick();
					} else {
						// A drag records the lift x so run() can snap from there; isUp, set above,
						// lets the loop start that snap.
						if (moveMode == MODE2) {
							upX = event.getX();
						}
					}
					getParent().requestDisallowInterceptTouchEvent(false);
					return true;
				case MotionEvent.ACTION_MOVE:
					moveX = event.getX();
					moveY = event.getY();
					// Horizontal travel over 15px within the view height starts slide mode, which
					// lasts for the rest of the gesture, and every later move puts the knob under
					// the finger.
					if (Math.abs(moveX - downX) > 15 && Math.abs(moveY - downY) < getHeight()) {
						if (moveMode == NO_MODE) {
							moveMode = MODE2;
						}
					}
					if (moveMode == MODE2) {
						circlesX = event.getX();
					}
					return true;
				default:
					break;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
	}

	private class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
		}
	}

	@Override public void run() {
		// The loop redraws continuously while the surface exists, even when nothing has changed.
		while (isDraw) {
			if (moveMode == MODE1) { // 点击事件
				float halfHeight = getHeight() / 2;
				if (isChecked) {
					circlesX = getWidth() - halfHeight;
					long startTime = System.currentTimeMillis();
					// Speed in px per ms: width 100 and height 40 give halfHeight 20 and (80 - 20)
					// / 200 = 0.3, so the knob travels from 80 back to 20 in 200 ms.
					float velocity = (circlesX - halfHeight) / (animTime - 0);
					while (true) {
						long elapsed = System.currentTimeMillis() - startTime;
						if (elapsed >= animTime) {
							break;
						}
						circlesX = getWidth() - halfHeight - elapsed * velocity;
						draw();
					}
					// The end position and state are set after the loop, so the knob rests exactly
					// at the end however long the last frame took.
					circlesX = halfHeight;
					isChecked = false;
				} else {
					circlesX = halfHeight;
					long startTime = System.currentTimeMillis();
					float velocity = (getWidth() - halfHeight - circlesX) / (animTime - 0);
					while (true) {
						long elapsed = System.currentTimeMillis() - startTime;
						if (elapsed >= animTime) {
							break;
						}
						circlesX = halfHeight + elapsed * velocity;
						draw();
					}
					circlesX = getWidth() - halfHeight;
					isChecked = true;
				}
				isMoved = false;
				moveMode = NO_MODE;
			} else if (moveMode == MODE2 && isUp) { // 滑动事件
				float halfHeight = getHeight() / 2;
				circlesX = upX;
				float upX = circlesX;
				// The knob snaps to the nearer half: with width 100, a lift at 45 goes left to 20
				// and turns the switch off, and a lift at 60 goes right to 80 and turns it on.
				if (circlesX < getWidth() / 2) {
					long startTime = System.currentTimeMillis();
					float velocity = (circlesX - halfHeight) / (animTime - 0);
					while (true) {
						long elapsed = System.currentTimeMillis() - startTime;
						if (elapsed >= animTime) {
							break;
						}
						circlesX = upX - elapsed * velocity;
						draw();
					}
					circlesX = halfHeight;
				} else {
					long startTime = System.currentTimeMillis();
					float velocity = (getWidth() - halfHeight - circlesX) / (animTime - 0);
					while (true) {
						long elapsed = System.currentTimeMillis() - startTime;
						if (elapsed >= animTime) {
							break;
						}
						circlesX = upX + elapsed * velocity;
						draw();
					}
					circlesX = getWidth() - halfHeight;
				}

				// The final position decides the state, so a slide that ends where it started
				// leaves isChecked as it was.
				if (circlesX == halfHeight) {
					if (isChecked) {
						isChecked = false;
					}
				} else {
					if (!isChecked) {
						isChecked = true;
					}
				}
				isMoved = false;
				moveMode = NO_MODE;
			}
			draw();
		}
	}

	@Override public void surfaceCreated(SurfaceHolder holder) {
		isDraw = true;
		// Each surface creation starts a new thread; surfaceDestroyed ends its loop by clearing
		// isDraw.
		new Thread(this).start();
	}

	@Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override public void surfaceDestroyed(SurfaceHolder holder) {
		isDraw = false;
	}

	/**
	 * function: 在surface上绘制背景和按钮点<br/>
	 */
	private void draw() {
		canvas = surfaceHolder.lockCanvas();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		drawBackground(canvas, paint);
		// A knob under the finger or mid-animation uses circlesX; otherwise it is drawn at the end
		// for isChecked.
		if (!isMoved) {
			drawCircles(canvas, paint);
		} else {
			drawTouchCircles(canvas, paint);
		}
		surfaceHolder.unlockCanvasAndPost(canvas);
	}
}
