/*
 * Wraps a Context so that requests for the audio service are answered by the application context,
 * while every other system service lookup goes to the wrapped context as usual.
 */
package com.duapps.antivirus.handler;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context wrapper that hands out the application context's audio service.
 */
public class AudioContextWrapper extends ContextWrapper {
    AudioContextWrapper(Context context) {
        super(context);
    }

    /**
     * Each call builds a new wrapper; nothing is cached or shared between calls.
     */
    static public ContextWrapper wrap(Context context) {
        return new AudioContextWrapper(context);
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        } else return super.getSystemService(name);
    }
}
