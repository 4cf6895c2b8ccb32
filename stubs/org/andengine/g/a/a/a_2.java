package org.andengine.g.a.a;

/** Stand-in for AndEngine's horizontal alignment. */
public enum a_2 {
    CENTER
}
