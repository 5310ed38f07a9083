package com.privenex.office.evengine;

/**
 * A unit of engine work: it holds the native core it runs against and does its work in doTask.
 */
abstract class EvTaskObj {

	protected EvNative Native;

	EvTaskObj(EvNative evNative)
	{
		Native = evNative;
	}

	abstract void doTask();
}
