/*
 * Lists call entries loaded through PrivacyCleanUtils and lets the user toggle them by tapping
 * rows. After the user confirms a delete, a background thread passes each selected entry's number
 * to PrivacyCleanUtils.addEntry. The worker reports back through the handler, which reloads the
 * items, refreshes the list, shows a toast, records a stat and sets the active flag. The exiting
 * flag is set by back, stop, destroy and the title bar button. It cuts the worker's loop short and
 * stops the worker from sending its completion message.
 */
package com.evsavel.duprivacylock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.rensaza.RensaZaFlags;
import com.evsavel.duprivacylock.fileencrypt.DeleteConfirmDialog;
import com.evsavel.duprivacylock.logic.privacyclean.bean.CallBean;

import java.util.List;

public class RensaZaCallHistory extends Activity {

	private LinearLayout noEventView;
	private LinearLayout editLayout;
	private ListView listView;
	List<CallBean> items;
	RensaZaCallAdapter adapter;
	/**
	 * Written on the main thread and read by the worker thread, hence volatile. While true, it
	 * ends the worker loop and suppresses the worker's final message.
	 */
	volatile boolean exiting = false;
	/**
	 * Cleared in onCreate and set once the handler has processed a finished delete.
	 */
	boolean deleted = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		deleted = false;
		
		setContentView(R.layout.activity_whos_that_call_history);
		noEventView = (LinearLayout) findViewById(R.id.no_event_stub);
		editLayout = (LinearLayout) findViewById(R.id.layoutEdit);
		listView = (ListView) this.findViewById(R.id.list_call);

		// The result may be null or empty, and either case shows the empty state instead of the
		// list.
		items = PrivacyCleanUtils.loadCleanItems(this);
		adapter = new RensaZaCallAdapter(this, this);

		if (items != null && items.size() > 0) {
			setEmptyState(false);
		} else {
			setEmptyState(true);
		}
		// Delete starts disabled because nothing is selected yet; updateDeleteButton enables it
		// once any item is selected.
		findViewById(R.id.delete).setEnabled(false);

		TitleBar.create(this, R.id.titlebar)
				.setTitleRes(R.string.harassing_phone_calls)
				.setLogo(R.drawable.previous_selector, new Refreshable() {
					@Override
					public void onRefresh() {
						exitScreen();
					}
				});

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped position. Its selected flag is toggled, then the selections
				// are recounted to enable or disable delete.
				items.get(arg2).setSelected(!items.get(arg2).isSelected());
				updateDeleteButton();
				adapter.notifyDataSetChanged();
			}

		});

	}

	public void exitScreen() {
		exiting = true;
		onBackPressed();
	}

	/**
	 * Counts the selected items and opens the confirmation only when at least one is selected.
	 * With null or empty items, or nothing selected, the click does nothing.
	 */
	public void delete(View v) {
		if (null != items) {
			int cnt = 0;
			for (CallBean item : items) {
				if (item.isSelected()) {
					cnt++;
				}
			}
			if (items.size() > 0 && cnt > 0) {
				showDeleteConfirm();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		exiting = true;
		super.onBackPressed();
	}

	private void showDeleteConfirm() {
		final DeleteConfirmDialog dialog = new DeleteConfirmDialog(this,
				R.string.call_list_dialog_alert);

		dialog.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (v.getId() == R.id.btnOK) {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
					// exiting is cleared just before the worker starts, so an earlier back or stop
					// does not cancel this run, though a later one still can.
					exiting = false;

					new Thread() {
						public void run() {
							super.run();
							for (CallBean item : items) {
								// Once exiting turns true the loop stops at the next item, and the
								// remaining selected entries are not passed to addEntry.
								if (exiting) {
									break;
								}
								if (item.isSelected()) {
									PrivacyCleanUtils.addEntry(item.getNumber());
								}
							}
							Handler h = handler;
							// No completion message is sent if the screen started exiting during
							// the loop or the handler is already gone.
							if (exiting || h == null) {
								return;
							}
							Message m = h.obtainMessage();
							m.what = 2;
							h.sendMessage(m);
						};
					}.start();

				} else if (v.getId() == R.id.btnCancel) {

				}
			}
		});

		// With both settings off, only the dialog's buttons can close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent by the worker when it finishes. The handler reloads items from
			// PrivacyCleanUtils instead of editing the list in place, then recounts the selections
			// for the delete button.
			case 2: {
				items = PrivacyCleanUtils.loadCleanItems(RensaZaCallHistory.this);
				adapter.notifyDataSetChanged();
				showToast(AntivirusApp.getInstance().getResources()
						.getString(R.string.whothat_sucess));
				StatsReporter
						.getInstance(AntivirusApp.getInstance())
						.setValue("key_clk", "vcwstc", 1);
				
				deleted = true;
				
				RensaZaFlags.setActive(true);
				updateDeleteButton();
				break;
			}

			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		exiting = true;
		// Handler is nulled here; the worker thread reads it into a local and skips posting when
		// it is null.
		handler = null;
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		exiting = true;
		super.onStop();
	}

	/**
	 * true shows the empty view and hides both the list and the edit bar; false does the reverse.
	 */
	void setEmptyState(boolean isWhite) {		
		noEventView.setVisibility(isWhite ? View.VISIBLE : View.GONE);
		listView.setVisibility(isWhite ? View.GONE : View.VISIBLE);
		editLayout.setVisibility(isWhite ? View.GONE : View.VISIBLE);
	}

	protected void showToast(String status) {
		// Builds a toast with a custom centered layout, and the status text is parsed as HTML.
		Toast toast = new Toast(this);
		toast.setDuration(Toast.LENGTH_SHORT);
		View exitScan = getLayoutInflater().inflate(
				R.layout.fileencrypt_images_encrypted_toast,
				(ViewGroup) findViewById(R.id.layout_root));
		TextView txtView = (TextView) exitScan.findViewById(R.id.textView);
		txtView.setText(Html.fromHtml(status));
		toast.setView(exitScan);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Enables delete when at least one item is selected: two selected items give a checked count
	 * of 2 and an enabled button, while none give 0 and a disabled one. items must be non-null,
	 * because the loop reads it directly.
	 */
	final void updateDeleteButton() {
		int checked = 0;
		for (CallBean item : items) {
			if (item.isSelected()) {
				checked++;
			}
		}
		findViewById(R.id.delete).setEnabled(checked > 0);
	}
}
