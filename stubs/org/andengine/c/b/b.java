package org.andengine.c.b;

/** Stand-in for AndEngine's rectangle: a sized shape; its colour draws nothing here. */
public class b extends org.andengine.c.a_2 {

    /**
     * The vbom argument is ignored.
     */
    public b(float x, float y, float width, float height, org.andengine.opengl.d.e vbom) {
        super(x, y, width, height);
    }

    public void a(org.andengine.g.a.c.a_2 color) {
    }

    public float B() {
        return width;
    }

    public float D() {
        return height;
    }
}
