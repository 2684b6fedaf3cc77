package lhg.app.callrecorderpastmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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
