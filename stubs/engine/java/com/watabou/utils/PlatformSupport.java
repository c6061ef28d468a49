/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. What the engine asks of the platform it runs on.
 */
package com.watabou.utils;

public abstract class PlatformSupport {

	/**
	 * The screen edges that the display cutout covers, in screen pixels.
	 */
	public abstract RectF getSafeInsets();
}
