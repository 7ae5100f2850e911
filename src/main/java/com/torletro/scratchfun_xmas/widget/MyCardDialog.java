/*
 * Shows the owned cards in a sliding overlay: a header with the card total from MyCardCallback,
 * and a ListView whose adapter rebuilds its rows from the lobby's shared list on every notify,
 * keeping only cards whose id maps to a class in the topic tables. Tapping a row runs takeCard,
 * which lowers that card's count in the map stored through GameUtils and in the list, removing the
 * entry at zero. It then starts ScratchRoom with the class name, the card id and the encoded count
 * left. classNameOf links ids to class names using the same tables HallView reads.
 */
package com.torletro.scratchfun_xmas.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.effects.GameUtils;

import com.torletro.scratchfun_xmas.R;
import com.torletro.scratchfun_xmas.ScratchRoom;
import com.torletro.scratchfun_xmas.cardview.ScratchCardBase;

import java.util.ArrayList;
import java.util.HashMap;

import common.CardEntry;
import config.ConfigIds;
import display.DisplayScale;

/**
 * Overlay listing the owned cards; a tap on a row takes one card of that kind and opens the
 * scratch room with it.
 */
public class MyCardDialog extends SlidingOverlay {

    /**
     * Supplies the card total shown in the header.
     */
    public interface MyCardCallback {
        String getCardCountText();
    }

    /** The card ids and class names of each topic, by topic id; HallView reads them too. */
    static final int[][] TOPIC_IDS = {
            ConfigIds.TOPIC_0_CARD_IDS, ConfigIds.TOPIC_1_CARD_IDS,
            ConfigIds.TOPIC_2_CARD_IDS, ConfigIds.TOPIC_3_CARD_IDS };
    /**
     * Paired index by index with TOPIC_IDS. A null entry marks an id with no card class; such ids
     * get no row and no gift.
     */
    static final String[][] TOPIC_CLASSES = {
            ConfigIds.TOPIC_0_CARD_INFO, ConfigIds.TOPIC_1_CARD_INFO,
            ConfigIds.TOPIC_2_CARD_INFO, ConfigIds.TOPIC_3_CARD_INFO };

    private MyCardCallback callBack;
    /**
     * Lobby's list of owned cards, shared with it; the adapter reads it.
     */
    private ArrayList<CardEntry> myCards;
    private final TextView countText;
    private final MyCardAdapter adapter;

