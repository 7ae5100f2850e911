package config;

/**
 * Card ids of each topic with their card classes in the same order; null where no class deals
 * that id, and such an id is not sold.
 */
public abstract class ConfigIds {
    private static final String CARDS = "com.torletro.scratchfun_xmas.cardview.";

    public static final int[] TOPIC_0_CARD_IDS = { 37, 41, 45, 49, 53, 63, 67 };
    public static final String[] TOPIC_0_CARD_INFO = { CARDS + "Card_Black_Jack_1", null, CARDS + "Card_Xmas_1",
            CARDS + "Card_Checkmate_1", CARDS + "Card_Slots_1", CARDS + "Card_Casino_1", null };

    public static final int[] TOPIC_1_CARD_IDS = { 38, 42, 46, 50, 54, 57, 64 };
    public static final String[] TOPIC_1_CARD_INFO = { CARDS + "Card_Black_Jack_2", null, CARDS + "Card_Xmas_2",
            CARDS + "Card_Checkmate_2", CARDS + "Card_Slots_2", CARDS + "Card_Roulette_2", CARDS + "Card_Casino_2" };

    public static final int[] TOPIC_2_CARD_IDS = { 39, 43, 47, 51, 55, 58, 60, 65 };
    public static final String[] TOPIC_2_CARD_INFO = { CARDS + "Card_Black_Jack_3", CARDS + "Card_777_3", CARDS + "Card_Xmas_3",
            CARDS + "Card_Checkmate_3", CARDS + "Card_Slots_3", CARDS + "Card_Roulette_3", CARDS + "Card_Pyramid_3",
            CARDS + "Card_Casino_3" };

    public static final int[] TOPIC_3_CARD_IDS = { 40, 44, 48, 52, 56, 59, 61, 62, 66 };
    public static final String[] TOPIC_3_CARD_INFO = { CARDS + "Card_Black_Jack_4", CARDS + "Card_777_4", CARDS + "Card_Xmas_4",
            CARDS + "Card_Checkmate_4", CARDS + "Card_Slots_4", CARDS + "Card_Roulette_4", CARDS + "Card_Pyramid_4",
            CARDS + "Card_Diamond_4", CARDS + "Card_Casino_4" };

    /**
     * Items that collectRewards turns into money; nothing grants such items.
     */
    public static final int[] ITEM_IDS = {};
    public static final int[] ITEM_MULTIPLIERS = {};
}
