/*
 * Shows the browser history entries returned by BrowserHistoryHelper in an expandable list,
 * grouped under names from a string array, and lets the user select and delete them. onCreate
 * loads the entries, hands them to HistoryAdapter and wires the title-bar edit toggle, child taps,
 * group checkboxes and a select-all touch area; each of these changes the selected flag on the
 * shared BrowserHistoryBean objects and then redraws. Confirming the delete dialog starts a worker
 * thread that deletes the selected entries by date and reports to the main thread through handler
 * messages 1 and 2, after which the list is reloaded and refreshUi recomputes the title and the
 * delete button. The volatile cancelled flag, set on back and on destroy, stops the worker, and
 * because it is checked under the activity's lock it keeps the worker from posting after
 * onDestroy. Whether the screen asks for the lock depends on hasBrowserData, which is derived from
 * AppInfoRepository's app list.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.fileencrypt.DeleteConfirmDialog;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.logic.privacyclean.bean.BrowserHistoryBean;
import com.evsavel.duprivacylock.logic.privacyclean.helper.BrowserHistoryHelper;
import com.evsavel.duprivacylock.obj.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowserHistoryAcitivity extends
		BaseLockActivity {
	private ExpandableListView listView;
	ImageView editButton;
	private TextView titleView;
	private TextView deleteButton;
	LinearLayout editLayout;
	private String titleFormat;
	private String deleteFormat;
	private Drawable deleteBackground;
	/**
	 * The selected flag on each bean decides what delete removes and the counts shown by
	 * refreshUi; the whole list is replaced after a delete finishes.
	 */
	List<BrowserHistoryBean> historyItems;
	HistoryAdapter adapter;
	boolean editMode = false;
	/**
	 * Per-group state keyed by group position. This class reads these maps with get() and unboxes
	 * the result, so every group position it touches must already have an entry.
	 */
	Map<Integer, List<BrowserHistoryBean>> childItemsByGroup = new HashMap<Integer, List<BrowserHistoryBean>>();
	Map<Integer,Boolean> groupChecked = new HashMap<Integer,Boolean>();
	Map<Integer,View> groupViews = new HashMap<Integer, View>();
	/**
	 * Selected-child count per group: a child tap changes it by one, and select-all sets it to the
	 * group size or to zero.
	 */
	Map<Integer,Integer> groupCheckedCount = new HashMap<Integer, Integer>();
	List<String> groupNames;
	CheckBox selectAllBox;
	ProgressBar progressBar;
	/**
	 * Volatile because the main thread writes it while the delete worker reads it.
	 */
	volatile boolean cancelled = false;
	private LinearLayout emptyView;
	private boolean hasBrowserData;
	private boolean verified = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser_history_acitivity);
		// Runs before any view is set up, so hasBrowserData is decided once per creation.
		checkBrowserData();
		emptyView = (LinearLayout) findViewById(R.id.no_event_stub);
		Button finish_btn = (Button) findViewById(R.id.finish_btn);
		finish_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				goBack();
			}
		});
		listView = (ExpandableListView) findViewById(R.id.list_browser);
		listView.setGroupIndicator(null);
		groupNames = Arrays.asList(getResources().getStringArray(R.array.browser_history_group_items));
		editLayout = (LinearLayout) findViewById(R.id.layoutEdit);
		deleteButton = (TextView) findViewById(R.id.delete);
		// The layout texts of the delete button and of the title serve as String.format templates
		// that refreshUi fills with a count.
		deleteFormat = deleteButton.getText().toString();
		deleteBackground = deleteButton.getBackground();
		// Loaded synchronously on the main thread, before the adapter is built around this list.
		historyItems = BrowserHistoryHelper.getBrowserHistory(this);
		
		StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("browser_history", "bhtd", 1);
		progressBar = (ProgressBar) findViewById(R.id.loading);
		adapter = new HistoryAdapter(this,this, historyItems, groupNames);
		TitleBar titleBar = TitleBar.create(this, R.id.titlebar).setTitleRes(R.string.browser_history_bean)
				  	.setLogo(R.drawable.previous_selector, new Refreshable() {
				@Override
				public void onRefresh() {
						goBack();
					StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("browser_history", "bhlbc", 1);
				}
			}).setEditButton(R.drawable.main_edit, new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(editMode) {
								StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("browser_history", "bhrbc", 1);
								editButton.setImageResource(R.drawable.main_edit);
								editLayout.setVisibility(View.GONE);
								adapter.notifyDataSetChanged();
							} else {
								editButton.setImageResource(R.drawable.correct_bg);
								editLayout.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}
							editMode = !editMode;
							StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("browser_history", "bhebc", 1);
						}

					});
		editButton = titleBar.editButton;
		titleView = titleBar.getTitleView();
		// Read after setTitleRes, so the template is that title string.
		titleFormat = titleView.getText().toString();
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if(editMode){
					// Flips one child's flag and moves the group count by one. For example, in a
					// group of 3 with 2 selected, tapping the third gives a count of 3; since 3 >=
					// 3 the group box is checked, and tapping it again drops the count to 2 and
					// unchecks the box.
					boolean selected = !childItemsByGroup.get(groupPosition).get(childPosition).isSelected();
					childItemsByGroup.get(groupPosition).get(childPosition).setSelected(selected);
					if(selected)
						groupCheckedCount.put(groupPosition, groupCheckedCount.get(groupPosition)+1);
					else
						groupCheckedCount.put(groupPosition, groupCheckedCount.get(groupPosition)-1);
					adapter.notifyDataSetChanged();
					CheckBox checkBox = (CheckBox) groupViews.get(groupPosition).findViewById(R.id.selectOneGroupAll);
					if(groupCheckedCount.get(groupPosition)>=childItemsByGroup.get(groupPosition).size()){
						checkBox.setChecked(true);
						groupChecked.put(groupPosition, true);

					}else{
						checkBox.setChecked(false);
						groupChecked.put(groupPosition, false);

					}
					// qb starts true and is cleared by the first unselected bean in any group.
					boolean qb = true;
					for (BrowserHistoryBean bean : historyItems) {
						if(!bean.isSelected()){
							qb = false;
							break;
						}

					}
					// every item is selected; the box is checked only if every group is checked too
					if(qb){
						for (Boolean checked : groupChecked.values()) {
							if(!checked)
								qb = false;
						}
					}
					if(qb)
						selectAllBox.setChecked(true);
					else
						selectAllBox.setChecked(false);
				}
				// Consumes the click whether or not edit mode is on.
				return true;
			}
		});
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, final View v,
					final int groupPosition, long id) {
				final ImageView image = (ImageView) v.findViewById(R.id.image);

				// Returning false lets ExpandableListView expand or collapse the group as usual.
				return false;
			}
		});
		selectAllBox = (CheckBox) findViewById(R.id.selectAll);
		
		findViewById(R.id.rel).setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Only ACTION_DOWN toggles, so a single touch sequence flips the state once; the
				// new state is the opposite of selectAllBox's current check.
				if(e.getAction() == android.view.MotionEvent.ACTION_DOWN){
					if(!selectAllBox.isChecked()){
						setAllChecked(true);
						
						// Walks the fixed group positions 0 to 3, so groupViews and
						// childItemsByGroup need an entry for each of them.
						for(int i=0;i<4;i++){
							CheckBox checkBox = (CheckBox) groupViews.get(i).findViewById(R.id.selectOneGroupAll);
							checkBox.setChecked(true);
							groupCheckedCount.put(i, childItemsByGroup.get(i).size());
							groupChecked.put(i, true);
						}
						selectAllBox.setChecked(true);
					}else{
						setAllChecked(false);
						for(int i=0;i<4;i++){
							CheckBox checkBox = (CheckBox) groupViews.get(i).findViewById(R.id.selectOneGroupAll);
							checkBox.setChecked(false);
							groupCheckedCount.put(i, 0);
							groupChecked.put(i, false);
						}
						selectAllBox.setChecked(false);
					}
					StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("browser_history", "bhsac", 1);
					adapter.notifyDataSetChanged();
				}
				return true;
			}
		});
		// Sets the title and delete button counts, or switches to the empty view when nothing was
		// loaded.
		refreshUi();
	}

	public void goBack() {
		// onBackPressed already sets cancelled and reports its stat, so the assignment below
		// repeats it.
		onBackPressed();
		cancelled = true;
	}

	@Override
	public void onBackPressed() {
		cancelled = true;
		super.onBackPressed();
		StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("browser_history", "bhsbc", 1);
	}

	/**
	 * Changes only the bean flags; the caller updates the group boxes and counts and triggers the
	 * redraw.
	 */
	public void setAllChecked(boolean checked){
		if(historyItems!=null&&historyItems.size()>0){
			for(BrowserHistoryBean bean : historyItems){
				bean.setSelected(checked);
			}
		}
	}
	/**
	 * With 10 entries of which 3 are selected, the title is formatted with 10 and the button with
	 * 3, and the button becomes clickable with the green background. A null or empty list takes
	 * the else branch, which hides the edit bar and list, shows emptyView and disables both
	 * buttons.
	 */
	final void refreshUi() {

		if (historyItems != null && historyItems.size() > 0) {
			titleView.setText(String.format(titleFormat, historyItems.size()));
			int selectedCount = 0;
			for(BrowserHistoryBean bean : historyItems){
				if(bean.isSelected())
					selectedCount++;
			}
			deleteButton.setText(String.format(deleteFormat, selectedCount));
			// The button is green and clickable only while at least one entry is selected.
			if (selectedCount <= 0) {
				deleteButton.setClickable(false);
				deleteButton.setBackgroundDrawable(deleteBackground);
			} else {
				deleteButton.setClickable(true);
				deleteButton.setBackgroundResource(R.drawable.long_green_button);
			}
			if(historyItems.size()<=0){
				editLayout.setVisibility(View.GONE);
			}
		} else {
			editLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			editButton.setImageResource(R.drawable.main_edit);
			editButton.setClickable(false);
			titleView.setText(String.format(titleFormat, 0));
			deleteButton.setText(String.format(deleteFormat, 0));
			deleteButton.setClickable(false);
		}
	}
	/**
	 * Opens the confirm dialog only when at least one entry is selected; otherwise only the stat
	 * is recorded.
	 */
	public void delete(View v) {

		StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("browser_history", "bhcbc", 1);
		if(historyItems!=null){
			int selectCount = 0;
			for(BrowserHistoryBean bean : historyItems){
				if(bean.isSelected())
					selectCount++;
			}
			
			if (historyItems != null && historyItems.size() > 0 && selectCount>0){
				showDeleteDialog();
			}
		}

	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there. Message 1 shows
	 * the progress bar; message 2 hides it and reloads the entries.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				progressBar.setVisibility(View.VISIBLE);
				Logger.logDebug("BrowserHistoryAcitivity", "VISIBLE");
				break;
			case 2:
				progressBar.setVisibility(View.GONE);
				Logger.logDebug("BrowserHistoryAcitivity", "GONE");
				// Reloads from the helper, so the list and the counts reflect what is left after
				// the deletions.
				historyItems = BrowserHistoryHelper.getBrowserHistory(getApplicationContext());
				adapter.notifyDataSetChanged();
				refreshUi();
				break;
			default:
				break;
			}
		};
	};
	private void showDeleteDialog(){
		StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("browser_history", "bhdds", 1);
		final DeleteConfirmDialog dialog = new DeleteConfirmDialog(this, R.string.delete_restore_many_content);
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(v.getId() == R.id.btnOK){
					// Unchecks the four group boxes and the groupChecked flags before the work
					// starts; groupCheckedCount and the bean flags are left as they are until the
					// reload.
					for(int i=0;i<4;i++){
						CheckBox checkBox = (CheckBox) groupViews.get(i).findViewById(R.id.selectOneGroupAll);
						checkBox.setChecked(false);
						groupChecked.put(i, false);
					}
					StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("browser_history", "bhddsc", 1);
					// Deletion runs off the main thread and talks back only through handler
					// messages.
					new Thread(){
						public void run() {
							Message progressMsg = handler.obtainMessage();
							progressMsg.what = 1;
							handler.sendMessage(progressMsg);
							super.run();
							if(historyItems!=null){
								for (BrowserHistoryBean browserHistoryBean : historyItems) {
									// Checked before each entry, so back or destroy stops the
									// deletions that are still to come; those already issued stay
									// done.
									if(cancelled)
										break;

									// Each selected entry is removed by passing its date, as a
									// string, to the helper.
									if(browserHistoryBean!=null && browserHistoryBean.isSelected())
										BrowserHistoryHelper.deleteBrowserHistoryByDate(getApplicationContext(),String.valueOf(browserHistoryBean.getDate()));
								}
								// Shares the lock with onDestroy, so either onDestroy runs first
								// and cancelled stops the post, or the message is queued first and
								// removeCallbacksAndMessages drops it.
								synchronized (BrowserHistoryAcitivity.this) {
									if(!cancelled){
										Message msg = handler.obtainMessage();
										msg.what = 2;
										handler.sendMessage(msg);
									}
								}
							}
						};
					}.start();

				}else if(v.getId() == R.id.btnCancel){
					StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("browser_history", "bhddcc", 1);
				}
			}
		});	
		// Neither an outside touch nor back closes the dialog; only its buttons do.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	@Override
	protected void onDestroy() {
		synchronized (this) {
			cancelled = true;
			// Passing null drops every pending message 1 or 2, so handleMessage never runs after
			// progressBar and handler are nulled below.
			handler.removeCallbacksAndMessages(null);
		}
		// Nulls handler and progressBar; the delete thread checks cancelled under the same lock
		// before it posts.
		progressBar.setVisibility(View.GONE);
		progressBar = null;
		handler = null;
		super.onDestroy();
	}

	@Override
	protected boolean shouldLock() {
		// Asks for the lock only when checkBrowserData found a matching app.
		return hasBrowserData;
	}

	private void checkBrowserData() {
		AppInfoRepository repo=new AppInfoRepository(getApplicationContext());
		final ArrayList<AppInfo> apps=repo.getAppsByShow(0);
		if(apps==null||apps.size()==0){
			hasBrowserData=false;
			return;
		}
		for(int i=0,im=apps.size();i<im;i++){
			AppInfo info = apps.get(i);
			// Stops at the first non-null app whose package name contains "browser" and whose
			// lockState is 0; a null or empty list leaves hasBrowserData false.
			if(info!=null&&info.packageName.contains("browser")&&info.lockState==0){
				hasBrowserData=true;
				break;
			}
		}
	}

	@Override
	protected void onUnlockRequired() {
		// Starts the VERIFY lock screen for a result under request code 300.
		Intent it=com.evsavel.duprivacylock.lock.LockIntentFactory.createIntent(LockMode.VERIFY,this);
		Resources res=getResources();
		// Both branches put the same title string, so verified does not change the extra.
		if(verified){
			it.putExtra("verify_lock_title",res.getString(R.string.browser_have_locked));
		}else{
			it.putExtra("verify_lock_title", res.getString(R.string.browser_have_locked));
		}
		StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus", "alufpc:"+LockManager.getStatsSuffix(), 1);
		this.startActivityForResult(it,300);
	}

	@Override
	protected void applyWindowFlags() {
		super.applyWindowFlags();
		// Set after the base class applies its flags; onUnlockRequired reads it.
		verified=true;
	}
}
