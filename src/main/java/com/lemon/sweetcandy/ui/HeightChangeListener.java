package com.lemon.sweetcandy.ui;

/** Told the height that the card list's items take now. */
interface HeightChangeListener {
    void onHeightChanged(int height);
}
