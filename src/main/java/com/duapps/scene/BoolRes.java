package com.duapps.scene;

import com.duapps.antivirus.R;

/**
 * 场景化布尔资源
 */
public final class BoolRes {

    /**
     * 进程白名单
     */
    public static final int process_white_list = R.bool.process_white_list;

    /**
     * 系统白名单
     */
    public static final int system_white_list = R.bool.system_white_list;
}
