package org.andengine.b;

/** Stand-in for AndEngine's engine: hands touches and passing time to its scene. */
public class a_2 {

    private org.andengine.c.c.e scene;

    public void setScene(org.andengine.c.c.e scene) {
        this.scene = scene;
    }

    public boolean onTouch(org.andengine.e.b.a_2 touchEvent) {
        return scene != null && scene.a(touchEvent);
    }

    /**
     * Time passes only through onUpdate; no engine loop runs.
     */
    public void onUpdate(float seconds) {
        if (scene != null) {
            scene.onUpdate(seconds);
        }
    }
}
