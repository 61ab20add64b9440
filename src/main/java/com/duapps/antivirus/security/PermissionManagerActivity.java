/*
 * Shows, for each of ten permission rows, how many installed apps request that permission. A
 * PermissionScanTask clears and refills the shared permissionApps list in the background, then
 * posts message 1 to handler, which hides the loading view and refreshes the PermissionAdapter. A
 * scan starts from onCreate, from onResume when no task is held, and from each package-change
 * callback; startScan ignores the call while a task is pending or running. The static tables are
 * parallel arrays indexed by permission, and selectString and selectInt turn a row position into
 * an index into them.
 */
package com.duapps.antivirus.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.DXLoadingInside;
import com.duapps.antivirus.base.PackageChangeListener;
import com.duapps.antivirus.base.PackageChangeReceiver;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.handler.ShortcutHelper;

import java.util.ArrayList;
import java.util.List;

public class PermissionManagerActivity extends SingleInstanceActivity implements
    OnItemClickListener, PackageChangeListener {
  TextView infoBar;
  private ListView listView;
  DXLoadingInside loadingView;
  LayoutInflater inflater;
  LinearLayout contentView;
  PermissionAdapter adapter;
  /**
   * The no-argument Handler binds to the looper of the thread that creates the activity, which is
   * the main thread, so handleMessage can touch views. The scan task sends what=1 when it
   * finishes, and every other code is ignored.
   */
  Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          infoBar.setText(R.string.permission_total_default_description);
          loadingView.setVisibility(View.GONE);
          contentView.setVisibility(View.VISIBLE);
          // The adapter holds the same list the task filled, so a notify is enough to show the new
          // rows.
          adapter.notifyDataSetChanged();
          break;

        default:
          break;
      }
    }
  };

  /**
   * Eleven keys in the same order as the icon, title, description, permission and summary tables
   * below.
   */
  private static final String[] PERMISSION_KEYS = {"make_call", "send_read_sms", "phone_number", "read_contacts",
      "read_messages", "read_call_log", "location_service", "device_info", "access_accounts",
      "take_photos", "record_audio"};

  /**
   * Maps row positions 0 to 9 onto table indices 1, 3, 6, 5, 0, 9, 10, 8, 2 and 7, so position 0
   * picks PERMISSIONS[1], SEND_SMS. Index 4, READ_SMS in PERMISSIONS, is never chosen, and the
   * scan task folds those apps into the SEND_SMS row instead. Any other position returns an empty
   * string.
   */
  public static String selectString(String[] array, int subscript) {
    String id = "";
    switch (subscript) {
      case 0:
        id = array[1];
        break;
      case 1:
        id = array[3];
        break;
      case 2:
        id = array[6];
        break;
      case 3:
        id = array[5];
        break;
      case 4:
        id = array[0];
        break;
      case 5:
        id = array[9];
        break;
      case 6:
        id = array[10];
        break;
      case 7:
        id = array[8];
        break;
      case 8:
        id = array[2];
        break;
      case 9:
        id = array[7];
        break;
    }
    return id;
  }

  /**
   * onCreate has already started a task, so the first resume does nothing. When onStop cancels a
   * running scan it also nulls scanTask, and the next resume then starts a fresh scan.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (scanTask == null) {
      this.startScan();
    }
  }

  /**
   * Uses the same position-to-index mapping as selectString, applied to resource-id tables, and
   * returns 0 for positions outside 0 to 9. Row 3, for example, takes index 5 and so shows the
   * read-call-log icon, title and summary, matching the READ_CALL_LOG list the scan built for
   * position 3.
   */
  public static int selectInt(int[] array, int subscript) {
    int id = 0;
    switch (subscript) {
      case 0:
        id = array[1];
        break;
      case 1:
        id = array[3];
        break;
      case 2:
        id = array[6];
        break;
      case 3:
        id = array[5];
        break;
      case 4:
        id = array[0];
        break;
      case 5:
        id = array[9];
        break;
      case 6:
        id = array[10];
        break;
      case 7:
        id = array[8];
        break;
      case 8:
        id = array[2];
        break;
      case 9:
        id = array[7];
        break;
    }
    return id;
  }


  /**
   * Drawable ids, one per permission, in PERMISSIONS order.
   */
  public static final int[] PERMISSION_ICONS =
      {R.drawable.security_permissionmanager_makecalls,
          R.drawable.security_permissionmanager_sendsms,
          R.drawable.security_permissionmanager_phonenumber,
          R.drawable.security_permissionmanager_contacts,
          R.drawable.security_permissionmanager_readmessages,
          R.drawable.security_permissionmanager_readcalllog,
          R.drawable.security_permissionmanager_locationservices,
          R.drawable.security_permissionmanager_phoneinfo,
          R.drawable.security_permissionmanager_access_accounts,
          R.drawable.security_permission_manager_take_photo,
          R.drawable.security_permissionmanager_record_raudio};

  /**
   * Title string ids in the same order.
   */
  public static final int[] PERMISSION_TITLES = {R.string.permission_title_call,
      R.string.permission_title_read_send_sms, R.string.permission_title_phone_number,
      R.string.permission_title_contacts, R.string.permission_title_read_sms,
      R.string.permission_title_read_call, R.string.permission_title_read_loc,
      R.string.permission_title_read_device, R.string.permission_title_access_accounts,
      R.string.permission_title_take_photos, R.string.permission_title_record_audio};

  /**
   * Description string ids in the same order.
   */
  public static final int[] PERMISSION_DESCRIPTIONS = {R.string.permission_des_call,
      R.string.permission_des_read_send_sms, R.string.permission_des_phone_number,
      R.string.permission_des_contacts, R.string.permission_des_read_sms,
      R.string.permission_des_read_call, R.string.permission_des_read_loc,
      R.string.permission_des_read_device, R.string.permission_des_access_accounts,
      R.string.permission_des_take_photos, R.string.permission_des_record_audio};

  /**
   * Entries 2 and 7 are both READ_PHONE_STATE, so positions 8 and 9, which select them, get
   * identical app lists.
   */
  public static final String[] PERMISSIONS = {android.Manifest.permission.CALL_PHONE,
      android.Manifest.permission.SEND_SMS,
      android.Manifest.permission.READ_PHONE_STATE,

      android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.READ_SMS,
      android.Manifest.permission.READ_CALL_LOG,
      android.Manifest.permission.ACCESS_FINE_LOCATION,
      android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.GET_ACCOUNTS,
      android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO};

  /**
   * String-array resource ids in the same order.
   */
  public static final int[] PERMISSION_SPECIFIED_DESCRIPTIONS =
      {R.array.permission_specified_des_call,
          R.array.permission_specified_des_read_send_sms,
          R.array.permission_specified_des_phone_number,
          R.array.permission_specified_des_contacts,
          R.array.permission_specified_des_read_sms,
          R.array.permission_specified_des_read_call,
          R.array.permission_specified_des_read_loc,
          R.array.permission_specified_des_read_device,
          R.array.permission_specified_des_access_accounts,
          R.array.permission_specified_des_take_photos,
          R.array.permission_specified_des_record_audio};

  /**
   * Summary format strings; the adapter formats each one with its row's app count and parses the
   * result as HTML.
   */
  static final int[] PERMISSION_SUMMARIES = {R.string.permission_summary_call,
      R.string.permission_summary_read_send_sms, R.string.permission_summary_phone_number,
      R.string.permission_summary_contacts, R.string.permission_summary_read_sms,
      R.string.permission_summary_read_call, R.string.permission_summary_read_loc,
      R.string.permission_summary_read_device, R.string.permission_summary_access_accounts,
      R.string.permission_summary_take_photos, R.string.permission_summary_record_audio};

  /**
   * Holds the current or last scan. It is null before the first scan and after onStop cancels a
   * running one, and onResume checks for that null.
   */
  private PermissionScanTask scanTask = null;
  /**
   * One package list per row, appended by the scan task in position order. It is created once in
   * initViews and shared with the adapter, so it has to be cleared and refilled rather than
   * replaced.
   */
  List<ArrayList<String>> permissionApps = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The views and the adapter must exist before startScan, because the task's onPreExecute
    // clears the list and toggles loadingView and contentView.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.permission_manager_activity);
    ShortcutHelper.createTitleBar(this, R.id.titlebar, R.string.permission_manager_item_title,
        this);
    inflater = LayoutInflater.from(this);
    initViews();
    // Registering here and unregistering in onDestroy means package changes trigger rescans for
    // the whole life of the activity, including while it is stopped.
    PackageChangeReceiver.registerListener(this);
    this.startScan();
  }

  @SuppressLint("NewApi")
  private void initViews() {
    permissionApps = new ArrayList<ArrayList<String>>();
    contentView = (LinearLayout) this.findViewById(R.id.loaded_content_view);
    loadingView = (DXLoadingInside) this.findViewById(R.id.loading);
    infoBar = (TextView) this.findViewById(R.id.info_bar);
    listView = (ListView) this.findViewById(R.id.permission_manager_list);
    adapter = new PermissionAdapter(this, permissionApps);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    listView.setVerticalFadingEdgeEnabled(true);
    listView.setFadingEdgeLength((int) getResources().getDimension(
        R.dimen.appmanager_list_fading_edge));
    // setOverScrollMode exists from API 9, one above FROYO, and the SuppressLint on this method
    // covers that call.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
      listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

  }

  /**
   * Only a RUNNING task is cancelled. Clearing the reference lets onResume start a new scan, while
   * a pending or finished task is kept.
   */
  @Override
  public void onStop() {
    if (scanTask != null && scanTask.getStatus() == Status.RUNNING) {
      scanTask.cancel(true);
      scanTask = null;
    }
    super.onStop();
  }

  /**
   * Clicking a row that has packages does nothing; clicking an empty row shows a short toast
   * through the application context.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (permissionApps.get(position).size() <= 0) {
      Toast.makeText(
          AntivirusApp.getInstance(),
          AntivirusApp.getInstance().getString(R.string.permission_none_description),
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Each package-change callback triggers a rescan, and startScan drops the request if a scan is
   * already pending or running.
   */
  @Override
  public void reportShow(Context context, String action, int size) {
    this.startScan();
  }

  @Override
  public void reportClick(Context context, String action, int size) {
    this.startScan();
  }

  @Override
  public void reportCancel(Context context, String action, int dismissResult) {
    this.startScan();
  }

  /**
   * A new task is created only when none exists or the last one has FINISHED, because an AsyncTask
   * instance can be executed only once. Calls made while a task is pending or running are dropped.
   */
  @SuppressLint("NewApi")
  private void startScan() {
    if (scanTask == null || scanTask.getStatus() == Status.FINISHED) {
      scanTask = new PermissionScanTask(this);
      // executeOnExecutor() is only available from API 11.
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
        scanTask.execute();
      } else {
        // From API 11, the default execute runs tasks one at a time, so the thread pool lets this
        // scan run alongside other AsyncTasks instead of queueing behind them.
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
    }
  }

  @SuppressLint("NewApi")
  @Override
  protected void onDestroy() {
    // Unregistering first stops package callbacks from starting a new scan after destruction.
    // cancel(true) also interrupts the worker, and the task's isCancelled checks then end its
    // loop.
    PackageChangeReceiver.unregisterListener(this);
    if (scanTask != null && scanTask.getStatus() == Status.RUNNING) {
      scanTask.cancel(true);
    }
    super.onDestroy();
  }
}
