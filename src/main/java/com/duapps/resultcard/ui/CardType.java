/*
 * Card kinds in the rotation; slotIndex gives each a fixed position from 0 to 2.
 */
package com.duapps.resultcard.ui;

public enum CardType {
    KEYBOARDGUIDE,/*输入法引导*/
    ADUNLOCK, /*免解锁*/
    RECOMMEND;/*应用推荐*/

    public int slotIndex(){
        return this == KEYBOARDGUIDE ? 0 : (this == RECOMMEND ? 1 : 2);
    }

}
