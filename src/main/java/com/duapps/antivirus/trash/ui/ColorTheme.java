/*
 * Three gradient themes; LinearGradientView maps each to a colour pair.
 */
package com.duapps.antivirus.trash.ui;

public enum ColorTheme {
    BLUE,
    ORANGE,
    RED
}
