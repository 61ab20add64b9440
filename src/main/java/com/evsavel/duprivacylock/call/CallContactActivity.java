/*
 * Lets the user pick call-log or contact entries, chosen by the "call" extra, and passes each
 * selected path to VaultManager.deleteAlbum, returning any that fail to the caller. onCreate wires
 * the views and the list, registers a change listener on the shared VaultManager, shows a loading
 * dialog and sets the sort mode. The listener later fills callItems or contactItems, hides the
 * dialog and refreshes the matching adapter. Row taps toggle entry paths in selectedNumbers.
 * Confirming either runs the deleteAlbum loop at once or, when no lock exists yet, first starts a
 * reset guide whose result in onActivityResult runs the same loop.
 */
package com.evsavel.duprivacylock.call;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.vault.model.ChangeListener;
import com.evsavel.duprivacylock.logic.vault.model.FileItem;
import com.evsavel.duprivacylock.logic.vault.model.FolderItem;
import com.evsavel.duprivacylock.logic.vault.model.VaultManager;

import java.util.ArrayList;
import java.util.List;

public class CallContactActivity extends BaseLockActivity {
    CallContactAdapter callAdapter;
    ContactListAdapter contactAdapter;
    private ProgressDialog loadingDialog;
    /**
     * Replaced in onCreate by the "call" extra; setupList and the title compare it against "call"
     * and "contact".
     */
    private String fromType = "contact";
    /**
     * Stays null when onCreate finishes early, which is why onDestroy checks it before
     * unregistering.
     */
    VaultManager callManager = null;
    private ChangeListener callListener = null;
    private TitleBar titleBar = null;
    /**
     * Rows for call mode, appended by the change listener; a tapped row's position is used
     * directly as an index into this list.
     */
    ArrayList<FileItem> callItems;
    /**
     * Rows for contact mode, filled the same way from folder items.
     */
    ArrayList<FolderItem> contactItems;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra ends the activity at once with RESULT_OK, before any views, lists or
        // listeners exist.
        fromType = intent.getStringExtra("call");

        if (fromType == null) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        setContentView(R.layout.call_add_from_system_layout);
        // initViews must run before setupList, because setupList attaches adapters to the ListView
        // that initViews looks up.
        initViews();
        setupList();
        callManager = (VaultManager) AppLogic.getInstance().getComponent(VaultManager.class);
        callListener = new ChangeListener() {
            @Override
            public void onChanged() {
            }

            @Override
            public void onItemChanged(int index) {
                // Index 4 is the sort mode set for contacts at the end of onCreate, so it selects
                // folder items; any other index is read as call files.
                final int count = callManager.getCountAt(index);
                // Each callback dismisses the dialog opened by showLoading.
                hideLoading();
                if(count == 0) {
                    findViewById(R.id.body_view).setVisibility(View.GONE);
                    findViewById(R.id.no_show).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.no_show).setVisibility(View.GONE);
                    findViewById(R.id.body_view).setVisibility(View.VISIBLE);
                }
                // Items are appended to the list created in setupList; for example, a count of 3
                // at index 4 adds folders 0, 1 and 2 to contactItems.
                for (int i=0; i < count; i++) {
                    if(4 == index) {
                        FolderItem folder = callManager.getFolderAt(i);
                        if(contactItems == null) {
                            contactItems = new ArrayList<FolderItem>();
                        }
                        contactItems.add(folder);
                    } else {
                        FileItem callItem = callManager.getFileAt(i);
                        if(callItems == null) {
                            callItems = new ArrayList<FileItem>();
                        }
                        callItems.add(callItem);
                    }
                }
                if(4 == index) {
                    contactAdapter.notifyDataSetChanged();
                } else {
                    callAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResult(boolean success, List<String> ok, List<String> fail) {
            }
        };
        // The listener stays registered until onDestroy removes it.
        callManager.add(callListener);
        //setup list
        showLoading();
        titleBar.setTitle(fromType.equals("call") ? getResources().getString(R.string.phone_add) : getResources().getString(R.string.contact_add));
        // Sort mode 1 is used for calls and 4 for contacts, matching the index the listener tests.
        callManager.setSortMode(fromType.equals("call") ? 1 : 4);
    }

    @Override
    protected boolean shouldLock() {
        return true;

    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is closed while the activity's window
        // still exists.
        hideLoading();
        super.onDestroy();
        // the manager is never set when the activity finishes early in onCreate
        if (callManager != null) {
            callManager.remove(callListener);
        }
    }

