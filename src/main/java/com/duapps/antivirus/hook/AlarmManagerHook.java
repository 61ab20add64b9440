/*
 * Intercepts binder transactions to the alarm system service, so that alarm set, repeating,
 * inexact-repeating and remove calls can survive certain SecurityExceptions. installHook looks up
 * the real "alarm" binder through ServiceManager, wraps it in a proxy over all its interfaces, and
 * puts the proxy into ServiceManager's sCache under "alarm", so later lookups from that cache get
 * the proxy. invoke forwards everything except four-argument transact calls with an Integer code.
 * Those codes are mapped, lazily and once, to the watched TRANSACTION_ field names read from
 * IAlarmManager$Stub. Matched transactions absorb listed exception messages through
 * SecurityExceptionHandler and then return false.
 */
package com.duapps.antivirus.hook;

import android.os.IBinder;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class AlarmManagerHook implements InvocationHandler {

	private final IBinder realBinder;
	/**
	 * Shared by every instance; loadTransactionCodes fills it with the Stub's code values keyed to
	 * their field names.
	 */
	private static final SparseArrayCompat<String> codeToName = new SparseArrayCompat<String>();
	private static final Set<String> watchedTransactions = new LinkedHashSet<String>();
	
	private static Object proxyInstance;
	private static final String TRANSACTION_SET = "TRANSACTION_set";
	private static final String TRANSACTION_SET_REPEATING = "TRANSACTION_setRepeating";
	private static final String TRANSACTION_SET_INEXACT_REPEATING = "TRANSACTION_setInexactRepeating";
	private static final String TRANSACTION_REMOVE = "TRANSACTION_remove";

	static {
		watchedTransactions.add(TRANSACTION_SET);
		watchedTransactions.add(TRANSACTION_SET_REPEATING);
		watchedTransactions.add(TRANSACTION_SET_INEXACT_REPEATING);
		watchedTransactions.add(TRANSACTION_REMOVE);

	}

	private boolean initialized = false;

	private AlarmManagerHook(IBinder realBinder) {
		this.realBinder = realBinder;
	}

	private static synchronized Object getCachedProxy() {
		return proxyInstance;
	}

	public static synchronized boolean installHook() {
		if (getCachedProxy() != null) {
			return true;
		}

		boolean result = false;
		Class<?> smClazz = ReflectUtil.findClass("android.os.ServiceManager");

		Method getSrvMethod = ReflectUtil.findMethod(smClazz, "getService", String.class);
		Object alarmBinder = ReflectUtil.invokeMethod(getSrvMethod, null, "alarm");
		if (alarmBinder == null || !(alarmBinder instanceof IBinder)) {
			return false;
		}

		Object proxy = createProxy((IBinder) alarmBinder);
		do {
			if (proxy == null) {
				break;
			}

			Field sCacheField = ReflectUtil.findField(smClazz, "sCache");
			Object sCacheObj = ReflectUtil.getFieldValue(sCacheField, null);
			// Without a HashMap cache the proxy is dropped and false is returned, leaving the real
			// binder in place.
			if (sCacheObj == null || !(sCacheObj instanceof HashMap)) {
				break;
			}
			@SuppressWarnings("unchecked")
			HashMap<String, Object> sCache = (HashMap<String, Object>) sCacheObj;
			sCache.put("alarm", proxy);
			proxyInstance = proxy;
			result = true;
		} while (false);
		return result;
	}

	private static synchronized Object createProxy(IBinder target) {
		ClassLoader loader = target.getClass().getClassLoader();
		Class<?>[] intfs = ReflectUtil.getAllInterfaces(target.getClass());
		InvocationHandler hook = new AlarmManagerHook(target);
		// proxyInstance is set by installHook only once the cache write succeeds.
		return Proxy.newProxyInstance(loader, intfs, hook);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		Object resultObj;
		String methodName = method.getName();

		if (!TextUtils.equals(methodName, "transact")) {
			resultObj = ReflectUtil.invokeOnTarget(method, realBinder, args);
		} else if (args == null || args.length != 4
				|| !(args[0] instanceof Integer)) {
			resultObj = ReflectUtil.invokeOnTarget(method, realBinder, args);
		} else {
			loadTransactionCodes();

			int transactionCode = ((Integer) args[0]).intValue();
			String transactionField = codeToName.get(transactionCode);
			// Codes that match none of the watched fields go straight to the real binder.
			if (TextUtils.isEmpty(transactionField)) {
				resultObj = ReflectUtil.invokeOnTarget(method, realBinder, args);
			} else if (TextUtils.equals(transactionField, TRANSACTION_SET)) {
				resultObj = handleSet(proxy, method, args);
			} else if (TextUtils
					.equals(transactionField, TRANSACTION_SET_REPEATING)) {
				resultObj = handleSetRepeating(proxy, method, args);
			} else if (TextUtils.equals(transactionField,
					TRANSACTION_SET_INEXACT_REPEATING)) {
				resultObj = handleSetInexactRepeating(proxy, method, args);
			} else if (TextUtils.equals(transactionField, TRANSACTION_REMOVE)) {
				resultObj = handleRemove(proxy, method, args);
			} else {
				resultObj = ReflectUtil.invokeOnTarget(method, realBinder, args);
			}
		}
		return resultObj;
	}

	private Object handleRemove(Object proxy, Method method, Object[] args) {
	    // Starting at false means a handled exception makes the transaction report failure.
	    Object resultObj = Boolean.FALSE;
	    try {
	        
	        resultObj = ReflectUtil.invokeOnTarget(method, realBinder, args);
	    } catch (SecurityException e) {
	        // Only incorrect-interface and INTERACT_ACROSS_USERS_FULL messages are absorbed; other
	        // SecurityExceptions are rethrown, and a NullPointerException is only printed.
	        if (TextUtils.indexOf(e.getMessage(),"Binder invocation to an incorrect interface") >= 0) {
	            SecurityExceptionHandler.handle(e);
	        } else if(TextUtils.indexOf(e.getMessage(), "android.permission.INTERACT_ACROSS_USERS_FULL") >= 0){
	            SecurityExceptionHandler.handle(e);
	        } else{
	            throw e;
	        }
	    }catch(NullPointerException e){
	        e.printStackTrace();
	    }
	    return resultObj;
	}

	private Object handleSetInexactRepeating(Object proxy, Method method,
			Object[] args) {
	    Object resultObj = Boolean.FALSE;
		try {
			resultObj =  ReflectUtil.invokeOnTarget(method, realBinder, args);
		} catch(SecurityException e){
			handleAlarmException(e);
		}
		return resultObj;
	}

	private Object handleSetRepeating(Object proxy, Method method, Object[] args) {
		Object resultObj = Boolean.FALSE;
		try{
			 resultObj =  ReflectUtil.invokeOnTarget(method, realBinder, args);
		}catch(SecurityException e){
			handleAlarmException(e);
		}
		return resultObj;
	}

	private Object handleSet(Object proxy, Method method, Object[] args) {
		Object resultObj = Boolean.FALSE;
		try{
			resultObj = ReflectUtil.invokeOnTarget(method, realBinder, args);
		}catch(SecurityException e){
			handleAlarmException(e);
		}
		return resultObj;
	}

	private void handleAlarmException(SecurityException e){
		// Four message fragments are absorbed and any other SecurityException is rethrown. The
		// INTERACT_ACROSS_USERS check also matches messages naming INTERACT_ACROSS_USERS_FULL,
		// because the first is a substring of the second.
		if(TextUtils.indexOf(e.getMessage(), "!@Too many alarms") >= 0){
			SecurityExceptionHandler.handle(e);
		}else if(TextUtils.indexOf(e.getMessage(), "android.permission.INTERACT_ACROSS_USERS") >= 0){
			SecurityExceptionHandler.handle(e);
		}else if(TextUtils.indexOf(e.getMessage(), "Binder invocation to an incorrect interface") >= 0){
			SecurityExceptionHandler.handle(e);
		}else if(TextUtils.indexOf(e.getMessage(), "android.permission.DEVICE_POWER") >= 0){
			SecurityExceptionHandler.handle(e);
		}else{
			throw e;
		}
	}
	
	private synchronized void loadTransactionCodes() {
		if (initialized) {
			return;
		}

		Class<?> stubClazz = ReflectUtil.findClass("android.app.IAlarmManager$Stub");
		if (stubClazz != null) {
			// Fields that are missing or not Integer are skipped, which leaves their codes
			// unmapped.
			for (String fieldName : watchedTransactions) {
				Field field = ReflectUtil.findField(stubClazz, fieldName);
				Object value = ReflectUtil.getFieldValue(field, null);
				if (value instanceof Integer) {
					codeToName.put((Integer) value, fieldName);
				}
			}
			initialized = true;
		} else {
			// The flag is set even when the Stub class is missing, so the lookup is never retried,
			// and every transaction is then forwarded.
			initialized = true;
		}
	}
}
