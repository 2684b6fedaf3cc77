/*
 * Builds strings of capital letters A to Z, each drawn separately from SecureRandom.
 */
package com.brarofen.ads.sdk.legacy.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Generate random letters sequence.
 */
class RandomLetters {
  private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

  static String generate(int len) {
    StringBuilder stringBuilder = new StringBuilder();
    Random random = new SecureRandom();
    for (int i = 0; i < len; i++) {
      // nextInt(26) returns 0 to 25, so each letter is equally likely; a len of 0 returns an empty
      // string.
      int index = random.nextInt(LETTERS.length);
      stringBuilder.append(LETTERS[index]);
    }
    return stringBuilder.toString();
  }
}
