/*
 * Stand-in for android-all's com.google.android.gles_jni.EGLContextImpl, whose constructor builds
 * the native GLImpl. EGL10's static initializer builds one for EGL_NO_CONTEXT; this one holds
 * nothing. It replaces android-all's class because test classes come first on the test classpath.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

	public EGLContextImpl(long ctx) {
	}

	@Override
	public GL getGL() {
		return null;
	}
}
