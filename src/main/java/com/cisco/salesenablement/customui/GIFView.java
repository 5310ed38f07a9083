/*
 * Plays a frame-by-frame animation from consecutive drawable resources over a background bitmap
 * scaled to the screen. initialize registers the surface callbacks, creates the animation thread,
 * picks the last frame by device type and builds the background. surfaceCreated sets running and
 * starts the thread, which repeatedly locks the surface canvas and calls onDraw directly. onDraw
 * draws the background and the centred current frame, then advances the frame counter once
 * frameDelay ms have passed. Reaching endFrame clears running, which ends the loop, and the thread
 * then notifies the finish listener; surfaceDestroyed also clears running, joins the thread and
 * releases the bitmaps.
 */
package com.cisco.salesenablement.customui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cisco.salesenablement.R;

import unnamed.SalesUtils;

public class GIFView extends SurfaceView implements SurfaceHolder.Callback {    
	@SuppressWarnings("deprecation")
	private final String logTag ="GIFView";
    private Bitmap background;
    private Bitmap frame;
    /**
     * Overwritten in initialize by the isTablet choice.
     */
    private int endFrame = 151;
    private int currentFrame = 0;
    /**
     * Minimum milliseconds between frame advances, compared against System.currentTimeMillis
     * differences in onDraw.
     */
    private int frameDelay = 10;
    private boolean abort = false;
    private AnimationThread animationThread;
    long lastFrameTime = System.currentTimeMillis();
    /**
     * Loop condition of AnimationThread; set true before each start, and set false by onDraw at
     * the last frame or by surfaceDestroyed.
     */
    boolean running = false;
	boolean stopRequested = false;

	public interface OnAnimationFinishListener {
		public void onAnimationFinished();
	}
	
	private OnAnimationFinishListener onAnimationFinishListener;
	
    public GIFView(Context context, AttributeSet at,int i) {
    	super(context, at, i);
    	initialize();
    }

    public GIFView(Context context, AttributeSet at) {
    	super(context, at);
    	initialize();
    }
    
    private void initialize(){
        getHolder().addCallback(this);
		// A thread is created here; surfaceCreated sets running before it starts it.
		animationThread = new AnimationThread(this);
		setFocusable(false);
       // Tablets stop at frame 151, other devices at 182.
       if(getResources().getBoolean(R.bool.isTablet))
        	endFrame=151;
		else
			endFrame=182;
		// Returns null when scaling fails, for example with a non-Activity context; onDraw then
		// skips the background.
		background = scaleBackground(getContext());
		if (background == null) {
		}

		Log.e(logTag, "init");
    }
    
