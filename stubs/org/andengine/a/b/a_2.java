package org.andengine.a.b;

/** Stand-in for AndEngine's sound and music: nothing sounds here, so each play (e) and resume (g) is counted. */
public class a_2 {

    /**
     * Counts calls; no sound plays.
     */
    public int plays;

    public void e() {
        plays++;
    }

    public void g() {
        plays++;
    }
}
