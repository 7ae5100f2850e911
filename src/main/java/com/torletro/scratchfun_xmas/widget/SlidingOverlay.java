package com.torletro.scratchfun_xmas.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.effects.AnimationFactory;

import com.torletro.scratchfun_xmas.R;

/**
 * Shared frame of the lobby overlays: a dimmed layer filling the lobby that takes every touch,
 * with a centred panel holding a title picture, a close button and the overlay's content. The
 * panel slides down to open and up to close.
 */
abstract class SlidingOverlay extends RelativeLayout {

    private static final long SLIDE_DURATION = 300L;

    protected final RelativeLayout panel;
    protected final TextView titleView;
    protected final TextView closeButton;
    /**
     * True from an animated close until its slide ends; the layer is then still VISIBLE.
     */
    protected boolean closing;

    SlidingOverlay(Context context, AttributeSet attrs, int titleText) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        setClickable(true);

        panel = new RelativeLayout(context);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(dp(12), dp(12), dp(12), dp(16));
        LayoutParams panelParams = new LayoutParams(dp(300), LayoutParams.WRAP_CONTENT);
        panelParams.addRule(CENTER_IN_PARENT);
        addView(panel, panelParams);

        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setText(titleText);
        WidgetStyle.boldCentered(titleView, Color.WHITE, 18);
        titleView.setBackgroundColor(0xFF424242);
        LayoutParams titleParams = new LayoutParams(dp(200), dp(40));
        titleParams.addRule(ALIGN_PARENT_TOP);
        titleParams.addRule(CENTER_HORIZONTAL);
        panel.addView(titleView, titleParams);

        closeButton = new TextView(context);
        closeButton.setText(R.string.widget_close_mark);
        WidgetStyle.boldCentered(closeButton, Color.WHITE, 16);
        closeButton.setBackgroundColor(0xFF424242);
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onClose();
            }
        });
        LayoutParams closeParams = new LayoutParams(dp(36), dp(36));
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        panel.addView(closeButton, closeParams);
    }

    /**
     * Called by the close button; the overlay closes itself as its dismiss(true) does.
     */
    protected abstract void onClose();

    /**
     * Places content below the title, across the panel.
     */
    protected void setContent(View content) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, titleView.getId());
        params.topMargin = dp(12);
        panel.addView(content, params);
    }

    protected void applyStyle(int panelBackground, int closeButtonRes, int titleRes) {
        panel.setBackgroundResource(panelBackground);
        closeButton.setBackgroundResource(closeButtonRes);
        titleView.setBackgroundResource(titleRes);
    }

    /**
     * Makes the layer VISIBLE and slides the panel down into place.
     */
    protected void slideIn() {
        // Cleared first, so that ending a running slide-out leaves the layer visible.
        closing = false;
        panel.clearAnimation();
        setVisibility(VISIBLE);
        panel.startAnimation(AnimationFactory.createSlideAnimation(true, 0, 0, -1, 0, SLIDE_DURATION));
    }

    /**
     * Animated, slides the panel up and goes GONE when the slide ends; otherwise goes GONE at once.
     */
    protected void slideOut(boolean animate) {
        if (!animate || getVisibility() != VISIBLE) {
            closing = false;
            panel.clearAnimation();
            setVisibility(GONE);
            return;
        }
        if (closing) {
            return;
        }
        closing = true;
        Animation slide = AnimationFactory.createSlideAnimation(false, 0, 0, -1, 0, SLIDE_DURATION);
        // Holds the panel out of view until the layer is gone.
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (closing) {
                    closing = false;
                    setVisibility(GONE);
                }
            }
        });
        panel.startAnimation(slide);
    }

    protected int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
