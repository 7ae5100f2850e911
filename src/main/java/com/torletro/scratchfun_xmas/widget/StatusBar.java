/*
 * Builds the lobby's top bar in code: two icon and count pairs, a spacer, and a menu button whose
 * drop-down is a focusable popup holding a vertical list of items. The button opens or closes the
 * popup, and refreshMenu fills it from MENU_IDS and MENU_LABELS; each item closes the popup and
 * then passes its id to the registered callback. setIcons themes the bar and remembers the item
 * background, so items that refreshMenu builds later get it too. Callers set the totals through
 * the exposed TextViews.
 */
package com.torletro.scratchfun_xmas.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torletro.scratchfun_xmas.R;

/**
 * Top bar of the lobby: the money and card totals, and a menu button whose panel drops below the
 * bar.
 */
public class StatusBar extends LinearLayout {

    /**
     * Receives the id of the tapped menu item.
     */
    public interface StatusBarCallback {
        void onMenuSelected(int id);
    }

    /**
     * Menu item ids as Lobby handles them, in display order; MENU_LABELS holds the matching words.
     */
    private static final int[] MENU_IDS = { 0, 2, 6, 7, 8, 9, 11 };
    /**
     * Read by the same index as MENU_IDS, so this array needs at least as many entries. The ids
     * have gaps, so an item reports MENU_IDS[i] and not its position: the third item (i = 2)
     * reports 6.
     */
    private static final int[] MENU_LABELS = {
            R.string.widget_menu_share, R.string.widget_menu_tell_friend, R.string.widget_menu_follow,
            R.string.widget_menu_invite, R.string.widget_menu_my_cards, R.string.widget_menu_settings,
            R.string.widget_menu_web_page };

    /**
     * Null until setCallBack; until then, a menu tap only closes the popup.
     */
    private StatusBarCallback callBack;
    private final ImageView moneyIcon;
    private final TextView moneyText;
    private final ImageView cardIcon;
    private final TextView cardText;
    private final TextView menuButton;
    private final LinearLayout menuPanel;
    private final PopupWindow menuWindow;
    /**
     * Background of each menu item; 0 until setIcons is called.
     */
    private int menuItemBackground;

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(8), 0, dp(8), 0);

        moneyIcon = addIcon(context);
        moneyText = addCount(context);
        cardIcon = addIcon(context);
        cardText = addCount(context);

        // Zero width with weight 1, so it takes all the leftover width and pushes the menu button
        // to the right end.
        addView(new View(context), new LayoutParams(0, 1, 1f));

        menuButton = new TextView(context);
        menuButton.setText(R.string.widget_menu_button);
        menuButton.setTextColor(Color.WHITE);
        menuButton.setTypeface(Typeface.DEFAULT_BOLD);
        menuButton.setGravity(Gravity.CENTER);
        menuButton.setPadding(dp(12), 0, dp(12), 0);
        addView(menuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(36)));

        menuPanel = new LinearLayout(context);
        menuPanel.setOrientation(VERTICAL);
        menuPanel.setPadding(dp(4), dp(4), dp(4), dp(4));
        menuPanel.setBackgroundColor(Color.WHITE);

        // Focusable, so a tap outside the panel or the back key closes it.
        menuWindow = new PopupWindow(menuPanel, dp(160), LayoutParams.WRAP_CONTENT, true);
        // Given a transparent background drawable, because on older platform versions a
        // PopupWindow without one does not close on outside touches.
        menuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuWindow.setOutsideTouchable(true);
        // Style 0 turns off the window's open and close animation.
        menuWindow.setAnimationStyle(0);

        menuButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                } else {
                    // Anchors the panel's top-left corner under the button's bottom-left corner.
                    menuWindow.showAsDropDown(menuButton);
                }
            }
        });

        // Called here so the items exist before the first tap. menuItemBackground is still 0 at
        // this point, so the items keep no background until setIcons runs.
        refreshMenu();
    }

    public void setCallBack(StatusBarCallback callBack) {
        this.callBack = callBack;
    }

    public TextView getMoneyText() {
        return moneyText;
    }

    public TextView getCardText() {
        return cardText;
    }

    /**
     * Applies a topic's drawables: the bar, the two total icons, the menu button, the menu panel
     * and the background of each menu item.
     */
    public void setIcons(int barBackground, int moneyIconRes, int cardIconRes, int menuButtonRes,
                         int menuPanelRes, int menuItemRes) {
        setBackgroundResource(barBackground);
        moneyIcon.setImageResource(moneyIconRes);
        cardIcon.setImageResource(cardIconRes);
        menuButton.setBackgroundResource(menuButtonRes);
        menuPanel.setBackgroundResource(menuPanelRes);
        // Stored before the loop themes the current items, so a later refreshMenu gives its new
        // items the same background.
        menuItemBackground = menuItemRes;
        for (int i = 0; i < menuPanel.getChildCount(); i++) {
            menuPanel.getChildAt(i).setBackgroundResource(menuItemRes);
        }
    }

    /**
     * Rebuilds the menu items. A tap on an item closes the menu and reports the item's id.
     */
    public void refreshMenu() {
        // Cleared first, so repeated calls replace the items instead of adding a second set.
        menuPanel.removeAllViews();
        for (int i = 0; i < MENU_IDS.length; i++) {
            final int id = MENU_IDS[i];
            TextView item = new TextView(getContext());
            item.setText(MENU_LABELS[i]);
            item.setTextColor(0xFF212121);
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(dp(12), 0, dp(12), 0);
            // Skipped while no background has been set, since setBackgroundResource(0) would clear
            // the item's background.
            if (menuItemBackground != 0) {
                item.setBackgroundResource(menuItemBackground);
            }
            item.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Dismissed before the callback, so the popup is already closed when the
                    // chosen action runs.
                    menuWindow.dismiss();
                    if (callBack != null) {
                        callBack.onMenuSelected(id);
                    }
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dp(40));
            // Gives a 2 dp gap between items and none above the first.
            params.topMargin = (i == 0) ? 0 : dp(2);
            menuPanel.addView(item, params);
        }
    }

    /**
     * Each call appends to the bar, so the constructor's call order fixes the layout: money icon,
     * money count, card icon, card count.
     */
    private ImageView addIcon(Context context) {
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(icon, new LayoutParams(dp(24), dp(24)));
        return icon;
    }

    private TextView addCount(Context context) {
        TextView count = new TextView(context);
        count.setTextColor(Color.WHITE);
        count.setTextSize(16);
        count.setTypeface(Typeface.DEFAULT_BOLD);
        count.setSingleLine(true);
        count.setPadding(dp(6), 0, dp(16), 0);
        addView(count, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return count;
    }

    /**
     * Converts dp to pixels, rounded: 12 dp at density 2.0 gives 24 px.
     */
    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
