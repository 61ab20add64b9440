package com.daldato.acceleratecore.logic.clean.spec;

import com.daldato.acceleratecore.common.base.api.BaseManager;

/**
 * 路径扫描器接口。
 */
public interface CleanScanner extends BaseManager {
    /**
     * 计算指定类型的垃圾文件统计。
     * 
     * @param type
     *            文件类型
     * @return 指定类型的文件统计结果
     */
    CleanFileStats getFileStats(String rule, int type);

    /**
     * 判断路径是否匹配给定规则。
     * 
     * @param path
     *            待匹配路径
     * @param rule
     *            路径格式
     * @return 匹配成功返回true，匹配失败返回false
     */
    boolean matchesRule(String path, String rule);

    /**
     * 获取空目录列表。
     * 
     * @param depth
     *            扫描深度
     * @return 空目录信息
     */
    CleanDirStats getDirStats(String rule, int depth);
}
