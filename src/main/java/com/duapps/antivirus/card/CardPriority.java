/*
 * Pairs a card kind with an integer priority so that a list of them sorts in ascending priority
 * order.
 */
package com.duapps.antivirus.card;

public class CardPriority implements Comparable {
    private CardKey type;
    private int priority;

    public CardPriority(CardKey type, int priority) {
        this.type = type;
        this.priority = priority;
    }

    public CardKey getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(Object another) {
        if (another instanceof CardPriority) {
            // A lower priority sorts first (2 against 5 gives -3); a non-CardPriority argument
            // reports equal.
            return getPriority() - ((CardPriority) another).priority;
        }

        return 0;
    }
}
