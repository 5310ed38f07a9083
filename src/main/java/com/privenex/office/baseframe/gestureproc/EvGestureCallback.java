package com.privenex.office.baseframe.gestureproc;

/**
 * How the engine's view and gesture code tell the screen above them what happened: a message
 * number with up to four int parameters and an object.
 */
public interface EvGestureCallback
{
	/** Marks the classes that send these messages. */
	public interface msg {}

	public int ActivityMsgProc(int msg, int p1, int p2, int p3, int p4, Object obj);
}
