/*
 * Runs the platform AES Cipher over chunks under the key CipherModule checked; init picks the
 * direction, and doFinal drops the Cipher, so init must run again before reuse.
 */
package com.privenex.viewer.cipher;

import android.app.Activity;

import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESModule extends CipherModule
{
	private SecretKeySpec mKeySpec;
	private Cipher mAES;
	
	public AESModule(byte[] b, Activity a) throws InvalidKeyException
	{
		super(b, a);
		mKeySpec = new SecretKeySpec(mKey, "AES");
	}

	public void init(CipherModule.CIPHER_MODE m)
	{
		super.init(m);
		try
		{
			mAES = Cipher.getInstance("AES");
			// Plain "AES" leaves mode and padding to the provider's defaults.
			mAES.init(m == CIPHER_MODE.ENC ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, mKeySpec);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public byte[] update(byte[] b, boolean o)
	{
		byte[] result = null;
		try
		{
			// On the last chunk Cipher.doFinal flushes buffered bytes and handles padding;
			// Cipher.update may return null if too little input has built up to finish a block.
			if(o)
				result = mAES.doFinal(b);
			else
				result = mAES.update(b);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public void doFinal()
	{
		mAES = null;
	}
}
