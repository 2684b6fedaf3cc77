/*
 * Declares native accessors for an AES key, an auth key and the Android ID, and encrypts bytes
 * with AES in CBC mode with PKCS5 padding under a key the caller supplies. The key array must be
 * 16, 24 or 32 bytes long, or init throws.
 */
package com.brarofen.ads.sdk.legacy.util;

import android.content.Context;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Some cipher tools.
 */
public class CipherUtil {

  public static native byte[] getAESKey(Context context);

  public static native String getAuthKey(Context context);

  public static native String getAndroidId(Context context);

  public static byte[] encrypt(byte[] text, byte[] aesKey)
      throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    SecretKeySpec aesKeySpec = new SecretKeySpec(aesKey, "AES");
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    byte[] iv = new byte[16];
    IvParameterSpec ivSpec = new IvParameterSpec(iv);
    cipher.init(Cipher.ENCRYPT_MODE, aesKeySpec, ivSpec);
    // Padding always fills whole 16-byte blocks, so 20 bytes of text give 32 bytes out, and
    // exactly 16 bytes also give 32.
    return cipher.doFinal(text);
  }

}