    public MyCardDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.widget_my_cards_title);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        countText = new TextView(context);
        WidgetStyle.boldCentered(countText, 0xFF212121, 16);
        content.addView(countText, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Built before myCards is set, so its first loadRows finds no list and leaves the rows
        // empty.
        adapter = new MyCardAdapter();
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's entry is the same object held in the shared list, so takeCard can
                // change its count or remove it there.
                takeCard(adapter.getItem(position));
            }
        });
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dp(300));
        listParams.topMargin = dp(8);
        content.addView(listView, listParams);

        setContent(content);
    }

    public void setCallBack(MyCardCallback callBack) {
        this.callBack = callBack;
    }

    public void setStyle(int panelBackground, int closeButtonRes, int titleRes) {
        applyStyle(panelBackground, closeButtonRes, titleRes);
    }

    public void setMyCardsList(ArrayList<CardEntry> list) {
        myCards = list;
        // Rebuilds the rows at once from the new list.
        adapter.notifyDataSetChanged();
        // While the dialog is hidden, the count is left alone because show refreshes it on the
        // next opening.
        if (getVisibility() == VISIBLE) {
            // Lobby updates the card total after handing over the list, so read it afterwards.
            post(new Runnable() {
                public void run() {
                    refreshCount();
                }
            });
        }
    }

    public void show() {
        // Refreshed on every show, since the total can change while the dialog is hidden.
        refreshCount();
        adapter.notifyDataSetChanged();
        slideIn();
    }

    public void dismiss(boolean animate) {
        slideOut(animate);
    }

    public BaseAdapter getMyCardShowcaseAdapter() {
        return adapter;
    }

    @Override
    protected void onClose() {
        dismiss(true);
    }

    private void refreshCount() {
        // Without a callback, the header shows 0.
        String count = (callBack != null) ? callBack.getCardCountText() : "0";
        countText.setText(getContext().getString(R.string.widget_my_cards_count, count));
    }

    /**
     * Takes one card of entry's kind from the stored map and from the list, then starts the
     * scratch room with the count left.
     */
    private void takeCard(CardEntry entry) {
        String className = classNameOf(entry.cardId);
        if (className == null || myCards == null) {
            return;
        }
        Context context = getContext();
        // The stored map is the main count source; when it has no count for this id, the entry's
        // count string is used instead.
        HashMap<Integer, Integer> map = GameUtils.loadItemMap(context);
        if (map == null) {
            map = new HashMap<Integer, Integer>();
        }
        Integer stored = map.get(entry.cardId);
        // Example: a stored 3 leaves 2; no stored value with an entry count of "1" leaves 0; a
        // count of 0 gives -1, and the tap is ignored.
        int left = ((stored != null) ? stored : Integer.valueOf(entry.count)) - 1;
        if (left < 0) {
            return;
        }
        // Above zero, the count is updated in both places. At zero, the kind is dropped from the
        // map and from the shared list, so its row disappears on the notify below.
        if (left > 0) {
            map.put(entry.cardId, left);
            entry.count = String.valueOf(left);
        } else {
            map.remove(entry.cardId);
            myCards.remove(entry);
        }
        // The map is saved before the scratch room is started.
        GameUtils.saveItemMap(context, map);
        adapter.notifyDataSetChanged();

        Intent intent = new Intent(context, ScratchRoom.class);
        intent.putExtra("CardClass", className);
        intent.putExtra(DisplayScale.EXTRA_CARD_POSITION, entry.cardId);
        // The count left is passed through GameUtils.encodeScore, not as a plain int.
        intent.putExtra(DisplayScale.EXTRA_REMAINING, GameUtils.encodeScore(left));
        context.startActivity(intent);
    }

    /**
     * The card class dealing id, or null when no topic has one.
     */
    private static String classNameOf(int id) {
        // Scans the topics in order and returns at the first matching id, even when its class
        // there is null.
        for (int topic = 0; topic < TOPIC_IDS.length; topic++) {
            for (int i = 0; i < TOPIC_IDS[topic].length; i++) {
                if (TOPIC_IDS[topic][i] == id) {
                    return TOPIC_CLASSES[topic][i];
                }
            }
        }
        return null;
    }

    /**
     * Rows of the owned cards that have a class; rebuilt from the list on each notify.
     */
    private class MyCardAdapter extends BaseAdapter {
        /**
         * Holds the same CardEntry objects as myCards, in list order, leaving out those without a
         * class.
         */
        private final ArrayList<CardEntry> rows = new ArrayList<CardEntry>();
        /**
         * Shop picture of each card class, looked up once.
         */
        private final HashMap<String, Integer> shopImages = new HashMap<String, Integer>();

        MyCardAdapter() {
            loadRows();
        }

        /**
         * Overridden so that every notify, including the ones made in this dialog, first reloads
         * the rows from myCards.
         */
        @Override
        public void notifyDataSetChanged() {
            loadRows();
            super.notifyDataSetChanged();
        }

        public int getCount() {
            return rows.size();
        }

        public CardEntry getItem(int position) {
            return rows.get(position);
        }

        public long getItemId(int position) {
            return rows.get(position).cardId;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = getContext();
            // A recycled row was built by this method, so child 0 is always the picture and child
            // 1 the count text.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(8), dp(6), dp(8), dp(6));

                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                row.addView(image, new LinearLayout.LayoutParams(dp(80), dp(56)));

                TextView count = new TextView(context);
                count.setTextColor(0xFF212121);
                count.setTextSize(18);
                count.setTypeface(Typeface.DEFAULT_BOLD);
                LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                countParams.leftMargin = dp(16);
                row.addView(count, countParams);
            }
            CardEntry entry = rows.get(position);
            ((ImageView) row.getChildAt(0)).setImageResource(shopImageOf(classNameOf(entry.cardId)));
            ((TextView) row.getChildAt(1)).setText(context.getString(R.string.widget_card_count, entry.count));
            return row;
        }

        private void loadRows() {
            rows.clear();
            if (myCards == null) {
                return;
            }
            for (int i = 0; i < myCards.size(); i++) {
                CardEntry entry = myCards.get(i);
                if (classNameOf(entry.cardId) != null) {
                    rows.add(entry);
                }
            }
        }

        /**
         * 0, which shows no picture, when the class cannot be made.
         */
        private int shopImageOf(String className) {
            // Keyed by class name. A failure is cached as 0 too, so reflection runs at most once
            // per class.
            Integer res = shopImages.get(className);
            if (res == null) {
                try {
                    // Needs a public no-argument constructor; any exception while creating the
                    // instance falls through to 0.
                    res = ((ScratchCardBase) Class.forName(className).newInstance()).getShopImageRes();
                } catch (Exception e) {
                    e.printStackTrace();
                    res = 0;
                }
                shopImages.put(className, res);
            }
            return res;
        }
    }
}
