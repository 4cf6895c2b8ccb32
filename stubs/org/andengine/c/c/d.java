package org.andengine.c.c;

/** Stand-in for AndEngine's touch area: a shape that a scene hands the touches within it to. */
public interface d {

    boolean a(org.andengine.e.b.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
