package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网盘界面：登录、用户名、app_folder 的文件列表（下拉刷新、滚到底加载下一页），点文件可下载或删除。
 */
public class WangPanKuaiPanFragmentLhg extends Fragment implements RefreshCallback, OnLoadMoreListener,
		TransferResultListener, View.OnClickListener, AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	LoginChecker client = null;
	private TextView userNameText;
	private Button loginButton;
	private LhgAutoListView listView;
	private List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	private int page = 0;
	private int requestedPage = 0;
	private String selectedName = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wang_pan_kuaipan_fragment_lay_lhg, container, false);
		this.userNameText = (TextView) view.findViewById(R.id.user_name);
		this.loginButton = (Button) view.findViewById(R.id.login_btn);
		this.listView = (LhgAutoListView) view.findViewById(R.id.wangpan_listview);
		this.client = new LoginChecker(getActivity());
		this.client.resultHandler = new MainHandler(this.client);
		this.client.resultListener = this;
		this.client.refreshCallback = this;
		this.adapter = new SimpleAdapter(getActivity(), this.files, android.R.layout.simple_list_item_2,
			new String[] { "fname", "info" }, new int[] { android.R.id.text1, android.R.id.text2 });
		this.listView.setAdapter(this.adapter);
		this.listView.setOnRefreshListener(this);
		this.listView.setOnLoadMoreListener(this);
		this.listView.setOnItemClickListener(this);
		this.loginButton.setOnClickListener(this);
		onRefresh();
		return view;
	}

	public void onDestroyView() {
		this.client.active = false;
		super.onDestroyView();
	}

	public void onClick(View v) {
		this.client.login();
	}

	public void onRefresh() {
		this.requestedPage = 0;
		if (!LoginChecker.isLoggedIn(getActivity())) {
			this.userNameText.setText(R.string.wangpan_not_logged_in);
			this.loginButton.setVisibility(View.VISIBLE);
			this.files.clear();
			this.adapter.notifyDataSetChanged();
			this.listView.completeRefresh();
			this.listView.updateFooterState(0);
			return;
		}
		this.loginButton.setVisibility(View.GONE);
		if (this.client.userName == null) {
			new UserInfoThread(this.client).start();
		}
		new MetadataThread(this.client, 0, this.listView.getLoadThreshold(), null).start();
	}

	public void onLoadMore() {
		this.requestedPage = this.page + 1;
		new MetadataThread(this.client, this.requestedPage, this.listView.getLoadThreshold(), null).start();
	}

	public void onResult(Message msg) {
		switch (msg.what) {
		case 1:
			onRefresh();
			break;
		case 2:
			if (msg.obj != null) {
				this.userNameText.setText(this.client.userName);
			}
			break;
		case 3:
			List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
			if (this.requestedPage == 0) {
				this.files.clear();
				this.listView.completeRefresh();
			}
			this.page = this.requestedPage;
			this.files.addAll(list);
			this.adapter.notifyDataSetChanged();
			this.listView.updateFooterState(list.size());
			this.listView.completeLoadMore();
			break;
		case 200:
			for (int i = 0; i < this.files.size(); i++) {
				if (this.files.get(i).get("fname").equals(msg.obj)) {
					this.files.remove(i);
					this.adapter.notifyDataSetChanged();
					break;
				}
			}
			break;
		default:
			this.listView.completeRefresh();
			this.listView.completeLoadMore();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
		if (item == null) {
			return;
		}
		this.selectedName = (String) item.get("fname");
		new AlertDialog.Builder(getActivity()).setTitle(this.selectedName)
			.setItems(new String[] { getString(R.string.wangpan_download), getString(R.string.delete) }, this)
			.show();
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			getActivity().startService(IntentFactory.create(WangPanKuaiPanServiceLhg.ACTION, this.selectedName,
				MainActivity.getRecordDirectory(getActivity()), "download", "false")
				.setClass(getActivity(), WangPanKuaiPanServiceLhg.class));
		} else {
			new DeleteFileThread(this.client, "", this.selectedName).start();
		}
	}
}
