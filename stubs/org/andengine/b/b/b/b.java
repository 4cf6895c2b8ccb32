package org.andengine.b.b.b;

/** Stand-in for AndEngine's timer handler: calls back once its seconds of engine time have passed. */
public class b {

    private final float seconds;
    private final a_2 callback;
    private float elapsed;
    private boolean fired;

    public b(float seconds, a_2 callback) {
        this.seconds = seconds;
        this.callback = callback;
    }

    public void onUpdate(float passed) {
        elapsed += passed;
        // No auto-reset: fires once only.
        if (!fired && elapsed >= seconds) {
            fired = true;
            callback.a(this);
        }
    }
}
