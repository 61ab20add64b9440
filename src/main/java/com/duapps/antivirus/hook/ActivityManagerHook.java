/*
 * Wraps the process's activity manager in a dynamic proxy, so that selected calls go through
 * handlers that catch certain exceptions and substitute default results. installHook gets the
 * default instance from ActivityManagerNative, builds a proxy over all its interfaces, and writes
 * it either straight into the gDefault field or into that field's Singleton mInstance. It caches
 * the proxy on success, so later calls return at once. invoke passes methods that are not in
 * hookedMethods, and listed ones without a dedicated handler, unchanged to the real instance. Most
 * handlers fill in zero, false, an empty list or permission-denied when the real call returns null
 * or throws a matching exception.
 */
package com.duapps.antivirus.hook;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IInterface;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

public final class ActivityManagerHook implements InvocationHandler {
	private final Context appContext;
	private final IInterface target;
	/**
	 * Set only after the proxy has been written into the framework; a non-null value marks the
	 * hook as installed.
	 */
	private static Object cachedProxy;

	private static synchronized Object createProxy(Context context,
			IInterface target) {
		ClassLoader loader = target.getClass().getClassLoader();
		Class<?>[] intfs = ReflectUtil.getAllInterfaces(target.getClass());
		InvocationHandler hook = new ActivityManagerHook(context, target);
		return Proxy.newProxyInstance(loader, intfs, hook);
	}

	private static synchronized Object getCachedProxy() {
		return cachedProxy;
	}

	public synchronized static boolean installHook(Context context) {
		if (getCachedProxy() != null) {
			return true;
		}

		boolean result = false;
		Class<?> activityManagerNativeClazz = ReflectUtil
				.findClass("android.app.ActivityManagerNative");

		Method getDefaultMethod = ReflectUtil.findMethod(activityManagerNativeClazz,
				"getDefault", new Class[0]);
		Object amn = ReflectUtil.invokeMethod(getDefaultMethod, null);
		// A null or non-IInterface default instance means no proxy can be built, so false is
		// returned and no field is touched.
		if (amn == null || !(amn instanceof IInterface)) {
			return result;
		}

		Object proxy = createProxy(context, (IInterface) amn);

		// The do-while(false) lets each failed check break out to the shared return with result
		// still false.
		do {
			if (proxy == null) {
				break;
			}

			Class<?> iAMClazz = ReflectUtil.findClass("android.app.IActivityManager");
			// Makes sure the proxy really implements IActivityManager before it replaces the real
			// instance.
			if (iAMClazz == null || !iAMClazz.isInstance(proxy)) {
				break;
			}

			Field gDefaultField = ReflectUtil.findField(activityManagerNativeClazz,
					"gDefault");
			Object gDefault = ReflectUtil.getFieldValue(gDefaultField, null);
			if (gDefault == null) {
				break;
			}

			// One layout holds the manager directly in gDefault; the other holds a Singleton
			// wrapper, and then its mInstance is replaced instead.
			if (iAMClazz != null && iAMClazz.isAssignableFrom(gDefault.getClass())) {
				result = ReflectUtil.setFieldValue(gDefaultField, null, proxy);
			} else {

				Class<?> singletonClazz = ReflectUtil
						.findClass("android.util.Singleton");
				Field mInstaceFiled = ReflectUtil
						.findField(singletonClazz, "mInstance");
				result = ReflectUtil.setFieldValue(mInstaceFiled, gDefault, proxy);
			}

			if (result) {
				cachedProxy = proxy;
			}
		} while (false);

		return result;
	}

	/**
	 * Names of the intercepted methods; the content-provider names other than
	 * removeContentProvider have no handler in invoke and are simply forwarded.
	 */
	private static final Set<String> hookedMethods = new LinkedHashSet<String>();
	static {
		hookedMethods.add("getContentProvider");
		hookedMethods.add("refContentProvider");
		hookedMethods.add("unstableProviderDied");
		hookedMethods.add("removeContentProvider");
		hookedMethods.add("appNotRespondingViaProvider");

		hookedMethods.add("bindService");
		hookedMethods.add("publishService");
		hookedMethods.add("registerReceiver");
		hookedMethods.add("getRunningAppProcesses");
		hookedMethods.add("getServices");
		hookedMethods.add("getTasks");
		hookedMethods.add("startService");
		hookedMethods.add("stopService");
		hookedMethods.add("startActivity");
		hookedMethods.add("finishActivity");

		hookedMethods.add("broadcastIntent");
		hookedMethods.add("checkPermission");

		hookedMethods.add("getIntentSender");
	}

