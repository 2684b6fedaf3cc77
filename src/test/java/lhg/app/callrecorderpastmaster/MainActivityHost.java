package lhg.app.callrecorderpastmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of the start: Robolectric hands bindService no binder, so the bound cloud
 * service's binder is registered before MainActivity is built and set up.
 */
final class MainActivityHost {
	static ActivityController<MainActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WangPanKuaiPanServiceLhg.class),
			Robolectric.buildService(WangPanKuaiPanServiceLhg.class).create().get().onBind(null));
		return Robolectric.buildActivity(MainActivity.class).setup();
	}
}
