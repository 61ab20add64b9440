/*
 * Lists the phone numbers held in the vault's call store and lets the user add new ones, either
 * typed in a dialog or picked from contacts or the call log. In edit mode the user can clear or
 * unhide selected entries. Numbers are added through VaultManager.hideFiles behind a loading
 * dialog. The registered ChangeListener's onResult closes that dialog, shows a success dialog and
 * calls reloadContacts, which copies the manager's albums into the contacts list; onResume reloads
 * the same way. Adding needs a password: without one, startResetLock opens the reset screen and
 * onActivityResult picks the pending add back up.
 */
package com.evsavel.duprivacylock.call;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.AppStatePrefs;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.PrivacyNoticeDialog;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.handler.AppPreferences;
import com.evsavel.duprivacylock.PrivacyAdDialog;
import com.evsavel.duprivacylock.applist.LockDialog;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.applist.SystemDataUtils;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.vault.model.Album;
import com.evsavel.duprivacylock.logic.vault.model.ChangeListener;
import com.evsavel.duprivacylock.logic.vault.model.VaultManager;
import com.evsavel.duprivacylock.set.PrivacyPolicyActivity;
import com.evsavel.duprivacylock.view.FloatButton;
import com.evsavel.duprivacylock.view.FloatButtonListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity that shows the call vault list and handles the click on both bottom-bar buttons through
 * onClick. The base class decides whether the screen locks, based on shouldLock and
 * onUnlockRequired.
 */
public class CallMainActivity extends BaseLockActivity  implements OnClickListener {
    ListView listView;
    CallMainAdapter mAdapter;
    /**
     * Albums whose names are the stored numbers. reloadContacts rebuilds this list from
     * contactManager, and the item click handler reads it by list position.
     */
    List<Album> contacts;
    /**
     * Set in onCreate after initViews, so the title-bar and back handlers check it for null before
     * use.
     */
    VaultManager contactManager;

    private ChangeListener contactListener;

    /**
     * Holds either the confirm dialog built by showConfirmDialog or the number-entry dialog built
     * by the "custom" float item. Whichever was made last is reused and reconfigured.
     */
    LockDialog editDialog;
    View bottomBar;

