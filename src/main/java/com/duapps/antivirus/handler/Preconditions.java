/*
 * Throws IllegalStateException carrying String.valueOf of the message when the condition is false.
 */
package com.duapps.antivirus.handler;

public final class Preconditions {
    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
