/*
 * Shows a scratch card. A card face is drawn into a bitmap from a CardModel, covered by a cover
 * bitmap, and touch strokes erase the cover along a path using a CLEAR transfer mode, while star
 * sprites drift with device tilt. The caller must call setup before setPrize, because setPrize
 * renders the face from the resource id that setup stores. onDraw then fits the card to the view
 * and lazily builds the cover layer. imageMatrix maps prize-space coordinates to the view and is
 * shared by drawing, touch mapping, panning and pinch zoom, while scale, offsetX/offsetY,
 * rightBound and bottomBound hold cached values that several helpers overwrite. A handler
 * invalidates the view every 30 ms until the view is detached.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;
import common.Particle;
import common.SoundSettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.ArrayList;

import com.torletro.scratchfun_xmas.R;

import app.effects.GameUtils;
import app.effects.SoundPlayer;
import model.CardModel;
import model.CardElement;

/**
 * Tilt values arrive through SensorEventListener, but nothing in this class registers it, so
 * tiltX/tiltY stay zero until some caller registers the view with a sensor.
 */
public class GuaGuaCardBase extends ImageView implements SensorEventListener {
	/**
	 * Rendered card face in prize pixel space; its size becomes prizeWidth/prizeHeight in
	 * setPrize.
	 */
	private Bitmap prizeBackground;
	/**
	 * Cover layer with the same size as the prize; pixels under scratchPath are cleared to
	 * transparent. It is null until the first draw after a reset once the prize size is known.
	 */
	private Bitmap scratchBitmap;
	private Bitmap fingerBitmap;
	private Canvas scratchCanvas;
	private Paint bitmapPaint;
	private Paint spritePaint;
	private Path scratchPath;
	private Xfermode clearMode;
	/**
	 * imageMatrix is identity until fitImage runs, and onDraw uses that state to trigger fitting.
	 * tempMatrix holds a candidate pan or zoom for getEdgeFlags to judge, and spriteMatrix places
	 * one particle at a time.
	 */
	private Matrix imageMatrix, tempMatrix, spriteMatrix;
	private ScaleGestureDetector scaleDetector;
	private Paint scratchPaint;
	private boolean firstMeasure, prizeRevealed, scratching, fitToWidth, landscape;
	/**
	 * pointerId -1 means no pointer is tracked; soundId 0 means no looping sound handle is held.
	 */
	private int pointerId, soundId, faceResId, coverResId, strokeWidth;
	/**
	 * pathX/pathY are in prize coordinates and fingerX/fingerY in view coordinates. scale mirrors
	 * the matrix scale and is kept by hand in fitImage and zoomImage.
	 */
	private float prizeWidth, prizeHeight, scale, fingerWidth, fingerHeight,
			lastX, lastY, halfFingerWidth, halfFingerHeight, viewHeight, viewWidth,
			rightBound, bottomBound, offsetX, offsetY, pathX, pathY, fingerX, fingerY,
			designScale, designWidth, tiltX, tiltY, overlayWidth, overlayHeight;
	/**
	 * Four star bitmaps, indexed by a particle's random sprite index 0–3.
	 */
	private Bitmap[] sprites;
	private Context context;
	/**
	 * Raw list of Particle objects, cast on every read.
	 */
	private ArrayList particles;
	private Bitmap overlayBitmap;
	private Handler handler;
	private CardModel card;
	
	// runnable for refreshing the ticket
	Runnable refreshTask = new Runnable() {
		
		
		// refresh the ticket every 30 mili-seconds
		@Override
		public void run() {
			// Invalidating every frame, even when idle, keeps particles animating without touch
			// input.
			invalidate();
            // Re-posting itself keeps the loop alive until onDetachedFromWindow removes it.
            handler.postDelayed(this, 30);
		}
	};
	private boolean boundsInitialized;

	public GuaGuaCardBase(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		scratching = false;
		designScale = 1f;
		designWidth = 0;
		firstMeasure = true;
		init();
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		particles = new ArrayList();

		handler = new Handler();
		// Removing first guarantees only one pending copy of the loop before it starts.
		handler.removeCallbacks(refreshTask);
		handler.post(refreshTask);
		GameUtils.initVibrator(context);
	}

