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
    * Pivots are fractions of the view's own size (type 1 is RELATIVE_TO_SELF). It grows over 400
    * ms, holds, then shrinks from 5400 to 5800 ms, both with the set's shared overshoot.
    */
   public static Animation createPopAnimation(float pivotX, float pivotY) {
      AnimationSet anim = new AnimationSet(true);
      anim.setInterpolator(new OvershootInterpolator());
      Animation scaleUp = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, pivotX, 1, pivotY);
      scaleUp.setDuration(400L);
      anim.addAnimation(scaleUp);
      Animation scaleDown = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, pivotX, 1, pivotY);
      scaleDown.setDuration(400L);
      scaleDown.setStartOffset(5400L);
      anim.addAnimation(scaleDown);
      return anim;
   }

   public static Animation createSlideAnimation(boolean drop, float fromX, float toX, float fromY, float toY, long duration) {
      // A drop runs from→to and decelerates; otherwise it runs to→from and accelerates.
      // Coordinates are relative to the view's own size.
      Animation a = new TranslateAnimation(1, drop ? fromX : toX, 1, drop ? toX : fromX, 1, drop ? fromY : toY, 1, drop ? toY : fromY);
      a.setDuration(duration);
      a.setInterpolator(drop ? new DecelerateInterpolator() : new AccelerateInterpolator());
      return a;
   }

   public static Animation createZoomAnimation(boolean in, float pivotX, float pivotY) {
      // In scales 0→1, out scales 1→0, over 600 ms with overshoot at both ends.
      int fromScale = in ? 0 : 1;
      int toScale = in ? 1 : 0;
      Animation zoom = new ScaleAnimation((float)fromScale, (float)toScale, (float)fromScale, (float)toScale, 1, pivotX, 1, pivotY);
      zoom.setDuration(600L);
      zoom.setInterpolator(new OvershootInterpolator());
      return zoom;
   }
}
