package model;

/**
 * Symbol texts that cards draw on their faces.
 */
public abstract class CardStrings {
    public static final String[] symbols = { "\u265A", "\u265B", "\u265C", "\u265D", "\u265E", "\u265F" };
}
