/*
 * Supplies the values an AssetDataUpdater works from for the bundled white-list database: the
 * preference key that holds the stored version, the asset name, which is also the file name inside
 * the app's database directory, and a bundled version of 1.
 */
package com.duapps.antivirus.security.antivirus.update;

import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.SdkPrefs;
import com.duapps.antivirus.data.AssetDataUpdater;

import java.io.File;

/**
 * 写白名单数据库
 */

public class OverseaWhiteListDbConfig extends AssetDataUpdater {

    /**
     * @return 返回key
     */
    @Override
    public String getVersionKey() {
        return "oversea_av_whitelist";
    }

    /**
     * @param context Android上下文
     * @return 写入数据文件的路径
     */
    @Override
    public File getTargetFile(Context context) {
        return context.getApplicationContext().getDatabasePath(getAssetPath());
    }

    /**
     * @return 获取存储的版本
     */
    @Override
    public int getStoredVersion() {
        // Reads the preference under the key from getVersionKey, giving -1 when no version has
        // been stored yet.
        return SdkPrefs.getInt(AntivirusApp.getInstance(), getVersionKey(), -1);
    }

    /**
     * @return 当前软件安装包中未解压的文件的版本号
     */
    @Override
    public int getAssetVersion() {
        return 1;
    }

    /**
     * @return 对应的资源路径
     */
    @Override
    public String getAssetPath() {
        return "antivirus_white_list.db";
    }
}
