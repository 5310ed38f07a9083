/*
 * Streams data through ARIAEngine sixteen bytes at a time, each block processed on its own with no
 * chaining. update holds back bytes that don't fill a block in mRemainData and puts them in front
 * of the next call's data. doFinal then adds PKCS5 padding when encrypting, or checks and strips
 * it when decrypting. The key is set up once in the constructor, so init only chooses the
 * direction and must be called before update.
 */
package com.privenex.viewer.cipher;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

public class ARIA
{
	private int		mMode;
	private byte[]	mResultBuffer;
	private byte[]	mRemainData;
	
	private final int				BLOCK_SIZE = 16;
	private ARIAEngine				mAriaEngine;
	
	public ARIA(byte[] key) throws InvalidKeyException
	{
		// The engine takes the key size in bits, so a 16-byte key gives 128.
		mAriaEngine = new ARIAEngine(key.length * 8);
		mAriaEngine.setKey(key);
		mAriaEngine.setupRoundKeys();
	}
	
	public void init(int mode)
	{
		mMode = mode;
	}
	
	public byte[] update(byte[] data)
	{
		data = divideData(data);
		
		// One array is reused and returned while the size stays the same, so a caller must finish
		// with a result before the next call.
		if(mResultBuffer == null || mResultBuffer.length != data.length)
			mResultBuffer = new byte[data.length];
			
		// divideData always hands back a whole number of 16-byte blocks.
		int iter = data.length / BLOCK_SIZE;
		for(int i = 0;i < iter;i++)
		{
			try
			{
				if(mMode == Cipher.ENCRYPT_MODE)
				{
					System.arraycopy(mAriaEngine.encrypt(data,BLOCK_SIZE * i), 0, mResultBuffer, BLOCK_SIZE * i, BLOCK_SIZE);
				}
				else
				{
					System.arraycopy(mAriaEngine.decrypt(data,BLOCK_SIZE * i), 0, mResultBuffer, BLOCK_SIZE * i, BLOCK_SIZE);
				}
			}
			catch (Exception e)	{ e.printStackTrace(); }
		}		
		return mResultBuffer;
	}

	public byte[] doFinal(byte[] data) throws BadPaddingException
	{
		if(mMode == Cipher.ENCRYPT_MODE)
		{
				data = update(data);
				byte[] padding = makePKCS5Padding();
				byte[] result = new byte[data.length + padding.length];
				System.arraycopy(data, 0, result, 0, data.length);
				System.arraycopy(padding, 0, result, data.length, padding.length);
				// Clearing the held bytes lets this object start a new stream after init.
				mRemainData = null;
				data = result;
		}
		else
		{
			data = update(data);
			data = removePKCS5Padding(data);
		}
		return data;
	}
	
	private byte[] removePKCS5Padding(byte[] origin) throws BadPaddingException
	{
		// Held bytes at the end mean the ciphertext length isn't a multiple of 16, which padded
		// output can't be.
		if(mRemainData != null) throw new BadPaddingException();
		
		byte padding = origin[origin.length - 1];
		// Example: a block ending 03 03 03 passes and loses its last three bytes; a last byte of 0
		// or above 16 fails at once.
		if(padding < 1 || padding > BLOCK_SIZE) throw new BadPaddingException();
		
		for(int i = 0;i < padding;i++)
		{
			if(origin[origin.length - i - 1] != padding) throw new BadPaddingException();
		}
		
		byte[] result = new byte[origin.length - padding];
		System.arraycopy(origin, 0, result, 0, result.length);		
		return result;
	}
	
	private byte[] makePKCS5Padding()
	{
		byte[] result = null;
		byte[] block = new byte[BLOCK_SIZE];
		int startPoint = mRemainData == null ? 0 : mRemainData.length;
		// The pad value is the count of free bytes: 12 held bytes give four bytes of 4, and none
		// held gives a full block of 16s.
		byte padding = (byte)(BLOCK_SIZE - startPoint);
		if(mRemainData != null && mRemainData.length > 0)
			System.arraycopy(mRemainData, 0, block, 0, mRemainData.length);
		startPoint = mRemainData == null ? 0 : mRemainData.length;
		for(int i = startPoint;i < BLOCK_SIZE;i++)
			block[i] = padding;
		
		try
		{
			result = mAriaEngine.encrypt(block, 0);
		}
		catch (InvalidKeyException e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	private byte[] divideData(byte[] data)
	{
		if(mRemainData == null || mRemainData.length == 0)
		{
			// Example: 40 bytes with nothing held returns the first 32 and keeps 8; 32 bytes come
			// back unchanged.
			int remain = data.length % BLOCK_SIZE;
			if(remain != 0)
			{
				byte[] result = new byte[data.length / BLOCK_SIZE * BLOCK_SIZE];
				mRemainData = new byte[remain];
				System.arraycopy(data, 0, result, 0, data.length / BLOCK_SIZE * BLOCK_SIZE);
				System.arraycopy(data, data.length / BLOCK_SIZE * BLOCK_SIZE, mRemainData, 0, remain);
				
				return result;
			}
		}
		else
		{
			// Example: 8 held plus 20 new is 28, so 16 bytes (8 held, 8 new) go out and the last
			// 12 of data are kept.
			int remain = (mRemainData.length + data.length) % BLOCK_SIZE;
			if(remain == 0)
			{
				byte[] result = new byte[mRemainData.length + data.length];
				System.arraycopy(mRemainData, 0, result, 0, mRemainData.length);
				System.arraycopy(data, 0, result, mRemainData.length, data.length);
				mRemainData = null;
				
				return result;
			}
			else
			{
				byte[] result = new byte[(mRemainData.length + data.length) / BLOCK_SIZE * BLOCK_SIZE];
				System.arraycopy(mRemainData, 0, result, 0, mRemainData.length);
				System.arraycopy(data, 0, result, mRemainData.length, result.length - mRemainData.length);
				mRemainData = new byte[remain];
				System.arraycopy(data, data.length - remain, mRemainData,0, remain);
				return result;
			}
		}
		return data;
	}	
}
