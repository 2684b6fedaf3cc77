package lhg.app.callrecorderpastmaster;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.brarofen.ads.sdk.Ads;

/**
 * 启动广告 SDK；成功后主界面的星标打开应用墙。
 */
final class AdsInitTask extends AsyncTask<Void, Void, Boolean> {
	// 广告平台分配的应用 id 和密钥
	static final String APP_ID = "YOUR_APP_ID";
	static final String SECRET_KEY = "YOUR_SECRET_KEY";
	// 应用墙的广告位
	static final String APP_WALL_TAG = "appwall";
	final Activity activity;

	AdsInitTask(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			Ads.init(this.activity, APP_ID, SECRET_KEY);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ready) {
		if (ready) {
			this.activity.findViewById(R.id.admin_star).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Ads.showAppWall(activity, APP_WALL_TAG);
				}
			});
		}
	}
}
