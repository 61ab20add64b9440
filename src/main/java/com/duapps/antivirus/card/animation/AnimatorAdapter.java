package com.duapps.antivirus.card.animation;

import com.f.a.a_2;
import com.f.a.b_2;

/**
 * Empty implementations of every callback, so subclasses override only the ones they need.
 */
public abstract class AnimatorAdapter implements b_2 {

    public void c(a_2 animation) {
    }

    public void a(a_2 animation) {
    }

    public void d(a_2 animation) {
    }

    public void b(a_2 animation) {
    }

}
