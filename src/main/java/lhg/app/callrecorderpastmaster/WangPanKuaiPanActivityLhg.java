package lhg.app.callrecorderpastmaster;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

public class WangPanKuaiPanActivityLhg extends FragmentActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.wang_pan_kuaipan_activity_lay_lhg);
	}
}
