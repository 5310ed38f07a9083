package com.privenex.viewer.interfaces;

/**
 * What the app hands the viewer: its settings, and for an encrypted document the module that
 * decrypts it (the engine then loads the file into memory through it).
 */
public class SdkInterface
{
	public UserConfig mUserConfig = new UserConfig();
	public ISecureFile mISecureFile = null;
}
