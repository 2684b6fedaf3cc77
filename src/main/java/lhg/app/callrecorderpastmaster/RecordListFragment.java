/*
 * Base screen for one folder of recordings. Subclasses supply the folder type, the directory, and
 * the preference file and key that hold the sort choice. loadRecords refills the shared records
 * list from the directory and sorts it, and refresh also redraws the list; refresh runs on resume
 * and after moves, deletes and sort changes. The adapter's check mode switches rows between
 * playback and selection, and the bottom bar of selection buttons is shown only in selection mode.
 * A date filter trims the in-memory list until the next reload.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class RecordListFragment extends Fragment {
	/**
	 * Indexed by sort type, so the order must stay name, phone, time as in RecordComparator.
	 */
	public final String[] sortOptions = new String[]{" 按姓名排序 ", " 按号码排序 ", " 按时间排序 "};
	DateSelectDialog dateDialog = null;
	ListView listView = null;
	CallRecordAdapter adapter = null;
	List<Map<String,Object>> records = new ArrayList<Map<String,Object>>();
	AlertDialog sortDialog = null;
	AlertDialog moveDialog = null;
	AlertDialog saveDirDialog = null;
	Button sortButton = null;
	Button saveDirButton = null;
	TextView totalText = null;
	RelativeLayout bottomLayout = null;
	Button deleteButton = null;
	Button inverseSelButton = null;
	Button cancelButton = null;
	Button autoSelButton = null;
	ActivityCallback selectionListener = null;
	/**
	 * The selection buttons return early when this is false.
	 */
	boolean enabled = true;
	
	protected abstract int getFolderType();
	protected abstract String getFolderName();
	protected abstract String getRecordDirectory();
	protected abstract String getPrefsName();
	protected abstract String getPrefsKey();
	
	/**
	 * The list is cleared and refilled in place rather than replaced, because the adapter holds
	 * this same list object. With no attached activity nothing is loaded.
	 */
	private void loadRecords() {
		if (this.getActivity()!=null) {
			new RecordFileStore(this.getActivity()); 
			if (this.records!=null) {
				this.records.clear();
			}
			List<Map<String, Object>> recordList = 
				RecordFileStore.listRecords(getRecordDirectory());
			for (int i=0; i < recordList.size(); i++) {
				this.records.add(recordList.get(i));
			}
			RecordComparator recordComparator = new RecordComparator(getSortType());
			Collections.sort(this.records, recordComparator);
			if (this.totalText!=null) {
				this.totalText.setText("  共" + this.records.size() + "条记录");
			}
		}
		else {
			String logMsg = "this.getActivity()=" + this.getActivity();
		}
	}
	
	/**
	 * Values outside 0 to 2 are stored as 2, the time sort; for example, -1 becomes 2. commit
	 * writes synchronously, so getSortType sees the new value at once.
	 */
	final void saveSortOrder(int order) {
		if (order>2 || order < 0) {
			order = 2;
		}
		SharedPreferences.Editor editor = 
			this.getActivity().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
		editor.putInt(getPrefsKey(), order);
		editor.commit();
	}
	
	public final void setSelectionListener(ActivityCallback listener) {
		if (listener!=null) {
			this.selectionListener = listener;
		}
	}
	
	/**
	 * Needs both the adapter and bottomLayout to be assigned.
	 */
	final void updateBottomBar() {
		if (this.adapter.getCheckMode()==0) {
			this.bottomLayout.setVisibility(View.GONE);
		}
		else {
			this.bottomLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public final void refresh() {
		loadRecords();
		if (this.adapter!=null) {
			this.adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns the time sort when nothing is stored, and requires an attached activity.
	 */
	final int getSortType() {
		SharedPreferences prefs = 
			this.getActivity().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
		return prefs.getInt(getPrefsKey(), RecordComparator.SORT_TYPE_TIME);
	}
	
	/**
	 * Every map must hold a "checked" string. The values are the text "true" or "false", which the
	 * adapter compares against.
	 */
	final void clearChecks() {
		for (int i=0; i < this.records.size(); i++) {
			Map<String, Object> map = this.records.get(i);
			map.put("checked", "false");
			this.records.set(i, map);
		}
	}
	
	final void toggleChecks() {
		for (int i=0; i < this.records.size(); i++) {
			Map<String, Object> map = this.records.get(i);
			if (((String)map.get("checked")).equals("true")) {
				map.put("checked", "false");
			}
			else {
				map.put("checked", "true");
			}
			this.records.set(i, map);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sound_list_fragment_lay, container, false);
		
		this.listView = (ListView)view.findViewById(R.id.soud_file_listview);
		this.totalText = (TextView)view.findViewById(R.id.total_lhg);
		
		// Records are loaded before the adapter is made, so the first draw already has data; the
		// adapter is built on the same list.
		loadRecords();
		this.adapter = new CallRecordAdapter(this.getActivity(), this.records, this.getFolderType());
		this.adapter.setCheckMode(0);
		this.listView.setAdapter(this.adapter);
		this.adapter.notifyDataSetChanged();
		this.adapter.setChangeListener(
			new OnListActionListener() {
				@Override
				public final void onListAction() {
					updateBottomBar();
				}
			});
		this.adapter.setMoveListener(
			new OnFileMovedListener() {
				@Override
				public final void onFileMoved() {
					refresh();
				}
			});
		
		// In playback mode a tap does nothing here; in selection mode it flips that row's tick.
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (adapter.getCheckMode()==0) {
					return;
				}
				Map<String,Object> map = records.get(position);
				if (((String)map.get("checked")).equals("true")) {
					map.put("checked", "false");
				}
				else {
					map.put("checked", "true");
				}
				records.set(position, map);
				adapter.notifyDataSetChanged();
			}
		});
		
		// A long press flips between the two modes and also flips the pressed row's tick, so
		// entering selection mode selects that row. Returning true consumes the long press.
		this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public final boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				if (adapter.getCheckMode()==0) {
					adapter.setCheckMode(1);
					updateBottomBar();
				}
				else {
					adapter.setCheckMode(0);
					updateBottomBar();
				}
				Map<String,Object> map = records.get(position);
				if (((String)map.get("checked")).equals("true")) {
					map.put("checked", "false");
				}
				else {
					map.put("checked", "true");
				}
				records.set(position, map);
				adapter.notifyDataSetChanged();
				return true;
			}
		});
		
		this.sortButton = (Button)view.findViewById(R.id.sort_btn);
		this.sortButton.setText(sortOptions[getSortType()]);
		this.sortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setCancelable(true);
				builder.setTitle(getString(R.string.sure_to_sort));
				// The current sort is pre-selected. Picking one stores it, reloads the list in the
				// new order and relabels the button.
				builder.setSingleChoiceItems(sortOptions, getSortType(), new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, final int which) {
						saveSortOrder(which);
						dialog.cancel();
						refresh();
						sortButton.setText(sortOptions[which]);
					}
					
				});
				sortDialog = builder.create();
				sortDialog.show();
			}
		});
		
		this.saveDirButton = (Button)view.findViewById(R.id.save_dir_btn);
		this.saveDirButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {

				// The button toggles the date dialog: a second press closes an open one, and
				// onDismiss clears the field so the next press opens a new one.
				if (dateDialog!=null) {
					dateDialog.cancel();
					dateDialog = null;
					return;
				}
				
				dateDialog = new DateSelectDialog(getActivity());
				dateDialog.setTitle(getFolderName());
				// 只留下所选那天的录音，直到下次从目录重新读取
				dateDialog.setListener(new OnDateSelectedListener() {
					@Override
					public final void onDateSelected(String pDate) {
						// Walking from the end keeps the indexes of unvisited rows valid as rows
						// are removed. A row stays only if its ctime starts with the picked date
						// text.
						for (int i=records.size()-1; i >= 0; i--) {
							if (!((String)RecordParser.parse((String)records.get(i).get("fname")).get(0).get("ctime")).startsWith(pDate)) {
								records.remove(i);
							}
						}
						totalText.setText("  共" + records.size() + "条记录");
						adapter.notifyDataSetChanged();
					}
				});
				dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public final void onDismiss(DialogInterface dialog) {
						dateDialog = null;
					}				
				});
				dateDialog.show();
			}
		});
		
		this.bottomLayout = (RelativeLayout)view.findViewById(R.id.bottom_lay);
		updateBottomBar();
		this.deleteButton = (Button)view.findViewById(R.id.del_btn);
		this.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (!enabled) {
					return;
				}
				AlertDialog alertDialog = 
					new AlertDialog.Builder(getActivity())
						.setPositiveButton(
							getString(R.string.lhg_autolistview_sure), 
							new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									// Each ticked file is deleted from this folder's directory.
									// The ticks are then cleared, the screen leaves selection mode
									// and the list is reloaded.
									for (int i=0; i < records.size(); i++) {
										if (((String)records.get(i).get("checked")).equals("true")) {
											RecordFileStore.deleteFile(getRecordDirectory() + "/" + (String)records.get(i).get("fname"));
										}
									}
									clearChecks();
									adapter.setCheckMode(0);
									updateBottomBar();
									refresh();
									dialog.cancel();
								}
							})
						.setNegativeButton(
							getString(R.string.lhg_autolistview_cancel), 
							new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							})
						.setTitle(getString(R.string.lhg_autolistview_de_title))
						.setMessage(getString(R.string.lhg_autolistview_de_msg))
						.setCancelable(false)
						.create();
				alertDialog.show();
			}
		});
		this.cancelButton = (Button)view.findViewById(R.id.cancel_btn);
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (!enabled) {
					return;
				}
				// Leaving selection mode reloads from disk, which also drops any date filter.
				clearChecks();
				adapter.setCheckMode(0);
				updateBottomBar();
				refresh();
			}
		});
		this.autoSelButton = (Button)view.findViewById(R.id.auto_sel_btn);
		this.autoSelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (!enabled) {
					return;
				}
				// Select-all enters selection mode first if needed, then ticks every row.
				if (adapter.getCheckMode()==0) {
					adapter.setCheckMode(1);
					updateBottomBar();
				}
				Map<String, Object> map;
				for (int i=0; i < records.size(); i++) {
					map = records.get(i);
					map.put("checked", "true");
					records.set(i, map);
				}
				adapter.notifyDataSetChanged();
			}
		});
		this.inverseSelButton = (Button)view.findViewById(R.id.inverse_sel_btn);
		this.inverseSelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (!enabled) {
					return;
				}
				toggleChecks();
				adapter.notifyDataSetChanged();
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Pausing leaves selection mode and clears every tick, so the screen comes back in
		// playback mode.
		this.adapter.setCheckMode(0);
		clearChecks();
		updateBottomBar();
		if (this.adapter!=null) {
			this.adapter.notifyDataSetChanged();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on each resume, so it matches the directory again and any date
		// filter is dropped.
		refresh();
	}
}
