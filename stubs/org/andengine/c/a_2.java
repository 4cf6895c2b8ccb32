package org.andengine.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndEngine's entity: a position (a shape's centre, placed from its parent's
 * lower-left corner), a size, children and timers. Scale and alpha draw nothing here.
 */
public class a_2 {

    private float x;
    private float y;
    protected final float width;
    protected final float height;
    private a_2 parent;
    private final List<a_2> children = new ArrayList<>();
    private final List<org.andengine.b.b.b.b> timers = new ArrayList<>();

    public a_2() {
        this(0f, 0f);
    }

    public a_2(float x, float y) {
        this(x, y, 0f, 0f);
    }

    protected a_2(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float z() {
        return x;
    }

    public float A() {
        return y;
    }

    public void b(float x) {
        this.x = x;
    }

    public void b(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void c(float y) {
        this.y = y;
    }

    public void c(a_2 child) {
        // No check for an existing parent, unlike AndEngine's attachChild, which throws when the
        // child already has one.
        child.parent = this;
        children.add(child);
    }

    public void g(float scale) {
    }

    public void h(float alpha) {
    }

    public void a(org.andengine.b.b.b.b timer) {
        timers.add(timer);
    }

    public a_2 getChild(int index) {
        return children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }

    /** Scene x of the lower-left corner, where this entity's children are placed from. */
    public float left() {
        return (parent == null ? 0f : parent.left()) + x - width / 2f;
    }

    public float bottom() {
        return (parent == null ? 0f : parent.bottom()) + y - height / 2f;
    }

    public boolean contains(float sceneX, float sceneY) {
        return sceneX >= left() && sceneX <= left() + width && sceneY >= bottom() && sceneY <= bottom() + height;
    }

    /** Engine time passing: runs this entity's timers, then its children's. */
    public void onUpdate(float seconds) {
        for (org.andengine.b.b.b.b timer : timers) {
            timer.onUpdate(seconds);
        }
        for (a_2 child : children) {
            child.onUpdate(seconds);
        }
    }
}
