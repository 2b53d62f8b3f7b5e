/*
 * Lets actors return themselves to a pool; free reports whether that happened.
 */
package com.garvadex.pixellib.Pool;

public interface PIPooledActor{

	public boolean free();
	
}
