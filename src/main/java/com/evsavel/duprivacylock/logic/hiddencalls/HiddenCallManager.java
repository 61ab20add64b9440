/*
 * Keeps a private copy of the call history of chosen phone numbers and deletes the matching rows
 * from the system call log. Picker lists of calls, SMS and contacts are read from the system
 * providers, chosen by pickType bits (1 calls, 2 SMS, 4 contacts); loadRecords fills them, and
 * getCountAt, getFileAt and getFolderAt read them back. Hiding runs on a task runner through
 * hideFiles, or directly through moveFiles. It builds one ContactCallLog per number in hiddenMap
 * and keeps the numbers' display order in hiddenNumbers. saveState writes both, with lastLookTime,
 * to hide_call.dat; loadState reads them back and prunes them so they name the same numbers.
 */
package com.evsavel.duprivacylock.logic.hiddencalls;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.registry.ServiceRegistry;
import com.evsavel.duprivacylock.logic.registry.core.impl.ListenerRegistry;
import com.evsavel.duprivacylock.logic.registry.core.api.TaskRunner;
import com.evsavel.duprivacylock.logic.util.JsonFileStore;
import com.evsavel.duprivacylock.logic.vault.model.Album;
import com.evsavel.duprivacylock.logic.vault.model.FileItem;
import com.evsavel.duprivacylock.logic.vault.model.FolderItem;
import com.evsavel.duprivacylock.logic.vault.model.ItemView;
import com.evsavel.duprivacylock.logic.vault.model.ChangeListener;
import com.evsavel.duprivacylock.logic.vault.model.VaultManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 隐藏的通话记录、联系人以及短信单元
 */
public class HiddenCallManager extends ListenerRegistry<ChangeListener> implements VaultManager {
    /**
     * Application context, used for every content resolver query and delete and for the JSON
     * store.
     */
    private Context context = null;
    /**
     * Set by isLocked before it queues a load, so a second call does not queue another load while
     * the flag is still set. It is package-visible, so other classes in this package can read or
     * reset it.
     */
    boolean loading = false;
    /**
     * Three runners are fetched from the registry: one each for loading, sorting and hiding.
     * Whether they are distinct instances depends on what the registry returns.
     */
    private TaskRunner loadExecutor = null;
    private TaskRunner reloadExecutor = null;
    private TaskRunner hideExecutor = null;
    /**
     * Picker snapshot of the system call log, holding one entry per distinct number. It is rebuilt
     * by loadRecords when pickType has bit 1.
     */
    private List<CallRecord> callRecords = null;
    /**
     * Picker snapshot of contacts, holding one entry per non-empty phone number. It is rebuilt
     * when pickType has bit 4.
     */
    private List<ContactInfo> contactRecords = null;
    /**
     * Picker snapshot of every SMS that has a non-empty address, newest first. It is rebuilt when
     * pickType has bit 2.
     */
    private List<SmsEntryImpl> smsRecords = null;
    private List<String> hiddenNumbers = null;//保存的顺序的电话表
    private Map<String, ContactCallLog> hiddenMap = null;//保存联系人详细通话记录表
    /**
     * Epoch milliseconds of the last clearSelection. exists and getSelectedCount compare records
     * against it, and it is persisted as user_look_last_date.
     */
    private long lastLookTime = 0;

    /**
     * 构造函数
     */
    public HiddenCallManager() {
        super();
        context = AppLogic.getContext();
        initFields();
    }

    /**
     * Collections start empty, so list and map reads are valid before loadState or loadRecords has
     * run.
     */
    private void initFields() {
        loadExecutor = (TaskRunner) ServiceRegistry.getInstance().getComponent(TaskRunner.class);
        reloadExecutor = (TaskRunner) ServiceRegistry.getInstance().getComponent(TaskRunner.class);
        hideExecutor = (TaskRunner) ServiceRegistry.getInstance().getComponent(TaskRunner.class);
        callRecords = new ArrayList<>();
        contactRecords = new ArrayList<>();
        smsRecords = new ArrayList<>();
        hiddenNumbers = new ArrayList<>();
        hiddenMap = new HashMap<>();
    }

