/*
 * Callback that receives a selected index; ProcessStopDialog's message handler passes it a
 * message's arg1.
 */
package com.duapps.antivirus.base;

public interface SelectionListener  {
    
    public void onSelect(final int select);
}
