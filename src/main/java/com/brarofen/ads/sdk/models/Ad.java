/*
 * Holds one ad entry from the ad list API and lets it travel between Android components as a
 * Parcelable. writeToParcel hands each field to a typed Proxy, which writes a presence byte and
 * then the value. CREATOR reads the fields back through the same proxies in the same order. The
 * locally held fields tag, category, adFormat and posInList are parcelled along with the server
 * fields, so a list position survives a handoff.
 */
package com.brarofen.ads.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.brarofen.ads.sdk.Ads;

public class Ad implements Parcelable {

  public Integer bidId;
  public Integer appsize;
  public String title;
  public String tagline;
  public String downloadUrl;
  public String iconPath;
  public String description;
  public String editorComment;
  public String installedCountStr;
  public String packageName;
  public String imprUrl;
  public Boolean isSuperior;
  public String versionName;
  public Integer rank;
  public String md5;
  public String[] screenshots;
  public String[] creatives;
  public String[] banner;

  @Expose(serialize = false, deserialize = false)
  public String tag;
  @Expose(serialize = false, deserialize = false)
  public String category;
  @Expose(serialize = false, deserialize = false)
  public Ads.AdFormat adFormat;
  @Expose(serialize = false, deserialize = false)
  public int posInList;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    intProxy.writeNullable(out, bidId);
    intProxy.writeNullable(out, appsize);
    stringProxy.writeNullable(out, title);
    stringProxy.writeNullable(out, tagline);
    stringProxy.writeNullable(out, downloadUrl);
    stringProxy.writeNullable(out, iconPath);
    stringProxy.writeNullable(out, description);
    stringProxy.writeNullable(out, editorComment);
    stringProxy.writeNullable(out, installedCountStr);
    stringProxy.writeNullable(out, packageName);
    stringProxy.writeNullable(out, imprUrl);
    booleanProxy.writeNullable(out, isSuperior);
    stringProxy.writeNullable(out, versionName);
    intProxy.writeNullable(out, rank);
    stringProxy.writeNullable(out, md5);
    stringArrayProxy.writeNullable(out, screenshots);
    stringArrayProxy.writeNullable(out, creatives);
    stringArrayProxy.writeNullable(out, banner);
    stringProxy.writeNullable(out, tag);
    stringProxy.writeNullable(out, category);
    adFormatProxy.writeNullable(out, adFormat);
    // posInList is a primitive, so autoboxing always gives a non-null Integer and its presence
    // byte is always 1.
    intProxy.writeNullable(out, posInList);
  }

  public static Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {
    @Override
    public Ad createFromParcel(Parcel in) {
      // Starts from the default constructor and fills each field in exactly the order
      // writeToParcel wrote them.
      Ad ad = new Ad();
      ad.bidId = intProxy.readNullable(in);
      ad.appsize = intProxy.readNullable(in);
      ad.title = stringProxy.readNullable(in);
      ad.tagline = stringProxy.readNullable(in);
      ad.downloadUrl = stringProxy.readNullable(in);
      ad.iconPath = stringProxy.readNullable(in);
      ad.description = stringProxy.readNullable(in);
      ad.editorComment = stringProxy.readNullable(in);
      ad.installedCountStr = stringProxy.readNullable(in);
      ad.packageName = stringProxy.readNullable(in);
      ad.imprUrl = stringProxy.readNullable(in);
      ad.isSuperior = booleanProxy.readNullable(in);
      ad.versionName = stringProxy.readNullable(in);
      ad.rank = intProxy.readNullable(in);
      ad.md5 = stringProxy.readNullable(in);
      ad.screenshots = stringArrayProxy.readNullable(in);
      ad.creatives = stringArrayProxy.readNullable(in);
      ad.banner = stringArrayProxy.readNullable(in);
      ad.tag = stringProxy.readNullable(in);
      ad.category = stringProxy.readNullable(in);
      ad.adFormat = adFormatProxy.readNullable(in);
      // The result is unboxed into an int, so a parcel from writeToParcel must carry a value here;
      // a null read would throw NullPointerException.
      ad.posInList = intProxy.readNullable(in);
      return ad;
    }

    @Override
    public Ad[] newArray(int size) {
      return new Ad[size];
    }
  };

  static final Proxy<Integer> intProxy = new Proxy<Integer>() {
    @Override
    protected Integer readValue(Parcel in) {
      return in.readInt();
    }

    @Override
    protected void writeValue(Parcel out, Integer integer) {
      out.writeInt(integer);
    }
  };

  static final Proxy<String> stringProxy = new Proxy<String>() {
    @Override
    protected void writeValue(Parcel out, String s) {
      out.writeString(s);
    }

    @Override
    protected String readValue(Parcel in) {
      return in.readString();
    }
  };

  static final Proxy<Boolean> booleanProxy = new Proxy<Boolean>() {
    @Override
    protected void writeValue(Parcel out, Boolean b) {
      // writeNullable only calls this for non-null values, so unboxing cannot fail; true is stored
      // as 1 and false as 0.
      out.writeByte(b ? (byte) 1 : (byte) 0);
    }

    @Override
    protected Boolean readValue(Parcel in) {
      // Any byte other than 1 reads back as false.
      return in.readByte() == 1;
    }
  };

  static final Proxy<String[]> stringArrayProxy = new Proxy<String[]>() {

    @Override
    protected void writeValue(Parcel out, String[] strings) {
      // The count goes ahead of the array so readValue can size a new array before readStringArray
      // fills it in place.
      out.writeInt(strings.length);
      out.writeStringArray(strings);
    }

    @Override
    protected String[] readValue(Parcel in) {
      String[] strings = new String[in.readInt()];
      in.readStringArray(strings);
      return strings;
    }
  };

  static final Proxy<Ads.AdFormat> adFormatProxy = new Proxy<Ads.AdFormat>() {
    @Override
    protected void writeValue(Parcel out, Ads.AdFormat adFormat) {
      // adFormat also writes its own marker byte, so a non-null value is parcelled as byte 1 from
      // writeNullable, byte 1 from here, then the constant's name().
      if (adFormat == null) {
        out.writeByte((byte) 0);
      } else {
        out.writeByte((byte) 1);
        out.writeString(adFormat.name());
      }
    }

    @Override
    protected Ads.AdFormat readValue(Parcel in) {
      // valueOf throws IllegalArgumentException if the parcelled name matches no constant of
      // Ads.AdFormat.
      return in.readByte() == 1 ? Ads.AdFormat.valueOf(in.readString()) : null;
    }
  };

  // Prefixes every value with a presence byte so that null fields survive parceling.
  static abstract class Proxy<T> {

    /**
     * Example: null writes the single byte 0, while the Integer 5 writes byte 1 followed by the
     * int 5.
     */
    public void writeNullable(Parcel out, T value) {
      if (value == null) {
        out.writeByte((byte) 0);
      } else {
        out.writeByte((byte) 1);
        writeValue(out, value);
      }
    }

    protected abstract void writeValue(Parcel out, T value);

    public T readNullable(Parcel in) {
      // Any byte other than 0 or 1 means reads have fallen out of step with writes.
      switch (in.readByte()) {
        case 0:
          return null;
        case 1:
          return readValue(in);
        default:
          throw new RuntimeException("unknown state!");
      }
    }

    protected abstract T readValue(Parcel in);

  }

}
