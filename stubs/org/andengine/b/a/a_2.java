package org.andengine.b.a;

/** Stand-in for AndEngine's camera with a HUD, o. */
public class a_2 extends b {

    public final org.andengine.c.a_2 o = new org.andengine.c.a_2();
    /**
     * Fixed at construction, unlike AndEngine's camera, whose center setCenter can move.
     */
    private final float centerX;
    private final float centerY;

    public a_2(float x, float y, float width, float height) {
        centerX = x + width / 2f;
        centerY = y + height / 2f;
    }

    public float m() {
        return centerX;
    }

    public float n() {
        return centerY;
    }
}
