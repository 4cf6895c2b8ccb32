package org.andengine.g.a.c;

/** Stand-in for AndEngine's colour; nothing is drawn with it here. */
public class a_2 {

    public static final a_2 b_3 = new a_2();
}