    @Override
    protected void onDraw(Canvas canvas) 
    {
    	super.onDraw(canvas);
		long nowTime = System.currentTimeMillis();
		
		// lockCanvas can return null, so every draw is guarded.
		if(canvas!=null && background != null)
			canvas.drawBitmap(background, 0, 0, null);
		if (canvas != null) {
			try {
				Log.e("Display", "Displaying : " + currentFrame);
				// Decodes the frame bitmap again on each call and stores it in frame.
				loadFrame(currentFrame);
				if (frame != null) {
					int x = (getWidth() / 2) - frame.getWidth() / 2;
					int y = (getHeight() / 2) - frame.getHeight() / 2;
					canvas.drawBitmap(frame, x, y, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Frames up to 55 advance by 2 and later frames by 1; for example, 54 goes to 56, and 56
		// goes to 57.
		if (nowTime - lastFrameTime > frameDelay) {
			if (currentFrame > 55)
				currentFrame += 1;
			else
				currentFrame += 2;
			if (abort) {
				// This reduces to endFrame - 5; for example, with endFrame 151 it jumps to 146,
				// leaving five more advances.
				currentFrame = currentFrame + (endFrame - currentFrame) - 5;
				abort = false;
			}
			lastFrameTime = nowTime;
			// The loop stops after this call, so the frame drawn last is the one before the final
			// advance.
			if (currentFrame >= endFrame) {
				running = false;
			}
		}
    }

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * The thread built in initialize is not alive on the first call, so the else branch starts it.
	 * After surfaceDestroyed the field is null and a new thread is made, because a Thread can be
	 * started only once.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("Surface Created", "Surface Created");
		if (animationThread == null) {
			animationThread = new AnimationThread(this);
			running = true;
			animationThread.start();
		} else {
			if (!animationThread.isAlive()) {
				try {
					running = true;
					animationThread.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void surfaceDestroyed(SurfaceHolder arg0) {
		// running is cleared so the thread's loop exits, and join waits for it to finish.
		boolean retry = true;
		releaseBitmaps();
		running = false;
		if (animationThread.isAlive()) {
			while (retry) {
				try {
					animationThread.join();
					retry = false;
				} catch (InterruptedException e) {
				} catch (Exception e) {
				} finally {
					try {
						animationThread = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Returns after one join attempt even if it was interrupted; animationThread is
				// already null from the finally block.
				return;
			}
		}
		try {
			animationThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To release the image bitmap resources
	 */
	private void releaseBitmaps() {
		try {
			if (frame != null) {
				if (!frame.isRecycled()) {
					Log.e("GIF View", "Bitmap Recycled");
					frame.recycle();
				}
				frame = null;
			}
			if (background != null) {
				if (!background.isRecycled()) {
					background.recycle();
				}
				background = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param frameNo
	 *            Represents frame number
	 */
	private void loadFrame(int frameNo) {
		// Frame drawables have consecutive resource ids starting at this base id
		int resID = 2130838548 + frameNo;
		try {
			// decodeResource returns null for an id it cannot decode, and onDraw then skips the
			// frame.
			frame = BitmapFactory.decodeResource(getResources(), resID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	public void setOnAnimationFinishListener(
			OnAnimationFinishListener onAnimationFinishListener) {
		this.onAnimationFinishListener = onAnimationFinishListener;
	}
	
	public OnAnimationFinishListener getOnAnimationFinishListener(){
		return this.onAnimationFinishListener;
	}
    
	/**
	 * Draw loop with no sleep; pacing comes only from the frameDelay check in onDraw and from
	 * canvas locking.
	 */
	class AnimationThread extends Thread {
		GIFView gifView;
		public AnimationThread(GIFView gifView) {
			this.gifView = gifView;
		}
		
		@SuppressLint("WrongCall")
		@Override
		public void run() {

			while (running) {
				Log.i("welcome Arkanoid", "In Thread calling onDraw()");
				Canvas canvas = gifView.getHolder().lockCanvas(null);
				// onDraw is called directly with the surface canvas, which is why the WrongCall
				// lint warning is suppressed.
				gifView.onDraw(canvas);
				if (canvas != null)
					gifView.getHolder().unlockCanvasAndPost(canvas);
			}
			// Runs on the animation thread, not the UI thread, and also fires when
			// surfaceDestroyed stops the loop.
			if (GIFView.this.onAnimationFinishListener != null) {
				GIFView.this.onAnimationFinishListener.onAnimationFinished();
			}
		}
	}
	
	/**
	 * Scale to fill the background
	 * 
	 * @param con1
	 *            context reference it is used to get the support about device
	 *            screen
	 * @return background of the given context
	 */
	public Bitmap scaleBackground(Context con1) {
		Bitmap temp = null, bm = null;
		// Phones use the portrait background and tablets the landscape one.
		int resId = R.drawable.splash_bg_port;

		if (con1.getResources().getBoolean(R.bool.isTablet)) {
			resId = R.drawable.splash_bg_land;
		} 

		try {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) con1).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			float screenWidth = metrics.widthPixels;
			float screenHeight = metrics.heightPixels;
			int deviceWidth = (int) screenWidth;
			int deviceHeight = (int) screenHeight;

			// Config
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = true;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bm = BitmapFactory.decodeResource(getResources(), resId,
					options);

			temp = Bitmap.createBitmap(deviceWidth, deviceHeight,
					Bitmap.Config.ARGB_8888);

			// Separate x and y scales stretch the image to fill the screen; for example, a
			// 1080x1920 image on a 720x1280 display gives 0.667 for both.
			float scaleX = deviceWidth / (float) bm.getWidth();
			float scaleY = deviceHeight / (float) bm.getHeight();
			Matrix scaleMatrix = new Matrix();
			scaleMatrix.setScale(scaleX, scaleY, 0, 0);
			Canvas canvas = new Canvas(temp);
			canvas.setMatrix(scaleMatrix);
			Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			paint.setDither(false);
			canvas.drawBitmap(bm, 0, 0, new Paint(
					Paint.FILTER_BITMAP_FLAG));

		} catch (Exception e) {
			// temp is returned as it stands, which is null if the failure came before
			// createBitmap.
			SalesUtils.logExceptionWithTag(logTag, e);
		} finally {
			// The decoded source is recycled once it has been drawn into temp.
			SalesUtils.recycleBitmap(bm);
		}
		return temp;
	}
   
	/**
	 * Takes effect at the next frame advance in onDraw, which then clears the flag.
	 */
	public void setAbort(boolean abort){
		this.abort = abort;
	}
	
}
