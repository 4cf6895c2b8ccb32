package org.andengine.b.a;

/** Stand-in for AndEngine's camera, handed to draw hooks; nothing is drawn here. */
public class b {
}
