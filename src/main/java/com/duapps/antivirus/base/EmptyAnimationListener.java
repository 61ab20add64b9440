package com.duapps.antivirus.base;

/**
 * Animation listener whose callbacks do nothing.
 */
public class EmptyAnimationListener implements com.f.a.b_2 {
    
    /**
     * Each callback is empty; override only what you need.
     */
    @Override
    public void c(com.f.a.a_2 animator) {
    }

    @Override
    public void a(com.f.a.a_2 animator) {
    }

    @Override
    public void d(com.f.a.a_2 animator) {
        
    }

    @Override
    public void b(com.f.a.a_2 animator) {
        
    }

}
