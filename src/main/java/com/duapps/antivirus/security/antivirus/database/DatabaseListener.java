package com.duapps.antivirus.security.antivirus.database;

/**
 * 数据库更新时的监听，对应数据库的信任列表、扫描结果
 *
 */
public interface DatabaseListener {
    /**
     * 提醒数据库信任列表有所增加
     * @param pkgname 包名
     */
    void onTrustAdded(String pkgname);

    /**
     * 提醒数据库信任列表有所移除
     * @param pkgname 包名
     */
    void onTrustRemoved(String pkgname);

    /**
     * 提醒数据库扫描结果有所增加
     * @param type 类型
     * @param id   key
     */
    void onResultAdded(int type, String id);

    /**
     * 提醒数据库扫描结果有所移除
     * @param type 类型
     * @param id   key
     */
    void onResultRemoved(int type, String id);
}
