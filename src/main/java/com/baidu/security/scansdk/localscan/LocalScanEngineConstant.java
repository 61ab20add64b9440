package com.baidu.security.scansdk.localscan;

/**
 * Holder for the nested constant classes and enums used by the local scan engine.
 */
public final class LocalScanEngineConstant {

    // 取消扫描任务结果code的定义
    public static final class CancelTaskResultCode {

        // 取消成功
        public static final int REMOVE_SUCCESS = 0;
        // 扫描引擎没有工作
        public static final int ENGINE_NOT_WORKING = 1;
        // 要取消的任务不存在
        public static final int NOT_EXISTS = 2;
    }

    // 扫描结果code的定义
    public static final class FileScanResultCode {

        // 正常
        public static final int FILE_SCAN_RESULT_CODE_OK = 0;
        // 发现病毒
        public static final int FILE_SCAN_RESULT_CODE_HAVE_VIRUS = 1;
        // 路径错误
        public static final int FILE_SCAN_RESULT_CODE_PATH_WRONG = 2;
        // 扫描引擎未工作
        public static final int FILE_SCAN_RESULT_CODE_NOT_WORKING = 3;
    }

    // 初始化结果code的定义
    public static final class InitializeResultCode {

        /**
         * Init succeeded; every nonzero code below names a distinct failure cause.
         */
        public static final int SUCCESS = 0;
        public static final int FAIL_CALLED_RELEASE = 1;
        public static final int FAIL_ALREADY_INIT = 2;
        public static final int FAIL_ENGINE_ERROR = 3;
        public static final int FAIL_LOCAL_LIB_ERROR = 4;
    }

    /**
     * Privacy data categories; code that stores these should not depend on ordinal order.
     */
    public enum PrivacyType {

        BOOK_MARK, // 书签
        LOCATION, // 位置
        SMS, // 短信／彩信
        AUDIO_VIDEO, // 录音／录像
        CONTACT, // 联系人
        CALENDAR, // 日历
        IDENTITY, // 身份信息
    }

    // 危险分类
    public enum Risk {

        /*
         * 隐私窃取
         */
        PRIVACY,
        /*
         * 支付相关
         */
        PAYMENT,
        /*
         * 远程控制
         */
        REMOTE,
        /*
         * 恶意传播
         */
        SPREAD,
        /*
         * 资费消耗
         */
        EXPENSE,
        /*
         * 系统破坏
         */
        SYSTEM,
        /*
         * 诱骗欺诈
         */
        FRAUD,
        /*
         * 流氓行为
         */
        ROGUE
    }

    // 威胁的互联网风险等级
    public enum RiskGrade {

        /*
         * 恶意
         */
        MALICIOUS,
        /*
         * 高风险
         */
        HIGH_RISK,
        /*
         * 低风险
         */
        LOW_RISK,
        /*
         * 安全
         */
        SAFE,
        /*
         * 未知
         */
        UNKNOWN
    }

    // 定义扫描模式
    public static final class ScanMode {
        /**
         * Scan mode values start at 1, not 0, so zero is never a valid mode.
         */
        public final static int LIGHTWEIGHT = 1;
        public final static int HEURISTIC = 2;
    }

    // 添加扫描任务结果code的定义
    public static final class ScanTaskResultCode {

        // 添加成功
        public static final int ADD_SUCCESS = 0;
        // 扫描引擎没有工作
        public static final int ENGINE_NOT_WORKING = 1;
        // 该扫描任务已存在
        public static final int ALREADY_EXISTS = 2;
        // 已经调用了release方法
        public static final int ALREADY_CALLED_RELEASE = 3;
        // 添加的任务为null
        public static final int TASK_IS_NULL = 4;
    }

    // 广告类型
    public enum Style {

        /*
         * Banner广告
         */
        BANNER_AD,
        /*
         * 积分墙广告
         */
        OFFER_WALL_AD,
        /*
         * 插屏广告
         */
        POP_AD,
        /*
         * 通知栏广告
         */
        NOTIFICATION_AD,
        /*
         * 快捷栏广告
         */
        SHORTCUT_AD
    }
}
