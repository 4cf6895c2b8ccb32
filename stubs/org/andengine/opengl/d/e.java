package org.andengine.opengl.d;

/** Stand-in for AndEngine's vertex buffer object manager: handed around, no buffers here. */
public class e {
}
