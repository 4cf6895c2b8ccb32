package org.andengine.c.e;

import org.andengine.opengl.texture.region.TextureRegion;

/** Stand-in for AndEngine's tiled sprite: sized by one tile of its region; aP is the tile shown. */
public class f extends e {

    public int aP;

    public f(float x, float y, TextureRegion region, org.andengine.opengl.d.e vbom) {
        super(x, y, region.width / region.columns, region.height, region, vbom);
    }
}
