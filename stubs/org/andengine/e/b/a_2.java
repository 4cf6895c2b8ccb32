package org.andengine.e.b;

/** Stand-in for AndEngine's touch event: an action at a point in scene coordinates. */
public class a_2 {

    public static final int DOWN = 0;
    public static final int UP = 1;
    public static final int MOVE = 2;
    public static final int CANCEL = 3;
    public static final int OUTSIDE = 4;

    /**
     * Only action and point are kept; AndEngine's touch event also carries a pointer ID and its
     * MotionEvent.
     */
    private final int action;
    private final float x;
    private final float y;

    public a_2(int action, float x, float y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }

    public boolean e() {
        return action == DOWN;
    }

    public boolean f() {
        return action == UP;
    }

    public boolean g() {
        return action == MOVE;
    }

    public boolean h() {
        return action == CANCEL;
    }

    public boolean i() {
        return action == OUTSIDE;
    }

    public float a() {
        return x;
    }

    public float getY() {
        return y;
    }
}
