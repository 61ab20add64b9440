/*
 * Builds alert screens and shows them in their own activity, whose content is described by a
 * parcelable Style: a layout resource, an auto-dismiss delay and an ordered list of Actions. A
 * Style travels to AlertViewActivity as an Intent extra. The activity reads it back, inflates the
 * layout and applies each Action in order to the inflated view: reflective setter calls, click
 * handlers that send PendingIntents, and checkbox handlers. Each Action is written with an integer
 * tag (2, 3 or 4), which Style's parcel constructor reads to choose the subclass. Showing alert
 * activities are kept in a static map keyed by scene id. Two static receivers each take one
 * pending record off a static queue and call showIfRecent on it.
 */
package com.duapps.antivirus.scene;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.BaseActivity;
import com.duapps.antivirus.handler.Preconditions;
import java.lang.reflect.Method;
import java.util.ArrayList;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.handler.RemoteConfig;
import com.duapps.antivirus.handler.ValueCallback;
import com.evsavel.duprivacylock.logic.privacyclean.helper.ForegroundAppHelper;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>General alert view presented to user</p>
 */
public class AlertViews {
    /**
     * Lifetime in milliseconds: 3 * 60 * 1000 = 180000. The remote-config callback in the static
     * block replaces it once a value arrives.
     */
    static long alertValidPeriod = 3 * 60 * 1000; // 3 minutes
    /**
     * The receivers below take records from the head of this queue one per broadcast; LinkedList
     * itself is not synchronized.
     */
    static LinkedList<AlertRecord> pendingAlerts = new LinkedList<>();
    static AtomicBoolean alertShowing = new AtomicBoolean(false);
    /**
     * Maps a scene id to the AlertViewActivity showing it, so dismissAlert can finish it by id;
     * AlertViewActivity.onCreate adds entries and onStop removes them.
     */
    static SparseArray<Activity> activitiesById = new SparseArray<>();
    static BroadcastReceiver enterAppReceiver, dismissReceiver;

