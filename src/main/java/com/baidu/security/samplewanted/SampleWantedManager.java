/*
 * Answers whether a sample should go to the security cloud and forwards uploads to a single
 * SampleWantedEngine, using the sample regex patterns stored in SampleWantedDbHelper. Callers get
 * the one shared instance through getInstance. verifyWantedList first calls localValidate, which
 * needs any wanted entry to match any stored pattern. It then skips samples whose readApk key is
 * in currentUploadList. Only then does it ask the engine to verify, passing the single pattern
 * found by matchSample. upload uses the same matchSample filter only when ysdkcallback is 0.
 */
package com.baidu.security.samplewanted;

import android.content.Context;

import com.baidu.security.samplewanted.common.LoggerUtils;
import com.baidu.security.samplewanted.common.PreferenceManager;
import com.baidu.security.samplewanted.db.SampleWantedDbHelper;
import com.baidu.security.samplewanted.engine.SampleWantedEngine;
import com.baidu.security.scansdk.common.CommonConst;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Descriptions:Sample Wanted Manager
 */
public class SampleWantedManager implements ISampleWanted {

    private Context mContext;
    private SampleWantedEngine sampleWantEngine;
    /**
     * Keyed by the value CommonConst.readApk returns for a sample path; verifyWantedList returns
     * false for any sample whose key is already here.
     */
    private Set currentUploadList = new HashSet();
    private static volatile SampleWantedManager instance;

    private SampleWantedManager(Context context) {
        this.mContext = context.getApplicationContext();
        sampleWantEngine = new SampleWantedEngine(mContext, null);
    }

    /**
     * Double-checked locking on the volatile field builds the manager once, so later calls ignore
     * their context argument.
     */
    public static SampleWantedManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SampleWantedManager.class) {
                if (instance == null) {
                    instance = new SampleWantedManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    //设置连接超时时间（固定为10秒）
    public void setConnectTimeout(int timeout) {
        timeout = 10 * 1000;
        sampleWantEngine.setConnectTimeout(timeout);
    }

    //设置读超时时间（固定为10秒）
    public void setReadTimeout(int timeout) {
        timeout = 10 * 1000;
        sampleWantEngine.setReadTimeout(timeout);
    }

    /**
     * 进行本地规则验证，本地验证通过时返回true,否则返回false
     *
     * @param wantedList:安全云侧指定的云需要的样本包名包含的样本正则表达式列表
     * @return 本地验证成功则返回true
     */
    public boolean localValidate(List wantedList) {
        List sampleMap = SampleWantedDbHelper.getInstance(mContext).getSamplePatterns();
        //按正则进行匹配
        boolean match = false;
        // Each wanted entry is matched against each stored pattern with String.matches, which
        // needs the whole entry to match; an empty wanted list or an empty pattern table gives
        // false.
        for (String item : (List<String>) wantedList) {
            for (String pattern : (List<String>) sampleMap) {
                if (item.matches(pattern)) {
                    match = true;
                    break;
                }
            }
            if (match) {
                break;
            }
        }
        return match;
    }

    //本地匹配，只取第一个匹配到的规则
    private List matchSample(List wantedList) {
        List matchList = new ArrayList();
        List sampleMap = SampleWantedDbHelper.getInstance(mContext).getSamplePatterns();
        // The labelled break stops both loops at the first hit, so the result holds at most one
        // pattern, e.g. two matching entries still give a one-element list.
        outer:
        for (String item : (List<String>) wantedList) {
            for (String pattern : (List<String>) sampleMap) {
                if (item.matches(pattern)) {
                    matchList.add(pattern);
                    break outer;
                }
            }
        }
        return matchList;
    }

    //安全云侧指定的云需要的样本包名包含的样本正则表达式列表
    public List getSampleListFromServer() {
        List wantedList = new ArrayList();
        // When checkTimeGap is false the server is not asked and an empty list is returned, not
        // null.
        if (PreferenceManager.getInstance(mContext).checkTimeGap(mContext)) {
            LoggerUtils.i("avscan", "checkTimeGap true, getSamleList from server ");
            wantedList = sampleWantEngine.getSampleList(mContext);
        } else {
            LoggerUtils.i("avscan", "checkTimeGap false, getSampleListFromServer return ");
        }
        return wantedList;
    }

    //验证安全云侧指定的wanted list是否存在
    @Override
    public boolean verifyWantedList(String samplePath, List wantedList) {
        boolean changed = false;
        //1.	调用本地匹配，如果wantedList本地规则验证失败，直接返回false.
        boolean localValidIn = localValidate(wantedList);
        if (!localValidIn) {
            // localValidIn is false on this branch, so this stores false.
            changed = localValidIn;
        } else {
            //2.	检查样本是否已在当前上传列表中
            String sampleSha1 = CommonConst.readApk(samplePath);
            boolean hasSha1 = currentUploadList.contains(sampleSha1);
            if (hasSha1) {
                changed = false;
            } else {
                changed = sampleWantEngine.verify(samplePath, matchSample(wantedList), mContext, 0);
            }
        }
        return changed;
    }

    public Set getCurrentUploadList() {
        return currentUploadList;
    }

    //上传样本
    @Override
    public void upload(String samplePath, List wantedList, BackupCompleListener listener) {
        upload(samplePath, wantedList, listener, 0);
    }

    @Override
    public void upload(String samplePath, List wantedList, BackupCompleListener listener, int ysdkcallback) {
        // Only 0 filters the wanted list down to the locally matched pattern; any other value
        // hands the caller's list to the engine unchanged.
        if (ysdkcallback == 0) {
            //过滤出本地匹配的名单
            List matchList = matchSample(wantedList);
            sampleWantEngine.upload(samplePath, matchList, listener, mContext, ysdkcallback);
        } else {
            sampleWantEngine.upload(samplePath, wantedList, listener, mContext, ysdkcallback);
        }
    }
}