	/**
	 * Builds the cover the first time the prize size is known: the cover resource is copied at
	 * prize size from its top-left, then the paint switches to CLEAR so every later path draw
	 * erases. The whole path is redrawn on each call, and clearing already-clear pixels changes
	 * nothing. Example stroke: strokeWidth 30, DisplayScale.scale 2, designScale 0.5 gives 120
	 * prize pixels.
	 */
	private void drawScratchLayer(int coverResId, int strokeWidth) {
		if (scratchBitmap == null && (prizeWidth > 0 && prizeHeight > 0)) {
			Bitmap coverBitmap = loadBitmap(coverResId);
			scratchBitmap = Bitmap.createBitmap((int) prizeWidth, (int) prizeHeight, Bitmap.Config.ARGB_8888);
			scratchCanvas = new Canvas(scratchBitmap);
			Rect fromRect = new Rect(0, 0, (int) prizeWidth, (int) prizeHeight);
			scratchPaint = new Paint();
			scratchPaint.setAntiAlias(true);
			scratchPaint.setStrokeWidth(strokeWidth * DisplayScale.scale / designScale);
			scratchPaint.setStyle(Paint.Style.STROKE);
			// This draw happens before the CLEAR mode is set, so it paints the cover normally.
			scratchCanvas.drawBitmap(coverBitmap, fromRect, fromRect, scratchPaint);
			scratchPaint.setXfermode(clearMode);
		}
		// scratchPaint stays null until a layer has been built, so a zero prize size skips
		// erasing.
		if (scratchPaint != null) {
			scratchCanvas.drawPath(scratchPath, scratchPaint);
		}
	}

	/**
	 * Derives the image's on-screen box from the matrix. Example: scale 2, prizeWidth 300,
	 * translation -50 gives offsetX -50 and rightBound 550.
	 */
	private void updateBounds() {
		float[] values = new float[9];
		imageMatrix.getValues(values);

		float newWidth = values[Matrix.MSCALE_X] * prizeWidth;
		float newHeight = values[Matrix.MSCALE_Y] * prizeHeight;
		offsetX = values[Matrix.MTRANS_X];
		rightBound = offsetX + newWidth;
		offsetY = values[Matrix.MTRANS_Y];
		bottomBound = offsetY + newHeight;
	}

	/**
	 * Per-card reset. A fresh identity matrix makes the next onDraw refit, a fresh path forgets
	 * old strokes, and a null cover forces a rebuild.
	 */
	private void init() {
		prizeRevealed = false;
		boundsInitialized = false;
		pointerId = -1;
		scale = 1.0f;
		imageMatrix = new Matrix();
		tempMatrix = new Matrix();
		bitmapPaint = new Paint();
		scratchPath = new Path();
		scratchBitmap = null;
		spritePaint = new Paint();
		spriteMatrix = new Matrix();
		sprites = new Bitmap[4];
		sprites[0] = loadBitmap(R.drawable.star_yellow);
		sprites[1] = loadBitmap(R.drawable.star_blue);
		sprites[2] = loadBitmap(R.drawable.star_green);
		sprites[3] = loadBitmap(R.drawable.star_red);
	}

	/**
	 * Fits the whole prize inside the view and centres it on the other axis. Example: view
	 * 1080x1920 (ratio 1.78) and prize 600x800 (ratio 1.33) give scale 1.8 and width fit, so the
	 * image is 1440 high and is shifted down by 240. It returns early once the matrix has been
	 * changed.
	 */
	private void fitImage() {
		if (!imageMatrix.isIdentity()) {
			return;
		}
		
		float viewRatio = viewHeight / viewWidth;
		float photoRatio = prizeHeight / prizeWidth;
		if (viewRatio > photoRatio) {
			// if view is "taller" than photo, fit the photo to width
			float scale = viewWidth / prizeWidth;
			imageMatrix.postScale(scale, scale, 0, 0);
			this.scale = scale;
			fitToWidth = true;
			imageMatrix.postTranslate(0, (viewHeight - prizeHeight * scale) / 2);
		} else {
			float scale = viewHeight / prizeHeight;
			imageMatrix.postScale(scale, scale, 0, 0);
			this.scale = scale;
			fitToWidth = false;
			imageMatrix.postTranslate((viewWidth - prizeWidth * scale) / 2, 0);
		}
	}

	/**
	 * x,y are prize coordinates; (rightBound - offsetX)/scale equals the prize width when scale
	 * matches the matrix, so only points strictly inside the card spawn stars. nextInt(3) gives
	 * 0–2, so 1–3 particles are added.
	 */
	public void spawnParticles(int x, int y) {
		if (x > 0 && x < (rightBound - offsetX) / scale && y > 0 && y < (bottomBound - offsetY) / scale) {
			// random number of particles [1,3]
			for (int i = GameUtils.random.nextInt(3); i >= 0; i--) {
				// add some random dispersion
				int particleX = x + GameUtils.random.nextInt((int) halfFingerWidth / 2);
				int particleY = y - GameUtils.random.nextInt((int) halfFingerHeight / 2);
				particles.add(new Particle(particleX, particleY, GameUtils.random.nextInt(4)));
			}
		}
	}

	public void clearParticles() {
		// clear the particle list
		particles.clear();
	}

