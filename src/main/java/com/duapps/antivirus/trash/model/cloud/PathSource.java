package com.duapps.antivirus.trash.model.cloud;

/** CloudPathRegistry under the name the cloud sync reads it by. */
public class PathSource extends CloudPathRegistry {
}
