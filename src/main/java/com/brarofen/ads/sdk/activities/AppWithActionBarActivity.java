/*
 * Every content view is placed under a simple custom bar. Each setContentView overload first
 * installs the fake_actionbar layout, then wires its back button, then adds the caller's view into
 * the fake_root FrameLayout. Subclasses still find their own views by id, because findViewById
 * searches the whole window.
 */
package com.brarofen.ads.sdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarofen.ads.sdk.R;

/**
 * 
 * @Description 自定义一个actionbar。
 * 
 */

public class AppWithActionBarActivity extends Activity {
  
  /**
   * Must run only after the bar layout is set, because back_button is looked up in the current
   * content.
   */
  private void setupBackButton() {
    findViewById(R.id.back_button).setOnClickListener(
        new BackButtonClickListener(this));
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void setContentView(int layoutResId) {
    //自定义布局文件，actionbar over讲内容摆上实现一个最简单的actionbar。
    super.setContentView(R.layout.fake_actionbar);
    setupBackButton();
    FrameLayout fakeRoot = (FrameLayout) findViewById(R.id.fake_root);
    // Inflating against fakeRoot without attaching produces FrameLayout layout parameters from the
    // XML root's attributes. addView then attaches the view exactly once.
    fakeRoot.addView(getLayoutInflater().inflate(layoutResId, fakeRoot, false));
  }
  
  @Override
  public void setContentView(View view) {
    super.setContentView(R.layout.fake_actionbar);
    setupBackButton();
    FrameLayout fakeRoot = (FrameLayout) findViewById(R.id.fake_root);
    fakeRoot.addView(view);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(R.layout.fake_actionbar);
    setupBackButton();
    FrameLayout fakeRoot = (FrameLayout) findViewById(R.id.fake_root);
    fakeRoot.addView(view, params);
  }
}
