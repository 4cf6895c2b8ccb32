package org.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for AndEngine's texture regions and their asset loader: keeps an image's size and its
 * tile columns; nothing is uploaded here.
 */
public class TextureRegion {

    public final float width;
    public final float height;
    public final int columns;

    private TextureRegion(float width, float height, int columns) {
        this.width = width;
        this.height = height;
        this.columns = columns;
    }

    public static TextureRegion fromAsset(Context context, String path, int columns) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image size is read in this stub; AndEngine's loaders also load the pixels for a
        // texture.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalStateException("Missing asset " + path, e);
        }
        return new TextureRegion(options.outWidth, options.outHeight, columns);
    }
}
