/*
 * Calls a public method by class name via reflection. Anything the method throws reaches the
 * caller wrapped in InvocationTargetException.
 */
package com.mirolia.utils;

/**
 * 反射调用
 */
public class RefInvoke {

    // 调用className类的public方法methodName, obj为null时调用静态方法
    public static Object invokeMethod(String className, String methodName, Object obj, Class[] paramTypes, Object[] values) throws Exception {
        return Class.forName(className).getMethod(methodName, paramTypes).invoke(obj, values);
    }
}
