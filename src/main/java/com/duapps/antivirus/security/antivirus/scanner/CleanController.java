package com.duapps.antivirus.security.antivirus.scanner;

import java.util.Collection;

/**
 * Scan controller class
 * 
 * 用于管理顺序和并行操作的顶层类，负责提交扫描请求。
 * 
 */
public abstract class CleanController {
	/**
	 * 对提供的扫描项执行扫描操作，异步设计
	 *
	 * @param items
	 *            - 需要进行扫描的结果项
	 * @param listener
	 *            - 扫描任务监听器
	 */
	public abstract void scan(Collection<ScanResultItem> items, CleanProgressListener listener);

	/**
	 * 取消当前任务
	 */
	public abstract void cancel();
}
