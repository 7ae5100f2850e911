/*
 * Lays out a 200 by 60 dp topic picture at the top centre, a lock mark stretched over it, arrow
 * buttons at the left and right edges aligned to its top, and a one-line marquee below it. The
 * current topic id is held here. setTopic and setTopicStyle set it without a callback, while the
 * arrows step it modulo four and report the new id. The arrows change only the id; the picture and
 * the lock mark change only through setTopicStyle.
 */
package com.torletro.scratchfun_xmas.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletro.scratchfun_xmas.R;

/**
 * The topic picture with previous / next buttons over the four topics, and a ticker line below.
 */
public class TopicPager extends RelativeLayout {

    /**
     * Told the new topic when a previous / next button changes it.
     */
    public interface TopicCallback {
        void onTopicSelected(int topicID);
    }

    /**
     * Topic ids wrap within 0 to 3.
     */
    private static final int TOPIC_COUNT = 4;

    private TopicCallback callBack;
    /**
     * Starts at 0 until setTopic or setTopicStyle sets it.
     */
    private int currentTopicId;
    private final ImageView topicImage;
    private final TextView lockMark;
    private final TextView notificationText;

    public TopicPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        topicImage = new ImageView(context);
        // The picture needs an id because the lock mark, arrows and ticker place themselves with
        // rules that refer to it.
        topicImage.setId(View.generateViewId());
        topicImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams imageParams = new LayoutParams(dp(200), dp(60));
        imageParams.addRule(ALIGN_PARENT_TOP);
        imageParams.addRule(CENTER_HORIZONTAL);
        imageParams.topMargin = dp(8);
        addView(topicImage, imageParams);

        lockMark = new TextView(context);
        lockMark.setText(R.string.widget_locked);
        WidgetStyle.boldCentered(lockMark, Color.WHITE, 18);
        lockMark.setBackgroundColor(0x99000000);
        // Hidden until setTopicStyle is called with unlocked false.
        lockMark.setVisibility(GONE);
        // alignedTo stretches the mark to the picture's four edges, so it covers the picture
        // exactly.
        addView(lockMark, alignedTo(topicImage));

        TextView previousButton = addArrow(context, R.string.widget_previous, ALIGN_PARENT_LEFT);
        previousButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Steps forward by three rather than back by one, so the remainder never goes
                // negative: from 0, (0 + 3) % 4 = 3.
                changeTopic(TOPIC_COUNT - 1);
            }
        });
        TextView nextButton = addArrow(context, R.string.widget_next, ALIGN_PARENT_RIGHT);
        nextButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Wraps from the last topic to the first: (3 + 1) % 4 = 0.
                changeTopic(1);
            }
        });

        notificationText = new TextView(context);
        notificationText.setTextColor(0xFF212121);
        notificationText.setBackgroundColor(0xCCFFFFFF);
        notificationText.setTextSize(14);
        notificationText.setPadding(dp(8), dp(2), dp(8), dp(2));
        notificationText.setSingleLine(true);
        notificationText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        notificationText.setMarqueeRepeatLimit(-1);
        notificationText.setHorizontallyScrolling(true);
        LayoutParams tickerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tickerParams.addRule(BELOW, topicImage.getId());
        tickerParams.topMargin = dp(6);
        addView(notificationText, tickerParams);
    }

    public void setCallBack(TopicCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Sets the current topic without calling back.
     */
    public void setTopic(int topicId) {
        // Stored as given, with no range check.
        currentTopicId = topicId;
    }

    public int getCurrentTopicId() {
        return currentTopicId;
    }

    /**
     * Shows the topic picture of topic id, with the locked mark over it while not unlocked.
     */
    public void setTopicStyle(int drawable, boolean unlocked, int id) {
        // Changes the id as well, again without a callback.
        currentTopicId = id;
        topicImage.setImageResource(drawable);
        lockMark.setVisibility(unlocked ? GONE : VISIBLE);
    }

    /**
     * The single-line marquee for ticker messages; it scrolls while selected.
     */
    public TextView getNotificatonTextView() {
        return notificationText;
    }

    /**
     * Moves by step (mod 4, so 3 goes back one) and reports the new topic.
     */
    private void changeTopic(int step) {
        // From topic 2, next gives (2 + 1) % 4 = 3 and previous gives (2 + 3) % 4 = 1.
        currentTopicId = (currentTopicId + step) % TOPIC_COUNT;
        if (callBack != null) {
            callBack.onTopicSelected(currentTopicId);
        }
    }

    private TextView addArrow(Context context, int text, int sideRule) {
        TextView arrow = new TextView(context);
        arrow.setText(text);
        WidgetStyle.boldCentered(arrow, Color.WHITE, 20);
        arrow.setBackgroundResource(R.drawable.widget_arrow);
        LayoutParams params = new LayoutParams(dp(44), dp(44));
        params.addRule(sideRule);
        // Aligned to the picture's top, then pushed down by the 8 dp margin: a 44 dp arrow ends at
        // 52 dp, inside the 60 dp picture.
        params.addRule(ALIGN_TOP, topicImage.getId());
        params.topMargin = dp(8);
        params.leftMargin = dp(12);
        params.rightMargin = dp(12);
        addView(arrow, params);
        return arrow;
    }

    private LayoutParams alignedTo(View view) {
        // The zero size is overridden, because paired edge rules fix both the width and the
        // height.
        LayoutParams params = new LayoutParams(0, 0);
        params.addRule(ALIGN_LEFT, view.getId());
        params.addRule(ALIGN_TOP, view.getId());
        params.addRule(ALIGN_RIGHT, view.getId());
        params.addRule(ALIGN_BOTTOM, view.getId());
        return params;
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel.
     */
    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