	/**
	 * Returns null when no Resources are available; decodeResource with default options scales for
	 * screen density.
	 */
	public Bitmap loadBitmap(int resId) {
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		if (getResources() != null) {
			bitmap = BitmapFactory.decodeResource(getResources(), resId, opt);
		}
		return bitmap;
	}

	public Bitmap getPrizeBackground() {
		return prizeBackground;
	}

	/**
	 * Gap between the image bottom and the view bottom, negative when the image extends below;
	 * bottomBound is updated as a side effect. Example: viewHeight 1920, translation -100, scale
	 * 2, prizeHeight 800 gives a bottom at 1500 and returns 420.
	 */
	public float getBottomSlack(Matrix m) {
		if (m == null) {
			return 0;
		}
		float[] values = new float[9];
		m.getValues(values);
		float newHeight = values[Matrix.MSCALE_Y] * prizeHeight;
		bottomBound = values[Matrix.MTRANS_Y] + newHeight;
		return viewHeight - bottomBound;
	}

	/**
	 * Horizontal shift that would centre the image. Example: viewWidth 1080, image width 900,
	 * offsetX 50 returns 40.
	 */
	public float getCenterOffsetX(Matrix m) {
		if (m == null) {
			return 0;
		}
		float[] values = new float[9];
		m.getValues(values);
		float newWidth = values[Matrix.MSCALE_X] * prizeWidth;
		offsetX = values[Matrix.MTRANS_X];
		return (viewWidth - newWidth) / 2 - offsetX;
	}

	/**
	 * Shift that moves the image's left edge to 0; offsetX is overwritten.
	 */
	public float getLeftOffset(Matrix m) {
		if (m == null) {
			return 0;
		}
		float targetX = 0;
		float[] values = new float[9];
		m.getValues(values);
		offsetX = values[Matrix.MTRANS_X];
		return targetX - offsetX;
	}

	/**
	 * Gap right of the image, positive when the view shows empty space there; rightBound is
	 * updated.
	 */
	public float getRightSlack(Matrix m) {
		if (m == null) {
			return 0;
		}
		float[] values = new float[9];
		m.getValues(values);
		float newWidth = values[Matrix.MSCALE_X] * prizeWidth;
		rightBound = values[Matrix.MTRANS_X] + newWidth;
		return viewWidth - rightBound;
	}

	/**
	 * Shift that moves the image's top edge to 0; offsetY is overwritten.
	 */
	public float getTopOffset(Matrix m) {
		if (m == null) {
			return 0;
		}
		float targetY = 0;
		float[] values = new float[9];
		m.getValues(values);
		offsetY = values[Matrix.MTRANS_Y];
		return targetY - offsetY;
	}

	/**
	 * Vertical shift that would centre the image; offsetY is overwritten.
	 */
	public float getCenterOffsetY(Matrix m) {
		if (m == null) {
			return 0;
		}
		float[] values = new float[9];
		m.getValues(values);
		float newHeight = values[Matrix.MSCALE_Y] * prizeHeight;
		offsetY = values[Matrix.MTRANS_Y];
		return (viewHeight - newHeight) / 2 - offsetY;
	}

	/**
	 * renderCard reads the bitmap's size at once, so the resource must decode to a non-null
	 * bitmap.
	 */
	public Bitmap loadAndRenderCard(int resId, float designWidth) {
		return renderCard(loadBitmap(resId), designWidth);
	}

	/**
	 * Element positions and text sizes are in design units and are divided by designScale.
	 * designScale is recomputed only when the bitmap's dp width differs from designWidth by more
	 * than 1, otherwise the previous value stays. Example: a 1200 px bitmap at DisplayScale.scale
	 * 2 is 600 dp; with designWidth 400, designScale becomes 0.667 and x 100 is drawn at 150.
	 */
	public Bitmap renderCard(Bitmap bitmap, float designWidth) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		float widthDiff = bitmap.getWidth() / DisplayScale.scale - designWidth;
		if (widthDiff > 1 || widthDiff < -1) {
			designScale = designWidth / (bitmap.getWidth() / DisplayScale.scale);
		}

