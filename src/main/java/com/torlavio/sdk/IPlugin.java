/*
 * Lets a caller ask a plugin whether it supports a method, given by its name.
 */
package com.torlavio.sdk;

public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
