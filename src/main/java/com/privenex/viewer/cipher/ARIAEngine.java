package com.privenex.viewer.cipher;

import org.bouncycastle.crypto.params.KeyParameter;

import java.security.InvalidKeyException;

/**
 * The ARIA block cipher (RFC 5794) on 16-byte blocks, worked by BouncyCastle's ARIAEngine:
 * give the key, set up the round keys, then encrypt or decrypt one block at an offset.
 */
public class ARIAEngine
{
	private static final int BLOCK_SIZE = 16;
	private final int mKeyBits;
	private byte[] mKey;
	private org.bouncycastle.crypto.engines.ARIAEngine mEncrypt;
	private org.bouncycastle.crypto.engines.ARIAEngine mDecrypt;

	public ARIAEngine(int keyBits) throws InvalidKeyException
	{
		if (keyBits != 128 && keyBits != 192 && keyBits != 256)
			throw new InvalidKeyException("ARIA keys are 128, 192 or 256 bits, not " + keyBits);
		mKeyBits = keyBits;
	}

	public void setKey(byte[] key) throws InvalidKeyException
	{
		if (key == null || key.length * 8 != mKeyBits)
			throw new InvalidKeyException("the key must be " + mKeyBits + " bits");
		mKey = key.clone();
	}

	public void setupRoundKeys() throws InvalidKeyException
	{
		if (mKey == null)
			throw new InvalidKeyException("no key set");
		mEncrypt = new org.bouncycastle.crypto.engines.ARIAEngine();
		mEncrypt.init(true, new KeyParameter(mKey));
		mDecrypt = new org.bouncycastle.crypto.engines.ARIAEngine();
		mDecrypt.init(false, new KeyParameter(mKey));
	}

	public byte[] encrypt(byte[] data, int offset) throws InvalidKeyException
	{
		return process(mEncrypt, data, offset);
	}

	public byte[] decrypt(byte[] data, int offset) throws InvalidKeyException
	{
		return process(mDecrypt, data, offset);
	}

	private static byte[] process(org.bouncycastle.crypto.engines.ARIAEngine engine, byte[] data, int offset)
			throws InvalidKeyException
	{
		if (engine == null)
			throw new InvalidKeyException("round keys are not set up");
		byte[] block = new byte[BLOCK_SIZE];
		engine.processBlock(data, offset, block, 0);
		return block;
	}
}