    ListView listView;
    private void setupList() {

        // Created here for both modes so the OK button and onActivityResult can read it even if no
        // row is tapped.
        selectedNumbers = new ArrayList<String>();
        if(fromType.equals("call")) {
            callAdapter = new CallContactAdapter(this, getApplicationContext(),null);
            callItems = new ArrayList<FileItem>();
            listView.setAdapter(callAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    FileItem item = callItems.get(position);
                    if(item != null) {
                        String number = item.getPath();
                        // Toggling keeps each path at most once: a second tap on the same row
                        // removes it again.
                        if(selectedNumbers.contains(number)) {
                            selectedNumbers.remove(number);
                        } else {
                            selectedNumbers.add(number);
                        }
                        // The adapter is notified after every tap so the list redraws with the
                        // current selection.
                        callAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else if(fromType.equals("contact")){
            contactAdapter = new ContactListAdapter(this,getApplicationContext(), null);
            contactItems = new ArrayList<FolderItem>();
            listView.setAdapter(contactAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                   FolderItem item = contactItems.get(position);
                    if(item != null) {
                        String number = item.getPath();
                        if(selectedNumbers.contains(number)) {
                            selectedNumbers.remove(number);
                        } else {
                            selectedNumbers.add(number);
                        }
                        // The adapter is notified after every tap, as in the call list.
                        contactAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }


    private void showLoading() {
        // Not cancelable, so the user cannot dismiss it while the list is loading.
        loadingDialog = new ProgressDialog(this, R.style.dialogmsg);
        loadingDialog.setMessage(getResources().getString(R.string.themes_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    final void hideLoading() {
        // The reference is cleared only after a dismissal; calling this when nothing is showing
        // does nothing.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Builds a centered short toast whose custom view shows the given drawable next to the text.
     */
    private void showPretendToast(int resID, String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View toastView = getLayoutInflater().inflate(R.layout.pretend_toast, null);
        TextView showView = (TextView) toastView.findViewById(R.id.pretend_toast_text);
        showView.setText(text);
        ImageView imageView = (ImageView) toastView.findViewById(R.id.pretend_toast_icon);
        imageView.setImageDrawable(getResources().getDrawable(resID));
        toast.setView(toastView);
        toast.show();
    }

    private void initViews() {
        titleBar = TitleBar.create(this, R.id.title_bar);
        // The title bar's back button only finishes, unlike onBackPressed, which sets RESULT_OK
        // first.
        titleBar.setLogoVisibility(true).
                setBackListener(new Refreshable() {
                    @Override
                    public void onRefresh() {
                        finish();
                    }
                });
        listView = (ListView) findViewById(R.id.dateList);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the screen shows a notice and closes with RESULT_OK.
                if(selectedNumbers.size() == 0) {
                    //no select any item
                    showPretendToast(R.drawable.forbidden_bottom, getString(R.string.no_select_any_item));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Without a lock the selection is kept and the reset guide runs first;
                    // onActivityResult resumes under request code 3000.
                    if (!LockManager.isLockSet()) {
                        startResetGuide();
                    } else {
                        // Collects the paths for which deleteAlbum returns false; with selections
                        // a and b where only b returns false, list ends as [b].
                        ArrayList<String> list = new ArrayList<String>();
                        for(int i = 0, size = selectedNumbers.size(); i < size; i++) {
                            if(!callManager.deleteAlbum(selectedNumbers.get(i))) {
                                list.add(selectedNumbers.get(i));
                            }
                        }
                        // RESULT_OK means every selection succeeded; otherwise RESULT_CANCELED
                        // carries the failed paths under the "list" extra.
                        if(list.size() == 0) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Intent intentAdded = new Intent(CallContactActivity.this, CallMainActivity.class);
                            intentAdded.putStringArrayListExtra("list",list);
                            setResult(RESULT_CANCELED, intentAdded);
                            finish();
                        }
                    }
                }
            }
        });
    }


    /**
     * Paths toggled by row taps; read by the OK button and by onActivityResult after the reset
     * guide.
     */
    ArrayList<String> selectedNumbers;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3000 is the reset guide from startResetGuide; a cancel while the changed flag is
        // unset shows a failure toast and closes the screen.
        if(requestCode == 3000 && resultCode == RESULT_CANCELED
                && !SettingsStore.isChanged(getApplicationContext())) {
            showToast(getResources().getString(R.string.privacy_pwd_fail_call_toast));
            if(SettingsStore.isChanged(getApplicationContext())) {
                SettingsStore.setChanged(getApplicationContext(), false);
            }
            finish();
        } else if(requestCode == 3000 && resultCode == RESULT_OK
                || SettingsStore.isChanged(getApplicationContext())) {
            // The else-if above groups as (3000 && RESULT_OK) || isChanged, since && binds tighter
            // than ||, so a set changed flag enters here for any request code, including the
            // unlock request 300; with no lock the flag is only cleared.
            if (!LockManager.isLockSet()) {
                SettingsStore.setChanged(AntivirusApp.getInstance(), false);
            } else {
                if(SettingsStore.isChanged(getApplicationContext())) {
                    SettingsStore.setChanged(getApplicationContext(), false);
                }
                // Same loop as the OK button: failed paths are collected and returned to the
                // caller.
                ArrayList<String> list = new ArrayList<String>();
                for(int i = 0, size = selectedNumbers.size(); i < size; i++) {
                    if(!callManager.deleteAlbum(selectedNumbers.get(i))) {
                        list.add(selectedNumbers.get(i));
                    }
                }

                if(list.size() == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Intent intentAdded = new Intent(this, CallMainActivity.class);
                    intentAdded.putStringArrayListExtra("list",list);
                    setResult(RESULT_CANCELED, intentAdded);
                    // Counted only when at least one selection failed.
                    StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus", "alsssfc:" + LockManager.getLockTypeName(), 1);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed begins finishing, so the result reaches the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Does nothing when a lock already exists; otherwise starts the RESET lock screen with
     * call-specific titles under request 3000, which onActivityResult handles.
     */
    protected void startResetGuide() {
        if (!LockManager.isLockSet()) {
            Intent lockGuide = LockIntentFactory.createIntent(LockMode.RESET, this);
            Resources resources = getResources();
            lockGuide.putExtra("self_title", resources.getString(R.string.reset_guide_call_title));
            lockGuide.putExtra("lock_title", resources.getString(R.string.reset_guide_pic_content));
            startActivityForResult(lockGuide, 3000);
            StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus", "alsfc:" + LockManager.getLockTypeName(), 1);
        }
    }

    @Override
    protected void onUnlockRequired() {
        // Opens the VERIFY lock screen under request code 300; onActivityResult reacts to that
        // code only through the changed-flag condition.
        Intent verifyIntent = LockIntentFactory.createIntent(LockMode.VERIFY, this);
        verifyIntent.putExtra("verify_lock_title", this.getResources().getString(R.string.input_text_pattern_call_new_password));
        if (null != verifyIntent) {
            startActivityForResult(verifyIntent, 300);
        }
    }

}
