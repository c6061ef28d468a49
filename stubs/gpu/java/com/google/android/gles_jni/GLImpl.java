/*
 * Stand-in for the GPU, on the test class path only: EGL10's constants build one of these, and
 * nothing here calls into GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
