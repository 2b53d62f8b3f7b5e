/*
 * Stand-in for the device's OpenGL ES 2.0 driver: a Robolectric shadow of android.opengl.GLES20,
 * registered for every test in robolectric.properties (shadows=). Robolectric runs GLES20's other
 * native methods as no-ops that answer 0 or null; these answer what libGDX needs to build
 * textures, shaders and the SpriteBatch. It replaces Robolectric's own GLES20 shadow.
 */
package com.garvadex.pixelsky.host;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class ShadowGLES20 {

	private static int shaderCount = 0;
	private static int programCount = 0;

	/**
	 * ShaderProgram takes 0 as failure, so every shader gets a new id from 1 on.
	 */
	@Implementation
	protected static int glCreateShader(int type) {
		return ++shaderCount;
	}

	@Implementation
	protected static int glCreateProgram() {
		return ++programCount;
	}

	/**
	 * Every shader compiles.
	 */
	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), 1);
	}

	/**
	 * Every program links and has no active uniforms or attributes.
	 */
	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}

	/**
	 * Every uniform is found (ShaderProgram is pedantic about -1).
	 */
	@Implementation
	protected static int glGetUniformLocation(int program, String name) {
		return 0;
	}

	/**
	 * A GL ES 2.0 version, and no extensions, vendor or renderer.
	 */
	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
	}
}
