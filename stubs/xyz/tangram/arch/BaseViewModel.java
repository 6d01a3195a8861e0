// Stand-in for xyz.tangram.arch (an unpublished module/view-model framework): written from the app's callers.
package xyz.tangram.arch;

import android.arch.lifecycle.ViewModel;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * getModule(I.class) returns a proxy for I that forwards each call, by name and parameter types,
 * to one instance of the class named in I's {@link ProxyTarget}. The instance is made on first
 * use and kept for the life of this view model.
 */
public class BaseViewModel extends ViewModel {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "module-call");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Map<Class<?>, Object> mModules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getModule(Class<T> moduleClass) {
        synchronized (mModules) {
            Object module = mModules.get(moduleClass);
            if (module == null) {
                module = createModule(moduleClass);
                mModules.put(moduleClass, module);
            }
            return (T) module;
        }
    }

    private static Object createModule(Class<?> moduleClass) {
        ProxyTarget target = moduleClass.getAnnotation(ProxyTarget.class);
        if (target == null) {
            throw new IllegalArgumentException(moduleClass + " has no @ProxyTarget");
        }
        final Object impl;
        try {
            impl = target.value().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + target.value(), e);
        }
        return Proxy.newProxyInstance(moduleClass.getClassLoader(), new Class<?>[]{moduleClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(impl, args);
                        }
                        Method implMethod = impl.getClass().getMethod(method.getName(), method.getParameterTypes());
                        if (method.getReturnType() == ModuleCall.class) {
                            return new ProxyModuleCall<>(impl, implMethod, args);
                        }
                        return callImpl(impl, implMethod, args);
                    }
                });
    }

    /**
     * Runs one module method, first re-enabling HTTP that an earlier cancelHttpRequest stopped.
     */
    private static Object callImpl(Object impl, Method implMethod, Object[] args) throws Throwable {
        if (impl instanceof BaseModuleImpl && !implMethod.getName().equals("cancelHttpRequest")) {
            ((BaseModuleImpl) impl).enableHttpRequest();
        }
        try {
            return implMethod.invoke(impl, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static class ProxyModuleCall<T> implements ModuleCall<T> {
        private final Object mImpl;
        private final Method mImplMethod;
        private final Object[] mArgs;

        ProxyModuleCall(Object impl, Method implMethod, Object[] args) {
            mImpl = impl;
            mImplMethod = implMethod;
            mArgs = args;
        }

        @Override
        public void enqueue(final ModuleCallback<T> callback) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    T data = null;
                    try {
                        data = unwrap(callImpl(mImpl, mImplMethod, mArgs));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    final ModuleResult<T> result = new ModuleResult<>(data);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onModuleCallback(result);
                        }
                    });
                }
            });
        }

        @SuppressWarnings("unchecked")
        private T unwrap(Object value) {
            if (value instanceof Observable) {
                return ((Observable<T>) value).blockingFirst();
            }
            return (T) value;
        }
    }
}
