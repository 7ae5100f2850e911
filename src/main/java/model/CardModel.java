package model;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * One dealt card: what its face shows and what it pays.
 */
public class CardModel {
    public ArrayList<CardElement> elements = new ArrayList<>();
    public boolean won;
    public boolean hasPrize;
    public int amount;
    public int prizeColor = Color.RED;

    public void setWon(boolean won) {
        this.won = won;
    }

    public void setPrize(int amount) {
        this.amount = amount;
        hasPrize = amount > 0;
    }
}
