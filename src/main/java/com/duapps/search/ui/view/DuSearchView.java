/*
 * A search bar widget that keeps a single edit box in sync with two lists: past queries read from
 * a local history database, and suggestions mixed from that history and a remote suggestion
 * endpoint. Typing, tapping the box and focus changes decide which list shows through
 * switchToRecords, which also sets the recordsMode flag read by the background suggestion task.
 * Submitting by the search button, the keyboard search key, a history row or a suggestion row
 * saves the query to history and passes buildSearchUrl's result for the current engine to the
 * StringCallback. Network work runs on a private HandlerThread and results come back through a
 * main-looper Handler. release must be called to stop that thread and dismiss any dialogs.
 */
package com.duapps.search.ui.view;

import com.duapps.search.R;
import android.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duapps.ad.base.ToolboxRequestHelper;
import com.duapps.search.internal.config.SearchEngine;
import com.duapps.search.internal.config.SearchEngineManager;
import com.duapps.search.internal.config.SearchRecord;
import com.duapps.search.internal.db.SearchHistoryDatabase;
import com.duapps.search.internal.stats.SearchReporter;
import com.duapps.search.internal.util.DebugLog;
import com.duapps.search.internal.util.SearchPrefs;
import com.duapps.search.ui.FloatSearchWindow;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.json.JSONArray;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Must be built on the main thread, because the constructor inflates views and starts the worker
 * thread.
 */
public class DuSearchView extends FrameLayout {

    private Context context;

    private static final String TAG = "DuSearchView";
    private ViewGroup searchBar;
    private View searchArea;
    private View searchLogoDivider;
    /**
     * True while the search box is treated as active; the text watcher ignores edits while it is
     * false, so programmatic setText calls made without focus do not trigger lookups.
     */
    boolean searchFocused;
    View clearArea;
    private ImageView settingButton;
    ImageView searchLogo, enginesIcon, clearLogo;
    EditText searchEditText;
    ListView recordsListView;
    /**
     * Latest history snapshot; it is reassigned from historyDb.getRecords() each time the history
     * list is refreshed, not changed in place.
     */
    List<SearchRecord> records = new ArrayList<SearchRecord>();
    ListView mySearchListView;

    /**
     * Copied from onSizeChanged and used as the engines dialog width, so it stays 0 until the view
     * has been laid out once.
     */
    private int measuredWidth;

    AlertDialog deleteAllDialog, deleteSingleDialog;

    Dialog enginesDialog;

    SearchEngineManager mSearchEngineManager;

    SearchEngine currentEngine;

    private StringClickListener itemClickListener;

    BooleanCallback focusCallback;

    StringCallback itemCallback;

    SuggestionAdapter suggestionAdapter;

    SearchHistoryAdapter historyAdapter;

    private HandlerThread workThread;

    private Handler workHandler;

    /**
     * Field initializers run after super() and before the constructor body, so this is already set
     * when init wires the listeners that use it.
     */
    SearchHistoryDatabase historyDb = SearchHistoryDatabase.getInstance(getContext());

    /**
     * Posts suggestion results from the worker thread back to the UI thread, since adapters may
     * only be touched there.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile because the worker thread reads it to decide whether suggestions are still wanted;
     * true means the history list is showing and false means the suggestion list is showing.
     */
    volatile boolean recordsMode = true;

    /**
     * Trimmed text captured in beforeTextChanged, compared in onTextChanged to skip refreshes when
     * an edit leaves the trimmed content the same apart from letter case.
     */
    String previousText;

    /**
     * Most recent text a lookup or search was run for; loadSuggestions sets it, and the worker
     * compares the server's echoed prefix against it to drop stale replies.
     */
    String lastQuery;

    /**
     * Time of the last accepted search button click, in milliseconds; starting at 0 means the
     * first click always passes the 1500 ms gap check.
     */
    long lastClickTime = 0;

    public DuSearchView(Context context) {
        this(context, null);
    }

