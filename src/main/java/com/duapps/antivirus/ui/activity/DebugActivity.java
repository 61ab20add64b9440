/*
 * Builds a list screen of manual test entries, each of which fires one prompt, banner, scene or
 * screen on demand. createItems assembles every entry as a DebugListItem with a title, a group
 * label and a DebugItemClickListener. onCreate hands the list to a DebugListAdapter and routes
 * each row tap back to that row's own listener. Most scene entries build the scene with the
 * application context and call onTriggered directly. Some pass a Bundle of sample data, some pass
 * an empty Bundle, and some pass null. One entry, added only on Android N and above, posts an
 * ongoing notification built from a custom RemoteViews layout.
 */
package com.duapps.antivirus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.BaseActivity;
import com.duapps.antivirus.base.OnNavigateBackListener;
import com.duapps.antivirus.base.ToolbarHelper;
import com.duapps.antivirus.scene.AlertViews;
import com.duapps.antivirus.scene.BreakInScene;
import com.duapps.antivirus.scene.BrowserHistoryScene;
import com.duapps.antivirus.scene.PrivacyCallScene;
import com.duapps.antivirus.scene.ContactScene;
import com.duapps.antivirus.scene.GalleryScene;
import com.duapps.antivirus.scene.WifiScene;
import com.duapps.antivirus.scene.PictureCountScene;
import com.duapps.antivirus.scene.PrivacyCleanPushScene;
import com.duapps.antivirus.scene.PrivacyImageScene;
import com.duapps.antivirus.scene.PrivacyTimerScene;
import com.duapps.antivirus.scene.BaseScene;
import com.duapps.antivirus.scene.PrivacyVideoScene;
import com.duapps.antivirus.scene.VideoAppUsageScene;
import com.duapps.antivirus.scene.VideoNumberScene;
import com.duapps.antivirus.scene.VirusScanScene;
import com.duapps.antivirus.security.antivirus.fragment.BoostActivity;
import com.duapps.antivirus.ui.fragment.VirusScanActivity;
import com.duapps.scene.memory.BatteryLowScene;
import com.duapps.scene.memory.BatterySharpDecScene;
import com.duapps.scene.memory.BgCpuOverloadScene;
import com.duapps.scene.memory.CpuCoolerScene;
import com.duapps.scene.memory.MemoryOverloadScene;
import com.duapps.scene.memory.NetFrequentScene;

import java.util.ArrayList;
import java.util.List;

/**
 * The shown code uses only BaseActivity's onCreate and the standard activity calls.
 */
