package org.andengine.opengl.font;

/** Stand-in for AndEngine's font: texts keep their strings, so no glyphs are made here. */
public class Font {
}
