package lhg.app.callrecorderpastmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	static final String A = "张三_13800138000_2024年03月05日10点20分30秒_来电.amr";
	static final String B = "李四_10086_2024年03月06日08点00分00秒_去电.amr";
	static final String C = "王五_12345_2024年03月04日23点59分59秒_来电.amr";
	Context ctx;
	String recDir;
	String favDir;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		recDir = MainActivity.getRecordDirectory(ctx);
		favDir = MainActivity.getFavoriteDirectory(ctx);
		for (String n : new String[]{A, B, C}) {
			new File(recDir, n).createNewFile();
		}
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recDir + "/" + A), new ShadowMediaPlayer.MediaInfo(65000, 0));
	}

	void start() {
		controller = MainActivityHost.launch();
		activity = controller.get();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	RecordListFragment page(int i) {
		return (RecordListFragment)((FragmentListAdapter)activity.viewPager.getAdapter()).getItem(i);
	}

	View row(int page, int i) {
		RecordListFragment f = page(page);
		return f.adapter.getView(i, null, f.listView);
	}

	static String text(View v, int id) {
		return ((TextView)v.findViewById(id)).getText().toString();
	}

	List<String> names(int page) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < page(page).adapter.getCount(); i++) {
			list.add(text(row(page, i), R.id.name));
		}
		return list;
	}

	void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	void assertTab(int tab) {
		assertEquals(tab, activity.viewPager.getCurrentItem());
		int[] ids = {R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.tab_3};
		for (int i = 0; i < 4; i++) {
			int color = ctx.getResources().getColor(i == tab ? R.color.white : R.color.lightwhite);
			assertEquals(color, ((TextView)activity.findViewById(ids[i])).getCurrentTextColor());
		}
		assertEquals(MainActivity.screenWidth * tab / 4f, activity.bottomLine.getTranslationX(), 0.5f);
	}

	void swipeLeft() {
		View pager = activity.viewPager;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long t = SystemClock.uptimeMillis();
		float w = pager.getWidth(), y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int k = 1; k <= 8; k++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * k), y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		idle();
	}

	@Test
	public void tabsSwitchPagesAndReloadLists() throws Exception {
		start();
		assertTab(0);
		new File(favDir, C).createNewFile();
		click(activity.getWindow().getDecorView(), R.id.tab_1);
		assertTab(1);
		assertEquals("  共1条记录", text(page(1).getView(), R.id.total_lhg));
		swipeLeft();
		assertTab(2);
		click(activity.getWindow().getDecorView(), R.id.tab_3);
		assertTab(3);
		new File(recDir, "赵六_1_2024年01月01日00点00分00秒_去电.amr").createNewFile();
		click(activity.getWindow().getDecorView(), R.id.tab_0);
		assertTab(0);
		assertEquals("  共4条记录", text(page(0).getView(), R.id.total_lhg));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void listShowsRowsAndSortIsRemembered() {
		start();
		View list = page(0).getView();
		// 320 px 宽：每行的文字都在按钮左边，没有被切掉的
		View shown = page(0).listView.getChildAt(1);
		int[] play = new int[2], row = new int[2], at = new int[2];
		shown.findViewById(R.id.play_lay).getLocationInWindow(play);
		shown.getLocationInWindow(row);
		for (int id : new int[]{R.id.name, R.id.phone_num, R.id.create_time, R.id.duration}) {
			TextView t = (TextView)shown.findViewById(id);
			t.getLocationInWindow(at);
			assertTrue(t.getText() + " 在按钮下", at[0] + t.getWidth() <= play[0]);
			assertTrue(t.getText() + " 被切掉", at[1] + t.getHeight() <= row[1] + shown.getHeight()
				&& t.getLayout().getHeight() <= t.getHeight());
		}
		assertEquals("  共3条记录", text(list, R.id.total_lhg));
		assertEquals(Arrays.asList("李四", "张三", "王五"), names(0));
		View r = row(0, 1);
		assertEquals(" 13800138000", text(r, R.id.phone_num));
		assertEquals("  2024年03月05日10点20分30秒", text(r, R.id.create_time));
		assertEquals("       时长：01:05", text(r, R.id.duration));
		assertEquals("       时长：--:--", text(row(0, 0), R.id.duration));
		assertEquals(ctx.getDrawable(R.drawable.sym_call_incoming).getConstantState(),
			r.findViewById(R.id.pic_in_out).getBackground().getConstantState());
		assertEquals(ctx.getDrawable(R.drawable.sym_call_outgoing).getConstantState(),
			row(0, 0).findViewById(R.id.pic_in_out).getBackground().getConstantState());
		assertEquals(View.VISIBLE, r.findViewById(R.id.play).getVisibility());
		assertEquals(View.VISIBLE, r.findViewById(R.id.favorite_lhg).getVisibility());
		click(list, R.id.sort_btn);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals(Arrays.asList("李四", "王五", "张三"), names(0));
		start();
		assertEquals(" 按姓名排序 ", text(page(0).getView(), R.id.sort_btn));
		assertEquals(Arrays.asList("李四", "王五", "张三"), names(0));
	}

	@Test
	public void longPressSelectsAndDeleteRemovesCheckedFiles() {
		start();
		RecordListFragment f = page(0);
		View list = f.getView();
		View bar = list.findViewById(R.id.bottom_lay);
		assertEquals(View.GONE, bar.getVisibility());
		f.listView.getOnItemLongClickListener().onItemLongClick(f.listView, row(0, 0), 0, 0);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.VISIBLE, row(0, 1).findViewById(R.id.checkbox).getVisibility());
		assertEquals(View.GONE, row(0, 1).findViewById(R.id.play_lay).getVisibility());
		click(list, R.id.del_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(recDir, B).exists());
		assertEquals(Arrays.asList("张三", "王五"), names(0));
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void favoriteButtonMovesBothWays() {
		start();
		row(0, 1).findViewById(R.id.favorite_lhg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals(A + "已移动到收藏夹", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(favDir, A).exists());
		assertEquals(Arrays.asList("李四", "王五"), names(0));
		click(activity.getWindow().getDecorView(), R.id.tab_1);
		assertEquals(Arrays.asList("张三"), names(1));
		row(1, 0).findViewById(R.id.favorite_lhg).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("移回录音夹", d.getListView().getAdapter().getItem(0));
		shadowOf(d).clickOnItem(0);
		idle();
		assertEquals(A + "已移动到普通夹", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(recDir, A).exists());
		assertEquals(0, names(1).size());
		click(activity.getWindow().getDecorView(), R.id.tab_0);
		assertEquals(Arrays.asList("李四", "张三", "王五"), names(0));
	}

	@Test
	public void playButtonPlaysTheRecord() {
		start();
		row(0, 1).findViewById(R.id.play).performClick();
		idle();
		PlaybackDialog d = (PlaybackDialog)ShadowDialog.getLatestDialog();
		assertEquals(A, text(d.getWindow().getDecorView(), R.id.playback_name));
		MediaPlayer player = d.player;
		assertTrue(player.isPlaying());
		click(d.getWindow().getDecorView(), R.id.playback_btn);
		assertFalse(player.isPlaying());
		d.dismiss();
		idle();
		assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer)Shadow.extract(player)).getState());
		// B 没有可读的时长：播放器准备不了
		row(0, 0).findViewById(R.id.play).performClick();
		idle();
		Button button = (Button)((PlaybackDialog)ShadowDialog.getLatestDialog()).findViewById(R.id.playback_btn);
		assertEquals("播放", button.getText().toString());
		assertFalse(button.isEnabled());
	}

	@Test
	public void folderButtonsDateNarrowsTheListUntilItIsReloaded() {
		start();
		click(page(0).getView(), R.id.save_dir_btn);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DateSelectDialog && d.isShowing());
		assertEquals(recDir, shadowOf(d).getTitle().toString());
		((DatePicker)d.findViewById(R.id.datePickerOne)).updateDate(2024, 2, 5);
		click(d.getWindow().getDecorView(), R.id.sure_btn);
		assertFalse(d.isShowing());
		assertEquals(Arrays.asList("张三"), names(0));
		assertEquals("  共1条记录", text(page(0).getView(), R.id.total_lhg));
		click(activity.getWindow().getDecorView(), R.id.tab_1);
		click(activity.getWindow().getDecorView(), R.id.tab_0);
		assertEquals("  共3条记录", text(page(0).getView(), R.id.total_lhg));
	}

	@Test
	public void pauseAndResumeKeepListsWorking() {
		start();
		RecordListFragment f = page(0);
		f.listView.getOnItemLongClickListener().onItemLongClick(f.listView, row(0, 0), 0, 0);
		controller.pause().stop();
		assertEquals(View.GONE, f.getView().findViewById(R.id.bottom_lay).getVisibility());
		controller.restart().start().resume();
		idle();
		click(activity.getWindow().getDecorView(), R.id.tab_3);
		controller.pause().resume();
		idle();
		click(activity.getWindow().getDecorView(), R.id.tab_0);
		assertEquals("  共3条记录", text(page(0).getView(), R.id.total_lhg));
	}

	@Test
	public void selectAllInvertAndDeleteByRule() {
		start();
		RecordListFragment f = page(0);
		View list = f.getView();
		click(list, R.id.auto_sel_btn);
		assertEquals(View.VISIBLE, list.findViewById(R.id.bottom_lay).getVisibility());
		for (int i = 0; i < 3; i++) {
			assertTrue(((android.widget.CheckBox)row(0, i).findViewById(R.id.checkbox)).isChecked());
		}
		click(list, R.id.inverse_sel_btn);
		f.listView.performItemClick(row(0, 1), 1, 0);
		click(list, R.id.inverse_sel_btn);
		click(list, R.id.del_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("张三"), names(0));
		assertTrue(new File(recDir, A).exists());
	}

	@Test
	public void parserReadsFieldsFromTheRight() {
		Map<String, Object> m = RecordParser.parse("a_b_c_10086_2024年03月06日08点00分00秒_去电.amr").get(0);
		assertEquals(Arrays.asList("a_b_c", "10086", "2024年03月06日08点00分00秒", "去电"),
			Arrays.asList(m.get("name"), m.get("phone"), m.get("ctime"), m.get("in_out")));
		for (String foreign : new String[]{"song.mp3", "x_y_z_其他.amr", "plain.amr"}) {
			m = RecordParser.parse(foreign).get(0);
			assertEquals(Arrays.asList(foreign, "", "", ""),
				Arrays.asList(m.get("name"), m.get("phone"), m.get("ctime"), m.get("in_out")));
		}
		assertEquals("1:02:05", RecordFileStore.formatDuration(3725));
	}

	@Test
	public void comparatorSortsByNamePhoneAndTime() {
		String d = "张三_2_2024年01月02日00点00分00秒_来电.amr";
		String e = "张三_1_2024年01月01日00点00分00秒_来电.amr";
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String n : new String[]{A, B, C, d, e}) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("fname", n);
			list.add(m);
		}
		String[][] expected = {{B, C, e, d, A}, {e, B, C, A, d}, {B, A, C, d, e}};
		for (int type = 0; type < 3; type++) {
			Collections.sort(list, new RecordComparator(type));
			List<Object> got = new ArrayList<Object>();
			for (Map<String, Object> m : list) {
				got.add(m.get("fname"));
			}
			assertEquals(Arrays.asList((Object[])expected[type]), got);
		}
	}
}