		Canvas canvas = new Canvas(result);
		Paint bitmapPaint = new Paint();
		Paint textPaint = new Paint();
		Rect drawRect = new Rect(0, 0, result.getWidth(), result.getHeight());
		canvas.drawBitmap(bitmap, drawRect, drawRect, bitmapPaint);
		bitmapPaint.setAntiAlias(true);
		if (context != null) {
			// Casting to Activity requires the view to be created with an Activity context.
			bitmapPaint.setTypeface(Typeface.createFromAsset(((Activity) context).getAssets(), "fonts/DroidSans-Bold.ttf"));
		}
		if (card != null && card.elements != null) {
			float x, y, textSize, starSize, starOffsetY;
			int count;
			Bitmap elementBitmap;
			CardElement elem;
			String text;
			textPaint.setColor(0xAAFF0000);
			for (int i = 0, len = card.elements.size(); i < len; i++) {
				elem = card.elements.get(i);
				count = elem.count;
				for (int j = 0; j < count; j++) {
					// Each element holds parallel arrays indexed up to count, so every array needs
					// at least count entries.
					if (elem.isBitmap[j] == false) {
						bitmapPaint.setColor(elem.colors[j]);
						bitmapPaint.setTextSize(elem.textSizes[j] / designScale);
						text = elem.texts[j];
						x = elem.xs[j];
						y = elem.ys[j];
						canvas.drawText(text, x / designScale, y / designScale, bitmapPaint);
					} else {
						elementBitmap = loadBitmap(elem.bitmapIds[j]);
						x = elem.xs[j];
						y = elem.ys[j];
						canvas.drawBitmap(elementBitmap, x / designScale, y / designScale, bitmapPaint);
					}
				}
				// After reveal, starred elements get a star at their first entry's position, at
				// 1.5 times its text size. For a bitmap entry the star moves down by that size,
				// because bitmaps are placed by their top-left while text is placed by its
				// baseline.
				if (prizeRevealed && elem.starred) {
					textSize = elem.textSizes[0];
					textPaint.setTextSize(textSize * 1.5f / designScale);
					x = elem.xs[0];
					y = elem.ys[0];
					text = "\u2605";
					starOffsetY = 0f;
					if (elem.isBitmap[0]) {
						starOffsetY = textSize * 1.5f;
					}
					canvas.drawText(text, x / designScale, (y + starOffsetY) / designScale, textPaint);
				}
			}
			// Prize text is centred horizontally by its measured width, with its baseline half a
			// margin below centre. Example: height 800 and scale 2 give margin 70 and baseline
			// 435.
			if (prizeRevealed) {
				if (card.hasPrize) {
					float margin = 35 * DisplayScale.scale;
					// The grouping separator follows the default locale, e.g. 12500 becomes
					// "$12,500" where the separator is a comma.
					String prizeText = String.format("$%,d", card.amount);
					textPaint.setColor(card.prizeColor);
					textPaint.setTypeface(Typeface.createFromAsset(((Activity) context).getAssets(), "fonts/ticket_prize_typeface.ttf"));
					textPaint.setTextSize((GameUtils.isTablet(context) ? 100 : 60) * DisplayScale.scale);
					float dx = (width - textPaint.measureText(prizeText)) / 2;
					float dy = (height + margin) / 2;
					canvas.drawText(prizeText, dx, dy, textPaint);
				} else {
					// With no prize, the overlay bitmap from setup is centred on the card instead.
					float dx = (width - overlayWidth) / 2;
					float dy = (height - overlayHeight) / 2;
					Matrix m = new Matrix();
					m.postTranslate(dx, dy);
					canvas.drawBitmap(overlayBitmap, m, bitmapPaint);
				}
			}
		}
		return result;
	}

	/**
	 * The argument is ignored, so ImageView never holds a bitmap; onDraw paints everything itself
	 * without calling super.onDraw.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
	};

	/**
	 * Releases bitmaps and stops the refresh loop; the null checks on bitmapPaint in onDraw then
	 * skip the bitmap draws.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		bitmapPaint = null;
		scratchPaint = null;
		scratchCanvas = null;
		prizeBackground = null;
		scratchBitmap = null;
		fingerBitmap = null;
		scratchPath = null;
		handler.removeCallbacks(refreshTask);
	}

	/**
	 * Draw order: face, cover (re-erased only while scratching or when missing), finger, then
	 * particle physics and sprites, then trimming. After reveal only the face is drawn.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (imageMatrix.isIdentity()) {
			fitImage();
		}

		if (prizeBackground != null && imageMatrix != null && bitmapPaint != null) {
			canvas.drawBitmap(prizeBackground, imageMatrix, bitmapPaint);
		}

		if (!prizeRevealed) {
			if (imageMatrix != null && bitmapPaint != null) {
				// Idle frames reuse the existing cover instead of replaying the whole path every
				// 30 ms.
				if (scratching || scratchBitmap == null) {
					drawScratchLayer(coverResId, strokeWidth);
				}
				if (scratchBitmap != null) {
					canvas.drawBitmap(scratchBitmap, imageMatrix, bitmapPaint);
				}
			}

			// The finger is drawn in view coordinates, untouched by zoom.
			if (fingerBitmap != null && bitmapPaint != null && scratching) {
				canvas.drawBitmap(fingerBitmap, fingerX, fingerY, bitmapPaint);
			}

			float dy;
			float dx;
			Particle p;
			int len = particles.size();
			for (int i = 0; i < len; i++) {
				p = (Particle) particles.get(i);
				p.tiltX = tiltX;
				p.tiltY = tiltY;
				// Each frame pulls velocity toward zero: by dampLimit/2 when the velocity is large
				// (integer halves of 4, 5 or 6 give 2, 2 or 3), otherwise by cancelling it fully,
				// and tilt is then added. Example: velocityX 10, dampLimit 5, tilt 1 gives
				// velocity 9 and x moves by -4.5.
				int dampLimit = 4 + GameUtils.random.nextInt(3);
				if (p.velocityX > 0) {
					if (p.velocityX > dampLimit) {
						dx = -dampLimit / 2;
					} else {
						dx = -p.velocityX;
					}
				} else {
					if (p.velocityX < -dampLimit) {
						dx = dampLimit / 2;
					} else {
						dx = -p.velocityX;
					}
				}
				if (p.velocityY > 0) {
					if (p.velocityY > dampLimit) {
						dy = -dampLimit / 2;
					} else {
						dy = -p.velocityY;
					}
				} else {
					if (p.velocityY < -dampLimit) {
						dy = dampLimit / 2;
					} else {
						dy = -p.velocityY;
					}
				}
				p.velocityX += dx + p.tiltX;
				p.velocityY += dy + p.tiltY;
				// A positive velocity moves the particle left or up.
				p.x -= p.velocityX / 2;
				p.y -= p.velocityY / 2;

				// offset the sprites with the translation vector
				spriteMatrix.reset();
				spriteMatrix.setTranslate(p.x, p.y);
				// Applying imageMatrix after the translation makes sprites pan and zoom with the
				// card.
				spriteMatrix.postConcat(imageMatrix);
				canvas.drawBitmap(sprites[p.spriteIndex], spriteMatrix, spritePaint);
			}

			// limit the no. of displayed particles to 151
			for (int i = len - 1; i >= 0; i--) {
				if (i > 150) {
					particles.remove(0);
					--len;
				} else {
					break;
				}
			}

			// remove leaked particles
			for (int i = len - 1; i >= 0; i--) {
				p = (Particle) particles.get(i);
				if (p.x + offsetX / scale < 0 || p.x + offsetX / scale > viewWidth / scale) {
					particles.remove(i);
				} else if (p.y + offsetY / scale < 0 || p.y + offsetY / scale > viewHeight / scale) {
					particles.remove(i);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Cached for fitImage and the edge tests. fitImage only runs while the matrix is identity,
		// so a later size change takes effect after the next reset.
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		if (firstMeasure) {
			firstMeasure = false;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// Axes are swapped in landscape so tilt follows the screen rather than the device's
		// natural orientation.
		if (landscape) {
			tiltY = -values[0];
			tiltX = -values[1];
		} else {
			tiltX = values[0];
			tiltY = -values[1];
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector runs first so onScaleBegin can clear scratching before this event is
		// handled. The method consumes every event.
		scaleDetector.onTouchEvent(event);

		float x, y, dx, dy;
		int pointerIndex;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			x = event.getX(0);
			y = event.getY(0);
			if (!scaleDetector.isInProgress()) {
				if (!prizeRevealed) {
					scratching = true;
					// The first touch computes the full box; later touches refresh only the
					// translation, keeping the last stored rightBound/bottomBound.
					if (!boundsInitialized) {
						updateBounds();
						boundsInitialized = true;
					} else {
						float[] values = new float[9];
						imageMatrix.getValues(values);
						offsetX = values[Matrix.MTRANS_X];
						offsetY = values[Matrix.MTRANS_Y];
					}
					fingerX = x - fingerWidth / 2;
					fingerY = y - fingerHeight / 2;
					// The path starts a quarter finger width left and a quarter finger height
					// below the touch, converted to prize space. Example: x 500, offsetX 100,
					// fingerWidth 80, scale 2 gives 190.
					pathX = (x - offsetX - fingerWidth / 4) / scale;
					pathY = (y - offsetY + fingerHeight / 4) / scale;
					scratchPath.moveTo(pathX, pathY);
					redraw();
					// Stops any earlier loop so only one looping sound handle is held.
					if (soundId != 0) {
						SoundPlayer.stopSound(soundId);
					}
					soundId = SoundPlayer.playLooping(SoundPlayer.scratchSound);

					if (GameUtils.vibrator != null && SoundSettings.vibrationEnabled) {
						try {
							GameUtils.vibrator.vibrate(6);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					spawnParticles((int) pathX, (int) pathY);
				}
			}

			lastX = x;
			lastY = y;
			pointerId = event.getPointerId(0);
			break;

		case MotionEvent.ACTION_MOVE:
			// -1 covers both no tracked pointer and the pointer being missing from this event.
			pointerIndex = event.findPointerIndex(pointerId);
			if (pointerIndex == -1) {
				// finger off the screen
				SoundPlayer.stopSound(soundId);
				break;
			}
			x = event.getX(pointerIndex);
			y = event.getY(pointerIndex);
			if (scratching) {
				if (!prizeRevealed) {
					dx = x - lastX;
					dy = y - lastY;
					fingerX += dx;
					fingerY += dy;
					// View-space deltas divided by scale become prize-space deltas, e.g. 10 px at
					// scale 2 moves the path by 5.
					pathX += dx / scale;
					pathY += dy / scale;
					scratchPath.lineTo(pathX, pathY);
					redraw();
					if (GameUtils.vibrator != null && SoundSettings.vibrationEnabled) {
						try {
							GameUtils.vibrator.vibrate(6);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					spawnParticles((int) pathX, (int) pathY);
					lastX = x;
					lastY = y;
				}
			} else {
				// When not scratching (during or after a pinch, or after reveal), one-finger moves
				// pan the card.
				dx = x - lastX;
				dy = y - lastY;
				translateImage(dx, dy);
				lastX = x;
				lastY = y;
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			int otherPointer;
			// Tracking moves to pointer index 1 or 0, and lastX/lastY are reset to it so the next
			// move has no jump.
			if (event.getActionIndex() == 0) {
				otherPointer = 1;
			} else {
				otherPointer = 0;
			}
			pointerId = event.getPointerId(otherPointer);
			lastX = event.getX(otherPointer);
			lastY = event.getY(otherPointer);
			break;

		case MotionEvent.ACTION_UP:
			// finger off the screen
		case MotionEvent.ACTION_CANCEL:
			// The final segment from the last move to the lift point is added before the sound
			// stops.
			if (!prizeRevealed) {
				pointerIndex = event.findPointerIndex(pointerId);
				if (pointerIndex == -1) {
					// finger off the screen
					SoundPlayer.stopSound(soundId);
					break;
				}
				x = event.getX(pointerIndex);
				y = event.getY(pointerIndex);
				dx = x - lastX;
				dy = y - lastY;
				fingerX += dx;
				fingerY += dy;
				pathX += dx / scale;
				pathY += dy / scale;
				scratchPath.lineTo(pathX, pathY);
				redraw();
				SoundPlayer.stopSound(soundId);

				if (GameUtils.vibrator != null && SoundSettings.vibrationEnabled) {
					try {
						GameUtils.vibrator.vibrate(6);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				spawnParticles((int) pathX, (int) pathY);
			}
			scratching = false;
			pointerId = -1;
			break;
		}
		return true;
	}

	/**
	 * Classifies where the image leaves empty view space: a left gap is offsetX > 0, a right gap
	 * is rightBound < viewWidth, and likewise for the top and bottom. 0 means no gap; 1/2/3 mean
	 * left, right or both horizontal gaps only; 4/5/6 mean top, bottom or both vertical gaps only;
	 * 7–10 are the four corner pairs; 11/12 are both horizontal gaps with top or bottom; 13/14 are
	 * both vertical gaps with left or right; 15 is all four. It returns -1 for a null matrix. The
	 * cached bounds are overwritten from the candidate even when it is rejected.
	 */
	public int getEdgeFlags(Matrix m) {
		if (m == null) {
			return -1;
		}
		float[] values = new float[9];
		m.getValues(values);

		float newWidth = values[Matrix.MSCALE_X] * prizeWidth;
		float newHeight = values[Matrix.MSCALE_Y] * prizeHeight;
		offsetX = values[Matrix.MTRANS_X];
		rightBound = newWidth + offsetX;
		offsetY = values[Matrix.MTRANS_Y];
		bottomBound = newHeight + offsetY;

		boolean horizontalEdge = offsetX > 0 || rightBound < viewWidth;
		boolean verticalEdge = offsetY > 0 || bottomBound < viewHeight;

		if (!horizontalEdge && !verticalEdge) {
			// no edge
			return 0;
		}

		if (horizontalEdge || verticalEdge) {
			if (horizontalEdge && !verticalEdge) {
				// horizontal fit
				// move horizontally
				// left to right
				if (offsetX > 0 && rightBound < viewWidth) {
					// center
					return 3;
				} else {
					if (offsetX > 0) {
						// move right
						return 1;
					} else {
						// move left
						return 2;
					}
				}
			} else if (!horizontalEdge && verticalEdge) {
				// up to down
				if (offsetY > 0 && bottomBound < viewHeight) {
					// center
					return 6;
				} else {
					if (offsetY > 0) {
						// move down
						return 4;
					} else {
						// move up
						return 5;
					}
				}
			} else if (horizontalEdge && verticalEdge) {
				// move horizontally and vertically
				// left to right
				// up to down
				if (offsetX > 0 && rightBound < viewWidth && offsetY > 0 && bottomBound < viewHeight) {
					return 15;
				} else {
					if (offsetX > 0 && rightBound < viewWidth) {
						// attach horizontally
						if (offsetY > 0) {
							// move down
							return 11;
						} else {
							// move up
							return 12;
						}
					} else {
						if (offsetY > 0 && bottomBound < viewHeight) {
							// attach vertically
							if (offsetX > 0) {
								// move right
								return 13;
							} else {
								// move left
								return 14;
							}
						} else {
							if (offsetX > 0 && offsetY > 0) {
								// left top != 0,0
								return 7;
							} else if (offsetX > 0 && bottomBound < viewHeight) {
								// left bottom
								return 8;
							} else if (rightBound < viewWidth && offsetY > 0) {
								// top right
								return 9;
							} else if (rightBound < viewWidth && bottomBound < viewHeight) {
								// right bottom
								return 10;
							}
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Read by onSensorChanged to pick the axis mapping.
	 */
	public void setIsLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	/**
	 * A fresh identity matrix makes the next frame refit the card and rebuild the cover.
	 */
	public void reset() {
		init();
		redraw();
	}

	/**
	 * Re-renders the face with prizeRevealed set, so stars plus prize text or overlay appear; the
	 * cover stops being drawn.
	 */
	public void reveal() {
		prizeRevealed = true;
		prizeBackground = loadAndRenderCard(faceResId, designWidth);
		redraw();
		clearParticles();
	}

	/**
	 * Loads the finger and overlay bitmaps that spawnParticles and renderCard's no-prize branch
	 * depend on. resetImage chooses a full reset or only a repaint.
	 */
	public void setup(int faceResId, int coverResId, int strokeWidth, boolean resetImage) {
		this.faceResId = faceResId;
		this.coverResId = coverResId;
		fingerBitmap = loadBitmap(R.drawable.finger);
		overlayBitmap = loadBitmap(R.drawable.tv_logo_overlay);
		fingerWidth = fingerBitmap.getWidth();
		fingerHeight = fingerBitmap.getHeight();
		overlayWidth = overlayBitmap.getWidth();
		overlayHeight = overlayBitmap.getHeight();
		this.strokeWidth = strokeWidth;
		halfFingerWidth = fingerWidth / 2;
		halfFingerHeight = fingerHeight / 2;

		if (resetImage) {
			reset();
		} else {
			redraw();
		}
	}

	/**
	 * The prize size comes from the rendered face; the reset that follows rebuilds the cover at
	 * that size.
	 */
	public void setPrize(CardModel model, float designWidth) {
		this.card = model;
		prizeRevealed = false;
		this.designWidth = designWidth;
		prizeBackground = loadAndRenderCard(faceResId, designWidth);
		prizeWidth = prizeBackground.getWidth();
		prizeHeight = prizeBackground.getHeight();
		reset();
	}

	/**
	 * Tries the full move on a copy and accepts it only when no gap appears. Vertical-gap codes
	 * keep only the horizontal part, horizontal-gap codes keep only the vertical part, and any
	 * other code leaves the image where it is.
	 */
	public void translateImage(float dx, float dy) {
		tempMatrix.set(imageMatrix);
		tempMatrix.postTranslate(dx, dy);
		switch (getEdgeFlags(tempMatrix)) {
		case 0:
			// no edge
			imageMatrix.set(tempMatrix);
			break;
		case 4:
			// down
		case 5:
			// up
		case 6:
			// center
			imageMatrix.postTranslate(dx, 0);
			break;
		case 1:
			// right
		case 2:
			// left
		case 3:
			// center
			imageMatrix.postTranslate(0, dy);
			break;
		}
		if (imageMatrix != null && tempMatrix != null) {
			redraw();
		}
	}

	/**
	 * Clamps the new scale between the fit scale on the side fitImage chose and 8, recomputing
	 * factor so scale times factor lands on the limit. Example: scale 1.8, factor 0.8, and a
	 * minimum of 1.8 give factor 1.
	 */
	public void zoomImage(float centerX, float centerY, float factor) {
		float newScale = scale * factor;
		float minScale;
		if (fitToWidth) {
			minScale = viewWidth / prizeWidth;
			if (newScale < minScale) {
				newScale = minScale;
				factor = newScale / scale;
			} else if (newScale > 8) {
				newScale = 8;
				factor = newScale / scale;
			}
		} else {
			minScale = viewHeight / prizeHeight;
			if (newScale < minScale) {
				newScale = minScale;
				factor = newScale / scale;
			} else if (newScale > 8) {
				newScale = 8;
				factor = newScale / scale;
			}
		}
		tempMatrix.set(imageMatrix);
		tempMatrix.postScale(factor, factor, centerX, centerY);
		if (fitToWidth) {
			// Depending on the gap, the image is first shifted to close or centre it, then scaled
			// about that view edge or corner so the gap stays closed; unlisted codes leave
			// imageMatrix as it was.
			switch (getEdgeFlags(tempMatrix)) {
			case 0:
				// no edge
				imageMatrix.set(tempMatrix);
				break;
			case 1:
				// left
				imageMatrix.postScale(factor, factor, 0, centerY);
				break;
			case 2:
				// right
				imageMatrix.postScale(factor, factor, viewWidth, centerY);
				break;
			case 4:
				// up
				imageMatrix.postTranslate(0, getTopOffset(imageMatrix));
				imageMatrix.postScale(factor, factor, centerX, 0);
				break;
			case 5:
				// down
				imageMatrix.postTranslate(0, getBottomSlack(imageMatrix));
				imageMatrix.postScale(factor, factor, centerX, viewHeight);
				break;
			case 6:
				// center
				imageMatrix.postTranslate(0, getCenterOffsetY(imageMatrix));
				imageMatrix.postScale(factor, factor, centerX, viewHeight / 2);
				break;
			case 7:
				// left top != 0,0
				imageMatrix.postScale(factor, factor, 0, 0);
				break;
			case 8:
				// left bottom
				imageMatrix.postScale(factor, factor, 0, viewHeight);
				break;
			case 9:
				// top right
				imageMatrix.postScale(factor, factor, viewWidth, 0);
				break;
			case 10:
				// bottom right
				imageMatrix.postScale(factor, factor, viewWidth, viewHeight);
				break;
			case 13:
				imageMatrix.postTranslate(getLeftOffset(imageMatrix), getCenterOffsetY(imageMatrix));
				imageMatrix.postScale(factor, factor, 0, viewHeight / 2);
				break;
			case 14:
				imageMatrix.postTranslate(getRightSlack(imageMatrix), getCenterOffsetY(imageMatrix));
				imageMatrix.postScale(factor, factor, viewWidth, viewHeight / 2);
				break;
			case 15:
				imageMatrix.postTranslate(0, getCenterOffsetY(imageMatrix));
				break;
			}
		} else {
			switch (getEdgeFlags(tempMatrix)) {
			case 0:
				// no edge
				imageMatrix.set(tempMatrix);
				break;
			case 7:
				// left top != 0,0
				imageMatrix.postScale(factor, factor, 0, 0);
				break;
			case 8:
				// left bottom
				imageMatrix.postScale(factor, factor, 0, viewHeight);
				break;
			case 9:
				// top right
				imageMatrix.postScale(factor, factor, viewWidth, 0);
				break;
			case 10:
				// bottom right
				imageMatrix.postScale(factor, factor, viewWidth, viewHeight);
				break;
			case 1:
				// right
				imageMatrix.postTranslate(getLeftOffset(imageMatrix), 0);
				imageMatrix.postScale(factor, factor, 0, centerY);
				break;
			case 2:
				// left
				imageMatrix.postTranslate(getRightSlack(imageMatrix), 0);
				imageMatrix.postScale(factor, factor, viewWidth, centerY);
				break;
			case 3:
				// center
				imageMatrix.postTranslate(getCenterOffsetX(imageMatrix), 0);
				imageMatrix.postScale(factor, factor, viewWidth / 2, centerY);
				break;
			case 4:
				// down
				imageMatrix.postScale(factor, factor, centerX, 0);
				break;
			case 5:
				// up
				imageMatrix.postScale(factor, factor, centerX, viewHeight);
				break;
			case 11:
				imageMatrix.postTranslate(getCenterOffsetX(imageMatrix), getTopOffset(imageMatrix));
				imageMatrix.postScale(factor, factor, viewWidth / 2, 0);
				break;
			case 12:
				imageMatrix.postTranslate(getCenterOffsetX(imageMatrix), getBottomSlack(imageMatrix));
				imageMatrix.postScale(factor, factor, viewWidth / 2, viewHeight);
				break;
			case 15:
				imageMatrix.postTranslate(getCenterOffsetX(imageMatrix), 0);
				break;
			}
		}
		if (imageMatrix != null && tempMatrix != null) {
			float[] values = new float[9];
			imageMatrix.getValues(values);
			// Touch mapping and spawnParticles divide by this stored scale rather than reading the
			// matrix.
			this.scale = newScale;
			redraw();
		}
	}

	/**
	 * Routes pinches to zoomImage with the focus point and the per-event factor; at the start of a
	 * pinch it ends scratching and the sound so the pinch does not erase the cover.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			zoomImage(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			scratching = false;
			if (soundId != 0) {
				SoundPlayer.stopSound(soundId);
			}
			return super.onScaleBegin(detector);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			scratching = false;
			super.onScaleEnd(detector);
		}
	}

	/**
	 * The refresh loop also invalidates every 30 ms.
	 */
	public void redraw() {
		invalidate();
	}

}
