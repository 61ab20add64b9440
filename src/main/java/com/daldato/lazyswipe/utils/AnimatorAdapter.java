package com.daldato.lazyswipe.utils;

import android.animation.AnimatorListenerAdapter;

/** An Animator listener whose callbacks do nothing; override the ones needed. */
public class AnimatorAdapter extends AnimatorListenerAdapter {
}
