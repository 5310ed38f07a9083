package com.privenex.viewer.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.privenex.viewer.ViewerManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.InvalidKeyException;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CipherModuleTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final byte[] KEY = "0123456789abcdef".getBytes();
	private static final byte[] OTHER_KEY = "0123456789abcdeF".getBytes();

	/** Encrypts with cryptFile, then reads the file back as the engine does, piece by piece. */
	private byte[] roundTrip(CipherModule.CIPHER_TYPE type, byte[] plain) throws Exception {
		File in = folder.newFile();
		File encrypted = folder.newFile();
		Files.write(in.toPath(), plain);
		ViewerManager.getCipherModule(type, KEY, null)
				.cryptFile(CipherModule.CIPHER_MODE.ENC, in.getPath(), encrypted.getPath());
		assertFalse(Arrays.equals(plain, Arrays.copyOf(Files.readAllBytes(encrypted.toPath()), plain.length)));
		return read(ViewerManager.getCipherModule(type, KEY, null), encrypted.getPath());
	}

	private static byte[] read(CipherModule module, String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		module.prepareFileTransfer(path);
		byte[] piece;
		while ((piece = module.readFileData(path)) != null)
			out.write(piece, 0, piece.length);
		module.endFileTransfer(path);
		return out.toByteArray();
	}

	private static byte[] document(int length) {
		byte[] data = new byte[length];
		new Random(7).nextBytes(data);
		return data;
	}

	@Test
	public void aesDecryptsWhatItEncrypts() throws Exception {
		// longer than one 16 KB read and not a whole number of blocks
		byte[] plain = document(20001);
		assertArrayEquals(plain, roundTrip(CipherModule.CIPHER_TYPE.AES, plain));
	}

	@Test
	public void ariaDecryptsWhatItEncrypts() throws Exception {
		byte[] plain = document(20001);
		assertArrayEquals(plain, roundTrip(CipherModule.CIPHER_TYPE.ARIA, plain));
		byte[] blocks = document(4096);
		assertArrayEquals(blocks, roundTrip(CipherModule.CIPHER_TYPE.ARIA, blocks));
	}

	@Test
	public void aWrongKeyGivesNoData() throws Exception {
		for (CipherModule.CIPHER_TYPE type : CipherModule.CIPHER_TYPE.values()) {
			File in = folder.newFile();
			File encrypted = folder.newFile();
			Files.write(in.toPath(), document(1000));
			ViewerManager.getCipherModule(type, KEY, null)
					.cryptFile(CipherModule.CIPHER_MODE.ENC, in.getPath(), encrypted.getPath());
			CipherModule wrong = ViewerManager.getCipherModule(type, OTHER_KEY, null);
			wrong.prepareFileTransfer(encrypted.getPath());
			assertNull(type.name(), wrong.readFileData(encrypted.getPath()));
			wrong.endFileTransfer(encrypted.getPath());
		}
	}

	@Test(expected = InvalidKeyException.class)
	public void aKeyOfAnotherLengthIsRefused() throws Exception {
		ViewerManager.getCipherModule(CipherModule.CIPHER_TYPE.ARIA, new byte[10], null);
	}
}
