package org.andengine.c.f;

import org.andengine.opengl.font.Font;

/** Stand-in for AndEngine's text: keeps the text it shows. */
public class b_2 extends org.andengine.c.a_2 {

    private String text;

    public b_2(float x, float y, Font font, String text, org.andengine.opengl.d.e vbom) {
        super(x, y);
        this.text = text;
    }

    public b_2(float x, float y, Font font, String text, c options, org.andengine.opengl.d.e vbom) {
        this(x, y, font, text, vbom);
    }

    /**
     * Any length is kept here, unlike AndEngine, which throws past its character limit.
     */
    public void a(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