    /**
     * Non-null only between showLoadingDialog and hideLoadingDialog; onResume reads it to skip
     * reloading while an add is still running.
     */
    private ProgressDialog loadingDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_forver_btn:
                if (selectedNumbers.size() == 0) {
                    break;
                }
                // On confirm, every album whose name matches a selected number has its photo,
                // video and file lists emptied. A toast appears once for each match.
                showConfirmDialog(getString(R.string.content2_delete), getResources().getString(R.string.delete_confirm),
                        getResources().getString(R.string.no_delete), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Leaves edit mode first: dismisses the confirm dialog, sets a
                                // fresh adapter and hides the bottom bar.
                                resetList();

                                int size = selectedNumbers.size();
                                List<Album> clearPieces = new ArrayList<Album>();
                                for (int i = 0; i < size; i++) {
                                    String name = selectedNumbers.get(i);
                                    contactManager.hasFile(name);
                                    // Each selected name is compared with every album, so
                                    // duplicate album names are all cleared.
                                    for (Album album : contacts) {

                                    if (album != null && name.equals(album.getName())) {
                                        if (album.getPhotos() != null) {
                                            album.getPhotos().clear();
                                        }
                                        if (album.getVideos() != null) {
                                            album.getVideos().clear();
                                        }
                                        if (album.getFiles() != null) {
                                            album.getFiles().clear();
                                        }
                                        showPretendToast(R.drawable.done,
                                                getResources().getString(R.string.call_main_toast));

                                    }
                                    }
                                }

                                mAdapter.notifyDataSetChanged();
                                // The empty view is shown only when the contacts list itself is
                                // empty; this branch does not call updateEmptyState.
                                if (contacts.size() == 0) {
                                    findViewById(R.id.no_show).setVisibility(View.VISIBLE);
                                    findViewById(R.id.normal_show).setVisibility(View.GONE);
                                    titleBar.hideSettings();
                                    floatButton.setVisibility(View.VISIBLE);
                                }

                                // Selections are cleared last because the loop above reads them by
                                // index.
                                selectedNumbers.clear();
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (editDialog != null) {
                                    editDialog.dismiss();
                                }
                            }
                        });

                break;
            case R.id.cancel_hide_btn:
                if (selectedNumbers.size() == 0) {
                    break;
                }
                // On confirm, matching albums are taken out of the visible list and the screen
                // goes back to normal mode.
                showConfirmDialog(getResources().getString(R.string.content2_hide),
                        getResources().getString(R.string.hide_confirm), getResources().getString(R.string.no_hide),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetList();

                                int size = selectedNumbers.size();
                                int num = contacts.size();
                                List<Album> hideNumbers = new ArrayList<Album>();
                                for (int i = 0; i < size; i++) {
                                    String name = selectedNumbers.get(i);
                                    contactManager.containsFile(name);
                                    // Matches are collected first and removed after both loops.
                                    // Removing inside the loop would shift indexes past num. For
                                    // example, with selected ["A"] and contacts [A, B],
                                    // hideNumbers becomes [A] and contacts ends as [B].
                                    for (int j = 0; j < num; ++j) {
                                        Album a = contacts.get(j);
                                        if (name.equals(a.getName())) {
                                            hideNumbers.add(a);
                                        }
                                    }
                                }
                                contacts.removeAll(hideNumbers);

                                showPretendToast(R.drawable.done,
                                        getResources().getString(R.string.call_main_toast));

                                mAdapter.notifyDataSetChanged();
                                // With one album left this shows the list and the edit button;
                                // with none it shows the empty view.
                                updateEmptyState(contacts.size());

                                selectedNumbers.clear();
                                // Puts back the edit icon, which the settings toggle had changed
                                // to the tick icon in edit mode.
                                titleBar.showSettingsButton(R.drawable.main_edit);
                                floatButton.setVisibility(View.VISIBLE);
                                bottomBar.setVisibility(View.GONE);
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (editDialog != null) {
                                    editDialog.dismiss();
                                }
                            }
                        });

                break;
        }
    }

    /**
     * Reads the boolean "inner" extra, defaulting to false, and picks the entrance type passed to
     * the success ad dialog.
     */
    public EntranceType getContactType() {
        Intent intent = getIntent();
        boolean isInner = intent.getBooleanExtra("inner", false);
        return isInner ? EntranceType.PRIVACY_INNER_CONTACT : EntranceType.PRIVACY_OUTER_CONTACT;
    }

    /**
     * Ends edit mode without touching selectedNumbers; callers clear that list themselves once
     * they have used it.
     */
    final void resetList() {
        if (editDialog != null) {
            editDialog.dismiss();
        }
        floatButton.setVisibility(View.VISIBLE);
        editMode = false;
        // A new adapter is created rather than refreshing the old one, so the rows are rebuilt
        // from scratch.
        mAdapter = new CallMainAdapter(this, this, null);
        listView.setAdapter(mAdapter);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Creates a fresh LockDialog each time and stores it in editDialog, replacing any number-entry
     * dialog held there. The primary content area is hidden, so only the message and the two
     * buttons show.
     */
    private void showConfirmDialog(String content, String ok, String cancel, OnClickListener Okclick,
                                   OnClickListener cancelClick) {
        editDialog = new LockDialog(this);
        editDialog.setContentText(content);
        editDialog.setCancelButton(cancel, cancelClick);
        editDialog.setOkButton(ok, Okclick);
        editDialog.setPrimaryContentShown(false);
        editDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before initList, because initList sets the adapter on the listView
        // that initViews finds.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.call_main_layout);

        // Counts each time this screen is opened.
        StatsReporter.getInstance(getApplicationContext()).addValue("call_phone", "mps", 1);

        initViews();
        initList();
        contactManager = (VaultManager) AppLogic.getInstance().getComponent(VaultManager.class);
        // Registered before any import starts below, so the result of a launch-time import still
        // reaches onResult.
        contactListener = new ChangeListener() {

            @Override
            public void onChanged() {

            }

            @Override
            public void onItemChanged(int position) {

            }

            @Override
            public void onResult(boolean success, List<String> ok, List<String> fail) {
                // The loading dialog is closed on both success and failure; only success shows the
                // dialog and reloads.
                hideLoadingDialog();
                // destroyed is set in onDestroy and stops a late result from showing a dialog on a
                // finished activity.
                if (!destroyed) {
                    if (success) {
                        PrivacyAdDialog d = new PrivacyAdDialog(CallMainActivity.this);
                        d.setMessage(CallMainActivity.this.getResources().getString(R.string.call_add_sucess));
                        d.setAdCard(getContactType());
                        d.show();

                        // Any exception while building the stats JSON is swallowed. reloadContacts
                        // sits outside the try, so it still runs.
                        try {
                            JSONObject jobj = new JSONObject();
                            jobj.put("source", "call");
                            jobj.put("type", LockManager.getLockTypeString());
                            StatsReporter.getInstance(AntivirusApp.getInstance()).setJsonValue("add_success_toast", jobj);
                        } catch (Exception e) {
                        }

                        reloadContacts();
                    }
                }
            }

        };
        contactManager.add(contactListener);
        Intent intent = getIntent();
        if (intent != null) {
            // An activity started with a non-empty "list" extra imports those numbers right away,
            // or asks for a password first.
            ArrayList<String> phone = intent.getStringArrayListExtra("list");
            if (phone != null && phone.size() > 0) {
                importNumbers(phone);
            }
        }
        tipDialog = new PrivacyNoticeDialog(this);
        tipDialog.setTitle(R.string.call_sms);
        tipDialog.setPrivacyText(R.string.not_upload_message_line_three);
        tipDialog.setOkButton(R.string.common_ok, new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.setShouldUploadMessageLimit("call", false);
                tipDialog.dismiss();
            }
        });
        tipDialog.setPrivacyListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CallMainActivity.this, PrivacyPolicyActivity.class));
            }
        });

        // The tip is shown only while the stored "call" counter is at most 6, the upload flag is
        // still set, and the user is new. Each showing adds one to the counter, so once it passes
        // 6 the tip stops; pressing OK clears the flag.
        if (AppPreferences.getNotUploadMessageLimit("call") <= 6
                && AppPreferences.isShouldUploadMessageLimit("call")) {
            if (AppStatePrefs.isNewUser(this)) {
                tipDialog.show();
                int notUploadCount = AppPreferences
                        .getNotUploadMessageLimit("call") + 1;

                AppPreferences.setNotUploadMessageLimit("call",
                        notUploadCount);
            }
        }
    }

    /**
     * Rebuilds contacts by index from the manager, using the count read once before the loop, then
     * refreshes the adapter and the empty or list view.
     */
    final void reloadContacts() {
        contacts.clear();
        int size = contactManager.getCount();
        for (int i = 0; i < size; i++) {
            Album album = contactManager.getAlbumAt(i);
            contacts.add(album);
        }
        mAdapter.notifyDataSetChanged();
        updateEmptyState(size);
        // Reports the album count at most once per 86,400,000 ms (one day) since the stored time.
        // The count is part of the key, so 3 albums give "contact counts3".
        if (System.currentTimeMillis() - SettingsStore.getReportContactTime(getApplicationContext()) > 24 * 60 * 60 * 1000) {
            StatsReporter.getInstance(getApplicationContext()).addValue("call_phone", "contact counts" + size, 1);
            SettingsStore.setReportContactTime(getApplicationContext(), System.currentTimeMillis());
        }
    }

    /**
     * With size 0 the empty view replaces the list and the title-bar edit button is hidden; any
     * other size does the opposite.
     */
    final void updateEmptyState(int size) {
        if (size == 0) {
            findViewById(R.id.no_show).setVisibility(View.VISIBLE);
            findViewById(R.id.normal_show).setVisibility(View.GONE);
            titleBar.hideSettings();
        } else {
            findViewById(R.id.no_show).setVisibility(View.GONE);
            findViewById(R.id.normal_show).setVisibility(View.VISIBLE);
            titleBar.showSettings();
        }
    }

    private void showLoadingDialog() {
        // Not cancelable, so the user cannot dismiss it while hideFiles runs; only
        // hideLoadingDialog closes it.
        loadingDialog = new ProgressDialog(this, R.style.dialogmsg);
        loadingDialog.setMessage(getResources().getString(R.string.themes_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    final void hideLoadingDialog() {
        // The field is set to null only if the dialog was showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are closed here so they are not left attached to the finished window.
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
            editDialog = null;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Set before the listener is removed, so a callback that is already running sees the flag
        // and skips its UI work.
        destroyed = true;
        contactManager.remove(contactListener);

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // skipResume is a one-shot flag: it skips a single reload after a started activity
        // returned no data, then resets.
        if (!skipResume) {
            // While the loading dialog is up, onResult will reload once the add finishes, so the
            // reload is skipped here.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                reloadContacts();
            }
        } else {
            skipResume = false;
        }

    }

    private void initList() {
        mAdapter = new CallMainAdapter(this, this, null);
        contacts = new ArrayList<Album>();
        listView.setAdapter(mAdapter);
    }

    /**
     * Toggled by the title-bar settings button; resetList sets it back to false.
     */
    boolean editMode = false;
    FloatButton floatButton = null;
    /**
     * Numbers picked in edit mode; cleared after a confirmed action and each time edit mode is
     * toggled.
     */
    List<String> selectedNumbers = new ArrayList<String>();
    /**
     * Set by onActivityResult when the result carries no data; read and reset by onResume.
     */
    private boolean skipResume = false;

    private void initViews() {
        // Builds the title bar. Back clears the manager's selection unless the last password reset
        // failed, then finishes the activity.
        titleBar = TitleBar.create(this, R.id.title_bar).setTitleRes(R.string.call_sms)
                .setLogoVisibility(true).setBackListener(new Refreshable() {
                    @Override
                    public void onRefresh() {
                        // clearSelecton
                        if (contactManager != null && !pwdFailed) {
                            contactManager.clearSelection();
                        }
                        finish();
                    }
                })
                .setSettingsButton(R.drawable.main_edit, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editDialog != null && editDialog.isShowing()) {
                            editDialog.dismiss();
                        }
                        // Each press flips edit mode, installs a fresh adapter and drops all
                        // selections. Edit mode swaps the float button for the bottom bar and
                        // shows the tick icon; leaving it swaps them back.
                        editMode = !editMode;
                        mAdapter = new CallMainAdapter(CallMainActivity.this,
                                CallMainActivity.this, null);
                        listView.setAdapter(mAdapter);
                        selectedNumbers.clear();
                        if (editMode) {
                            floatButton.setVisibility(View.GONE);
                            bottomBar.setVisibility(View.VISIBLE);
                            titleBar.showSettingsButton(R.drawable.correct_bg);
                        } else {
                            titleBar.showSettingsButton(R.drawable.main_edit);
                            floatButton.setVisibility(View.VISIBLE);
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                });

        listView = (ListView) findViewById(R.id.dateList);
        bottomBar = findViewById(R.id.lv_below);
        TextView cancelHide = (TextView) findViewById(R.id.cancel_hide_btn);
        TextView delete = (TextView) findViewById(R.id.delete_forver_btn);

        delete.setOnClickListener(this);
        cancelHide.setOnClickListener(this);

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the album name at the tapped position passed as
                // "number".
                Intent intent = new Intent(CallMainActivity.this, CallMainDetailActivity.class);
                intent.putExtra("number", (contacts.get(position)).getName());
                startActivity(intent);
            }
        });

        Resources r = this.getResources();
        floatButton = (FloatButton) this.findViewById(R.id.fb);
        // The three menu items are told apart in onItemSelected by their tags "custom", "contact"
        // and "call".
        floatButton.addItem(R.drawable.float_button_custom, r.getString(R.string.self_item),
                "custom");
        floatButton.addItem(R.drawable.float_button_contact, r.getString(R.string.contact_add),
                "contact");
        floatButton.addItem(R.drawable.float_button_call, r.getString(R.string.phone_add), "call");
        floatButton.setListener(new FloatButtonListener() {

            @Override
            public void onToggle() {
                // customToggled starts true and flips on every toggle, so the two stat keys
                // alternate, beginning with the second one.
                if (customToggled) {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("call_phone",
                            "cpbcasa", 1);
                    customToggled = false;
                } else {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("call_phone",
                            "cpbcasd", 1);
                    customToggled = true;
                }
            }

            @Override
            public void onBackgroundClick() {
            }

            @Override
            public void onItemSelected(String tag) {
                if (tag.equals("custom")) {

                    StatsReporter.getInstance(getApplicationContext()).addValue("call_phone",
                            "spa", 1);

                    // Reuses any LockDialog already stored, including a former confirm dialog, and
                    // turns it into the entry form by showing its primary content.
                    if (editDialog == null) {
                        editDialog = new LockDialog(CallMainActivity.this);
                    }
                    editDialog.setTitle(R.string.edit_data);
                    editDialog.setPrimaryContentShown(true);
                    editDialog.setCancelButton(CallMainActivity.this.getResources().getString(R.string.call_cancel), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editDialog != null) {
                                editDialog.dismiss();
                            }
                            if (floatButton != null && floatButton.isExpanded()) {
                                floatButton.collapse();
                            }
                        }
                    });
                    editDialog.setOkButton(CallMainActivity.this.getResources().getString(R.string.call_save), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty number shows a failure toast and returns with the dialog
                            // still open and the float menu still expanded.
                            String phone = editDialog.getPhoneText();
                            if (TextUtils.isEmpty(phone)) {
                                showPretendToast(R.drawable.forbidden_bottom,
                                        CallMainActivity.this.getResources().getString(R.string.add_failed));
                                return;
                            }
                            String name = editDialog.getNameText();
                            if (floatButton != null && floatButton.isExpanded()) {
                                floatButton.collapse();
                            }

                            boolean exist = false;
                            int size = contacts.size();
                            // Duplicates are found by exact string match against album names.
                            // Typed numbers are not stripped of whitespace here, as they are in
                            // importNumbers.
                            for (int i = 0; i < size; i++) {
                                Album a = contacts.get(i);
                                if (a != null && phone.equals(a.getName())) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (exist) {
                                showPretendToast(R.drawable.forbidden_bottom,
                                        CallMainActivity.this.getResources().getString(R.string.haved_add_call));
                            } else {
                                // Without a password the typed text stays in editDialog.
                                // onActivityResult reads it back for request 301 once a password
                                // has been set.
                                if (!LockManager.isPasswordSet()) {
                                    startResetLock(301);
                                } else {
                                    addContact(phone, name);
                                }
                            }
                        }
                    });

                    editDialog.show();
                } else if (tag.equals("contact")) {
                    // An empty contacts source shows the no-permission toast and stops before the
                    // selection check.
                    if (SystemDataUtils.isContactsEmpty()) {
                        showPretendToast(R.drawable.forbidden_bottom,
                                CallMainActivity.this.getResources().getString(R.string.have_no_priveledge_read_contact));
                        return;
                    }
                    if (contactManager.isPhotoSelected(4)) {
                        showPretendToast(R.drawable.forbidden_bottom, CallMainActivity.this.getResources().getString(R.string.fobiden_contact));
                        return;
                    }
                    Intent intent = new Intent(CallMainActivity.this, CallContactActivity.class);
                    intent.putExtra("call", "contact");
                    // The picker uses request code 0; onActivityResult imports any "list" extra
                    // returned with result code 0.
                    startActivityForResult(intent, 0);

                    StatsReporter.getInstance(getApplicationContext()).addValue("call_phone",
                            "ccpa", 1);
                } else if (tag.equals("call")) {
                    if (SystemDataUtils.isCallLogEmpty()) {
                        showPretendToast(R.drawable.forbidden_bottom,
                                CallMainActivity.this.getResources().getString(R.string.have_no_priveledge_read_calllog));
                        return;
                    }

                    if (contactManager.isPhotoSelected(1)) {
                        showPretendToast(R.drawable.forbidden_bottom, CallMainActivity.this.getResources().getString(R.string.fobiden_call));
                        return;
                    }
                    Intent intent = new Intent(CallMainActivity.this, CallContactActivity.class);
                    intent.putExtra("call", "call");
                    startActivityForResult(intent, 0);

                    StatsReporter.getInstance(getApplicationContext()).addValue("call_phone",
                            "cpa", 1);
                }
            }
        });

    }

    /**
     * Returns at once if a password already exists. Otherwise it opens the reset screen and copies
     * the launching intent's extras into it, so a "list" passed at launch goes along with it.
     */
    protected void startResetLock(int requestCode) {
        if (LockManager.isPasswordSet()) {
            return;
        }
        Intent intent = LockIntentFactory.createIntent(LockMode.RESET, this);
        if (getIntent() != null && getIntent().getExtras() != null
                && !getIntent().getExtras().isEmpty()) {
            intent.putExtras(getIntent().getExtras());
        }
        Resources r = this.getResources();
        intent.putExtra("self_title", r.getString(R.string.reset_guide_call_title));
        intent.putExtra("lock_title", r.getString(R.string.reset_guide_pic_content));
        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus",
                "alsfc:" + LockManager.getLockTypeString(), 1);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sends one number with its name to hideFiles as two parallel one-item lists. An empty or null
     * name becomes "", so both lists always have the same length.
     */
    private void addContact(String number, String name) {
        StatsReporter.getInstance(getApplicationContext()).addValue("call_phone", "sasc", 1);

        List<String> phone = new ArrayList<String>();
        List<String> names = new ArrayList<String>();


        phone.add(number);
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        names.add(name);
        // The entry fields are cleared and the dialog closed before the loading dialog appears, so
        // a later custom add starts blank.
        if (editDialog != null) {
            editDialog.setPhoneText("");
            editDialog.setNameText("");
            editDialog.dismiss();
        }
        showLoadingDialog();
        contactManager.hideFiles(phone, names);
        // Clears the settings-changed flag, which onActivityResult would otherwise treat as a
        // finished password setup.
        if (SettingsStore.isChanged(getApplicationContext())) {
            SettingsStore.setChanged(getApplicationContext(), false);
        }
        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("call_phone", "sasc", 1);
    }

    @Override
    public void onBackPressed() {
        // While the float menu is expanded, the first back press only collapses it.
        if (floatButton.isExpanded()) {
            floatButton.collapse();
            return;
        }
        // clearSelecton
        if (contactManager != null && !pwdFailed) {
            contactManager.clearSelection();
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Collapses the float menu so it is closed when the screen is shown again.
        if (floatButton.isExpanded()) {
            floatButton.collapse();
        }
    }

    /**
     * Set only in onDestroy and checked in onResult.
     */
    boolean destroyed;
    PrivacyNoticeDialog tipDialog;
    /**
     * Starts true; see onToggle.
     */
    boolean customToggled = true;
    TitleBar titleBar = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result collapses the float menu before it is handled.
        super.onActivityResult(requestCode, resultCode, data);
        if (floatButton != null && floatButton.isExpanded()) {
            floatButton.collapse();
        }
        // lock pwd error processing
        if (requestCode == 301 && resultCode == 0
                && !SettingsStore.isChanged(getApplicationContext())) {
            showToast(getResources().getString(R.string.privacy_pwd_fail_call_toast));
            pwdFailed = true;
            SettingsStore.setPasswordSet(AntivirusApp.getInstance(), true);
            return;
        }
        // Any other result clears the failure flag before the checks below.
        pwdFailed = false;
        // set pwd
        if ((requestCode == 301 && resultCode == Activity.RESULT_OK)
                || SettingsStore.isChanged(getApplicationContext())) {
            if (!LockManager.isPasswordSet()) {
                SettingsStore.setChanged(this, false);
            } else {
                AntivirusApp inst = AntivirusApp.getInstance();
                inst.setActive(false);
                StatsReporter.getInstance(inst).setValue("app_lock_antivirus",
                        "alsssfc:" + LockManager.getLockTypeString(), 1);
                if (editDialog != null && !TextUtils.isEmpty(editDialog.getPhoneText())) {
                    addContact(editDialog.getPhoneText(), editDialog.getNameText());
                }
            }

            return;
        }
        // No data means nothing to import, so the next onResume skips its reload.
        if (data == null) {
            skipResume = true;
            return;
        }
        // import
        if (resultCode == 0 || requestCode == 302) {
            ArrayList<String> phone = data.getStringArrayListExtra("list");
            if (phone != null && !phone.isEmpty()) {
                importNumbers(phone);
            }
        }
    }

    /**
     * Without a password this opens the reset screen with request 302 and adds nothing. With one,
     * it strips whitespace from each number in place, so "555 0100" becomes "5550100", then passes
     * the list to hideFiles with null names.
     */
    private void importNumbers(ArrayList<String> phone) {
        if (!LockManager.isPasswordSet()) {
            startResetLock(302);
        } else {
            showLoadingDialog();
            for (int i = 0; i < phone.size(); i++) {
                // set() writes back into the caller's list, so the caller sees the stripped
                // numbers.
                phone.set(i, phone.get(i).replaceAll("\\s", ""));
                phone.set(i, phone.get(i).replaceAll(" ", ""));
            }
            contactManager.hideFiles(phone, null);
        }
    }

    /**
     * Centered toast that uses the pretend_toast layout, so it can show an icon next to the text.
     */
    private void showPretendToast(int resId, String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = getLayoutInflater().inflate(R.layout.pretend_toast, null);
        ((TextView) view.findViewById(R.id.pretend_toast_text)).setText(text);
        ((ImageView) view.findViewById(R.id.pretend_toast_icon)).setImageDrawable(getResources()
                .getDrawable(resId));
        toast.setView(view);
        toast.show();
    }

    /**
     * Set when a password reset for request 301 is cancelled; cleared by any other activity
     * result.
     */
    boolean pwdFailed = false;

    @Override
    protected boolean shouldLock() {
        return contactManager != null && contactManager.getCount() > 0;
    }

    @Override
    protected void onUnlockRequired() {
        Intent intent = LockIntentFactory.createIntent(LockMode.VERIFY, this);
        intent.putExtra("verify_lock_title",
                getResources().getString(R.string.input_text_pattern_call_new_password));
        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus",
                "alufc:" + LockManager.getLockTypeString(), 1);
        startActivityForResult(intent, 300);
    }

}
