package common;

/**
 * One owned card type and how many of it are in stock; the count is kept as a string.
 */
public class CardEntry {
    public int cardId;
    public String count;

    public CardEntry(int cardId, String count) {
        this.cardId = cardId;
        this.count = count;
    }
}
