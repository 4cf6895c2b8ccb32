package org.andengine.c.e;

import org.andengine.opengl.texture.region.TextureRegion;

/** Stand-in for AndEngine's sprite: a sized shape showing a texture region; its draw hook draws nothing here. */
public class e extends org.andengine.c.a_2 {

    public e(float x, float y, float width, float height, TextureRegion region, org.andengine.opengl.d.e vbom) {
        super(x, y, width, height);
    }

    /**
     * Empty in this stub, unlike AndEngine's sprite, which draws its region here.
     */
    protected void b(org.andengine.opengl.util.c pGLState, org.andengine.b.a.b pCamera) {
    }
}
