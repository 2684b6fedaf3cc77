/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and returns the result as Base64 text, and
 * computes MD5 digests as 32-digit lowercase hex. encrypt gets its key from the native getAESKey
 * and cuts it to 16 characters. It then passes key, IV and text to aesEncrypt, which turns each
 * into UTF-8 bytes. randomString gives 16 random capital letters, which is the byte length an AES
 * IV needs.
 */
package com.brarofen.ads.sdk.legacy.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类.
 */
public class AESUtil {
  private static final String TAG = AESUtil.class.getSimpleName();

  private static final String AES_ALGORITHM = "AES";
  private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
  private static String digestAlgorithm = "MD5";

  public static String randomString() {
    return RandomLetters.generate(16);
  }

  public static native String getAESKey(Context context);

  public static String encrypt(Context context, String iv, String content)
      throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
      NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException {
    // substring throws if the native key has fewer than 16 characters; 16 ASCII characters become
    // 16 bytes, which is an AES-128 key.
    String aesKey = getAESKey(context).substring(0, 16);
    byte[] data = aesEncrypt(content, aesKey, iv);
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }

  private static String toHex(byte[] digest) {
    // Signum 1 reads the bytes as unsigned, and %032x restores leading zeros that BigInteger
    // drops; a digest starting with byte 0x0a would otherwise print as 31 digits.
    return String.format("%032x", new BigInteger(1, digest));
  }

  static MessageDigest getMessageDigest(String algorithm) {
    try {
      return MessageDigest.getInstance(algorithm);
    } catch (NoSuchAlgorithmException e) {
      // Wraps the checked exception in an unchecked one so callers need no handler.
      throw new RuntimeException(e.getMessage());
    }

  }

  public static byte[] aesEncrypt(String plain, String skey, String ivString)
      throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
      NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException {
    SecretKeySpec keySpec = new SecretKeySpec(skey.getBytes("UTF-8"), AES_ALGORITHM);
    // The IV string must encode to exactly 16 UTF-8 bytes, or init throws
    // InvalidAlgorithmParameterException.
    IvParameterSpec ivSpec = new IvParameterSpec(ivString.getBytes("UTF-8"));
    Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
    return cipher.doFinal(plain.getBytes("UTF-8"));
  }

  /**
   * Compute digest from a InputStream.
   * 
   * @param in
   * @return digest String in hex
   * @throws IOException
   */
  public static String md5Digest(InputStream in) throws IOException {
    // create a new buffer of 1M
    byte[] buffer = new byte[1048576];
    int numRead = 0;
    MessageDigest digest = getMessageDigest(digestAlgorithm);
    numRead = in.read(buffer, 0, buffer.length);
    // read returns -1 at end of stream, which ends the loop; the stream is left open for the
    // caller to close.
    while (numRead >= 0) {
      digest.update(buffer, 0, numRead);
      numRead = in.read(buffer, 0, buffer.length);
    }
    return toHex(digest.digest());
  }

  public static String md5Digest(String in) {
    // The text is upper-cased and then encoded with the platform default charset, so "abc" and
    // "ABC" give the same digest.
    byte[] toDigest = in.toUpperCase().getBytes();
    MessageDigest digest = getMessageDigest(digestAlgorithm);
    digest.update(toDigest);
    return toHex(digest.digest());
  }

}
