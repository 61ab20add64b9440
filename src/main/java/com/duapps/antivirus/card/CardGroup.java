/*
 * Holds cards of any type under one CardGroupType, with an order value used to sort groups in
 * ascending order.
 */
package com.duapps.antivirus.card;

import java.util.ArrayList;
import java.util.List;

public class CardGroup<T> implements Comparable {
    private List<T> cards = new ArrayList<>();
    private CardGroupType group;
    private int order;

    public CardGroup(CardGroupType group) {
        this.group = group;
    }

    public List<T> getCards() {
        // Returns the live list, so changes by the caller show up in the group.
        return cards;
    }

    public CardGroupType getGroup() {
        return group;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void addCard(T card) {
        cards.add(card);
    }

    public void removeCard(T card) {
        cards.remove(card);
    }

    @Override
    public int compareTo(Object another) {
        if (another instanceof CardGroup) {
            // Ascending by order: 1 against 3 gives -2. Comparing with anything that is not a
            // CardGroup reports equal.
            return this.getOrder() - ((CardGroup) another).getOrder();
        }

        return 0;
    }
}
