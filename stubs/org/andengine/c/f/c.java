package org.andengine.c.f;

/** Stand-in for AndEngine's text options; the alignment draws nothing here. */
public class c {

    public c(org.andengine.g.a.a.a_2 horizontalAlign) {
    }
}