    static {
        // Asks for the alertValidPeriod entry in minutes with a default of 3. Until the callback
        // runs, the field keeps its initializer value.
        RemoteConfig.getValueAsync(AppConstants.REMOTE_CONFIG_NAME, "alertValidPeriod", 3,
                new ValueCallback<Integer>() {
                    @Override
                    public void onValue(Integer value) {
                        if (value != null) {
                            // The long literal makes the product a long, e.g. 5 becomes 5 * 60000
                            // = 300000 ms; a null value keeps the current period.
                            alertValidPeriod = value * 60000L;
                        }
                    }
                });

        enterAppReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Acts only on the ENTER_APP action, and only when ForegroundAppHelper reports the
                // home app in front; otherwise the queue is left untouched.
                if (TextUtils.equals(action, "com.duapps.antivirus.action.ENTER_APP")) {
                    if (ForegroundAppHelper.isHomeAppForeground(context)) {
                        // poll removes the head before showIfRecent runs, so a record is handed
                        // out once at most; an empty queue gives null and nothing happens.
                        AlertRecord record = pendingAlerts.poll();
                        if (record != null) {
                            record.showIfRecent();
                        }
                    }
                }
            }
        };

        dismissReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unlike enterAppReceiver this checks no action, so any intent it receives takes
                // at most one record off the queue.
                AlertRecord record = pendingAlerts.poll();
                if (record != null) {
                    record.showIfRecent();
                }
            }
        };
    }

    /**
     * Finishes the alert activity recorded for sceneId and returns true, or returns false when
     * none is recorded. The entry is removed before finish, so the removal in onStop later finds
     * nothing.
     */
    public static boolean dismissAlert(int sceneId) {
        Activity activity = activitiesById.get(sceneId);
        activitiesById.remove(sceneId);
        if (activity != null) {
            activity.finish();
            return true;
        }
        return false;
    }

    public static AlertBuilder newAlertBuilder(Context context) {
        // The builder gets the application context rather than the caller's context.
        return new AlertBuilder(context.getApplicationContext());
    }

    /**
     * Closes an alert once its style's auto-dismiss delay has passed.
     */
    static class AlertDismissRunnable implements Runnable {
        private final Activity activity;

        AlertDismissRunnable(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Posted by AlertViewActivity.onCreate with the style's autoDismissDelay. If the user
            // has already closed the alert, this calls finish on an activity that is already
            // finishing.
            activity.finish();
        }
    }

    /**
     * Base for the steps a Style applies to its inflated layout, with viewId naming the target
     * view. Each subclass's writeToParcel puts its tag first so Style(Parcel) can pick the class;
     * this base writer writes no tag.
     */
    public static abstract class Action implements Parcelable {
        int viewId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(viewId);
        }

        /**
         * root is the inflated alert layout, rootView the container it was added to, and activity
         * the hosting AlertViewActivity.
         */
        public abstract void apply(View root, ViewGroup rootView, Activity activity);
    }

    public static class AlertViewActivity extends BaseActivity {
        private View alertView;
        private boolean cancelOnTouchOutside;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The status bar color setter exists from API 21; color 0 is fully transparent.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(0);
            }
            setContentView(R.layout.activity_alert_view);
            ViewGroup contentView = (ViewGroup) findViewById(R.id.content);
            Intent intent = getIntent();
            // Defaults to true, so a touch outside the alert closes it unless the launching intent
            // says otherwise.
            cancelOnTouchOutside = intent.getBooleanExtra("canceledOnTouchOutside", true);
            Style style = intent.getParcelableExtra("style");
            // With no style, an empty View is added and no scene id is recorded, so dismissAlert
            // cannot reach this activity and no auto-dismiss is scheduled.
            if (style == null) {
                alertView = new View(this);
                contentView.addView(alertView);
            } else {
                // attachToRoot is false, so contentView supplies the layout params and the view is
                // added explicitly on the next line.
                alertView = getLayoutInflater().inflate(style.layoutId, contentView, false);
                contentView.addView(alertView);
                // Actions run in the order the builder methods added them. For example,
                // setPositiveButton adds a setText action and then a click action for the same
                // view.
                for (Action action : style.actions) {
                    action.apply(alertView, contentView, this);
                }
                int sceneId = intent.getIntExtra("sceneId", -1);
                // A missing sceneId extra reads as -1 and is caught by checkState here, after the
                // actions have already been applied.
                Preconditions.checkState(sceneId != -1, "SceneItem[" + sceneId + "] to show alert is invalid");
                // Record active alert
                AlertViews.activitiesById.put(sceneId, this);
                // Auto dismiss
                long autoDismissDelay = style.autoDismissDelay;
                // A zero or negative delay (0 is the Style default) keeps the alert until it is
                // closed some other way.
                if (autoDismissDelay > 0) {
                    contentView.postDelayed(new AlertDismissRunnable(this), autoDismissDelay);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the initial ACTION_DOWN counts, so a drag that starts inside the alert and
            // moves out does not close it. Any other event returns false and is not consumed.
            if (cancelOnTouchOutside
                    && event.getAction() == MotionEvent.ACTION_DOWN
                    && alertView != null
                    && isOutsideTouch(this, event)) {
                finish();
                return true;
            }
            return false;
        }

        /**
         * A touch is outside when it lies more than the window touch slop beyond any edge of the
         * alert's global visible rect. With rect.left 100 and slop 16, x = 83 is outside and x =
         * 84 is inside.
         */
        private boolean isOutsideTouch(Context context, MotionEvent event) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            final Rect rect = new Rect();
            alertView.getGlobalVisibleRect(rect);
            return x < (rect.left - slop)
                    || y < (rect.top - slop)
                    || x > (rect.right + slop)
                    || y > (rect.bottom + slop);
        }

        @Override
        public void finish() {
            super.finish();
            applyTransitionAnim(0, 0);
        }

        @Override
        protected void onStop() {
            // onStop runs whenever the activity stops being visible, not only on finish. Sending
            // the alert to the background therefore also reports the scene as deleted and drops
            // its id from activitiesById. A sceneId of -1 (no style) is passed through unchanged.
            super.onStop();
            Intent intent = getIntent();
            int sceneId = intent.getIntExtra("sceneId", -1);
            SceneManager.onNotificationDeleted(sceneId);
            // Finish record
            AlertViews.activitiesById.remove(sceneId);
        }
    }

    @SuppressLint("ParcelCreator")
    public static class BottomSheetStyle extends Style {

        public BottomSheetStyle() {
            // The setters below target the ids message, positive, negative and checkbox in this
            // layout.
            layoutId = R.layout.layout_bottom_sheet_style;
        }

        public BottomSheetStyle setMessage(CharSequence message) {
            // Stored as a reflective call to setText(CharSequence) on the view with id message,
            // run later when AlertViewActivity applies the style.
            actions.add(new ReflectionAction(R.id.message, "setText",
                    ReflectionAction.TYPE_CHAR_SEQUENCE, message));
            return this;
        }

        public BottomSheetStyle setPositiveButton(CharSequence text, PendingIntent clickIntent) {
            actions.add(new ReflectionAction(R.id.positive, "setText",
                    ReflectionAction.TYPE_CHAR_SEQUENCE, text));
            // The same view gets two actions: its text first, then a click handler that closes the
            // alert and sends clickIntent.
            actions.add(new OnClickAction(R.id.positive, clickIntent));
            return this;
        }

        public BottomSheetStyle setNegativeButton(CharSequence text, PendingIntent clickIntent) {
            actions.add(new ReflectionAction(R.id.negative, "setText",
                    ReflectionAction.TYPE_CHAR_SEQUENCE, text));
            actions.add(new OnClickAction(R.id.negative, clickIntent));
            return this;
        }

        public BottomSheetStyle setCheckBox(PendingIntent sendNeverRemindIntent) {
            // On each check change the intent is sent with checkState and sceneId extras, the same
            // extras SceneReceiver reads for its never-remind action.
            actions.add(new OnCheckAction(R.id.checkbox, sendNeverRemindIntent));
            return this;
        }
    }

    @SuppressLint("ParcelCreator")
    static class OnCheckAction extends Action {
        /**
         * May be null; the checkbox listener then does nothing.
         */
        PendingIntent checkIntent;
        OnCheckAction(int viewId, PendingIntent checkIntent) {
            this.viewId = viewId;
            this.checkIntent = checkIntent;
        }

        OnCheckAction(Parcel source) {
            viewId = source.readInt();
            // The int written by writeToParcel tells whether a PendingIntent follows.
            // Style(Parcel) has already consumed tag 4 before this constructor runs.
            if (source.readInt() > 0) {
                checkIntent = PendingIntent.CREATOR.createFromParcel(source);
            }
        }

        @Override
        public void apply(View root, ViewGroup rootView, final Activity activity) {
            CompoundButton checkbox = (CompoundButton) root.findViewById(viewId);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkIntent != null) {
                        // A new fill-in intent carries only the check state and the scene id from
                        // the activity's launch intent (-1 when absent).
                        Intent intent = new Intent();
                        Intent currentIntent = activity.getIntent();
                        int sceneId = currentIntent.getIntExtra("sceneId", -1);
                        intent.putExtra("checkState", isChecked);
                        intent.putExtra("sceneId", sceneId);
                        try {
                            // Sent with the activity as context and no completion callback; a
                            // cancelled PendingIntent is only logged.
                            checkIntent.send(activity, 0, intent, null, null);
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Tag 4 must match the OnCheckAction case in Style(Parcel). The rest is written as
            // viewId, a presence flag, then the PendingIntent.
            dest.writeInt(4); // action tag
            dest.writeInt(viewId);
            dest.writeInt(checkIntent == null ? 0 : 1);
            if (checkIntent != null) {
                checkIntent.writeToParcel(dest, flags);
            }
        }
    }

    @SuppressLint("ParcelCreator")
    static class OnClickAction extends Action {
        PendingIntent clickIntent;

        OnClickAction(int viewId, PendingIntent clickIntent) {
            this.viewId = viewId;
            this.clickIntent = clickIntent;
        }

        OnClickAction(Parcel source) {
            viewId = source.readInt();
            if (source.readInt() > 0) {
                clickIntent = PendingIntent.CREATOR.createFromParcel(source);
            }
        }

        @Override
        public void apply(final View root, final ViewGroup rootView, final Activity activity) {
            // If the layout has no view with this id, no listener is set and no error is raised.
            final View view = root.findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = activity.getIntent();
                        final int sceneId = intent.getIntExtra("sceneId", -1);
                        // The scene id is read from the launch intent first; then the alert is
                        // closed before the intent is sent and the click is reported.
                        activity.finish();
                        if (clickIntent != null) {
                            Intent fillInIntent = new Intent();
                            fillInIntent.putExtra("sceneId", sceneId);
                            try {
                                clickIntent.send(activity.getApplicationContext(), 0, fillInIntent, null, null);
                            } catch (PendingIntent.CanceledException e) {
                                e.printStackTrace();
                            }
                        }
                        BaseScene sceneItem = SceneManager.findSceneItem(sceneId);
                        if (sceneItem != null) {
                            // The clicked view's tag names the click in the report. Only the tags
                            // alert_positive and top_alert_positive also cancel the scene's
                            // notification.
                            String clickAction = v.getTag() == null ? null : v.getTag().toString();
                            if ("alert_positive".equals(clickAction) || "top_alert_positive".equals(clickAction)) {
                                SceneManager.cancelNotification(sceneItem);
                            }
                            // Every click on a known scene is reported, positive or not, with the
                            // tag string and the scene's current never-remind flag.
                            SceneManager.reportScene(sceneItem, 2,
                                    "click", clickAction,
                                    SceneStorage.isNeverRemind(sceneItem.getContext(), sceneItem.getTag()));
                        }
                    }
                });
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Tag 3 pairs with the OnClickAction case in Style(Parcel).
            dest.writeInt(3); // action tag
            dest.writeInt(viewId);
            dest.writeInt(clickIntent == null ? 0 : 1);
            if (clickIntent != null) {
                clickIntent.writeToParcel(dest, flags);
            }
        }
    }

    @SuppressLint("ParcelCreator")
    static final class ReflectionAction extends Action {
        /**
         * Type codes are written after the method name. Each code selects both the parcel encoding
         * of value and the parameter class used for the reflective lookup.
         */
        static final int TYPE_BOOLEAN = 1;
        static final int TYPE_BYTE = 2;
        static final int TYPE_SHORT = 3;
        static final int TYPE_INT = 4;
        static final int TYPE_LONG = 5;
        static final int TYPE_FLOAT = 6;
        static final int TYPE_DOUBLE = 7;
        static final int TYPE_CHAR = 8;
        static final int TYPE_STRING = 9;
        static final int TYPE_CHAR_SEQUENCE = 10;
        static final int TYPE_URI = 11;
        static final int TYPE_BITMAP = 12;
        static final int TYPE_BUNDLE = 13;
        static final int TYPE_INTENT = 14;

        String methodName;
        int valueType;
        Object value;

        ReflectionAction(int viewId, String methodName, int valueType, Object value) {
            this.viewId = viewId;
            this.methodName = methodName;
            this.valueType = valueType;
            this.value = value;
        }

        /**
         * Reads the fields in the order writeToParcel writes them after the tag: viewId, method
         * name, type code, then value. Short and char travel as ints and are narrowed back here;
         * an unknown code leaves value null.
         */
        ReflectionAction(Parcel source) {
            viewId = source.readInt();
            methodName = source.readString();
            valueType = source.readInt();
            switch (valueType) {
                case TYPE_BOOLEAN:
                    value = source.readInt() != 0;
                    break;
                case TYPE_BYTE:
                    value = source.readByte();
                    break;
                case TYPE_SHORT:
                    value = (short) source.readInt();
                    break;
                case TYPE_INT:
                    value = source.readInt();
                    break;
                case TYPE_LONG:
                    value = source.readLong();
                    break;
                case TYPE_FLOAT:
                    value = source.readFloat();
                    break;
                case TYPE_DOUBLE:
                    value = source.readDouble();
                    break;
                case TYPE_CHAR:
                    value = (char) source.readInt();
                    break;
                case TYPE_STRING:
                    value = source.readString();
                    break;
                case TYPE_CHAR_SEQUENCE:
                    value = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
                    break;
                case TYPE_URI:
                    // Uri, Bitmap and Intent values are preceded by a presence int, so a null
                    // value reads back as null.
                    if (source.readInt() != 0) {
                        value = Uri.CREATOR.createFromParcel(source);
                    }
                    break;
                case TYPE_BITMAP:
                    if (source.readInt() != 0) {
                        value = Bitmap.CREATOR.createFromParcel(source);
                    }
                    break;
                case TYPE_BUNDLE:
                    // Reads the Bundle with this class's loader so the parcelables inside it can
                    // be resolved.
                    value = source.readBundle(getClass().getClassLoader());
                    break;
                case TYPE_INTENT:
                    if (source.readInt() != 0) {
                        value = Intent.CREATOR.createFromParcel(source);
                    }
                    break;
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Tag 2 pairs with the ReflectionAction case in Style(Parcel).
            dest.writeInt(2); // action tag
            dest.writeInt(viewId);
            dest.writeString(methodName);
            dest.writeInt(valueType);
            switch (valueType) {
                case TYPE_BOOLEAN:
                    // Each cast expects value's boxed type to match valueType, e.g. an Integer for
                    // TYPE_INT.
                    dest.writeInt((Boolean) value ? 1 : 0);
                    break;
                case TYPE_BYTE:
                    dest.writeByte((Byte) value);
                    break;
                case TYPE_SHORT:
                    dest.writeInt((Short) value);
                    break;
                case TYPE_INT:
                    dest.writeInt((Integer) value);
                    break;
                case TYPE_LONG:
                    dest.writeLong((Long) value);
                    break;
                case TYPE_FLOAT:
                    dest.writeFloat((Float) value);
                    break;
                case TYPE_DOUBLE:
                    dest.writeDouble((Double) value);
                    break;
                case TYPE_CHAR:
                    dest.writeInt((Character) value);
                    break;
                case TYPE_STRING:
                    dest.writeString((String) value);
                    break;
                case TYPE_CHAR_SEQUENCE:
                    TextUtils.writeToParcel((CharSequence) value, dest, flags);
                    break;
                case TYPE_URI:
                    dest.writeInt(value == null ? 0 : 1);
                    if (value != null) {
                        ((Uri) value).writeToParcel(dest, flags);
                    }
                    break;
                case TYPE_BITMAP:
                    dest.writeInt(value == null ? 0 : 1);
                    if (value != null) {
                        ((Bitmap) value).writeToParcel(dest, flags);
                    }
                    break;
                case TYPE_BUNDLE:
                    dest.writeBundle((Bundle) value);
                    break;
                case TYPE_INTENT:
                    dest.writeInt(value == null ? 0 : 1);
                    if (value != null) {
                        ((Intent) value).writeToParcel(dest, flags);
                    }
                    break;
            }
        }

        /**
         * Turns the type code into the parameter class for getMethod. Primitive codes give
         * primitive classes (Integer.TYPE, not Integer.class), so a method such as
         * setImageResource(int) can be found. Unknown codes give null.
         */
        private Class<?> resolveValueType() {
            Class<?> valueClass = null;
            switch (valueType) {
                case TYPE_BOOLEAN:
                    valueClass = Boolean.TYPE;
                    break;
                case TYPE_BYTE:
                    valueClass = Byte.TYPE;
                    break;
                case TYPE_SHORT:
                    valueClass = Short.TYPE;
                    break;
                case TYPE_INT:
                    valueClass = Integer.TYPE;
                    break;
                case TYPE_LONG:
                    valueClass = Long.TYPE;
                    break;
                case TYPE_FLOAT:
                    valueClass = Float.TYPE;
                    break;
                case TYPE_DOUBLE:
                    valueClass = Double.TYPE;
                    break;
                case TYPE_CHAR:
                    valueClass = Character.TYPE;
                    break;
                case TYPE_STRING:
                    valueClass = String.class;
                    break;
                case TYPE_CHAR_SEQUENCE:
                    valueClass = CharSequence.class;
                    break;
                case TYPE_URI:
                    valueClass = Uri.class;
                    break;
                case TYPE_BITMAP:
                    valueClass = Bitmap.class;
                    break;
                case TYPE_BUNDLE:
                    valueClass = Bundle.class;
                    break;
                case TYPE_INTENT:
                    valueClass = Intent.class;
                    break;
            }
            return valueClass;
        }

        @Override
        public void apply(View root, ViewGroup rootView, Activity activity) {
            final View view = root.findViewById(viewId);
            if (view != null) {
                Class<?> valueType = resolveValueType();
                // An unknown type code is reported as a SceneRuntimeException that includes the
                // numeric code.
                if (valueType == null) {
                    throw new SceneRuntimeException("bad type: " + this.valueType);
                }
                try {
                    // getMethod finds only public methods, inherited ones included, whose single
                    // parameter has exactly this class; TYPE_CHAR_SEQUENCE finds
                    // setText(CharSequence) on a TextView. Any other reflection failure is wrapped
                    // in SceneRuntimeException.
                    Method method = view.getClass().getMethod(methodName, valueType);
                    method.invoke(view, value);
                } catch (SceneRuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new SceneRuntimeException(e);
                }
            }
        }
    }

    /**
     * Parcel layout: layoutId, autoDismissDelay, the action count, then each action beginning with
     * its tag.
     */
    public static class Style implements Parcelable {
        int layoutId;
        ArrayList<Action> actions;
        /**
         * Defaults to 0, which means no auto-dismiss.
         */
        long autoDismissDelay; // millis

        /**
         * Only Style declares a CREATOR, and it always builds a plain Style from the parcel.
         */
        public static final Creator<Style> CREATOR = new Creator<Style>() {
            @Override
            public Style createFromParcel(Parcel source) {
                return new Style(source);
            }

            @Override
            public Style[] newArray(int size) {
                return new Style[size];
            }
        };

        public Style() {
            actions = new ArrayList<>();
        }

        public Style setAutoDismissDelay(long autoDismissDelay) {
            this.autoDismissDelay = autoDismissDelay;
            return this;
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected Style(Parcel source) {
            layoutId = source.readInt();
            autoDismissDelay = source.readLong();
            actions = new ArrayList<>();
            int count = source.readInt();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    int tag = source.readInt();
                    // The tag chooses the Action subclass; an unknown tag throws
                    // SceneRuntimeException and the remaining actions are not read.
                    switch (tag) {
                        case 2:
                            // ReflectionAction
                            actions.add(new ReflectionAction(source));
                            break;
                        case 3:
                            // OnClickAction
                            actions.add(new OnClickAction(source));
                            break;
                        case 4:
                            // OnCheckAction
                            actions.add(new OnCheckAction(source));
                            break;
                        default:
                            throw new SceneRuntimeException("Tag " + tag + " not found");
                    }
                }

            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(layoutId);
            dest.writeLong(autoDismissDelay);
            // A null action list is written as a count of 0 and reads back as an empty list.
            int size = actions != null ? actions.size() : 0;
            dest.writeInt(size);
            for (int i = 0; i < size; i++) {
                // Each action writes its own tag before its fields; flags are passed as 0.
                actions.get(i).writeToParcel(dest, 0);
            }
        }
    }

    @SuppressLint("ParcelCreator")
    public static class TopBannerStyle extends Style {

        public TopBannerStyle() {
            layoutId = R.layout.layout_top_banner_style;
        }

        public TopBannerStyle setIconResource(int iconResource) {
            // TYPE_INT resolves to int.class, so the reflective lookup finds setImageResource(int)
            // on the icon view.
            actions.add(new ReflectionAction(R.id.icon, "setImageResource",
                    ReflectionAction.TYPE_INT, iconResource));
            return this;
        }

        public TopBannerStyle setMessage(CharSequence message) {
            actions.add(new ReflectionAction(R.id.message, "setText",
                    ReflectionAction.TYPE_CHAR_SEQUENCE, message));
            return this;
        }

        public TopBannerStyle setActionButton(CharSequence text, PendingIntent clickIntent) {
            actions.add(new ReflectionAction(R.id.action, "setText",
                    ReflectionAction.TYPE_CHAR_SEQUENCE, text));
            actions.add(new OnClickAction(R.id.action, clickIntent));
            return this;
        }
    }
}