	private ActivityManagerHook(Context context, IInterface target) {
		// Keeps the application context, whose package name is matched against exception messages
		// and intents.
		this.appContext = context.getApplicationContext();
		this.target = target;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		Object resultObj;
		String methodName = method.getName();
		if (!hookedMethods.contains(methodName)) {
			resultObj = ReflectUtil.invokeOnTarget(method, target, args);
		} else if (TextUtils.equals(methodName, "bindService")) {
			resultObj = handleBindService(proxy, method, args);
		} else if (TextUtils.equals(methodName, "publishService")) {
			resultObj = handlePublishService(proxy, method, args);
		} else if (TextUtils.equals(methodName, "registerReceiver")) {
			resultObj = handleRegisterReceiver(proxy, method, args);
		} else if (TextUtils.equals(methodName, "getRunningAppProcesses")) {
			resultObj = handleGetRunningAppProcesses(proxy, method, args);
		} else if (TextUtils.equals(methodName, "getServices")) {
			resultObj = handleGetServices(proxy, method, args);
		} else if (TextUtils.equals(methodName, "getTasks")) {
			resultObj = handleGetTasks(proxy, method, args);
		} else if (TextUtils.equals(methodName, "startService")) {
			resultObj = handleStartService(proxy, method, args);
		} else if (TextUtils.equals(methodName, "startActivity")) {
			resultObj = handleStartActivity(proxy, method, args);
		} else if (TextUtils.equals(methodName, "stopService")) {
			resultObj = handleStopService(proxy, method, args);
		} else if (TextUtils.equals(methodName, "finishActivity")) {
			resultObj = handleFinishActivity(proxy, method, args);
		} else if (TextUtils.equals(methodName, "broadcastIntent")) {
			resultObj = handleBroadcastIntent(proxy, method, args);
		} else if (TextUtils.equals(methodName, "checkPermission")) {
			resultObj = handleCheckPermission(proxy, method, args);
		} else if (TextUtils.equals(methodName, "getIntentSender")) {
			resultObj = handleGetIntentSender(proxy, method, args);
		}else if (TextUtils.equals(methodName, "removeContentProvider")) {
			resultObj = handleRemoveContentProvider(proxy, method, args);
		} else {
		    resultObj = ReflectUtil.invokeOnTarget(method, target, args);
		}
		return resultObj;
	}

	private Object handleStopService(Object proxy, Method method, Object[] args) {
		Object resultObj = null;
		try {
			resultObj = ReflectUtil.invokeOnTarget(method, target, args);
		} catch (SecurityException e) {
			handleCallerException(e);
		}
		// A null result, including the one left after a handled SecurityException, is reported as
		// 0.
		if (resultObj == null) {
			resultObj = Integer.valueOf(0);
		}

		return resultObj;
	}

	private Object handleFinishActivity(Object proxy, Method method, Object[] args) {
		Object resultObj = null;
		try{
			resultObj = ReflectUtil.invokeOnTarget(method, target, args);
		}catch(NullPointerException e){
		}
		// A NullPointerException is dropped without logging, and the result then becomes false.
		if (resultObj == null) {
			resultObj = Boolean.valueOf(false);
		}

		return resultObj;
	}

