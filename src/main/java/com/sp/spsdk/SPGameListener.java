/*
 * Hooks for posting work onto the game's GL thread or Java thread.
 */
package com.sp.spsdk;

public interface SPGameListener {

	void runOnGLThread(Runnable r);

	void runOnJavaThread(Runnable r);
	
}
