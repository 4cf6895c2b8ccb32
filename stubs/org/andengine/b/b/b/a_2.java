package org.andengine.b.b.b;

/** Stand-in for AndEngine's timer callback. */
public interface a_2 {

    void a(b pTimerHandler);
}
