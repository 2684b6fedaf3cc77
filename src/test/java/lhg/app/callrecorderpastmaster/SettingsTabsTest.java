package lhg.app.callrecorderpastmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabsTest {

	private static MainActivity openTab(int tab) {
		MainActivity activity = MainActivityHost.launch().get();
		activity.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static List<Intent> forceIntents() {
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> found = new ArrayList<Intent>();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.hasExtra("ACTION_ONOFF_FORCEBACKGROUND_LHG")) {
				assertEquals(CallRecorderService.class.getName(), intent.getComponent().getClassName());
				found.add(intent);
			}
		}
		return found;
	}

	@Test
	public void settingsAreSavedReadByRecorderAndShownAgain() {
		MainActivity activity = openTab(R.id.tab_3);
		RadioGroup modes = (RadioGroup) activity.findViewById(R.id.record_mode_group);
		CheckBox force = (CheckBox) activity.findViewById(R.id.force_mode_box);
		CheckBox toast = (CheckBox) activity.findViewById(R.id.toast_box);
		assertEquals(R.id.mode_all, modes.getCheckedRadioButtonId());
		assertFalse(force.isChecked());
		assertTrue(toast.isChecked());
		assertTrue(forceIntents().isEmpty());
		activity.findViewById(R.id.wangpan_btn).performClick();
		assertEquals(WangPanKuaiPanActivityLhg.class.getName(),
			shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		RecorderSettings settings = new RecorderSettings(activity);
		for (int mode : new int[]{3, 1, 2, 0, 1}) {
			modes.getChildAt(mode).performClick();
			assertEquals(mode, settings.getMode());
		}
		toast.performClick();
		force.performClick();
		assertFalse(settings.isToastEnabled());
		assertTrue(settings.isForceMode());
		List<Intent> started = forceIntents();
		assertEquals(1, started.size());
		assertTrue(started.get(0).getBooleanExtra("ACTION_ONOFF_FORCEBACKGROUND_LHG", false));
		ServiceController<CallRecorderService> service = Robolectric.buildService(CallRecorderService.class, started.get(0))
			.create().startCommand(0, 1);
		assertEquals(1338, shadowOf(service.get()).getLastForegroundNotificationId());

		activity = openTab(R.id.tab_3);
		assertEquals(R.id.mode_named, ((RadioGroup) activity.findViewById(R.id.record_mode_group)).getCheckedRadioButtonId());
		force = (CheckBox) activity.findViewById(R.id.force_mode_box);
		assertTrue(force.isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.toast_box)).isChecked());
		force.performClick();
		assertFalse(settings.isForceMode());
		started = forceIntents();
		assertEquals(1, started.size());
		assertFalse(started.get(0).getBooleanExtra("ACTION_ONOFF_FORCEBACKGROUND_LHG", true));
		service.withIntent(started.get(0)).startCommand(0, 2);
		assertTrue(shadowOf(service.get()).isForegroundStopped());
	}

	private static void addThroughDialog(MainActivity activity, int... checked) {
		activity.findViewById(R.id.btn1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i : checked) {
			shadowOf(dialog).clickOnItem(i);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void phoneContactsAreAddedOnceAndSorted() {
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
				MatrixCursor phone = new MatrixCursor(new String[]{"display_name", "data1"});
				phone.addRow(new Object[]{"张三", "138 0000 0001"});
				phone.addRow(new Object[]{"李四", "139-0000-0002"});
				return phone;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues v) { return null; }
			public int delete(Uri uri, String s, String[] a) { return 0; }
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
		MainActivity activity = openTab(R.id.tab_2);
		addThroughDialog(activity, 0);
		addThroughDialog(activity, 0, 1);
		ListView list = (ListView) activity.findViewById(R.id.contact_listview);
		assertEquals(2, list.getAdapter().getCount());
		String[] shown = new String[2];
		for (int i = 0; i < 2; i++) {
			shown[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.contact_name)).getText().toString();
		}
		assertEquals("李四", shown[0]);
		assertEquals("张三", shown[1]);
	}
}
