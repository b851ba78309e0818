/*
 * Carries one cross-process call as JSON built by Gson, so the field names are the JSON keys. The
 * parameter type names and args are parallel arrays, matched by index. Without an instanceName the
 * method must be static; with one, the provider gets the target through that static accessor.
 */
package com.ralbetec.jalnoren.ipc.core;

/**
 * A call to run in the main process: the class and method, its parameter type names and
 * arguments, and for a singleton the name of its static instance accessor.
 */
public class MethodItem {
    private String className;
    private String methodName;
    /**
     * Names as IPCContentProvider reads them: primitive names such as "int", or full class names.
     */
    private String[] parameterTypes;
    private Object[] args;
    /**
     * Not part of the constructor; set it only for an instance method.
     */
    private String instanceName;

    public MethodItem(String className, String methodName, String[] parameterTypes, Object[] args) {
        this.className = className;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.args = args;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String[] getParameterTypes() {
        return parameterTypes;
    }

    public Object[] getArgs() {
        return args;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    @Override
    public String toString() {
        // Only for logs; the arguments are left out.
        return className + "." + methodName + (instanceName == null ? "" : " via " + instanceName);
    }
}