    /**
     * Returns true when it has just queued HiddenCallLoadTask. It returns false, queuing nothing,
     * if the loading flag is already set.
     */
    @Override
    public boolean isLocked() {
        boolean result = true;
        if (!loading) {
            loading = true;
            loadExecutor.execute(new HiddenCallLoadTask(this));
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns true only when the selected sources are all empty. For example, pickType 5 with no
     * calls and one contact that has a number gives count 1, so the result is false.
     */
    @Override
    public boolean isPhotoSelected(int pickType) {
        int count = 0;
        // 通话记录
        if ((pickType & 1) > 0) {
            String[] projection = new String[]{
                    android.provider.CallLog.Calls.CACHED_NAME,
                    android.provider.CallLog.Calls.NUMBER,
                    android.provider.CallLog.Calls.TYPE,
                    android.provider.CallLog.Calls.DATE,
                    android.provider.CallLog.Calls.DURATION
            };
            Cursor cursor = context.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, projection,
                    null, null, "date desc");
            if (cursor != null) {
                count += cursor.getCount();
                cursor.close();
            }
        }
        // 联系人
        if ((pickType & 4) > 0) {
            String[] projection = new String[] {
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME,
            };
            Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    projection, null, null, ContactsContract.Contacts.DISPLAY_NAME + " asc");
            if (cursor != null) {
                int personCount = 0;
                while (cursor.moveToNext()) {
                    // Get the field values
                    String number = "";
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String[] phoneProjection = {
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                    };
                    // The contact id comes straight from the provider's _ID column, so it is put
                    // directly into the selection.
                    Cursor phoneCursor = context.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                    if (phoneCursor != null) {
                        while (phoneCursor.moveToNext()) {
                            number = phoneCursor.getString(phoneCursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (!TextUtils.isEmpty(number)) {
                                personCount++;
                                break;
                            }
                        }
                        phoneCursor.close();
                    }
                    if (personCount > 0) {
                        break;
                    }
                }
                count += personCount;
                cursor.close();
            }
        }
        // A missing cursor adds nothing, so an unavailable provider also counts as empty here.
        return count == 0;
    }

    @Override
    public void setSortMode(final int sortType) {
        // Runs off the caller's thread. Listeners hear onItemChanged(sortType) only after the lists
        // have been rebuilt.
        reloadExecutor.execute(new HiddenCallItemTask(this, sortType));
    }

    /**
     * Rebuilds only the lists whose bits are set in pickType and leaves the others untouched. It
     * runs blocking provider queries, one per contact and one per SMS address, so it belongs off
     * the main thread.
     */
    void loadRecords(int pickType) {
        String recordName = "";
        String number = "";
        int type = 0;
        long date = 0;
        long duration = 0;
        // 通话记录
        if ((pickType & 1) > 0) {
            callRecords.clear();
            // The call log is read newest first, so the first row seen for each number wins. A
            // number called three times yields one record with the latest call's type, date and
            // duration.
            Set<String> hashSet = new HashSet();
            String[] projection = new String[]{
                    android.provider.CallLog.Calls.CACHED_NAME,
                    android.provider.CallLog.Calls.NUMBER,
                    android.provider.CallLog.Calls.TYPE,
                    android.provider.CallLog.Calls.DATE,
                    android.provider.CallLog.Calls.DURATION
            };
            Cursor cursor = context.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, projection,
                    null, null, "date desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    recordName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                    number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    if (!TextUtils.isEmpty(number) && !hashSet.contains(number)) {
                        hashSet.add(number);
                        // When there is no cached name, the number itself is shown as the name.
                        if (TextUtils.isEmpty(recordName)) {
                            recordName = number;
                        }
                        type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                        date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                        duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
                        // The registry is asked for a FileItem, and the result is cast to
                        // CallRecord; a different concrete class would throw ClassCastException
                        // here.
                        CallRecord record = (CallRecord) AppLogic.getInstance().getComponent(FileItem.class);
                        record.setPath(number);
                        record.setName(recordName);
                        record.setType(type);
                        record.setDate(date);
                        record.setDuration(duration);
                        callRecords.add(record);
                    }
                }
                cursor.close();
            }
        }
        // 联系人
        if ((pickType & 4) > 0) {
            contactRecords.clear();
            String[] projection = new String[]{
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME,
            };
            Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    projection, null, null, ContactsContract.Contacts.DISPLAY_NAME + " asc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Get the field values
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String[] phoneProjection = {
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                    };
                    Cursor phoneCursor = context.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                    if (phoneCursor != null) {
                        // Every non-empty number adds its own entry, so a contact with two numbers
                        // appears twice with the same name. Entries follow the display-name
                        // ascending order of the outer query.
                        while (phoneCursor.moveToNext()) {
                            number = phoneCursor.getString(phoneCursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (!TextUtils.isEmpty(number)) {
                                ContactInfo record = (ContactInfo) AppLogic.getInstance().getComponent(FolderItem.class);
                                record.setPath(number);
                                record.setName(name);
                                contactRecords.add(record);
                            }
                        }
                        phoneCursor.close();
                    }
                }
                cursor.close();
            }
        }
        // 短信
        if ((pickType & 2) > 0) {
            smsRecords.clear();
            String[] projection = new String[]{
                    android.provider.Telephony.Sms.ADDRESS,
                    android.provider.Telephony.Sms.BODY,
                    android.provider.Telephony.Sms.DATE
            };
            // SMS rows are not de-duplicated, so each message becomes its own record, ordered by
            // date descending.
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/"),
                    projection, null, null, "date desc");
            if (cursor != null) {
                String body = "";
                date = 0;
                while (cursor.moveToNext()) {
                    number = cursor.getString(cursor.getColumnIndex(android.provider.Telephony.Sms.ADDRESS));
                    body = cursor.getString(cursor.getColumnIndex(android.provider.Telephony.Sms.BODY));
                    date = cursor.getLong(cursor.getColumnIndex(android.provider.Telephony.Sms.DATE));
                    if (!TextUtils.isEmpty(number)) {
                        String[] phoneProjection = new String[]{
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                        };
                        // The display name for the address is looked up through the phone filter
                        // URI. When there is no match or no cursor, the name falls back to the
                        // number.
                        Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
                                Uri.encode(number));
                        Cursor nameCursor = context.getContentResolver().query(uri, phoneProjection, null, null, null);
                        if (nameCursor != null) {
                            if (nameCursor.moveToFirst() == true) {
                                recordName = nameCursor.getString(nameCursor.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            } else {
                                recordName = number;
                            }
                            nameCursor.close();
                        } else {
                            recordName = number;
                        }
                        SmsEntryImpl record = (SmsEntryImpl) AppLogic.getInstance().getComponent(ItemView.class);
                        record.setPath(number);
                        record.setBody(body);
                        record.setDate(date);
                        record.setName(recordName);
                        smsRecords.add(record);
                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * Checks the bits in the order calls, contacts, SMS, so a mixed pickType reports only the
     * first match. For example, 3 returns the call count and 6 returns the contact count; 0
     * returns 0.
     */
    @Override
    public int getCountAt(int pickType) {
        if ((pickType & 1) > 0) {
            return callRecords.size();
        } else if ((pickType & 4) > 0) {
            return contactRecords.size();
        } else if ((pickType & 2) > 0) {
            return smsRecords.size();
        }
        return 0;
    }

    /**
     * Index into the call-log snapshot. An index outside the list throws rather than returning
     * null.
     */
    @Override
    public FileItem getFileAt(int pos) {
        return callRecords.get(pos);
    }

    @Override
    public FolderItem getFolderAt(int pos) {
        return contactRecords.get(pos);
    }

    @Override
    public int getCount() {
        return hiddenNumbers.size();
    }

    /**
     * Returns null for an index outside hiddenNumbers, or for a number the map does not hold.
     */
    @Override
    public Album getAlbumAt(int pos) {
        Album log = null;
        if (pos >= 0 && pos < hiddenNumbers.size()) {
            String number = hiddenNumbers.get(pos);
            log = hiddenMap.get(number);
        }
        return log;
    }

    @Override
    public Album findAlbum(String id) {
        Album log = null;
        if (!TextUtils.isEmpty(id) && hiddenMap.containsKey(id)) {
            log = hiddenMap.get(id);
        }
        return log;
    }

    /**
     * Reports only whether id is a hidden number. It removes nothing and saves nothing.
     */
    @Override
    public boolean deleteAlbum(String id) {
        boolean result = false;
        if (!TextUtils.isEmpty(id) && hiddenMap.containsKey(id)) {
            result = true;
        }
        return result;
    }

    /**
     * Hiding runs on hideExecutor and returns at once; moveFiles does the same work on the
     * caller's thread.
     */
    @Override
    public void hideFiles(final List<String> files, final List<String> newFiles) {
        hideExecutor.execute(new HiddenCallMoveTask(this, files, newFiles));
    }

    @Override
    public boolean moveFiles(List<String> fileFullPath, List<String> newPath) {
        return hideNumbersInternal(fileFullPath, newPath);
    }

    /**
     * Precondition: files is non-empty and, when newFiles is given, the same length; otherwise
     * nothing runs and false is returned. Empty entries are skipped. For each number, its call-log
     * rows are copied into that number's ContactCallLog and then deleted from the system log.
     * State is saved once after the loop.
     */
    private boolean hideNumbersInternal(List<String> files, List<String> newFiles) {
        boolean result = false;
        if (files != null && !files.isEmpty() && (newFiles == null || files.size() == newFiles.size()) ) {
            result = true;
            for (int i = 0; i < files.size(); ++i) {
                String filePath = files.get(i);
                if (!TextUtils.isEmpty(filePath)) {
                    String recordName = "";
                    String[] projection = new String[]{
                            android.provider.CallLog.Calls._ID,
                            android.provider.CallLog.Calls.CACHED_NAME,
                            android.provider.CallLog.Calls.NUMBER,
                            android.provider.CallLog.Calls.TYPE,
                            android.provider.CallLog.Calls.DATE,
                            android.provider.CallLog.Calls.DURATION
                    };
                    // Exact match on the stored NUMBER string, bound as a parameter, so formatting
                    // differences in the stored number are not matched.
                    Cursor cursor = context.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, projection,
                            android.provider.CallLog.Calls.NUMBER + "=?" , new String[] {filePath},
                            "date desc");
                    // An already hidden number reuses its log, so hiding it again appends any new
                    // rows; only a new number gets a fresh log and a name.
                    ContactCallLog log = null;
                    if (hiddenMap.containsKey(filePath)) {
                        log = hiddenMap.get(filePath);
                    } else {
                        log = (ContactCallLog) AppLogic.getInstance().getComponent(Album.class);
                    }
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            recordName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                            int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                            long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                            long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
                            // Copied records keep only type, date and duration; the number and
                            // name live on the enclosing log.
                            CallRecord record = (CallRecord) AppLogic.getInstance().getComponent(FileItem.class);
                            record.setType(type);
                            record.setDate(date);
                            record.setDuration(duration);
                            log.addRecord(record);
                        }
                        result = true;
                    } else {
                        // Returns at once. Numbers handled earlier in this call are already in
                        // memory and already deleted from the system log, so they are saved first.
                        saveState();
                        return false;
                    }
                    // Runs after every append, including when the cursor held no rows.
                    log.sortAndTrim();
                    if (!hiddenMap.containsKey(filePath)) {
                        // recordName holds the cached name of the last row read, which is the
                        // oldest call since rows come newest first. When that is empty, the
                        // contact name is tried, and then the number itself.
                        if (TextUtils.isEmpty(recordName)) {
                            recordName = lookupContactName(filePath);
                            if (TextUtils.isEmpty(recordName)) {
                                recordName = filePath;
                            } else {
                                // If an existing hidden log's path equals the contact name found,
                                // both entries are told apart. For example, the name Ann with an
                                // existing log named 555 and number 777 gives names "Ann 555" and
                                // "Ann 777".
                                ContactCallLog tLog = findHiddenNumberByName(recordName);
                                if (tLog != null) {
                                    tLog.setName(recordName + " " + tLog.getName());
                                    recordName = recordName + " " + filePath;
                                }
                            }
                        }
                        // A caller-supplied name overrides everything worked out above, at the
                        // same index i.
                        if (newFiles != null) {
                            recordName = newFiles.get(i);
                        }
                        log.setNumber(filePath);
                        log.setName(recordName);
                        // New numbers are appended, so getAlbumAt order is the order in which
                        // numbers were first hidden.
                        hiddenNumbers.add(filePath);
                        hiddenMap.put(filePath, log);
                    }
                    cursor.close();
                    // System rows are deleted only after their copies were added to the in-memory
                    // log.
                    context.getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI,
                            android.provider.CallLog.Calls.NUMBER + "=?" , new String[] {filePath});
                }
            }
            saveState();
        }
        return result;
    }

    /**
     * Matches on the log's path, not on its name, and returns the first match in the map's
     * iteration order, or null.
     */
    private ContactCallLog findHiddenNumberByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            Collection<ContactCallLog> callLogs = hiddenMap.values();
            for (ContactCallLog log : callLogs) {
                if (log != null && !TextUtils.isEmpty(log.getPath())
                        && log.getPath().equals(name)) {
                    return log;
                }
            }
        }
        return null;
    }

    /**
     * Returns the display name of the first PhoneLookup match, or null for an empty number, no
     * cursor or no match.
     */
    private String lookupContactName(String number) {
        String result = null;
        if (!TextUtils.isEmpty(number)) {
            String[] projection = new String[]{
                    ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.PhoneLookup.NUMBER
            };
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(number));
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext() == true) {
                    result = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Only changes the name of a number that is already hidden. It saves state only on success.
     */
    @Override
    public boolean renameFile(String filePath, String newName) {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(newName)) {
            ContactCallLog log = hiddenMap.get(filePath);
            if (log != null) {
                log.setName(newName);
                result = true;
                saveState();
            }
        }
        return result;
    }

    /**
     * Removes the number from both the map and the order list, which keeps them in step, and
     * saves. It returns false for an empty or unknown number.
     */
    @Override
    public boolean containsFile(String filePath) {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath) && hiddenMap.containsKey(filePath)) {
            hiddenMap.remove(filePath);
            hiddenNumbers.remove(filePath);
            result = true;
            saveState();
        }
        return result;
    }

    /**
     * Empties the number's log but keeps the number hidden, then saves.
     */
    @Override
    public boolean hasFile(String filePath) {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath) && hiddenMap.containsKey(filePath)) {
            ContactCallLog log = hiddenMap.get(filePath);
            if (log != null) {
                log.clear();
                result = true;
                saveState();
            }
        }
        return result;
    }

    /**
     * True when the number's latest missed call is newer than the last clearSelection.
     */
    @Override
    public boolean exists(String filePath) {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath) && hiddenMap.containsKey(filePath)) {
            ContactCallLog log = hiddenMap.get(filePath);
            if (log != null) {
                if (lastLookTime < log.getLatestMissedDate()) {
                    result = true;
                }
            }

        }
        return result;
    }

    /**
     * Sums countBefore(lastLookTime) over the logs, in hiddenNumbers order. Numbers that are
     * missing from the map add nothing.
     */
    @Override
    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < hiddenNumbers.size(); ++i) {
            String fileId = hiddenNumbers.get(i);
            if (!TextUtils.isEmpty(fileId)) {
                ContactCallLog log = hiddenMap.get(fileId);
                if (log != null) {
                    count += log.countBefore(lastLookTime);
                }
            }
        }
        return count;
    }

    /**
     * Changes only the in-memory timestamp; it reaches the file on the next saveState.
     */
    @Override
    public void clearSelection() {
        lastLookTime = System.currentTimeMillis();
    }

    /* save & load state */
    public boolean loadState() {
        // Returns false and leaves state as it is when the file cannot be read. On success, it
        // reads into the existing list and map and then prunes both.
        JSONObject json = JsonFileStore.loadJson(context, "hide_call.dat");
        if (json == null) {
            return false;
        } else {
            lastLookTime = JsonFileStore.getValue(json, "user_look_last_date", lastLookTime);
            JsonFileStore.getList(json, "hide_call_list", hiddenNumbers, String.class, null, null);
            JsonFileStore.getMap(json, "hide_call_map", hiddenMap, String.class, ContactCallLog.class, Album.class, ContactCallLog.class);
            pruneHiddenNumbers();
        }
        return true;
    }

    /**
     * Writes the whole state in one JSON object and returns the store's success flag.
     */
    public boolean saveState() {
        JSONObject json = new JSONObject();
        JsonFileStore.putValue(json, "user_look_last_date", lastLookTime);
        JsonFileStore.putList(json, "hide_call_list", hiddenNumbers);
        JsonFileStore.putMap(json, "hide_call_map", hiddenMap);

        return JsonFileStore.saveJson(context, "hide_call.dat", json);
    }

    /**
     * Makes hiddenNumbers and hiddenMap name the same numbers. Empty or unmapped entries are
     * dropped from the list; then map keys missing from the list are removed. For example, list
     * [a, b, c] with map {a, c, d} becomes list [a, c] and map {a, c}.
     */
    private void pruneHiddenNumbers() {
        int i = 0;
        while (i < hiddenNumbers.size()) {
            String num = hiddenNumbers.get(i);
            if (TextUtils.isEmpty(num) || !hiddenMap.containsKey(num)) {
                hiddenNumbers.remove(i);
                continue;
            }
            ++i;
        }

        // The size check skips the map pass when the sizes already match. Duplicate list entries
        // can keep the sizes unequal, yet still remove no keys.
        if (hiddenNumbers.size() != hiddenMap.size()) {
            Set<String> keys = new HashSet<>();
            for (String k : hiddenMap.keySet()) {
                if (!TextUtils.isEmpty(k) && !hiddenNumbers.contains(k)) {
                    keys.add(k);
                }
            }
            for (String k : keys) {
                hiddenMap.remove(k);
            }
        }
    }

}
