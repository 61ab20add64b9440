package com.duapps.antivirus.base;

/**
 * Host of the home tabs and of the virus scan. Their fragments call one of these right after
 * starting another screen, to set the transition of that start.
 */
public class MainTabHost extends SingleInstanceActivity {

    public void setTransitionAnim(int enterAnim, int exitAnim) {
        applyTransitionAnim(enterAnim, exitAnim);
    }

    public void setTransitionAnimation(int enterAnim, int exitAnim) {
        applyTransitionAnim(enterAnim, exitAnim);
    }

    public void updatePageIndex(int enterAnim, int exitAnim) {
        applyTransitionAnim(enterAnim, exitAnim);
    }
}
