package lhg.app.callrecorderpastmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import standin.KuaipanStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {
	private KuaipanStandIn standIn;
	private Application app;

	@Before
	public void setUp() throws Exception {
		standIn = KuaipanStandIn.start();
		for (File f : KuaipanStandIn.FOLDER.listFiles()) {
			f.delete();
		}
		app = RuntimeEnvironment.getApplication();
	}

	/** The app's request threads end with the test, so that none answers (a toast) into the next one. */
	@After
	public void tearDown() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith("lhg.app.")) {
				thread.join(20000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private WangPanKuaiPanServiceLhg service(Intent intent) {
		return Robolectric.buildService(WangPanKuaiPanServiceLhg.class, intent).create().startCommand(0, 1).get();
	}

	private static void until(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out: " + what);
	}

	private static void remoteFiles(String... names) throws Exception {
		for (String name : names) {
			Files.write(new File(KuaipanStandIn.FOLDER, name).toPath(), ("data of " + name).getBytes("UTF-8"));
		}
	}

	private WangPanKuaiPanActivityLhg openScreen() {
		WangPanKuaiPanActivityLhg activity = Robolectric.buildActivity(WangPanKuaiPanActivityLhg.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static TextView userName(WangPanKuaiPanActivityLhg activity) {
		return (TextView) activity.findViewById(R.id.user_name);
	}

	private static LhgAutoListView list(WangPanKuaiPanActivityLhg activity) {
		return (LhgAutoListView) activity.findViewById(R.id.wangpan_listview);
	}

	/** The names the list shows (without its header and footer). */
	private static List<String> shown(WangPanKuaiPanActivityLhg activity) {
		List<String> names = new ArrayList<String>();
		LhgAutoListView list = list(activity);
		for (int i = 1; i < list.getCount() - 1; i++) {
			names.add((String) ((Map) list.getItemAtPosition(i)).get("fname"));
		}
		return names;
	}

	/** A view of the list's header (position 0) or footer (the last position). */
	private static View part(LhgAutoListView list, int position, int id) {
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	/** Logs in on the screen: the login button, then the authorise page as a browser would load it. */
	private WangPanKuaiPanActivityLhg login() throws Exception {
		WangPanKuaiPanActivityLhg activity = openScreen();
		assertEquals("未登录", userName(activity).getText().toString());
		activity.findViewById(R.id.login_btn).performClick();
		until("login dialog", () -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
		LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
		WebView webView = dialog.webView;
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		String next = page.getHeaderField("Location");
		assertTrue(next.contains("op=authorisecheck"));
		shadowOf(webView).getWebViewClient().onPageStarted(webView, next, null);
		until("user name", () -> KuaipanStandIn.USER_NAME.equals(userName(activity).getText().toString()));
		assertFalse(dialog.isShowing());
		return activity;
	}

	private void clickFile(WangPanKuaiPanActivityLhg activity, String name, int choice) {
		LhgAutoListView list = list(activity);
		int position = shown(activity).indexOf(name) + 1;
		list.performItemClick(null, position, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
	}

	@Test
	public void loginShowsUserNameAndKeepsTheTokens() throws Exception {
		login();
		LoginChecker.resetSession();
		assertTrue(LoginChecker.isLoggedIn(app));
		WangPanKuaiPanActivityLhg again = openScreen();
		until("name after restart", () -> KuaipanStandIn.USER_NAME.equals(userName(again).getText().toString()));
		assertEquals(View.GONE, again.findViewById(R.id.login_btn).getVisibility());
	}

	@Test
	public void listLoadsPagesAndPullingDownReloads() throws Exception {
		for (int i = 10; i < 70; i++) {
			remoteFiles("rec" + i + ".amr");
		}
		WangPanKuaiPanActivityLhg activity = login();
		until("first page", () -> shown(activity).size() == 50);
		LhgAutoListView list = list(activity);
		assertEquals(View.VISIBLE, part(list, list.getCount() - 1, R.id.more).getVisibility());

		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		until("second page", () -> shown(activity).size() == 60);
		assertEquals("rec69.amr", shown(activity).get(59));
		assertEquals(View.VISIBLE, part(list, list.getCount() - 1, R.id.loadFull).getVisibility());

		remoteFiles("rec00.amr");
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 600; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
		until("reloaded first page", () -> shown(activity).size() == 50 && shown(activity).get(0).equals("rec00.amr"));
		assertTrue(((TextView) part(list, 0, R.id.lastUpdate)).getText().toString().startsWith("上次更新："));
	}

	@Test
	public void deletedFileLeavesTheList() throws Exception {
		remoteFiles("a.amr", "b.amr");
		WangPanKuaiPanActivityLhg activity = login();
		until("list", () -> shown(activity).size() == 2);
		clickFile(activity, "a.amr", 1);
		until("deleted", () -> shown(activity).equals(List.of("b.amr")));
		assertFalse(new File(KuaipanStandIn.FOLDER, "a.amr").exists());
	}

	private WangPanKuaiPanServiceLhg download(WangPanKuaiPanActivityLhg activity, String name) throws Exception {
		clickFile(activity, name, 0);
		WangPanKuaiPanServiceLhg service = service(shadowOf(app).getNextStartedService());
		until("download done", () -> service.downloadQueue.indexOf(name) == -1);
		return service;
	}

	@Test
	public void downloadGoesIntoTheRecordFolder() throws Exception {
		remoteFiles("down.amr");
		WangPanKuaiPanActivityLhg activity = login();
		until("list", () -> shown(activity).size() == 1);
		download(activity, "down.amr");
		File local = new File(MainActivity.getRecordDirectory(app), "down.amr");
		assertArrayEquals(Files.readAllBytes(new File(KuaipanStandIn.FOLDER, "down.amr").toPath()),
			Files.readAllBytes(local.toPath()));
	}

	@Test
	public void downloadThatFailsToastsAndLeavesNoFile() throws Exception {
		remoteFiles("gone.amr");
		WangPanKuaiPanActivityLhg activity = login();
		until("list", () -> shown(activity).size() == 1);
		new File(KuaipanStandIn.FOLDER, "gone.amr").delete();
		download(activity, "gone.amr");
		assertEquals("gone.amr下载失败", ShadowToast.getTextOfLatestToast());
		File dir = new File(MainActivity.getRecordDirectory(app));
		assertFalse(new File(dir, "gone.amr").exists());
		assertFalse(new File(dir, "gone.amr.tmp").exists());
	}

	/** The server answers 200 without a body: the list and the user name are asked for once each. */
	@Test
	public void anEmptyAnswerEndsTheRequest() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		HttpHandler empty = ex -> {
			requests.incrementAndGet();
			ex.sendResponseHeaders(200, -1);
		};
		StandInServer.register("openapi.kuaipan.cn", "/1/metadata/", empty);
		StandInServer.register("openapi.kuaipan.cn", "/1/account_info", empty);
		try {
			app.getSharedPreferences(LoginChecker.PREFS_NAME, 0).edit().putString("oauth_token", "token")
				.putString("oauth_token_secret", "secret").commit();
			openScreen();
			until("no answer", () -> requests.get() == 2 && "网盘服务器没有应答".equals(ShadowToast.getTextOfLatestToast()));
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread instanceof MetadataThread || thread instanceof UserInfoThread) {
					thread.join(5000);
					assertFalse(thread.isAlive());
				}
			}
			assertEquals(2, requests.get());
		} finally {
			StandInServer.register("openapi.kuaipan.cn", "/1/metadata/", standIn);
			StandInServer.register("openapi.kuaipan.cn", "/1/account_info", standIn);
		}
	}

	@Test
	public void wrongSignatureIsRefused() throws Exception {
		remoteFiles("a.amr");
		login();
		app.getSharedPreferences(LoginChecker.PREFS_NAME, 0).edit().putString("oauth_token_secret", "wrong").commit();
		WangPanKuaiPanActivityLhg activity = openScreen();
		until("refused", () -> "网盘请求失败：401".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of(), shown(activity));
	}

	private MainActivity main;

	/** The records in the record folder, and MainActivity listing them as the app starts. */
	private void records(Map<String, byte[]> files) throws Exception {
		for (Map.Entry<String, byte[]> e : files.entrySet()) {
			Files.write(new File(MainActivity.getRecordDirectory(app), e.getKey()).toPath(), e.getValue());
		}
		main = MainActivityHost.launch().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private RecordListFragment recordList() {
		return (RecordListFragment) ((FragmentListAdapter) main.viewPager.getAdapter()).getItem(0);
	}

	/** The record's row: favourite button -> upload -> the message dialog's OK, with the box checked or not. */
	private UploadProgressDialog startUpload(String name, boolean deleteAfter) {
		RecordListFragment list = recordList();
		int position = 0;
		while (!name.equals(list.records.get(position).get("fname"))) {
			position++;
		}
		list.adapter.getView(position, null, list.listView).findViewById(R.id.favorite_lhg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.delete_after_upload)).setChecked(deleteAfter);
		dialog.findViewById(R.id.sure_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return list.adapter.uploadDialog;
	}

	@Test
	public void uploadWithAndWithoutDeletingTheLocalFile() throws Exception {
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		files.put("keep.amr", new byte[300000]);
		files.put("move.amr", "moved record".getBytes("UTF-8"));
		records(files);
		startUpload("keep.amr", false);
		assertEquals("上传失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		login();
		// the upload's requests (locate, then the file) and their schemes
		List<String> uploads = new CopyOnWriteArrayList<String>();
		HttpHandler recorder = ex -> {
			uploads.add((ex instanceof HttpsExchange ? "https " : "http ") + ex.getRequestURI().getPath());
			standIn.handle(ex);
		};
		StandInServer.register("api-content.dfs.kuaipan.cn", "/1/fileops/upload_locate", recorder);
		StandInServer.register("api-content.dfs.kuaipan.cn", "/1/fileops/upload_file", recorder);
		try {
			for (String name : files.keySet()) {
				UploadProgressDialog progress = startUpload(name, name.equals("move.amr"));
				assertNotNull(progress);
				until("upload of " + name, () -> !progress.isShowing());
				assertEquals(name + "\n上传成功", ShadowToast.getTextOfLatestToast());
				assertArrayEquals(files.get(name), Files.readAllBytes(new File(KuaipanStandIn.FOLDER, name).toPath()));
			}
		} finally {
			StandInServer.register("api-content.dfs.kuaipan.cn", "/1/fileops/upload_locate", standIn);
			StandInServer.register("api-content.dfs.kuaipan.cn", "/1/fileops/upload_file", standIn);
		}
		assertEquals(List.of("https /1/fileops/upload_locate", "https /1/fileops/upload_file",
			"https /1/fileops/upload_locate", "https /1/fileops/upload_file"), uploads);
		String dir = MainActivity.getRecordDirectory(app);
		assertTrue(new File(dir, "keep.amr").exists());
		assertFalse(new File(dir, "move.amr").exists());
		assertEquals(1, recordList().records.size());
		assertEquals("keep.amr", recordList().records.get(0).get("fname"));
	}

	/** Cancels an upload that is under way, then uploads the same record again at once. */
	@Test
	public void cancelStopsAnUploadAndTheNextOneRunsToItsOwnResult() throws Exception {
		// the cancelled upload's request waits for the first gate, the next one's for the second
		CountDownLatch[] gates = {new CountDownLatch(1), new CountDownLatch(1)};
		AtomicInteger requests = new AtomicInteger();
		StandInServer.register("api-content.dfs.kuaipan.cn", "/1/fileops/upload_file", ex -> {
			try {
				gates[Math.min(requests.getAndIncrement(), 1)].await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			standIn.handle(ex);
		});
		try {
			login();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			files.put("big.amr", new byte[16 << 20]);
			records(files);
			UploadProgressDialog progress = startUpload("big.amr", true);
			WangPanKuaiPanServiceLhg service = recordList().adapter.uploadService;
			until("upload under way", () -> service.uploadQueue.indexOf("big.amr") == 0
				&& service.uploadQueue.getProgress(0) > 0);
			progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(-1, service.uploadQueue.indexOf("big.amr"));
			assertFalse(progress.isShowing());

			UploadProgressDialog again = startUpload("big.amr", false);
			until("second upload under way", () -> requests.get() == 2);
			gates[0].countDown();
			until("cancelled upload stopped", () -> "big.amr\n上传失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(new File(KuaipanStandIn.FOLDER, "big.amr").exists());
			assertTrue(again.isShowing());
			assertEquals(0, service.uploadQueue.indexOf("big.amr"));

			gates[1].countDown();
			until("second upload", () -> !again.isShowing());
			assertEquals("big.amr\n上传成功", ShadowToast.getTextOfLatestToast());
			assertEquals(16 << 20, new File(KuaipanStandIn.FOLDER, "big.amr").length());
			assertTrue(new File(MainActivity.getRecordDirectory(app), "big.amr").exists());
			assertEquals(1, recordList().records.size());
		} finally {
			gates[0].countDown();
			gates[1].countDown();
			StandInServer.register("api-content.dfs.kuaipan.cn", "/1/fileops/upload_file", standIn);
		}
	}
}
