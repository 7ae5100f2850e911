package com.torletro.scratchfun_xmas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torletro.scratchfun_xmas.R;

/**
 * Overlay frame for the ranking; nothing opens it, it only closes.
 */
public class RankingDialog extends SlidingOverlay {

    /**
     * Told each time the ranking is dismissed.
     */
    public interface RankingCallback {
        void onRankingClosed();
    }

    private RankingCallback callBack;

    public RankingDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.widget_ranking_title);
        // An empty body below the title.
        View body = new View(context);
        body.setMinimumHeight(dp(160));
        setContent(body);
    }

    public void setCallBack(RankingCallback callBack) {
        this.callBack = callBack;
    }

    public void setStyle(int panelBackground, int closeButtonRes, int titleRes) {
        applyStyle(panelBackground, closeButtonRes, titleRes);
    }

    public void dismiss(boolean animate) {
        slideOut(animate);
        if (callBack != null) {
            callBack.onRankingClosed();
        }
    }

    @Override
    protected void onClose() {
        dismiss(true);
    }
}
