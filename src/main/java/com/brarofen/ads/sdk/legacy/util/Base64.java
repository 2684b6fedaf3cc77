package com.brarofen.ads.sdk.legacy.util;

import java.io.UnsupportedEncodingException;

/**
 * Utility class for base64 encoder.
 */
public class Base64 {
  /** This util class cannot be instantiated. */
  private Base64() {

  }

  public static final int NO_WRAP = 2;

  /**
   * Encodes a byte array to a Base64 string.
   * 
   * @param buffer byte array to encode.
   * @return Base64 encoded string.
   */
  public static String encodeToString(byte[] buffer, int flags) {
    try {
      return new String(encode(buffer, flags), "US-ASCII");
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }

  public static byte[] encode(byte[] input, int offset, int len, int flags) {
    Base64Encoder base64Encoder = new Base64Encoder(flags, null);

    // Compute the output length of the base 64 encoding.
    // Basic conversion: 3 bytes -> 4 chars
    int basicSize = (len / 3) * 4;
    // Remaining 1 or 2 bytes: a full padded block, or only the needed chars without padding
    if (base64Encoder.padding) {
      if (len % 3 > 0) {
        basicSize += 4;
      }
    } else {
      switch (len % 3) {
        case 1:
          basicSize += 2;
          break;
        case 2:
          basicSize += 3;
          break;
        default:
          break;
      }
    }
    // Add a line break ('\n' or '\r\n') for every 57 input bytes
    if (base64Encoder.wrapLines && len > 0) {
      int lineBreakNum = (len - 1) / 57 + 1;
      basicSize += (base64Encoder.crlf ? 2 : 1) * lineBreakNum;
    }

    base64Encoder.output = new byte[basicSize];
    base64Encoder.encode(input, offset, len, true);
    assert base64Encoder.outputLength == basicSize;
    return base64Encoder.output;
  }

  /**
   * Encodes input using the specified flags.
   * 
   * @param input byte to be encoded.
   * @param flags encoder flags.
   * @return encoded byte array.
   */
  public static byte[] encode(byte[] input, int flags) {
    return encode(input, 0, input.length, flags);
  }
}
