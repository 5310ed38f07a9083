package com.privenex.viewer.interfaces;

/**
 * Reads an encrypted document for the engine: prepareFileTransfer opens the file and returns its
 * length, readFileData returns the next decrypted piece (null at the end), endFileTransfer closes
 * it.
 */
public interface ISecureFile
{
	public int prepareFileTransfer(String path);

	public byte[] readFileData(String path);

	public void endFileTransfer(String path);
}