	private Object handleGetIntentSender(Object proxy, Method method, Object[] args) {
		Object arg = null;
		// The flags come from the eighth argument; when it is absent or not an Integer they count
		// as 0 and nothing is changed.
		if (args != null && args.length >= 8) {
			arg = args[7];
		}

		int flags = arg instanceof Integer ? ((Integer) arg).intValue() : 0;
		// Example: FLAG_CANCEL_CURRENT|FLAG_ONE_SHOT becomes FLAG_UPDATE_CURRENT|FLAG_ONE_SHOT, so
		// an existing PendingIntent is updated instead of being cancelled and recreated.
		if ((flags & PendingIntent.FLAG_CANCEL_CURRENT) != 0) {
			flags = (flags & (~PendingIntent.FLAG_CANCEL_CURRENT))
					| PendingIntent.FLAG_UPDATE_CURRENT;
			args[7] = flags;
		}

		return ReflectUtil.invokeOnTarget(method, target, args);
	}

	private Object handleCheckPermission(Object proxy, Method method, Object[] args) {
		Object resultObj = ReflectUtil.invokeOnTarget(method, target, args);
		if (resultObj == null) {
			// A null from the real call is reported as a denial.
			resultObj = Integer.valueOf(PackageManager.PERMISSION_DENIED);
		}

		return resultObj;
	}

