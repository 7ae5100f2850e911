/*
 * Builds Android view animations through static factory methods, each returning a new Animation
 * for the caller to start on a view. Offsets and pivots are fractions of the animated view's own
 * size, so the same arguments suit views of any dimensions.
 */
package app.effects;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public abstract class AnimationFactory {
   /**
    * Pivots are fractions of the view's own size. It grows over 400
    * ms, holds, then shrinks from 5400 to 5800 ms, both with the set's shared overshoot.
    */
   public static Animation createPopAnimation(float pivotX, float pivotY) {
      AnimationSet anim = new AnimationSet(true);
      anim.setInterpolator(new OvershootInterpolator());
      Animation scaleUp = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
      scaleUp.setDuration(400L);
      anim.addAnimation(scaleUp);
      Animation scaleDown = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
      scaleDown.setDuration(400L);
      scaleDown.setStartOffset(5400L);
      anim.addAnimation(scaleDown);
      return anim;
   }

   /**
    * The drop flag sets the direction. True moves from (fromX, fromY) to (toX, toY) and
    * decelerates; false swaps the endpoints and accelerates, so one set of arguments gives a
    * motion and its exact reverse. Values are fractions of the view's size, so fromY of -1 starts
    * one full view height above the resting place.
    */
   public static Animation createSlideAnimation(boolean drop, float fromX, float toX, float fromY, float toY, long duration) {
      Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, drop ? fromX : toX, Animation.RELATIVE_TO_SELF, drop ? toX : fromX, Animation.RELATIVE_TO_SELF, drop ? fromY : toY, Animation.RELATIVE_TO_SELF, drop ? toY : fromY);
      slide.setDuration(duration);
      slide.setInterpolator(drop ? new DecelerateInterpolator() : new AccelerateInterpolator());
      return slide;
   }

   /**
    * When in is true the view zooms from nothing to full size, otherwise from full size to
    * nothing, over 600 ms with overshoot around the given pivot fractions.
    */
   public static Animation createZoomAnimation(boolean in, float pivotX, float pivotY) {
      int fromScale = in ? 0 : 1;
      int toScale = in ? 1 : 0;
      Animation zoom = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
      zoom.setDuration(600L);
      zoom.setInterpolator(new OvershootInterpolator());
      return zoom;
   }
}
