package com.duapps.antivirus.trash.appinfo;

/** Something with an app label. */
public interface AppLabelProvider {
    String getLabel();
}
