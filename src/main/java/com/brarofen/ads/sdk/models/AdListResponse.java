/*
 * Plain holder for the list API reply: the returned ads plus any error entries, each a numeric
 * code with a message.
 */
package com.brarofen.ads.sdk.models;

import java.util.List;

public class AdListResponse {

  public Error[] errors;
  public List<Ad> ads;

  public static class Error {
    public int code;
    public String msg;
  }

}
