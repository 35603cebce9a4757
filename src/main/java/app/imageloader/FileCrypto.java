/*
 * Two separate tools. One is string encryption with triple DES (DESede) and Base64. The other
 * reversibly scrambles a file in place: it XORs a random-length head of the file and appends a
 * trailer that records the original extension and that head length, then renames the extension.
 * decryptFile reads that trailer to undo encryptFile, and bufferToString is the shared helper that
 * turns a mapped trailer into text.
 */
package app.imageloader;

import android.text.TextUtils;
import android.util.Base64;

import com.brivovan.utils.DebugLog;
import com.brivovan.utils.FileIoUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

public class FileCrypto {

	@SneakyThrows
	public static String decrypt(String encrypted, String key) {
		byte[] bkey = deriveKey(key);
		SecretKeySpec keySpec = new SecretKeySpec(bkey, "DESede");
		// The IV is fixed, so it must match the one in encrypt for a round trip to work.
		IvParameterSpec iv = new IvParameterSpec(new byte[8]);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
		byte[] encryptedByteArray = Base64.decode(encrypted, Base64.NO_WRAP);
		byte[] decryptByteArray = cipher.doFinal(encryptedByteArray);
		return new String(decryptByteArray, "UTF-8");
	}

	public static String bufferToString(ByteBuffer buffer) {
		// Decodes with the platform default charset, while encryptFile writes the trailer with
		// String.getBytes(), which uses the same default.
		CharsetDecoder charsetDecoder = Charset.defaultCharset().newDecoder();
		String result = null;
		try {
			CharBuffer charBuffer = charsetDecoder.decode(buffer);
			// Decoding moves the position to the limit; flip puts it back at 0 so the buffer can
			// be read again from the start.
			buffer.flip();
			result = charBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns a map whose "success" is "0" unless the trailer is found and undone, in which case
	 * it is "1" and "path" holds the renamed path. Any exception, including seek(-1) on an empty
	 * file, leaves "0".
	 */
	public static Map<String, String> decryptFile(String path) {
		long startTime = System.currentTimeMillis();
		Map<String, String> data = new HashMap<String, String>();
		data.put("success", "0");
		RandomAccessFile rFile = null;

		try {
			File outFile = new File(path);

			rFile = new RandomAccessFile(outFile, "rw");

			long totalLength = rFile.length();
			FileChannel channel = rFile.getChannel();
			rFile.seek(totalLength - 1);

			// The last byte is the trailer length, counting that byte itself, as written by
			// encryptFile.
			int tailLength = rFile.read();
			// Trailers longer than 20 bytes or a zero byte are treated as not encrypted, and the
			// file is left untouched.
			if (tailLength > 0 && tailLength <= 20) {
				MappedByteBuffer tailBuffer = channel.map(
						FileChannel.MapMode.READ_ONLY, totalLength - tailLength,
						tailLength);
				String tail = bufferToString(tailBuffer);

				if (!TextUtils.isEmpty(tail) && tail.contains("wvod")) {
					// Only one character is parsed as the extension length, so this format
					// supports extensions of up to 9 characters.
					int extLength = Integer.parseInt(String.valueOf((char) tailBuffer
							.get(0)));
					String extName = tail.substring(1, extLength + 1);
					// Worked example: for "3mp4wvod73" plus a length byte of 11, extLength is 3,
					// extName is "mp4", and dHead comes from the characters between index 8 and
					// the final length byte, which gives 73.
					int dHead = Integer.parseInt(tail.substring(extLength + 5,
							tail.length() - 1));

					tailBuffer.force();
					tailBuffer.clear();

					MappedByteBuffer norBuffer = channel.map(
							FileChannel.MapMode.READ_WRITE, 0, dHead);
					// XOR with the index is its own inverse, so repeating encryptFile's loop over
					// the same dHead bytes restores them.
					for (int i = 0; i < dHead; i++) {
						byte b = norBuffer.get(i);
						b = (byte) (b ^ i);
						norBuffer.put(i, b);
					}

					norBuffer.force();
					norBuffer.clear();

					// Cuts the trailer off so that only the original bytes remain before the
					// rename.
					channel.truncate(totalLength - tailLength);
					channel.close();
					rFile.close();

					FileIoUtils.renameFileExtension(path, extName);

					data.put("success", "1");
					data.put("path",
							FileIoUtils.replaceExtension(path, extName));
				} else {
					tailBuffer.force();
					tailBuffer.clear();

					channel.close();
					rFile.close();
				}
			} else {
				return data;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rFile != null) {
				try {
					rFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		DebugLog.info("decrypt file time:"
				+ (System.currentTimeMillis() - startTime) / 1000f + " seconds!");

		return data;
	}

	@SneakyThrows
	public static String encrypt(String plain, String key) {
		byte[] keyBytes = deriveKey(key);
		SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DESede");
		IvParameterSpec iv = new IvParameterSpec(new byte[8]);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
		byte[] encryptByte = cipher.doFinal(plain.getBytes("UTF-8"));
		return Base64.encodeToString(encryptByte, Base64.NO_WRAP);
	}

	/**
	 * 24位密钥
	 */
	private static byte[] deriveKey(String keyStr)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// MD5 gives 16 bytes, which are padded to 24. The loop then copies bytes 0 to 7 into 16 to
		// 23, so the DESede key's third part equals its first.
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("md5").digest(
				keyStr.getBytes("UTF-8")), 24);
		for (int j = 0, k = 16; j < 8;)
			key[k++] = key[j++];
		return key;
	}

	/**
	 * Returns true either when the file already carries the "wvod" trailer, in which case it is
	 * left unchanged, or when encryption succeeds. It returns false on any exception, such as an
	 * empty file, where seek(-1) throws.
	 */
	public static boolean encryptFile(String filePathName, String newExtension) {
		long startTime = System.currentTimeMillis();
		boolean result = true;
		// Scrambles between 50 and 99 bytes, or the whole file if it is shorter.
		int head = (int)(Math.random() * 50) + 50;
		RandomAccessFile rFile = null;
		
		try {
			File inFile = new File(filePathName);

			rFile = new RandomAccessFile(inFile, "rw");

			long totalLength = rFile.length();
			DebugLog.info("total length: " + totalLength);
			if (totalLength < head) {
				head = (int)totalLength;
			}
			
			FileChannel channel = rFile.getChannel();

			rFile.seek(totalLength - 1);
			int tailLength = rFile.read();

			if (tailLength > 0) {
				MappedByteBuffer tailBuffer = channel.map(
						FileChannel.MapMode.READ_ONLY, totalLength - tailLength,
						tailLength);
				String tail = bufferToString(tailBuffer);
				// The marker check makes a second call a no-op, so the head is never XORed twice.
				if (!TextUtils.isEmpty(tail) && tail.contains("wvod")) {
					tailBuffer.force();
					tailBuffer.clear();

					channel.close();
					rFile.close();

					return true;
				}

				tailBuffer.force();
				tailBuffer.clear();
			}

			MappedByteBuffer norBuffer = channel.map(
					FileChannel.MapMode.READ_WRITE, 0, head);

			for (int i = 0; i < head; i++) {
				byte b = norBuffer.get(i);
				b = (byte) (b ^ i);
				norBuffer.put(i, b);
			}

			String extName = FileIoUtils.getExtension(inFile);
			// Trailer layout is extension length, extension, "wvod", head count. For example "mp4"
			// with head 73 gives "3mp4wvod73".
			StringBuilder tailBuilder = new StringBuilder();
			tailBuilder.append(extName.length());
			tailBuilder.append(extName);
			tailBuilder.append("wvod");
			tailBuilder.append(head);

			// The extra byte counts the length byte itself; for the example above this is 11,
			// which decryptFile reads back from the end.
			int dLength = tailBuilder.toString().getBytes().length + 1;

			rFile.seek(totalLength);
			rFile.write(tailBuilder.toString().getBytes());
			rFile.writeByte(dLength);

			norBuffer.force();
			norBuffer.clear();

			channel.close();
			rFile.close();
			
			// Renaming happens only after the channel and file are closed.
			FileIoUtils.renameFileExtension(filePathName, newExtension);

		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (rFile != null) {
				try {
					rFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		DebugLog.info("encrypt file time:"
				+ (System.currentTimeMillis() - startTime) / 1000f + " seconds!");
		return result;
	}
}
