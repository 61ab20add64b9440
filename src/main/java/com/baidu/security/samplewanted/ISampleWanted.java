package com.baidu.security.samplewanted;

import java.util.List;

public interface ISampleWanted {
    /**
     * Milliseconds: 3600 * 1000 = 3,600,000, one hour.
     */
    public static final long CACHE_TIMEOUT = 3600 * 1000L; //本地缓存超时时间：1小时
    /**
     * Bytes: 10 * 1024 * 1024 = 10,485,760, ten mebibytes.
     */
    public static final long DEFAULT_MAX_SIZE = 10 * 1024 * 1024;

    /**
     * 厂家调用SDK做静态检测时如果发现可疑的样本，将其提交到安全云进行进一步的检测
     *
     * @param samplePath:  样本本地完整的路径
     * @param wantedList:  安全云侧指定的云需要的样本包名包含的样本正则表达式列表
     * @param listener:    异步方式，需要有个回调来知道样本上传是否完成
     */
    void upload(String samplePath, List wantedList, BackupCompleListener listener);

    /**
     * ysdkcallback 0 narrows wantedList to the locally matched pattern first; any other value
     * hands wantedList to the engine unchanged.
     */
    void upload(String samplePath, List wantedList, BackupCompleListener listener, int ysdkcallback);

    /**
     * 验证安全云侧指定的wanted list是否存在
     *
     * @param samplePath:  样本本地完整路径
     * @param wantedList:  安全云侧指定的云需要的样本包名包含的样本正则表达式列表
     * @return 验证通过时返回true
     */
    boolean verifyWantedList(String samplePath, List wantedList);

    interface BackupCompleListener {
        void onBackupComple();
    }
}