	private Object handleBroadcastIntent(Object proxy, Method method, Object[] args) {
		Object resultObj = null;
		try{
			resultObj = ReflectUtil.invokeOnTarget(method, target, args);
		}catch (SecurityException e) {
			handleBroadcastException(e);
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		// Any non-Integer result, including null after a swallowed exception, becomes 0.
		if (!(resultObj instanceof Integer)) {
			resultObj = Integer.valueOf(0);
		}

		return resultObj;
	}

	private void handleBroadcastException(SecurityException e) {
		String msg = e.getMessage();
		boolean isMyPkg = TextUtils.indexOf(msg, appContext.getPackageName()) >= 0;
		boolean isIatp = TextUtils.indexOf(msg, "android.permission.INTERACT_ACROSS_USERS") >= 0;
		// Rethrown unless the message names both this package and INTERACT_ACROSS_USERS.
		if (!isMyPkg || !isIatp) {
			throw e;
		}

		try {
			SecurityExceptionHandler.handle(e);
		} catch (Throwable e2) {
		    // Errors raised by the handler itself are printed, not propagated.
		    e2.printStackTrace();
		}
	}

	private Object handleStartActivity(Object proxy, Method method, Object[] args) {
		Object resultObj = ReflectUtil.invokeOnTarget(method, target, args);
		if (!(resultObj instanceof Integer)) {
			resultObj = Integer.valueOf(0);
		} else {
			int num = (Integer) resultObj;
			// -4: start refused for lack of permission
			if (num == -4) {
				// Every other result code passes through unchanged.
				num = adjustStartResult(num, args);
			}

			resultObj = Integer.valueOf(num);
		}
		return resultObj;
	}

	private int adjustStartResult(int num, Object[] args) {
		// The Intent argument sits at index 2 from Lollipop on, and before that at index 2 when a
		// calling-package argument precedes it, else at index 1.
		int intentIdx = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				|| (args != null && args.length > 2 && args[2] instanceof Intent) ? 2
				: 1;

		if (args != null && args.length > intentIdx
				&& args[intentIdx] instanceof Intent) {
			Intent intent = (Intent) args[intentIdx];
			// If the intent's string form mentions this package, the refused start is reported as
			// 0. For example, -4 for an intent aimed at one of this app's own components becomes
			// 0, while -4 for another package's intent stays -4.
			if (TextUtils.indexOf(intent.toString(), appContext.getPackageName()) >= 0) {
				num = 0;
			}
		}
		return num;
	}

	private Object handleStartService(Object proxy, Method method, Object[] args) {
		Object resultObj = null;
		try {
			resultObj = ReflectUtil.invokeOnTarget(method, target, args);
		} catch (SecurityException e) {
			handleStartServiceException(e);
		}
		// After a handled exception the result is null.
		return resultObj;
	}

	private void handleStartServiceException(SecurityException e) {
		String msg = e.getMessage();
		boolean rzUnable = TextUtils.indexOf(msg, "Unable to start service") >= 0;
		boolean rzUnable2 = TextUtils.indexOf(msg,"Unable to find app for caller") >= 0;
		boolean rzNotAllowed = TextUtils
				.indexOf(msg, "Not allowed to start service") >= 0;

		boolean ispgk = TextUtils.indexOf(msg, appContext.getPackageName()) >= 0;

		// Rethrown unless the message names this package together with at least one of the three
		// failure phrases.
		if ((!rzUnable && !rzNotAllowed && !rzUnable2) || !ispgk) {
			throw e;
		}

		try {
			SecurityExceptionHandler.handle(e);
		} catch (Throwable e2) {
			e2.printStackTrace();
		}
	}

	private Object handleGetTasks(Object proxy, Method method, Object[] args) {
		Object resultObj = null;
		try{
			resultObj = ReflectUtil.invokeOnTarget(method, target, args);
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		if (resultObj == null) {
			// An empty list stands in for a null result, so callers can still iterate over it.
			resultObj = new LinkedList<String>();
		}

		return resultObj;
	}

	private Object handleGetServices(Object proxy, Method method, Object[] args) {
		Object resultObj = null;
		try{
			resultObj = ReflectUtil.invokeOnTarget(method, target, args);
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		if (resultObj == null) {
			resultObj = new LinkedList<String>();
		}

		return resultObj;
	}

	private Object handleGetRunningAppProcesses(Object proxy,Method method, Object[] args) {
		// Not wrapped in a try, so exceptions from the real call propagate.
		Object resultObj = ReflectUtil.invokeOnTarget(method, target, args);
		if (resultObj == null) {
			resultObj = new LinkedList<String>();
		}

		return resultObj;
	}

	private Object handleBindService(Object proxy, Method method, Object[] args) {
		Object resultObj = null;
		try {
			resultObj = ReflectUtil.invokeOnTarget(method, target, args);
		} catch (SecurityException e) {
			handleCallerException(e);
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		if (resultObj == null) {
			resultObj = Integer.valueOf(0);
		} else {
			int num = (Integer)resultObj;
			// Negative results, such as -1, are reported as 0, just as null is.
			if (num < 0) {
				resultObj = Integer.valueOf(0);
			}
		}

		return resultObj;
	}

	private Object handlePublishService(Object proxy, Method method,Object[] args) {
		Object resultObj = null;
		try{
			resultObj = ReflectUtil.invokeOnTarget(method, target, args);
		}catch(SecurityException e){
			handleCallerException(e);
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		// Null is returned when an exception was handled.
		return resultObj;
	}

	private Object handleRegisterReceiver(Object proxy, Method method, Object[] args) {
		Object resultObj = null;

		try{
			resultObj = ReflectUtil.invokeOnTarget(method, target, args);
		}catch (SecurityException e) {
			handleCallerException(e);
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		return resultObj;
	}

	/**
	 * A failure to find the caller is logged and swallowed. Otherwise the exception is rethrown
	 * unless the message names INTERACT_ACROSS_USERS and either this package or
	 * com.daldato.dxbs.
	 */
	private void handleCallerException(SecurityException e) {
	    String msg = e.getMessage();
	    if(TextUtils.indexOf(msg, "Unable to find app for caller") >= 0){
	        e.printStackTrace();
	        return;
	    }
	    boolean rzInteractUsers = TextUtils.indexOf(msg, "android.permission.INTERACT_ACROSS_USERS") >= 0;
	    if(!rzInteractUsers){
	        throw e;
	    }
	    
	    boolean ispgk = TextUtils.indexOf(msg, appContext.getPackageName()) >= 0;
	    boolean isDxBatterySaver = TextUtils.indexOf(msg, "com.daldato.dxbs") >= 0;
	    if (!ispgk && !isDxBatterySaver) {
	        throw e;
	    }
	    
	    // Unlike the broadcast and start-service paths, this call is not wrapped, so a failure
	    // inside the handler propagates to the caller.
	    SecurityExceptionHandler.handle(e);
	}
	
	private Object handleRemoveContentProvider(Object proxy, Method method, Object[] args) {
		try{
			ReflectUtil.invokeOnTarget(method, target, args);
		}catch(NullPointerException e){
			// The NullPointerException is passed to the handler, and 0 is returned whatever the
			// real call produced.
			SecurityExceptionHandler.handle(e);
		}
		return 0;
	}
}
