/*
 * Stand-in for android-all's javax.microedition.khronos.egl.EGLContext, whose getEGL() gives the
 * native EGLImpl. Robolectric never instruments javax.*, so that one fails with
 * UnsatisfiedLinkError. Here getEGL() gives an EGL10 that reports one config and answers the rest
 * harmlessly; the GL thread's part (GameDriver) makes no EGL surface. It replaces android-all's
 * class because test classes come first on the test classpath.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = new HostEGL();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();

	/**
	 * The device's EGL as libGDX's AndroidGraphics asks it: eglChooseConfig finds one config, the
	 * calls that do something succeed, queries find nothing.
	 */
	private static class HostEGL implements EGL10 {

		@Override
		public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
			if (configs != null && config_size > 0)
				configs[0] = new EGLConfig() {};
			num_config[0] = 1;
			return true;
		}

		@Override
		public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) {
			return true;
		}

		@Override
		public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) {
			return EGL_NO_CONTEXT;
		}

		@Override
		public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
			return EGL_NO_SURFACE;
		}

		@Override
		public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) {
			return EGL_NO_SURFACE;
		}

		@Override
		public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) {
			return EGL_NO_SURFACE;
		}

		@Override
		public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
			return true;
		}

		@Override
		public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
			return true;
		}

		@Override
		public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
			return false;
		}

		@Override
		public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
			return eglChooseConfig(display, null, configs, config_size, num_config);
		}

		@Override
		public EGLContext eglGetCurrentContext() {
			return EGL_NO_CONTEXT;
		}

		@Override
		public EGLDisplay eglGetCurrentDisplay() {
			return EGL_NO_DISPLAY;
		}

		@Override
		public EGLSurface eglGetCurrentSurface(int readdraw) {
			return EGL_NO_SURFACE;
		}

		@Override
		public EGLDisplay eglGetDisplay(Object native_display) {
			return EGL_NO_DISPLAY;
		}

		@Override
		public int eglGetError() {
			return EGL_SUCCESS;
		}

		@Override
		public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
			return true;
		}

		@Override
		public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
			return true;
		}

		@Override
		public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
			return false;
		}

		@Override
		public String eglQueryString(EGLDisplay display, int name) {
			return "";
		}

		@Override
		public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
			return false;
		}

		@Override
		public boolean eglReleaseThread() {
			return true;
		}

		@Override
		public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
			return true;
		}

		@Override
		public boolean eglTerminate(EGLDisplay display) {
			return true;
		}

		@Override
		public boolean eglWaitGL() {
			return true;
		}

		@Override
		public boolean eglWaitNative(int engine, Object bindTarget) {
			return true;
		}
	}
}
