package com.duapps.search.internal.anim;

import android.animation.AnimatorListenerAdapter;

/** An Animator listener whose callbacks do nothing, for callers that override only some. */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
