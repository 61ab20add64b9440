package com.evsavel.duprivacylock.logic.registry.core.api;

/**
 * Hands out Component instances by class.
 */
public interface ComponentLocator {
	/**
   	* 非 SingletonComponent 类型每次返回一个新的实例，
   * SingletonComponent 类型返回同一个实例。
   *此方法等效于  getComponent(cls, null).
	 **/
	Component getComponent(Class<?> cls);
	public Component getComponent(Class<?> cls, Class<?> type);
}
