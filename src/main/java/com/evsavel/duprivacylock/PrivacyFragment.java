/*
 * Drives the privacy tab of the main screen, turning icon taps into launches of the app-lock,
 * picture-vault, video-vault, break-in-record and privacy-clean screens. Camera or storage access
 * gates some features. Their grant state is cached in boolean flags, refreshed on create, on
 * resume and after each permission result. A tap either opens the feature or requests the missing
 * permissions with the feature's ordinal as request code. onRequestPermissionsResult maps that
 * code back to the same opener. Each opener also marks a home card or reports a stats event.
 */
package com.evsavel.duprivacylock;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.base.EventReporter;
import com.duapps.antivirus.card.CardManager;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.d.PermissionManager;
import com.duapps.antivirus.d.PermissionUtil;
import com.duapps.antivirus.security.antivirus.fragment.VirusScanFragment;
import com.duapps.antivirus.ui.fragment.BaseFragment;
import com.duapps.antivirus.ui.fragment.MainActivity;
import com.duapps.antivirus.utils.AppLockChecker;
import com.duapps.antivirus.utils.RedDotManager;
import com.daldato.library.thread.ThreadPool;
import com.evsavel.duprivacylock.base.PasswordSettings;
import com.evsavel.duprivacylock.call.CallMainActivity;
import com.duapps.antivirus.base.StatsReporter;
import com.evsavel.duprivacylock.fileencrypt.CryptAction;
import com.evsavel.duprivacylock.fileencrypt.FileEncryptor;
import com.evsavel.duprivacylock.fileencrypt.MediaType;
import com.evsavel.duprivacylock.fileencrypt.PinnedPrivateImagesActivity;
import com.evsavel.duprivacylock.list.LockEncryActivity;
import com.evsavel.duprivacylock.list.LockRecommendActivity;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.facecapture.BreakInAlertRecordActivity;
import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.vault.model.VaultManager;
import com.evsavel.duprivacylock.logic.privacyclean.PrivacyCleanActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyFragment extends BaseFragment implements View.OnClickListener {


    /**
     * These default to true but are overwritten in onCreate, so a click normally sees the real
     * grant state.
     */
    private boolean appLockGranted = true;
    private boolean picturePermissionGranted = true;
    private boolean videoPermissionGranted = true;



    /**
     * App lock is gated on the camera, while pictures and video each have their own storage array
     * even though both hold the same two permissions.
     */
    private String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    private String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] videoPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ImageView callRedNotice;
    private VaultManager callRecordStore;
    public static PrivacyFragment newInstance() {
        return new PrivacyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so the first tap already acts on the actual grant state.
        refreshPermissionStates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout depends on whether app lock is available. The null check in
        // bindClickListeners lets a layout without the app_lock view still work.
        return inflater.inflate(AppLockChecker.isAppLockAvailable(getActivity())? R.layout.fragment_privacy:R.layout.fragment_privacy_no_app_lock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callRedNotice = (ImageView) view.findViewById(R.id.call_rednotice);
        // Both fields are read unconditionally in onResume, which runs after onViewCreated.
        callRecordStore = (VaultManager) AppLogic.getInstance().getComponent(VaultManager.class);
        bindClickListeners();
    }

    private void bindClickListeners() {
        final View view = getView();
        if (view != null) {
            ImageView appLock = (ImageView)view.findViewById(R.id.app_lock);
            if(appLock!=null){
                appLock.setOnClickListener(this);
            }
            ((ImageView) view.findViewById(R.id.privacy_picture)).setOnClickListener(this);
            ((ImageView) view.findViewById(R.id.privacy_video)).setOnClickListener(this);
            ((ImageView) view.findViewById(R.id.break_in)).setOnClickListener(this);
            ((ImageView) view.findViewById(R.id.privacy_clean)).setOnClickListener(this);
        }
    }

    /**
     * Break-in records and privacy clean open without any permission check. The other features
     * open directly only when their flag is set, and otherwise wait for
     * onRequestPermissionsResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //隐私保护>应用锁
            case R.id.app_lock:
                if(appLockGranted){
                    openAppLock();
                }else{
                    // Request codes follow the enum order: APPLOCK is 0, PRIVACY_PICTURE 1,
                    // PRIVACY_VIDEO 2, PRIVACY_CLEAN 3, PRIVACY_CALL 4.
                    requestPermissions(cameraPermissions, PrivacyFeature.APPLOCK.ordinal());
                }
                break;

        //隐私保护>私密图库
            case R.id.privacy_picture:
                if(picturePermissionGranted){
                    openPrivatePictures();
                }else{
                    requestPermissions(storagePermissions, PrivacyFeature.PRIVACY_PICTURE.ordinal());
                }
                break;

        //隐私保护>视频保险箱
            case R.id.privacy_video:
                if(videoPermissionGranted) {
                    openPrivateVideos();
                }else{
                    requestPermissions(videoPermissions, PrivacyFeature.PRIVACY_VIDEO.ordinal());
                }
                break;

        //隐私保护>入侵记录
            case R.id.break_in:
                openBreakInRecords();
                break;

        //隐私保护>一键清除
            case R.id.privacy_clean:
                openPrivacyClean();
                break;
            default:
                break;
        }


    }

    /**
     * Each loop stops at the first missing permission, so a flag is true only if every permission
     * in its array is held. For example, if READ_EXTERNAL_STORAGE is granted but
     * WRITE_EXTERNAL_STORAGE is not, picturePermissionGranted ends up false.
     */
    private void refreshPermissionStates() {
        boolean granted = true;
        for (String permission : cameraPermissions) {
            granted = PermissionUtil.hasPermission(getContext(), permission);
            if (!granted) break;
        }
        appLockGranted = granted;

        granted = true;
        for (String permission : storagePermissions) {
            granted = PermissionUtil.hasPermission(getContext(), permission);
            if (!granted) break;
        }
        picturePermissionGranted = granted;

        granted = true;
        for (String permission : videoPermissions) {
            granted = PermissionUtil.hasPermission(getContext(), permission);
            if (!granted) break;
        }
        videoPermissionGranted = granted;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新权限状态
        refreshPermissionStates();
        // The call red dot is shown while the vault reports at least one selected record, and is
        // removed from layout otherwise.
        if(callRecordStore.getSelectedCount()>0){
            callRedNotice.setVisibility(View.VISIBLE);
        }else{
            callRedNotice.setVisibility(View.GONE);
        }
        // FileEncryptor is initialised on every resume, with the application context rather than
        // the activity.
        FileEncryptor.init(AntivirusApp.getInstance());

        View v = getView();
        if(v != null){
            // INVISIBLE rather than GONE keeps the settings dot's space reserved.
            v.findViewById(R.id.setting_rednotice).setVisibility(LockSettings.shouldShowSettingRedNotice()? View.VISIBLE: View.INVISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The tab-shown event is sent only when the page becomes visible. If building the JSON
        // throws, the error is printed and the event is not reported.
        if (isVisibleToUser) {
            try {
                JSONObject object = new JSONObject();
                object.put("red_dot", RedDotManager.getInstance().getRedDotState());
                object.put("show", 1);
                object.put("virus_scanning", VirusScanFragment.firstScan);
                EventReporter.getInstance(AntivirusApp.getInstance()).report("tab_privacy", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void openAppLock() {
        // Without a password the user goes to setup; with one, to app selection. The stats event
        // below is reported in both cases.
        if (!LockManager.isPasswordSet()) {
            //未设置密码，跳转设置界面
            startActivity(new Intent(AntivirusApp.getInstance(), LockRecommendActivity.class));
        }else{
            //跳转APP选择界面
            startActivity(new Intent(AntivirusApp.getInstance(), LockEncryActivity.class));
        }
        StatsReporter.getInstance(AntivirusApp.getInstance()).report("set_pwd","mcal",1);
    }

    /**
     * 打开私密图库
     */
    private void openPrivatePictures() {
            Intent intent = new Intent(AntivirusApp.getInstance(), PinnedPrivateImagesActivity.class);
            // The enums are passed as ints via ordinal(), so the receiving activity must decode
            // them with the same enum order.
            intent.putExtra("action", CryptAction.DECRYPT.ordinal());
            intent.putExtra("media", MediaType.IMAGE.ordinal());
            intent.putExtra("inner", true);
            startActivity(intent);

        CardManager.markCard(EntranceType.PRIVACY_INNER_PICTURE);
        StatsReporter.getInstance(AntivirusApp.getInstance()).report("set_pwd","mchp",1);
    }

    /**
     * 打开私密视频
     */
    private void openPrivateVideos() {
            // This builds the same intent as the picture vault but with VIDEO media; here the card
            // and stats calls run before startActivity.
            Intent intent = new Intent(AntivirusApp.getInstance(), PinnedPrivateImagesActivity.class);
            intent.putExtra("action", CryptAction.DECRYPT.ordinal());
            intent.putExtra("media", MediaType.VIDEO.ordinal());
            intent.putExtra("inner", true);

        CardManager.markCard(EntranceType.PRIVACY_INNER_VIDEO);
        StatsReporter.getInstance(AntivirusApp.getInstance()).report("set_pwd","mchv",1);
            startActivity(intent);
    }

    /**
     * 打开一键清除
     */
    private void openPrivacyClean() {
            Intent intent = new Intent(AntivirusApp.getInstance(), PrivacyCleanActivity.class);
            // The cast requires the fragment to be hosted by MainActivity; any other host throws
            // ClassCastException.
            intent.putExtra("enter", ((MainActivity) getActivity()).getEnterSource());
            startActivity(intent);
        StatsReporter.getInstance(AntivirusApp.getInstance()).report("set_pwd","pmclick",1);
    }

    /**
     * 入侵记录
     */
    private void openBreakInRecords() {
        // The database check runs on the thread pool alongside the activity launch, so marking the
        // card never delays navigation.
        ThreadPool.execute(new BreakInRecordChecker());
        startActivity(new Intent(AntivirusApp.getInstance(), BreakInAlertRecordActivity.class));
        StatsReporter.getInstance(AntivirusApp.getInstance()).report("set_pwd","mchb",1);
    }

    /**
     * 来电保护者
     */
    private void openPrivacyCall() {
        // Reached only from onRequestPermissionsResult with the PRIVACY_CALL request code.
        Intent intent = new Intent(AntivirusApp.getInstance(), CallMainActivity.class);
        intent.putExtra("inner", true);
        startActivity(intent);

        CardManager.markCard(EntranceType.PRIVACY_INNER_CONTACT);
        StatsReporter.getInstance(AntivirusApp.getInstance()).report("set_pwd","mccp",1);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results go to PermissionManager first, so its handling happens even when no feature
        // opens here.
        PermissionManager.getInstance(getContext()).onRequestPermissionsResult(
                requestCode, permissions, grantResults);

        // Flags are refreshed before the early returns, so a later tap reflects this outcome even
        // after a denial.
        refreshPermissionStates();
        // A single denied permission shows a toast and stops; the feature opens only when all are
        // granted. An empty result means the request was interrupted, and nothing opens.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        // Each result is logged until the first denial, which shows a single toast and ends
        // handling.
        for (int i = 0; i < permissions.length; i++) {
            AppLog.debug("PermissionsUtil",
                    "权限：" + permissions[i] + "授予结果为：" + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The request code picks the feature to reopen. NONE and unknown codes match no branch, so
        // nothing opens for them.
        if (requestCode == PrivacyFeature.APPLOCK.ordinal()) {
            openAppLock();
        } else if (requestCode == PrivacyFeature.PRIVACY_CALL.ordinal()) {
            openPrivacyCall();
        } else if (requestCode == PrivacyFeature.PRIVACY_VIDEO.ordinal()) {
            openPrivateVideos();
        } else if (requestCode == PrivacyFeature.PRIVACY_PICTURE.ordinal()) {
            openPrivatePictures();
        } else if (requestCode == PrivacyFeature.PRIVACY_CLEAN.ordinal()) {
            openPrivacyClean();
        }
    }
}
