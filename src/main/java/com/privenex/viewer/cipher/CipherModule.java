/*
 * Base for the cipher modules: checks the key, then drives the subclass's update(chunk, last) and
 * doFinal over a file. The ISecureFile transfer is called as prepareFileTransfer, then
 * readFileData until it returns null, then endFileTransfer; cryptFile writes a whole encrypted or
 * decrypted copy. Both use the cipher state set by init, so they must not overlap on one object.
 */
package com.privenex.viewer.cipher;

import android.app.Activity;
import android.util.Log;

import com.privenex.office.evengine.EvInterface;
import com.privenex.viewer.interfaces.ISecureFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.InvalidKeyException;

public abstract class CipherModule implements ISecureFile
{
	public enum CIPHER_TYPE { ARIA, AES }
	public enum CIPHER_MODE { ENC, DEC }
	
	protected final int BUFFER_SIZE = 16 * 1024;
	protected FileInputStream	mFI;
	protected byte[] 			mKey;
	protected byte[] 			mReadBuffer;
	protected CipherModule.CIPHER_MODE 	mMode;
	
	public CipherModule(byte[] b, Activity a) throws InvalidKeyException
	{
		mKey = b;
		
		// With no key given, one comes from EvInterface's IGetSecretKey(16) for the app's data
		// directory, and it still goes through the length check below.
		if(mKey == null) mKey = EvInterface.getInterface(a.getApplicationInfo().dataDir).IGetSecretKey(16);
		
		final int keyLength = mKey.length;
		// 16, 24 and 32 bytes are the AES key sizes of 128, 192 and 256 bits.
		if(keyLength != 16 && keyLength != 24 && keyLength != 32)
			throw new InvalidKeyException("invalid key. key length must be 16 or 24 or 32 current key length = " + keyLength);
	}

	public void init(CIPHER_MODE m)
	{
		Log.e("", "CipherModule init");
		mMode = m;
	}
	
	public abstract byte[] update(byte[] b, boolean o);
	public abstract void doFinal();
	
	@Override
	public int prepareFileTransfer(String p)
	{
		int length = 0;
		// A transfer always decrypts.
		init(CIPHER_MODE.DEC);
		try
		{
			File f = new File(p);
			mFI = new FileInputStream(f);
			// Returns the size of the file on disk, or 0 if opening it failed.
			length = (int)f.length();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return length;
	}
	
	@Override
	public byte[] readFileData(String p)
	{
		byte[] result = null;
		
		if(mReadBuffer == null)
			mReadBuffer = new byte[BUFFER_SIZE];
		
		try
		{
			int read = mFI.read(mReadBuffer);
			if(read > 0)
			{
				// The chunk is last when nothing is left to read, which tells update to finish the
				// padding; a 40000-byte file is read as 16384, 16384 and a final 7232.
				boolean end = mFI.available() > 0 ? false : true;
				
				if(read != mReadBuffer.length)
				{
					byte[] buffer = new byte[read];
					System.arraycopy(mReadBuffer, 0, buffer, 0, read);
					mReadBuffer = buffer;
				}
				result = update(mReadBuffer, end);
			}
		}
		catch (Exception e)	{ }
		return result;
	}
	
	@Override
	public void endFileTransfer(String p)
	{
		mReadBuffer = null;
		try
		{
			if(mFI != null)
			{
				mFI.close();
				mFI = null;
			}
			// Lets the subclass release its cipher once the stream is closed.
			doFinal();
		}
		catch (Exception e)	{ e.printStackTrace(); }
	}
	
	public void cryptFile(CIPHER_MODE m, String in, String out)
	{
		init(m);
		try
		{
			FileInputStream fis = new FileInputStream(in);
			File destFile = new File(out);
			if(destFile.exists())
				destFile.delete();
			FileOutputStream fos = new FileOutputStream(destFile);
			byte[] buffer = new byte[4096];
			boolean checkLast = false;
			do
			{
				int read = fis.read(buffer);

				if(read != buffer.length)
				{
					byte[] result = new byte[read];
					System.arraycopy(buffer, 0, result, 0, read);
					buffer = result;
				}
				// An available() of 0 marks the last 4 KiB chunk, so padding is added or stripped
				// once; 10000 bytes go through as 4096, 4096 and a final 1808.
				checkLast = fis.available() > 0 ? false : true;
				fos.write(update(buffer,checkLast));
			}
			while(!checkLast);
			fis.close();
			fos.close();
			doFinal();
		}
		catch (Exception e)
		{
			Log.e("","!!!!!!!!!! Exception");
			e.printStackTrace();
		}
	}
}
