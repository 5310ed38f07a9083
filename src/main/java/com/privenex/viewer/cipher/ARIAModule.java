/*
 * Adapts ARIA to CipherModule: init maps CIPHER_MODE to the Cipher constant ARIA compares against,
 * update(chunk, true) runs ARIA's padded doFinal, and any failure, such as bad padding, is printed
 * and yields null.
 */
package com.privenex.viewer.cipher;

import android.app.Activity;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;

import javax.crypto.Cipher;

public class ARIAModule extends CipherModule
{
	private ARIA mAria;
	
	public ARIAModule(byte[] b, Activity a) throws InvalidKeyException
	{
		super(b, a);
		mAria = new ARIA(mKey);
	}

	public void init(CipherModule.CIPHER_MODE m)
	{
		super.init(m);
		Log.e("","ARIAModule init");
		mAria.init(m == CIPHER_MODE.ENC ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE);
	}
	
	public byte[] update(byte[] b, boolean o) throws InvalidParameterException
	{
		byte[] result = null;
		try
		{
			if(o)
				result = mAria.doFinal(b);				
			else
				result = mAria.update(b);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Nothing is released; ARIA keeps its state, including any held bytes.
	 */
	public void doFinal()
	{
	}
}
