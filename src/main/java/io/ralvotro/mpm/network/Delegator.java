/*
 * Lets a wrapper pass its calls to a platform implementation it does not extend. The constructor
 * loads the delegate class by name and builds it with its no-argument constructor, even a
 * non-public one. invoke reads the stack to learn its caller's name. It then searches the given
 * classes in order for a declared method with that name whose parameters accept the arguments, and
 * calls it on the delegate. delegateTo resolves one method by exact types and returns a handle for
 * repeated calls.
 */
package io.ralvotro.mpm.network;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards MPMSocketImpl's calls to a platform socket implementation created by name. invoke()
 * calls the delegate's method that has the caller's name and fits the arguments; the method is
 * looked up on the given classes in order, since SocketImpl's methods are protected and the
 * platform implementation declares some of them on its own superclass. A failure inside the
 * delegate arrives as an InvocationTargetException whose cause is the original exception.
 */
class Delegator {
    /**
     * In the shown code, used only for the constructor's error message.
     */
    private final Object source;
    private final Class<?>[] superclasses;
    private final Object delegate;

    Delegator(Object source, Class<?> superclass, String delegateClassName) throws ClassNotFoundException {
        this(source, new Class<?>[]{superclass}, delegateClassName);
    }

    Delegator(Object source, Class<?> superclass, Class<?> superclass2, String delegateClassName) throws ClassNotFoundException {
        this(source, new Class<?>[]{superclass, superclass2}, delegateClassName);
    }

    private Delegator(Object source, Class<?>[] superclasses, String delegateClassName) throws ClassNotFoundException {
        this.source = source;
        this.superclasses = superclasses;
        // ClassNotFoundException reaches the caller unchanged; failures after loading become an
        // IllegalStateException that keeps the cause.
        Class<?> delegateClass = Class.forName(delegateClassName);
        try {
            Constructor<?> constructor = delegateClass.getDeclaredConstructor();
            // Needed because the delegate's constructor need not be public.
            constructor.setAccessible(true);
            this.delegate = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + delegateClassName + " for " + source.getClass().getName(), e);
        }
    }

    /**
     * Calls the delegate's method named like the method that called this one.
     */
    public Object invoke(Object... args) throws Exception {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int frame = 0;
        // Walks up to this invoke frame. The frame after it is the method that called invoke, and
        // that method's name selects the delegate method, so the caller must share its name with
        // it.
        while (!(trace[frame].getClassName().equals(Delegator.class.getName())
                && trace[frame].getMethodName().equals("invoke"))) {
            frame++;
        }
        String methodName = trace[frame + 1].getMethodName();
        // The lookup runs again on every call; nothing is cached.
        return findMethod(methodName, args).invoke(delegate, args);
    }

    /**
     * Picks one method by name and exact parameter types, for overloads invoke cannot tell apart.
     */
    public DelegatedMethod delegateTo(String methodName, Class<?>... parameters) throws NoSuchMethodException {
        for (Class<?> clazz : superclasses) {
            try {
                // getDeclaredMethod looks only at the class itself, not at its parents, which is
                // why each given class is tried in turn.
                Method method = clazz.getDeclaredMethod(methodName, parameters);
                method.setAccessible(true);
                return new DelegatedMethod(method);
            } catch (NoSuchMethodException e) {
                // try the next class
            }
        }
        throw new NoSuchMethodException(methodName);
    }

    private Method findMethod(String methodName, Object[] args) throws NoSuchMethodException {
        for (Class<?> clazz : superclasses) {
            // The first fitting method wins. With overloads that both accept the arguments, e.g.
            // Object and String parameters given a String, the order getDeclaredMethods lists them
            // in decides, and that order is not specified.
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && fits(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(methodName);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // null fits any reference parameter but no primitive one.
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        if (type == float.class) return Float.class;
        // Double is returned for the one primitive left after the checks above, double.
        return Double.class;
    }

    /**
     * An inner class, not a static one, so its calls go to the enclosing Delegator's delegate.
     */
    class DelegatedMethod {
        private final Method method;

        DelegatedMethod(Method method) {
            this.method = method;
        }

        public Object invoke(Object... args) throws IllegalAccessException, InvocationTargetException {
            return method.invoke(delegate, args);
        }
    }
}