    /**
     * Engines are loaded before init because init reads the default engine and draws its icon
     * straight away.
     */
    public DuSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //先加载搜索引擎列表(图标、名称、搜索url)
        loadEngines();
        init(attrs);
    }

    /**
     * Caches the engine list that showEnginesDialog later turns into one selectable row per
     * engine.
     */
    private void loadEngines() {
        mSearchEngineManager = SearchEngineManager.getInstance(getContext());
        engines = mSearchEngineManager.getEngines();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the width so the engines dialog can be sized to match this bar.
        measuredWidth = getMeasuredWidth();
    }

    // 获取宿主 Activity
    private Activity getHostActivity() {
        // Walks down the chain of ContextWrapper base contexts until it finds an Activity; it
        // returns null when the chain ends without one, for example with an application or service
        // context.
        for (Context ctx = getContext(); ctx instanceof ContextWrapper; ctx = ((ContextWrapper) ctx).getBaseContext()) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
        }
        return null;
    }

    //启动工作线程
    //初始化各个view
    //加载默认搜索引擎
    //绑定各个事件(搜索按钮、清空按钮、搜索输入框键盘监听和焦点监听、软键盘监听和列表监听)
    private void init(AttributeSet attrs) {
        context = getContext();
        // One background thread per view serves all suggestion requests; release quits it.
        workThread = new HandlerThread("mySearch");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        mSearchEngineManager = SearchEngineManager.getInstance(context.getApplicationContext());
        inflate(getContext(), R.layout.search_bar_layout, this);

        searchBar = (ViewGroup) findViewById(R.id.search_bar);

        searchArea = findViewById(R.id.search_area);
        // Taps anywhere in the search area are routed to the search icon, so its debounce and
        // submit logic apply here too.
        searchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLogo.performClick();
            }
        });

        searchLogoDivider = findViewById(R.id.search_logo_divider);
        searchLogoDivider.setVisibility(View.GONE);

        clearArea = findViewById(R.id.clear_area);
        clearArea.setVisibility(View.GONE);
        // The larger clear area forwards to the clear icon, which empties the box and keeps the
        // keyboard up.
        clearArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLogo.performClick();
            }
        });

        searchLogo = (ImageView) findViewById(R.id.search_logo);
        clearLogo = (ImageView) findViewById(R.id.clear_logo);

        settingButton = (ImageView) findViewById(R.id.search_setting);
        // The settings button only appears when the view is hosted outside an Activity, such as a
        // floating window; tapping it reports the click and opens a new FloatSearchWindow.
        if (context != null && context instanceof Activity) {
            settingButton.setVisibility(View.GONE);
        } else {
            settingButton.setVisibility(View.VISIBLE);
            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 上报设置点击并打开悬浮搜索窗口
                    SearchReporter.getInstance(context).reportSettingsClick();
                    FloatSearchWindow searchWindow = new FloatSearchWindow(context);
                    searchWindow.show();
                }
            });
        }

        enginesIcon = (ImageView) findViewById(R.id.search_engines_icon);

        // The engine named in preferences becomes the current one; getEngine must return non-null
        // here, because its name and bar icon are read immediately.
        String defaultSearchEngine = SearchPrefs.getDefaultEngineName(context);
        currentEngine = mSearchEngineManager.getEngine(defaultSearchEngine);
        DebugLog.logDebug(TAG, currentEngine.name);
        //默认的搜索引擎图标
        enginesIcon.setImageBitmap(currentEngine.barIcon);

        //搜索引擎切换对话框
        enginesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logDebug(TAG, "mDefaultSearchEngine onClick");

                // Marking the bar focused and hiding both lists lets the engine picker show on its
                // own while the host is told the bar is active.
                searchFocused = true;

                recordsListView.setVisibility(View.GONE);
                mySearchListView.setVisibility(View.GONE);

                //收起软键盘
                toggleKeyboard(true);

                if (focusCallback != null)
                    focusCallback.onChanged(true);

                //首次点击时创建搜索引擎对话框，之后直接显示
                if (enginesDialog == null) {
                    // The dialog is built once and then reused, so engine rows reflect the list
                    // loaded at construction time.
                    showEnginesDialog();
                } else {
                    enginesDialog.show();
                }
            }
        });

        //搜索逻辑按钮
        searchLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks less than or equal to 1500 ms after the last accepted one are ignored;
                // with clicks at 10000, 11000 and 11600 ms, the second is dropped (1000 ms gap)
                // and the third runs (1600 ms after 10000).
                long clickTime = System.currentTimeMillis();
                //防止重复点击的方法
                if (clickTime - lastClickTime > 1500) {
                    lastClickTime = clickTime;
                } else {
                    return;
                }
                final String inputContent = searchEditText.getText().toString().trim();

                if (!TextUtils.isEmpty(inputContent)) {
                    DebugLog.logDebug(TAG, "inputContent = " + inputContent);
                    // The suggestion count is reported only when the suggestion list is the one on
                    // screen at submit time.
                    if (isMySearchVisible()) {
                        SearchReporter.getInstance(getContext()).reportSuggestionCount(suggestionAdapter.getCount());
                    }
                    // Focus is cleared and the keyboard hidden before the callback fires, so the
                    // lists are gone when the host loads the URL.
                    clearSearchFocus();
                    toggleKeyboard(true);

                    //历史词缓存(数据库)
                    historyDb.saveRecord(inputContent);

                    //记录搜索引擎
                    SearchReporter.getInstance(getContext()).reportEngineUsed(currentEngine.name);
                    // Without an item callback the query is still saved to history and reported,
                    // but no URL is built or delivered.
                    if (itemCallback != null) {

                        lastQuery = inputContent;
                        itemCallback.onResult(buildSearchUrl(inputContent));
                    }
                }
            }
        });

        //清空输入搜索内容
        clearLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空输入框
                searchEditText.setText("");
                //焦点还在输入框上
                searchEditText.requestFocus();
                //弹出软键盘
                toggleKeyboard(false);
            }
        });

        //搜索词输入框
        searchEditText = (EditText) findViewById(R.id.search_edit_text);
        //输入框字符输入变化监听器和动作
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                // Edits made while the box is not marked focused, such as setText from a history
                // click, do not reopen a list.
                if (!searchFocused) {
                    return;
                }

                // The refresh is skipped when the trimmed text is non-empty and matches
                // previousText ignoring case and the edit was a pure deletion, inserted only
                // whitespace, or replaced the same number of characters; typing a space after
                // "abc" gives content "abc", equal to previousText, with inserted text " " that
                // trims to empty, so nothing reloads.
                final String content = text.toString().trim();

                //内容未变且只删除了字符，不刷新
                if (!TextUtils.isEmpty(content) && content.equalsIgnoreCase(previousText) && lengthBefore > 0 && lengthAfter == 0) {
                    DebugLog.logDebug(TAG, "删除空格");
                } else {
                    //内容未变且只添加了空白，不刷新
                    if (!TextUtils.isEmpty(content) && content.equalsIgnoreCase(previousText) && TextUtils.isEmpty(text.toString().substring(start, start + lengthAfter).trim())) {
                        DebugLog.logDebug(TAG, "添加空格");
                    } else {
                        //内容未变且等长替换，不刷新
                        if (!TextUtils.isEmpty(content) && content.equalsIgnoreCase(previousText) && lengthBefore == lengthAfter) {
                            DebugLog.logDebug(TAG, "软键盘覆盖");
                        } else {
                            // Non-empty text shows the clear button and switches to suggestions;
                            // empty text reloads history from the database.
                            if (content.length() > 0) {

                                //显示清空按钮
                                clearArea.setVisibility(View.VISIBLE);
                                searchLogoDivider.setVisibility(View.VISIBLE);
                                //转换到匹配词列表
                                switchToRecords(false);
                                //获取匹配词加入匹配词列表
                                loadSuggestions(content);
                            } else {

                                clearArea.setVisibility(View.GONE);
                                searchLogoDivider.setVisibility(View.GONE);
                                //历史词列表
                                records = historyDb.getRecords();
                                historyAdapter.setHistoryItems(records); //直接加载历史词
                                //刷新完搜索记录，切换到搜索记录
                                if (!searchEditText.isFocused()) {
                                    DebugLog.logDebug(TAG, "mSearchEditText.isFocused");
                                    searchEditText.requestFocus();
                                } else {
                                    //切换到搜索记录
                                    switchToRecords(true);
                                }
                            }
                        }
                    }
                }
            }

            // Runs before each edit to capture the trimmed text that onTextChanged compares
            // against.
            @Override
            public void beforeTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                //记录变化前的内容
                previousText = text.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        //点击输入框
        searchEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box marks it focused and reports it, even when it already had focus
                // and the focus listener does not fire.
                searchFocused = true;
                SearchReporter.getInstance(getContext()).reportSearchBoxFocus();
                final String content = searchEditText.getText().toString().trim();

                if (TextUtils.isEmpty(content)) {

                    records = historyDb.getRecords();
                    historyAdapter.setHistoryItems(records);
                    switchToRecords(true);
                } else {
                    // If the text still equals the last searched query, the current list is left
                    // as it is instead of starting another lookup.
                    if (!content.equalsIgnoreCase(lastQuery)) {
                        loadSuggestions(content);
                        switchToRecords(false);
                    }
                }
            }
        });

        //监听焦点变化，通知回调并切换列表
        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                DebugLog.logDebug(TAG, "onFocusChange ---> " + hasFocus);
                // Both the flag and the host callback follow real focus, and
                // setSearchFocusedInternal then picks the list or hides both.
                searchFocused = hasFocus;
                if (focusCallback != null) {
                    focusCallback.onChanged(hasFocus);
                }
                setSearchFocusedInternal(hasFocus);
            }
        });

        //监听软键盘搜索键
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                DebugLog.logDebug(TAG, "onEditorAction");
                // Only the keyboard's search action is consumed; other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    final String inputContent = searchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(inputContent)) {
                        if (isMySearchVisible()) {
                            SearchReporter.getInstance(getContext()).reportSuggestionCount(suggestionAdapter.getCount());
                        }

                        clearSearchFocus();
                        toggleKeyboard(true);
                        //历史词缓存(数据库)
                        historyDb.saveRecord(inputContent);

                        // Unlike the search button, this path reports the engine only when a
                        // callback is set, and it leaves lastQuery unchanged.
                        if (itemCallback != null) {
                            //统计使用的搜索引擎
                            SearchReporter.getInstance(getContext()).reportEngineUsed(currentEngine.name);
                            itemCallback.onResult(buildSearchUrl(inputContent));
                        }
                    }
                    // A search action is consumed even when the box is empty, so the keyboard does
                    // nothing else with it.
                    return true;
                }
                return false;
            }
        });

        //记录列表（历史搜索记录）
        recordsListView = (ListView) findViewById(R.id.search_records_listview);

        //历史记录adapter
        historyAdapter = new SearchHistoryAdapter(context, records);
        recordsListView.setAdapter(historyAdapter);

        //历史记录监听
        recordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are cast to SearchRecord, so the adapter must only supply SearchRecord
                // items.
                SearchRecord motv = (SearchRecord) parent.getItemAtPosition(position);
                final String content = motv.getContent();
                DebugLog.logDebug(TAG, "onItemClick ---> " + motv);

                // A row whose content is empty opens a confirmation; confirming wipes the database
                // and gives the adapter a new empty list.
                if (TextUtils.isEmpty(content)) {
                    //内容为空的项：清空全部记录
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

                    dialogBuilder.setMessage(getResources().getString(R.string.search_delete_all_records_dialog));
                    dialogBuilder.setPositiveButton(getResources().getString(R.string.search_delete_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The database instance is fetched again before deletion and replaces
                            // the field.
                            historyDb = SearchHistoryDatabase.getInstance(getContext());
                            historyDb.deleteAllRecords();

                            //清空
                            historyAdapter.setHistoryItems(new ArrayList<SearchRecord>());

                            //上报清空全部记录
                            SearchReporter.getInstance(getContext()).reportAllRecordsCleared();
                        }
                    });

                    dialogBuilder.setNegativeButton(getResources().getString(R.string.search_delete_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    deleteAllDialog = dialogBuilder.create();
                    // Without an Activity there is no app window to attach to, so the dialog is
                    // raised as a TYPE_PHONE system window.
                    boolean isActivity = (context instanceof Activity);
                    if (!isActivity) {
                        deleteAllDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                    }
                    deleteAllDialog.show();
                } else {
                    // Saving the clicked query again happens before the callback check, so it is
                    // stored even when no callback is set.
                    historyDb.saveRecord(content);
                    //更新搜索框并发起搜索
                    if (itemCallback != null) {
                        // setText here runs while the box is still focused, so the watcher may
                        // start a lookup; clearFocus right after hides both lists through the
                        // focus listener.
                        searchEditText.setText(content);
                        searchEditText.clearFocus();
                        SearchReporter.getInstance(getContext()).reportHistoryClick();
                        //统计使用的搜索引擎
                        SearchReporter.getInstance(getContext()).reportEngineUsed(currentEngine.name);
                        itemCallback.onResult(buildSearchUrl(content));
                    }
                }
            }
        });

        //长按删除单条历史记录
        recordsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press offers single-row deletion only for rows with content; the delete-all
                // row is ignored but the press is still consumed.
                SearchRecord motv = (SearchRecord) parent.getItemAtPosition(position);

                final String content = motv.getContent();

                if (!TextUtils.isEmpty(content)) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setMessage(getResources().getString(R.string.search_delete_single_record));
                    dialogBuilder.setPositiveButton(getResources().getString(R.string.search_delete_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            historyDb = SearchHistoryDatabase.getInstance(getContext());
                            //删除一条历史词
                            historyDb.deleteRecord(content);

                            //刷新历史词表单
                            historyAdapter.setHistoryItems(historyDb.getRecords());
                            //上报删除单条记录
                            SearchReporter.getInstance(getContext()).reportRecordDeleted();
                        }
                    });

                    dialogBuilder.setNegativeButton(getResources().getString(R.string.search_delete_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    deleteSingleDialog = dialogBuilder.create();
                    boolean isActivity = (context instanceof Activity);
                    if (!isActivity) {
                        deleteSingleDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                    }
                    deleteSingleDialog.show();
                }
                // Returning true stops the long press from also firing a normal click on the same
                // row.
                return true;
            }
        });

        mySearchListView = (ListView) findViewById(R.id.search_mysearch_listview);
        // The keyboard is hidden on any touch of the suggestion list, and returning false lets the
        // list still scroll and handle clicks.
        mySearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //触摸列表时收起软键盘
                toggleKeyboard(true);
                return false;
            }
        });

        //我的搜索，自动匹配项adapter
        suggestionAdapter = new SuggestionAdapter(context);
        mySearchListView.setAdapter(suggestionAdapter);

        //自动匹配列表点击
        mySearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with empty content are skipped without reporting or saving anything.
                SearchRecord motv = (SearchRecord) parent.getItemAtPosition(position);
                String content = motv.getContent();
                DebugLog.logDebug(TAG, "onItemClick ---> " + content);
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                SearchReporter.getInstance(getContext()).reportSuggestionClick();

                //统计匹配词条数
                SearchReporter.getInstance(getContext()).reportSuggestionCount(suggestionAdapter.getCount());

                //统计搜索引擎类型
                SearchReporter.getInstance(getContext()).reportEngineUsed(currentEngine.name);
                //加入历史词
                historyDb.saveRecord(content);

                // Setting the text before clearing focus means the box shows the chosen suggestion
                // when the lists close.
                searchEditText.setText(content);
                //清除焦点
                searchEditText.clearFocus();

                if (itemCallback != null) {
                    itemCallback.onResult(buildSearchUrl(content));
                }
            }
        });
    }

    /**
     * Filled by loadEngines in the constructor, before init and showEnginesDialog read it.
     */
    private ArrayList<SearchEngine> engines;

    //显示对话框
    @SuppressWarnings("deprecation")
    final void showEnginesDialog() {
        // The debug check avoids building the log call when logging is off.
        if (DebugLog.debugEnabled) {
            DebugLog.logDebug(TAG, "InitSearchEnginesDialog");
        }
        //list视图
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.search_engines_popup_layout, null);

        //逐项加入到视图
        int length = engines.size();
        // One inflated row per engine, each tagged with its engine name so a shared click handler
        // knows which one was picked.
        for (int i = 0; i < length; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.search_engine_item_layout, null);
            SearchEngine engine = engines.get(i);
            view.setTag(R.id.search_engine_name_id, engine.name);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored if the manager or its engine list is null; otherwise the
                    // tagged name is looked up again to get the SearchEngine.
                    if (mSearchEngineManager == null || mSearchEngineManager.getEngines() == null) {
                        return;
                    }
                    String engineName = (String) v.getTag(R.id.search_engine_name_id);
                    // Changing currentEngine affects every later buildSearchUrl call and the
                    // engine name reported on each search.
                    currentEngine = mSearchEngineManager.getEngine(engineName);
                    enginesIcon.setImageBitmap(currentEngine.barIcon);
                    if (enginesDialog != null && enginesDialog.isShowing()) {
                        enginesDialog.dismiss();
                    }
                }
            });

            ImageView icon = (ImageView) view.findViewById(R.id.search_engine_icon);
            TextView textView = (TextView) view.findViewById(R.id.search_engine_name);
            icon.setImageBitmap(engine.menuIcon);
            textView.setText(engine.name);
            // Each row gets the same dimension resource for both its width and height.
            viewGroup.addView(view, context.getResources().getDimensionPixelSize(R.dimen.yahoo_popupwindow_height), context.getResources().getDimensionPixelSize(R.dimen.yahoo_popupwindow_height));
        }
        //dialog加入搜索引擎列表
        enginesDialog = new Dialog(context, R.style.SearchEnginesDialog);
        // The dialog's content is the row container, filling the width and wrapping its height.
        enginesDialog.addContentView(viewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = enginesDialog.getWindow();
        // As with the delete dialogs, a non-Activity host needs a TYPE_PHONE window for the dialog
        // to appear.
        boolean isActivity = (context instanceof Activity);
        if (!isActivity) {
            window.setType(WindowManager.LayoutParams.TYPE_PHONE);
        }
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_engines_popup_drawable));
        WindowManager.LayoutParams wp = window.getAttributes();
        // Width follows this bar's last measured width, so the dialog lines up with it; it is 0 if
        // the bar has not been sized yet.
        wp.width = measuredWidth;
        wp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wp.gravity = Gravity.TOP;
        wp.y = getResources().getDimensionPixelOffset(R.dimen.search_engines_dialog_margin_top);
        //关闭对话框时清除搜索框焦点
        enginesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Dismissing the picker, whether by choosing an engine or tapping outside, clears
            // focus so the bar goes back to its idle state.
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearSearchFocus();
            }
        });

        enginesDialog.show();
    }

    /**
     * Holds a listener of its own type; within this class the result paths go through
     * itemCallback, not this field.
     */
    public StringClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(StringClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Shows matching history at once, then asks the remote endpoint for more after a 250 ms pause;
     * typing "a" then "ab" within 250 ms cancels the first request, so only "ab" reaches the
     * network.
     */
    private void loadSuggestions(final String inputContent) {
        DebugLog.logDebug(TAG, "getMySearchWords inputString : " + inputContent);

        // The same list object gets history entries now and remote ones later, so both sources end
        // up in one adapter list.
        final List<SearchRecord> freq = new ArrayList<SearchRecord>();
        suggestionAdapter.setItems(freq, "");

        // Local matches are shown straight away, but only when the suggestion list is active and
        // the input is not blank.
        List<SearchRecord> history = historyDb.queryRecords(inputContent);
        if (history.size() > 0) {
            freq.addAll(history);
            if (!recordsMode && !TextUtils.isEmpty(inputContent.trim())) {
                suggestionAdapter.setItems(freq, inputContent);
            }
        }
        // The query is URL-encoded here on the calling thread, and the runnable uses this value.
        final String encoded = Uri.encode(inputContent);
        // Recording lastQuery before the delayed request lets the worker reject replies for older
        // input.
        lastQuery = inputContent;
        try {
            // Clearing all pending work first means only the newest query's request can run.
            workHandler.removeCallbacksAndMessages(null);

            workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The suggestion server comes from the search settings ("suggest_url"); a run or test may
                        // point it elsewhere.
                        final URL url = new URL(SearchPrefs.getString(getContext(), "suggest_url", "https://ssmsp-m.ask.com/query?") + "hi=0&num=6&q=" + encoded);
                        HttpResponse response = ToolboxRequestHelper.executeGetRequest(url, null, true);
                        StatusLine statusLine = response.getStatusLine();
                        int responseCode = statusLine.getStatusCode();
                        if (responseCode == HttpURLConnection.HTTP_OK && responseCode == HttpURLConnection.HTTP_OK) {
                            String responseBody = ToolboxRequestHelper.toJSONString(response);
                            JSONArray jsonArray = new JSONArray(responseBody);
                            // The reply is a JSON array whose first element echoes the query and
                            // whose second holds suggestion strings; a mismatching echo means the
                            // input changed and the reply is dropped.
                            String prefix = jsonArray.getString(0);
                            if (lastQuery.equalsIgnoreCase(prefix)) {
                                JSONArray suggestions = (JSONArray) jsonArray.get(1);
                                for (int i = 0; i < suggestions.length(); i++) {
                                    // Only non-empty suggestions containing the lowercased query
                                    // are kept, each added with a weight of 1.
                                    if (!TextUtils.isEmpty(suggestions.getString(i)) && suggestions.getString(i).contains(lastQuery.toLowerCase())) {
                                        freq.add(new SearchRecord(suggestions.getString(i), 1));
                                    }
                                }

                                // Results are posted only while the suggestion list is still the
                                // active one, so a late reply cannot replace the history view.
                                if (!recordsMode) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // lastQuery is read again on the UI thread, and the
                                            // trimmed value is passed to the adapter with the
                                            // items.
                                            if (!TextUtils.isEmpty(lastQuery)) {
                                                suggestionAdapter.setItems(freq, lastQuery.trim());
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.logError(TAG, "getMySearchWords ---> " + e.getMessage());
                    }
                }
            }, 250);
        } catch (Exception e) {
            DebugLog.logError(TAG, e.getMessage());
        }
    }

    /**
     * Called from the focus listener: on focus it shows history for empty text or suggestions for
     * existing text; on loss it hides both lists and the keyboard.
     */
    final void setSearchFocusedInternal(boolean focused) {
        DebugLog.logDebug(TAG, "setSearchFocusedInternal");
        String input = null;
        // Focus gain is reported here as well as on a tap, so one tap that also gives focus
        // reports twice.
        if (focused) {

            SearchReporter.getInstance(getContext()).reportSearchBoxFocus();

            input = searchEditText.getEditableText().toString();
            if (TextUtils.isEmpty(input)) {
                clearArea.setVisibility(View.GONE);
                searchLogoDivider.setVisibility(View.GONE);
                records = historyDb.getRecords();
                historyAdapter.setHistoryItems(records);
                switchToRecords(true);
            } else {
                clearArea.setVisibility(View.VISIBLE);
                searchLogoDivider.setVisibility(View.VISIBLE);
                switchToRecords(false);
                loadSuggestions(input);
            }
        } else {
            // Losing focus hides both lists, and it does not change recordsMode.
            mySearchListView.setVisibility(View.GONE);
            recordsListView.setVisibility(View.GONE);
            toggleKeyboard(true);
        }
    }

    /**
     * The argument picks the list: true shows history and sets recordsMode, false shows
     * suggestions and clears it, which lets pending network results apply.
     */
    private void switchToRecords(boolean always) {
        recordsMode = always;
        if (recordsMode) {
            // 有历史记录时上报展示
            if (recordsListView.getCount() > 0) {
                // The history-shown event is reported only when the list already has rows.
                SearchReporter.getInstance(getContext()).reportHistoryShown();
            }
            mySearchListView.setVisibility(View.GONE);
            recordsListView.setVisibility(View.VISIBLE);
        } else {
            mySearchListView.setVisibility(View.VISIBLE);
            recordsListView.setVisibility(View.GONE);
        }
    }

    /**
     * Passing true hides the keyboard for the search box's window; passing false asks for it with
     * SHOW_FORCED.
     */
    private void toggleKeyboard(boolean close) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (close) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            if (context instanceof Activity) {
                // This asks for the keyboard on the search box itself.
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
            } else {
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Reflects the flag kept by focus changes, taps and the engine picker, not only real view
     * focus.
     */
    public boolean isSearchFocused() {
        return searchFocused;
    }

    /**
     * Host listener told of focus changes, of the engine picker opening, and of clearSearchFocus
     * on an unfocused box.
     */
    public void setOnSearchBarOnFocusListener(BooleanCallback focusListener) {
        focusCallback = focusListener;
    }

    public void setOnSearchItemClickListener(StringCallback itemClickListener) {
        this.itemCallback = itemClickListener;
    }

    /**
     * If the box has focus, clearing it lets the focus listener update the flag and callback;
     * otherwise the callback is told directly.
     */
    public void clearSearchFocus() {
        // A NullPointerException from clearFocus is caught and logged only when debug logging is
        // on.
        if (searchEditText.isFocused()) {
            try {
                searchEditText.clearFocus();
            } catch (NullPointerException e) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logException(TAG, "clearSearchBarFocus Exception: ", e);
                }
            }
        } else {
            // When no callback is set, searchFocused is left unchanged on this path.
            if (focusCallback != null) {
                searchFocused = false;
                focusCallback.onChanged(false);
            }
        }
    }

    /**
     * Hides the clear controls directly as well as emptying the text, since the text watcher skips
     * edits while the box is unfocused.
     */
    public void clearText() {
        searchEditText.setText("");
        //隐藏清空按钮
        clearArea.setVisibility(View.GONE);
        searchLogoDivider.setVisibility(View.GONE);
    }

    /**
     * Used at submit time to decide whether to report the suggestion count.
     */
    final boolean isMySearchVisible() {
        return mySearchListView.getVisibility() == View.VISIBLE;
    }

    /**
     * Dismisses and drops every dialog, then stops the worker thread and clears pending runnables
     * on both handlers; the view should not run more lookups afterward.
     */
    public void release() {
        // 清除 Handler 和 Dialog
        if (deleteAllDialog != null) {
            deleteAllDialog.dismiss();
            deleteAllDialog = null;
        }
        if (deleteSingleDialog != null) {
            deleteSingleDialog.dismiss();
            deleteSingleDialog = null;
        }

        if (enginesDialog != null) {
            enginesDialog.dismiss();
            enginesDialog = null;
        }
        // quit stops the looper and drops queued work.
        workThread.quit();

        workHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置当前的搜索词
     */
    public void setCurrentSearchContent(String content) {
        // Goes through the text watcher, so with focus this may trigger a lookup and without focus
        // it only changes the text.
        searchEditText.setText(content);
    }

    /**
     * Extra value added only for one engine name in buildSearchUrl; it stays null until
     * setSourceTag is called.
     */
    private String sourceTag;

    /**
     * 设置来源标记，使用 Yahoo 搜索时会附加到搜索 url
     */
    public void setSourceTag(String sourceTag) {
        // Takes effect on the next URL built.
        this.sourceTag = sourceTag;
    }

    /**
     * Appends the URL-encoded keyword to the current engine's search URL; Uri.encode turns "red
     * shoes" into "red%20shoes".
     */
    public String buildSearchUrl(String keyword) {
        String url = currentEngine.searchUrl + Uri.encode(keyword);
        // For the one engine name checked here, the source tag is added as a type parameter after
        // the keyword.
        if (currentEngine.name.equals("Yahoo")) {
            url += "&type=" + sourceTag;
        }
        return url;
    }
}
