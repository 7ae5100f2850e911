/*
 * Supplies four rows, one per setting, indexed by the position constants that both isOn and toggle
 * switch on. Each getView shows LABELS[position] and an On or Off word read fresh from the
 * DisplayScale.PREFS_NAME preferences. A tap runs the matching GameUtils toggle, and
 * notifyDataSetChanged then rebinds the rows so they show the newly stored value. Rows are built
 * in code once and reused through convertView; each bind resets only the texts and the click
 * listener.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.effects.GameUtils;

import com.torletro.scratchfun_xmas.R;

import display.DisplayScale;

/**
 * The settings list: music, sound effects, animations and vibration, each with its stored On/Off
 * state. A row flips its setting when tapped, so the list needs no click listener of its own.
 */
public class ChoiceAdapter extends BaseAdapter {

    /**
     * These positions must follow LABELS' order, since the label, the stored key and the toggle
     * are all chosen by the same position.
     */
    private static final int MUSIC = 0;
    private static final int SOUND_EFFECTS = 1;
    private static final int ANIMATIONS = 2;
    private static final int VIBRATION = 3;

    /**
     * getCount is this length, so positions run from 0 to 3.
     */
    private static final int[] LABELS = {
            R.string.widget_setting_music, R.string.widget_setting_sound_effects,
            R.string.widget_setting_animations, R.string.widget_setting_vibration };

    private final Context context;

    public ChoiceAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return LABELS.length;
    }

    /**
     * The row's label string id.
     */
    public Object getItem(int position) {
        // Returns the string resource id boxed as an Integer.
        return LABELS[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Assumes any recycled view is a row this adapter built, with the label as child 0 and the
        // state as child 1.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            float density = context.getResources().getDisplayMetrics().density;
            // 16 dp of side padding: at density 3.0 this is 48 px, and the minimum row height
            // below is 144 px.
            int padding = Math.round(16 * density);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(Math.round(48 * density));
            row.setPadding(padding, 0, padding, 0);

            TextView label = new TextView(context);
            label.setTextColor(0xFF212121);
            label.setTextSize(18);
            // Zero width with weight 1, so the label takes the free width and pushes the state
            // word to the right end.
            row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

            TextView state = new TextView(context);
            state.setTextColor(0xFF212121);
            state.setTextSize(18);
            row.addView(state, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        ((TextView) row.getChildAt(0)).setText(LABELS[position]);
        ((TextView) row.getChildAt(1)).setText(isOn(position) ? R.string.widget_on : R.string.widget_off);
        // Set again on every bind, because a recycled row may have been bound to another position;
        // each listener captures its own final position.
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggle(position);
                // Makes the list call getView again, which reads the value the toggle just stored.
                notifyDataSetChanged();
            }
        });
        return row;
    }

    private boolean isOn(int position) {
        // Read on every call rather than cached. With nothing stored, music, sound effects and
        // animations read as on and vibration reads as off, matching the SoundSettings starting
        // values.
        SharedPreferences prefs = context.getSharedPreferences(DisplayScale.PREFS_NAME, Context.MODE_PRIVATE);
        switch (position) {
            case MUSIC:
                return prefs.getBoolean(DisplayScale.KEY_MUSIC, true);
            case SOUND_EFFECTS:
                return prefs.getBoolean(DisplayScale.KEY_SOUND_EFFECTS, true);
            case ANIMATIONS:
                return prefs.getBoolean(DisplayScale.KEY_ANIMATIONS, true);
            // Covers VIBRATION, position 3.
            default:
                return prefs.getBoolean(DisplayScale.VIBRATE_KEY, false);
        }
    }

    /**
     * Has no default case, so a position outside 0 to 3 changes nothing.
     */
    private void toggle(int position) {
        switch (position) {
            case MUSIC:
                GameUtils.toggleMusic(context);
                break;
            case SOUND_EFFECTS:
                GameUtils.toggleSoundEffects(context);
                break;
            case ANIMATIONS:
                GameUtils.toggleAnimations(context);
                break;
            case VIBRATION:
                // The vibration setting is stored under VIBRATE_KEY by toggleVibration.
                GameUtils.toggleVibration(context);
                break;
        }
    }
}
