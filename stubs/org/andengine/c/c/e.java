package org.andengine.c.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndEngine's scene: a scene with a child scene hands touches and time to that child;
 * otherwise it hands a touch to the first registered touch area that holds the point and takes it.
 */
public class e extends org.andengine.c.a_2 {

    /** Background enabled. */
    public boolean aK = true;
    /** Touch area binding on down; nothing binds here. */
    public boolean aL;
    private final List<d> touchAreas = new ArrayList<>();
    private e childScene;

    public void setChildScene(e scene) {
        childScene = scene;
    }

    public e getChildScene() {
        return childScene;
    }

    public void o() {
        childScene = null;
    }

    public void a(d touchArea) {
        touchAreas.add(touchArea);
    }

    public boolean a(org.andengine.e.b.a_2 touchEvent) {
        if (childScene != null) {
            return childScene.a(touchEvent);
        }
        for (d area : touchAreas) {
            org.andengine.c.a_2 shape = (org.andengine.c.a_2) area;
            if (shape.contains(touchEvent.a(), touchEvent.getY())
                    && area.a(touchEvent, touchEvent.a() - shape.left(), touchEvent.getY() - shape.bottom())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUpdate(float seconds) {
        super.onUpdate(seconds);
        if (childScene != null) {
            childScene.onUpdate(seconds);
        }
    }
}
