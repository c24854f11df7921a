/*
 * Callback contract with a single no-argument method, anim, returning nothing.
 */
package com.talmetor.client.action.home.logic;

public interface GuideAnimCallback {
    void anim();
}
