package org.andengine.c.e;

import org.andengine.opengl.texture.region.TextureRegion;

/** Stand-in for AndEngine's button sprite: sized by its region, it takes every touch it is handed. */
public class c extends e implements org.andengine.c.c.d {

    public c(float x, float y, TextureRegion region, org.andengine.opengl.d.e vbom) {
        super(x, y, region.width, region.height, region, vbom);
    }

    @Override
    public boolean a(org.andengine.e.b.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return true;
    }
}
