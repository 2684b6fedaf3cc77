/*
 * The app wall's tab indicator: a bar from startFraction to startFraction + widthFraction of the
 * view's width.
 */
package com.brarofen.ads.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class UnderLineView extends View {

  public float startFraction;
  /** The bar's width as a fraction of the view's. */
  public float widthFraction;
  private final Paint paint = new Paint();

  public UnderLineView(Context context) {
    super(context);
    paint.setColor(Color.rgb(21, 188, 206));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int width = getWidth();
    canvas.drawRect(startFraction * width, 0, (startFraction + widthFraction) * width, getHeight(),
        paint);
  }
}
