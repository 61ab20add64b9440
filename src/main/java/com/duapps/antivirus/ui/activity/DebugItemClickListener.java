/*
 * Callback run when a debug list entry is tapped, with its position.
 */
package com.duapps.antivirus.ui.activity;

interface DebugItemClickListener {
    void onClick(DebugListItem item, int index);
}
