package lhg.app.callrecorderpastmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** 通话录音：系统广播经 PhoneStateBroadCastReceiverLHG 到 CallRecorderService，以及开机启动。 */
@RunWith(RobolectricTestRunner.class)
public class RecordingCallTest {
	private static final String DATE = "_\\d{4}年\\d\\d月\\d\\d日\\d\\d点\\d\\d分\\d\\d秒_";
	private final Map<String, String> phoneContacts = new HashMap<String, String>();
	private Application app;
	private ShadowTelephonyManager phone;
	private ServiceController<CallRecorderService> service;
	private int startId;

	@Before
	public void setUp() {
		this.app = RuntimeEnvironment.getApplication();
		this.phone = shadowOf((TelephonyManager) this.app.getSystemService(Context.TELEPHONY_SERVICE));
		ContactDbHelper contacts = new ContactDbHelper(this.app);
		// 名单里的号码照手机通讯录的写法，来电的号码只有数字
		contacts.addContact("张三", "138 0000 0001");
		contacts.close();
		this.phoneContacts.put("13800000001", "张老三");
		this.phoneContacts.put("13900000002", "李四");
		// 手机通讯录：PhoneLookup 按号码查名字
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(projection);
				String name = phoneContacts.get(uri.getLastPathSegment());
				if (name != null) cursor.addRow(new Object[]{name});
				return cursor;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
	}

	@Test
	public void callsAreRecordedUnderNameNumberAndDirection() throws Exception {
		// 来电：没有通话记录权限时广播里没有号码，号码来自服务的 CallStateListener
		phoneState(TelephonyManager.CALL_STATE_RINGING, "13800000001", false);
		phoneState(TelephonyManager.CALL_STATE_OFFHOOK, null, false);
		File incoming = recordFile();
		assertEquals(new File(RecordFileStore.getDirectory(), "thlygs_crpm"), incoming.getParentFile());
		assertTrue(incoming.getName(), incoming.getName().matches("张三_13800000001" + DATE + "来电\\.amr"));
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(this.service.get(), "recorder"));
		assertEquals(MediaRecorder.AudioSource.VOICE_CALL, recorder.getAudioSource());
		assertEquals(incoming.getAbsolutePath(), recorder.getOutputPath());
		assertEquals("通话录音高手：开始录音", ShadowToast.getTextOfLatestToast());
		hangUp(incoming, 500);
		assertFalse("不足一秒的录音删除", incoming.exists());
		assertEquals("通话录音高手：录音结束", ShadowToast.getTextOfLatestToast());

		// 去电：名单里没有，名字来自手机通讯录
		dial("13900000002");
		phoneState(TelephonyManager.CALL_STATE_OFFHOOK, null, false);
		File outgoing = recordFile();
		assertTrue(outgoing.getName(), outgoing.getName().matches("李四_13900000002" + DATE + "去电\\.amr"));
		hangUp(outgoing, 3000);
		assertTrue(outgoing.exists());
	}

	@Test
	public void recordModeChoosesCalls() throws Exception {
		this.app.getSharedPreferences(RecorderSettings.PREFS_NAME, 0).edit().putBoolean(RecorderSettings.KEY_TOAST, false).commit();
		String[] numbers = {"13800000001", "13700000003"};
		for (int mode = 0; mode <= 3; mode++) {
			this.app.getSharedPreferences(RecorderSettings.PREFS_NAME, 0).edit().putInt(RecorderSettings.KEY_MODE, mode).commit();
			for (int n = 0; n < 2; n++) {
				for (boolean in : new boolean[]{true, false}) {
					if (in) {
						phoneState(TelephonyManager.CALL_STATE_RINGING, numbers[n], true);
					} else {
						dial(numbers[n]);
					}
					phoneState(TelephonyManager.CALL_STATE_OFFHOOK, null, false);
					File file = recordFile();
					boolean expected = mode == 0 || mode == 1 && n == 0 || mode == 2 && in || mode == 3 && !in;
					String call = "mode " + mode + " " + numbers[n] + (in ? " in" : " out");
					assertEquals(call, expected, file != null);
					if (file != null) {
						assertTrue(call, file.getName().startsWith((n == 0 ? "张三_" : "NULL_") + numbers[n] + "_"));
					}
					hangUp(file, 3000);
				}
			}
		}
		assertNull("提示关闭时不提示", ShadowToast.getLatestToast());
	}

	@Test
	public void forceModeKeepsServiceInForeground() {
		setForce(true);
		startService(new Intent(this.app, CallRecorderService.class).putExtra("ACTION_ONOFF_FORCEBACKGROUND_LHG", true));
		assertFalse(shadowOf(this.service.get()).isForegroundStopped());
		assertEquals(1338, shadowOf(this.service.get()).getLastForegroundNotificationId());
		Notification n = shadowOf(this.service.get()).getLastForegroundNotification();
		assertEquals("强模式:已开启", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		setForce(false);
		startService(new Intent(this.app, CallRecorderService.class).putExtra("ACTION_ONOFF_FORCEBACKGROUND_LHG", false));
		assertTrue(shadowOf(this.service.get()).isForegroundStopped());
	}

	@Test
	public void bootStartsRecorderAndWatchThenStops() {
		setForce(true);
		this.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent boot = shadowOf(this.app).getNextStartedService();
		assertEquals(MyBootServiceLhg.class.getName(), boot.getComponent().getClassName());
		MyBootServiceLhg bootService = Robolectric.buildService(MyBootServiceLhg.class, boot).create().startCommand(0, 1).get();
		assertTrue(shadowOf(bootService).isStoppedBySelf());
		Intent recorder = shadowOf(this.app).getNextStartedService();
		assertEquals(CallRecorderService.class.getName(), recorder.getComponent().getClassName());
		assertEquals(CallRecorderServiceWatch.class.getName(), shadowOf(this.app).getNextStartedService().getComponent().getClassName());
		startService(recorder);
		assertNotNull("强模式在重启后仍然有效", shadowOf(this.service.get()).getLastForegroundNotification());
	}

	private void setForce(boolean force) {
		this.app.getSharedPreferences(RecorderSettings.PREFS_NAME, 0).edit().putBoolean(RecorderSettings.KEY_FORCE, force).commit();
	}

	private void phoneState(int state, String number, boolean numberInBroadcast) {
		this.phone.setCallState(state, number);
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		if (numberInBroadcast) {
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		}
		this.app.sendBroadcast(intent);
		runStartedServices();
	}

	private void dial(String number) {
		this.app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, null, null, Activity.RESULT_OK, number, null);
		runStartedServices();
	}

	/** 挂断；录音机写下的文件时长为 durationMs。 */
	private void hangUp(File file, int durationMs) throws Exception {
		if (file != null) {
			file.createNewFile();
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		}
		phoneState(TelephonyManager.CALL_STATE_IDLE, null, false);
	}

	private File recordFile() {
		return ReflectionHelpers.getField(this.service.get(), "recordFile");
	}

	/** 系统把 startService 的 Intent 交给同一个服务实例。 */
	private void runStartedServices() {
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent intent; (intent = shadowOf(this.app).getNextStartedService()) != null; ) {
			assertEquals(CallRecorderService.class.getName(), intent.getComponent().getClassName());
			startService(intent);
		}
	}

	private void startService(Intent intent) {
		if (this.service == null) {
			this.service = Robolectric.buildService(CallRecorderService.class, intent).create();
		}
		this.service.withIntent(intent).startCommand(0, ++this.startId);
	}
}
