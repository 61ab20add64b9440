/*
 * Pairs a shown scene with the wall-clock time it was shown.
 */
package com.duapps.antivirus.scene;

final class ShowRecord {

    long showTime;
    BaseScene item;

    public ShowRecord(long showTime, BaseScene item) {
        this.showTime = showTime;
        this.item = item;
    }

}
