/*
 * Receives ad clicks that a card's ad listener forwards, through onDXClick.
 */
package com.duapps.resultcard.adbase;

public interface DXClickListener {
    public void onDXClick();
}
