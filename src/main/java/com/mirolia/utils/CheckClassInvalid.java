/*
 * Reports by reflection whether a class loads and has a public method, inherited ones included,
 * with these parameter types.
 */
package com.mirolia.utils;

/**
 * 检查类和方法是否存在
 */
public class CheckClassInvalid {

    // 类能加载且有此public方法时返回true, 其余情况返回false, 不抛异常
    public static boolean checkMethod(String className, String methodName, Class[] paramTypes) {
        try {
            Class.forName(className).getMethod(methodName, paramTypes);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
