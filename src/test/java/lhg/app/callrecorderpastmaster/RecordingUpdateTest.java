package lhg.app.callrecorderpastmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.UpdateStandIn;

/** 升级检查：启动时取版本信息，有新版本时提示，升级按钮下载升级包并检查签名。 */
@RunWith(RobolectricTestRunner.class)
public class RecordingUpdateTest {

	@After
	public void tearDown() {
		System.clearProperty("update.versionCode");
	}

	@Test
	public void launchOffersNewVersionAndUpgradeEndsInSignatureCheck() throws Exception {
		UpdateStandIn.start();
		System.setProperty("update.versionCode", "7");
		Application app = RuntimeEnvironment.getApplication();
		// 第一次启动：没有保存的版本号，不提示；取回版本信息并保存
		MainActivityHost.launch();
		joinThreads();
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences prefs = app.getSharedPreferences("LhgUpdateNew", 0);
		assertEquals(7, prefs.getInt("vc", 0));
		assertEquals("http://update.example" + UpdateStandIn.PACKAGE_PATH, prefs.getString("web", ""));
		assertFalse(shown("正在获取版本信息...").isShowing());
		assertNull(shown("版本升级"));

		// 第二次启动：保存的版本号高于已安装的，提示升级；升级按钮下载到临时目录
		MainActivityHost.launch();
		AlertDialog confirm = (AlertDialog) shown("版本升级");
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 只运行到按钮的点击为止，下载线程的消息留到检查下载的文件之后
		while (confirm.isShowing()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		joinThreads();
		File apk = new File(RecordFileStore.getDirectory(), "callRecorderPastMaster/temp/callRecorderPastMaster-7.apk");
		byte[] expected = Files.readAllBytes(UpdateStandIn.packageFile());
		assertArrayEquals(expected, Files.readAllBytes(apk.toPath()));
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = (ProgressDialog) shown("正在下载升级包");
		assertEquals(expected.length, progress.getMax());
		assertEquals(expected.length, progress.getProgress());
		assertFalse(progress.isShowing());
		// 升级包不是本应用的签名版本：安装前的检查失败，临时目录清空
		assertTrue(shown("升级失败").isShowing());
		assertFalse(apk.exists());
	}

	/** 连不上、没收全时提示下载错误；服务器不给长度时读到结尾为止。 */
	@Test
	public void downloadErrorsAreShownAndAPackageWithoutLengthIsReadToItsEnd() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		byte[] apk = Files.readAllBytes(UpdateStandIn.packageFile());
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		String[] urls = {"http://update.example:" + closed.getLocalPort() + "/up.apk",
			serveOnce("Content-Length: " + apk.length, Arrays.copyOf(apk, apk.length / 2)),
			serveOnce("Connection: close", apk)};
		for (int i = 0; i < urls.length; i++) {
			activity.getSharedPreferences("LhgUpdateNew", 0).edit().putString("web", urls[i]).putInt("vc", 20 + i).commit();
			new UpdateManager(activity).checkForUpdate(activity);
			joinThreads();
			if (i == 2) {
				File file = new File(RecordFileStore.getDirectory(), "callRecorderPastMaster/temp/callRecorderPastMaster-22.apk");
				assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
			}
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(urls[i], i < 2 ? "下载错误" : "升级失败", String.valueOf(shadowOf(latest).getTitle()));
			assertTrue(latest.isShowing());
		}
	}

	/** 本机的一个服务器：读完一个请求，以 header 和 body 回答后关闭连接；返回它的地址。 */
	private static String serveOnce(String header, byte[] body) throws IOException {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("update.example"));
		Thread thread = new Thread(() -> {
			try (ServerSocket s = server; Socket socket = s.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
				while (!in.readLine().isEmpty()) {
				}
				OutputStream out = socket.getOutputStream();
				out.write(("HTTP/1.1 200 OK\r\n" + header + "\r\n\r\n").getBytes("ISO-8859-1"));
				out.write(body);
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		thread.setDaemon(true);
		thread.start();
		return "http://update.example:" + server.getLocalPort() + "/up.apk";
	}

	@Test
	public void parseVersionInfoRules() {
		List<Map<String, Object>> info = UpdateManager.parseVersionInfo("up-12__up-http://u.example/a.apk__up-more");
		assertEquals(12, info.get(0).get("vc"));
		assertEquals("http://u.example/a.apk", info.get(0).get("web"));
		String[] malformed = {null, "up-12", "vc-12__up-http://u.example/a.apk", "up-1x__up-http://u.example/a.apk",
			"up-12__http://u.example/a.apk"};
		for (String text : malformed) {
			assertTrue(text, UpdateManager.parseVersionInfo(text).isEmpty());
		}
	}

	private static void joinThreads() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof VersionInfoThread || thread instanceof DownloadThread) {
				thread.join(20000);
			}
		}
	}

	/** 显示过的、标题或内容为 text 的对话框。 */
	private static Dialog shown(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog) {
				ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
				if (text.equals(String.valueOf(shadow.getTitle())) || text.equals(String.valueOf(shadow.getMessage()))) {
					return dialog;
				}
			}
		}
		return null;
	}
}
