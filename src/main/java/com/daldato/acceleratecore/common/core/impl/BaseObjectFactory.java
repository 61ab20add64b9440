package com.daldato.acceleratecore.common.core.impl;

import com.daldato.acceleratecore.common.core.api.ObjectFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * A factory over {@link #implMap}: an interface's registered entry makes its instances. An
 * interface with no entry and no methods (a marker such as Helper) gets a plain proxy; anything
 * else unregistered gives null.
 */
@SuppressWarnings("rawtypes")
public class BaseObjectFactory implements ObjectFactory {
    protected Map<Class, FactoryEntry> implMap = new HashMap<Class, FactoryEntry>();

    @Override
    public Object createInstance(Class<?> api) {
        FactoryEntry e = implMap.get(api);
        if (e != null) {
            return e.create(null);
        }
        if (api.isInterface() && api.getMethods().length == 0) {
            return Proxy.newProxyInstance(api.getClassLoader(), new Class[]{api}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if ("equals".equals(method.getName())) {
                        return proxy == args[0];
                    }
                    return "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : method.getName();
                }
            });
        }
        return null;
    }

    @Override
    public Object createInstance(Class<?> api, Class<?> impl) {
        if (impl == null || !api.isAssignableFrom(impl)) {
            return null;
        }
        FactoryEntry entry = implMap.get(api);
        Object instance = entry == null ? null : entry.create(impl);
        return instance != null ? instance : newInstance(impl);
    }

    @Override
    public Object createInstanceAs(Class<?> api, Class<?> impl) {
        return createInstance(api, impl);
    }

    @Override
    public Object createObject(Class<?> api) {
        return createInstance(api);
    }

    public void register(Class<?> api, Class<?> impl) {
        implMap.put(api, new FactoryEntry(this, new Class[]{impl}, null));
    }

    static Object newInstance(Class<?> impl) {
        try {
            return impl.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + impl.getName(), e);
        }
    }
}
