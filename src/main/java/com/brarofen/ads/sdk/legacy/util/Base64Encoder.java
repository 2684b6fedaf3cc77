package com.brarofen.ads.sdk.legacy.util;

/**
 * Base64 encoder behind {@link Base64}; the flags are those of android.util.Base64: 1 no padding,
 * 2 no line wrap, 4 CRLF line ends, 8 the URL-safe alphabet. Wrapped output breaks after every
 * 76 characters and after the last line.
 */
class Base64Encoder {

  private static final byte[] ALPHABET =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
  private static final byte[] URL_SAFE_ALPHABET =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
  /** Groups of 3 input bytes (4 characters) per line. */
  private static final int LINE_GROUPS = 19;

  final boolean padding;
  final boolean wrapLines;
  final boolean crlf;
  private final byte[] alphabet;
  byte[] output;
  int outputLength;

  /** Input bytes waiting for a full group of 3. */
  private final byte[] tail = new byte[3];
  private int tailLength;
  private int lineGroups;

  Base64Encoder(int flags, byte[] output) {
    this.output = output;
    padding = (flags & 1) == 0;
    wrapLines = (flags & 2) == 0;
    crlf = (flags & 4) != 0;
    alphabet = (flags & 8) == 0 ? ALPHABET : URL_SAFE_ALPHABET;
  }

  /** Encodes len bytes of input into output; finish writes the last partial group and line end. */
  boolean encode(byte[] input, int offset, int len, boolean finish) {
    for (int i = offset; i < offset + len; i++) {
      tail[tailLength++] = input[i];
      if (tailLength == 3) {
        writeGroup();
      }
    }
    if (finish) {
      if (tailLength > 0) {
        writeGroup();
      }
      if (wrapLines && lineGroups > 0) {
        writeLineEnd();
      }
    }
    return true;
  }

  private void writeGroup() {
    int bits = (tail[0] & 0xff) << 16;
    if (tailLength > 1) {
      bits |= (tail[1] & 0xff) << 8;
    }
    if (tailLength > 2) {
      bits |= tail[2] & 0xff;
    }
    for (int i = 0; i <= tailLength; i++) {
      output[outputLength++] = alphabet[(bits >> (18 - 6 * i)) & 0x3f];
    }
    for (int i = tailLength; padding && i < 3; i++) {
      output[outputLength++] = '=';
    }
    tailLength = 0;
    if (wrapLines && ++lineGroups == LINE_GROUPS) {
      writeLineEnd();
    }
  }

  private void writeLineEnd() {
    if (crlf) {
      output[outputLength++] = '\r';
    }
    output[outputLength++] = '\n';
    lineGroups = 0;
  }
}
