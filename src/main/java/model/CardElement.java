/*
 * Holds one group of card-face items as parallel arrays, where index i gives item i's position
 * (xs[i], ys[i]), text size and colour, and isBitmap[i] chooses between texts[i] and bitmapIds[i].
 */
package model;

/**
 * A group of count texts or bitmaps drawn on a card face at xs/ys; starred marks a winning group.
 */
public class CardElement {
    public boolean starred;
    public int count;
    public boolean[] isBitmap;
    public String[] texts;
    public int[] bitmapIds;
    public float[] xs;
    public float[] ys;
    public float[] textSizes;
    public int[] colors;

    public CardElement(boolean starred, int count, float[] xs, float[] ys, String[] texts, float[] textSizes, int[] colors) {
        // Delegates with isBitmap all false, so every item is text, and with zeroed bitmap ids.
        // The other constructor sets texts to count nulls, so the given texts must be assigned
        // after this call.
        this(starred, count, new boolean[count], xs, ys, new int[count], textSizes, colors);
        this.texts = texts;
    }

    public CardElement(boolean starred, int count, boolean[] isBitmap, float[] xs, float[] ys, int[] bitmapIds, float[] textSizes, int[] colors) {
        this.starred = starred;
        this.count = count;
        this.isBitmap = isBitmap;
        this.xs = xs;
        this.ys = ys;
        this.bitmapIds = bitmapIds;
        this.texts = new String[count];
        this.textSizes = textSizes;
        this.colors = colors;
    }
}