public class DebugActivity extends BaseActivity {
    /**
     * Kept as a field because the item-click listener reads rows from it after onCreate returns.
     */
    DebugListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // The toolbar's back arrow behaves like the system back button.
        ToolbarHelper.from(this, R.id.toolbar).setTitle("DU Security测试入口").setOnBackListener(new OnNavigateBackListener() {
            @Override
            public void onNavigateBack() {
                onBackPressed();
            }
        });
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new DebugListAdapter(this);
        adapter.addAll(createItems());
        listView.setAdapter(adapter);
        // Each tap looks up the row by its list position and calls that row's own listener with
        // the item and position. This is why the list order from createItems must match the
        // adapter's order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugListItem item = adapter.getDebugItem(position);
                item.listener.onClick(item, position);
            }
        });

    }


    /**
     * Rows appear in the order they are added here, scene SDK entries first. A new entry is added
     * with DebugListItem.create(title, group, listener).
     */
    private List<DebugListItem> createItems() {
        List<DebugListItem> items = new ArrayList<DebugListItem>();

        // Scene SDK entries open their scene class as an activity through SceneLauncherClickListener.
        items.add(DebugListItem.create("低电量提示", "场景化SDK", new SceneLauncherClickListener(this, BatteryLowScene.class)));
        items.add(DebugListItem.create("短时间耗电过快", "场景化SDK", new SceneLauncherClickListener(this, BatterySharpDecScene.class)));
        items.add(DebugListItem.create("锁屏后频繁使用网络", "场景化SDK", new SceneLauncherClickListener(this, NetFrequentScene.class)));
        items.add(DebugListItem.create("总CPU占用过高", "场景化SDK", new SceneLauncherClickListener(this, BgCpuOverloadScene.class)));
        items.add(DebugListItem.create("总内存占用过高", "场景化SDK", new SceneLauncherClickListener(this, MemoryOverloadScene.class)));
        items.add(DebugListItem.create("CPU降温", "场景化SDK", new SceneLauncherClickListener(this, CpuCoolerScene.class)));

        // Shows a top banner with the app icon. The gallery message's format argument is filled
        // with a fixed label. The action button has a null listener, so tapping it runs no handler
        // of its own.
        items.add(DebugListItem.create("Top Banner", "DU Security", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                AlertViews.newAlertBuilder(DebugActivity.this)
                        .setStyle(new AlertViews.TopBannerStyle()
                                .setIconResource(R.drawable.dxopt_icon)
                                .setMessage(getString(R.string.gallery_banner_message, "图库"))
                                .setActionButton(getString(R.string.gallery_banner_action), null))
                        .show();
            }
        }));

        // Both buttons get null listeners; the sheet only checks how it displays.
        items.add(DebugListItem.create("Bottom Sheet Banner", "DU Security", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                AlertViews.newAlertBuilder(DebugActivity.this)
                        .setStyle(new AlertViews.BottomSheetStyle()
                                .setMessage("Bottom Sheet Banner")
                                .setNegativeButton("CANCEL", null)
                                .setPositiveButton("OK", null))
                        .show();
            }
        }));

        // Each scene below is given a name string and two numbers, then fired at once through
        // onTriggered with no data bundle.
        items.add(DebugListItem.create("病毒扫描", "DU Security", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                new VirusScanScene(getApplicationContext(), "virusScan", 200, 2).onTriggered(null);
            }
        }));

        items.add(DebugListItem.create("隐私清理引导", "DU Security", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                new PrivacyCleanPushScene(getApplicationContext(), "privacyClean", 21, 2).onTriggered(null);
            }
        }));

        items.add(DebugListItem.create("浏览记录", "DU Security", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                new BrowserHistoryScene(getApplicationContext(), "browserHistory", 250, 2).onTriggered(null);
            }
        }));

        items.add(DebugListItem.create("入侵记录", "DU Security", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                new BreakInScene(getApplicationContext(), "breakInRecord", 253, 2).onTriggered(null);
            }
        }));

        items.add(DebugListItem.create("定时引导隐私清理", "DU Security", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                new PrivacyTimerScene(getApplicationContext(), "privacyCleanTimer", 254, 2).onTriggered(null);
            }
        }));

        items.add(DebugListItem.create("图片超过100张", "DU Security 2.3.5", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                new PictureCountScene(getApplicationContext(), "pictureNumber", 256, 1).onTriggered(null);
            }
        }));

        items.add(DebugListItem.create("视频超过5个", "DU Security 2.3.5", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                new VideoNumberScene(getApplicationContext(), "videoNumber", 262, 1).onTriggered(null);
            }
        }));

        items.add(DebugListItem.create("退出图库", "DU Security 2.3.5", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                // The gallery scene gets a Bundle whose "package_name" holds a fixed display label
                // instead of a real package name.
                BaseScene scene = new GalleryScene(getApplicationContext(), "galleryExit", 255, 2);
                Bundle data = new Bundle();
                data.putString("package_name", "图库");
                scene.onTriggered(data);
            }
        }));

        items.add(DebugListItem.create("退出视频", "DU Security 2.3.5", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                // Here "package_name" is this app's own package, so the scene gets a package that
                // surely exists on the device.
                BaseScene scene = new VideoAppUsageScene(getApplicationContext(), "videoAppExit", 260, 1);
                Bundle data = new Bundle();
                data.putString("package_name", "com.duapps.antivirus");
                scene.onTriggered(data);
            }
        }));

        items.add(DebugListItem.create("退出通讯录", "DU Security 2.3.5", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                // Like the video entry, this passes this app's own package name as "package_name".
                BaseScene scene = new ContactScene(getApplicationContext(), "contactExit", 261, 1);
                Bundle data = new Bundle();
                data.putString("package_name", "com.duapps.antivirus");
                scene.onTriggered(data);
            }
        }));

        items.add(DebugListItem.create("图片新增<底部弹窗>", "DU Security 2.3.5", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                new PrivacyImageScene(getApplicationContext(), "pictureAdd", 258, 1).onTriggered(null);
            }
        }));

        items.add(DebugListItem.create("加入新WIFI", "DU Security 2.3.5", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                new WifiScene(getApplicationContext(),"networkChange",259,1).onTriggered(null);
            }
        }));

        items.add(DebugListItem.create("通话记录<底部弹窗>", "DU Security 2.3.5", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                // The call scene reads an "incomingNumber" extra; a fixed sample number is
                // supplied.
                BaseScene scene = new PrivacyCallScene(getApplicationContext(), "callLog", 257, 1);
                Bundle data = new Bundle();
                data.putString("incomingNumber", "5550100");
                scene.onTriggered(data);
            }
        }));

        items.add(DebugListItem.create("视频新增", "DU Security 2.3.5", new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                // This scene gets an empty Bundle rather than null.
                new PrivacyVideoScene(getApplicationContext(),"videoAdd",263,1).onTriggered(new Bundle());
            }
        }));

        items.add(DebugListItem.create("加速界面测试入口","DU Security 2.3.5",new DebugItemClickListener() {
            @Override
            public void onClick(DebugListItem item, int position) {
                // Started from the activity context, so no new-task flag is needed.
                Intent intent = new Intent();
                intent.setClass(DebugActivity.this, BoostActivity.class);
                startActivity(intent);
            }
        }));


        // On devices below Android N this row is never added, so the list is one entry shorter
        // there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            items.add(DebugListItem.create("模拟高版本抛出异常通知栏crash", "DU Security 2.3.5", new DebugItemClickListener() {
                @Override
                public void onClick(DebugListItem item, int position) {
                    // The notification body is a custom RemoteViews layout from this app's
                    // package.
                    RemoteViews view = new RemoteViews(DebugActivity.this.getPackageName(), R.layout.illegal_style_notification);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(DebugActivity.this);
                    Intent intent = new Intent(DebugActivity.this, VirusScanActivity.class);
                    intent.putExtra("extra_source", "Stay Notification");
                    intent.putExtra("enter", "notification");
                    // Request code 100 with FLAG_UPDATE_CURRENT means repeated taps reuse one
                    // PendingIntent and replace its extras, not creating new ones.
                    PendingIntent pendingIntent = PendingIntent.getActivity(AntivirusApp.getInstance(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // The builder produces a bare Notification, and its public fields are then set
                    // by hand. Assigning flags replaces any flags the builder set.
                    Notification not = builder.build();
                    // FLAG_ONGOING_EVENT keeps the notification from being swiped away.
                    not.flags = Notification.FLAG_ONGOING_EVENT;
                    not.icon = R.drawable.dxopt_icon_small;
                    not.flags = Notification.FLAG_ONGOING_EVENT;
                    not.sound = null;
                    not.vibrate = null;
                    not.contentView = view;
                    not.contentIntent = pendingIntent;
                    not.tickerText = null;

                    NotificationManager mNotificationManager = (NotificationManager) DebugActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The fixed id 100 makes each new post replace the earlier notification.
                    mNotificationManager.notify(100, not);

                }
            }));
        }

        return items;

    }
}
