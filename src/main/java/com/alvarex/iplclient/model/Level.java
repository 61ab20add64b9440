package com.alvarex.iplclient.model;

/**
 * How far a user has come in the app, as reported to the attribution server.
 */
public enum Level {
    LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6
}
