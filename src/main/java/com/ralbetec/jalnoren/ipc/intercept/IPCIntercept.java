/*
 * Redirects calls to methods carrying the IPC annotation to another process through BBIPCHelper.
 * The around advice first checks that the helper is available and that the method also has
 * ServiceInstance. createMethodItem then packs the class name, method name, parameter type names,
 * arguments and, for instance methods, the singleton accessor name into a MethodItem. That item is
 * sent as JSON, and a non-null reply is parsed back into the method's generic return type. A
 * failed check, a null reply or a thrown error makes the advice run the original method locally
 * through proceed instead.
 */
package com.ralbetec.jalnoren.ipc.intercept;

import android.text.TextUtils;

import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.core.BBIPCHelper;
import com.ralbetec.jalnoren.ipc.core.MethodItem;

import app.annotation.ServiceInstance;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class IPCIntercept {
    /**
     * The aspect's singleton, as weaving would add it: woven call sites reach the advice through
     * aspectOf().
     */
    private static final IPCIntercept ajc$perSingletonInstance = new IPCIntercept();

    /**
     * Returns the singleton to woven code. The null check follows AspectJ's aspectOf contract of
     * throwing NoAspectBoundException when no instance is bound.
     */
    public static IPCIntercept aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.ralbetec.jalnoren.ipc.intercept.IPCIntercept", null);
        }
        return ajc$perSingletonInstance;
    }

    /**
     * 生成一个此注解方法调用时的切入点
     */
    @Pointcut("execution(@com.ralbetec.android.ipc.annotation.IPCAnnotation * *(..))")
    public void pointCut() {}

    /**
     * 环绕方法，在切入点方法范围内进行操作
     */
    @Around("pointCut()")
    public Object around(ProceedingJoinPoint joinPoint) {
        //1. 判断当前SDK是否可用，
        if (!BBIPCHelper.getInstance().isAvailable()) {
            return proceed(joinPoint);
        }

        try {
            //2. 校验是否为函数签名且有效
            MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
            if (methodSignature == null) {
                IPCHelper.log("BBIPC", "获取MethodSignature对象为空");
                return proceed(joinPoint);
            }
            //3.校验是否为函数Method且有效
            Method method = methodSignature.getMethod();
            if (method == null) {
                IPCHelper.log("BBIPC", "获取MethodSignature.method对象为空");
                return proceed(joinPoint);
            }
            //4.校验方法是否使用了ServiceInstance注解
            ServiceInstance ipcMethod = method.getAnnotation(ServiceInstance.class);
            // Only methods that also carry ServiceInstance are sent to the other process; the
            // pointcut annotation alone is not enough.
            if (ipcMethod == null) {
                return proceed(joinPoint);
            }

            //5. 此方法可用
            // 记录开始时间
            long startTime = System.currentTimeMillis();
            //创建MethodItem对象
            MethodItem item = createMethodItem(joinPoint, methodSignature);
            // A null item means packing threw or an instance method had no instance name, so
            // control falls through to the local call at the end.
            if (item != null) {
                IPCHelper.log("BBIPC", "IPC 通信开始：", item);
                // Parsing uses the generic return type, so a List<String> return, for example, is
                // rebuilt with its element type rather than as a raw List.
                Class returnClass = methodSignature.getReturnType();
                Type returnType = methodSignature.getMethod().getGenericReturnType();
                String json = IPCHelper.toJson(item);
                // The remote call happens before the void check, so void methods still run in the
                // other process and their reply is ignored.
                String result = BBIPCHelper.getInstance().communicate(json);
                // void.class.getName() is "void", so this matches only methods with no return
                // value; they return null without looking at the reply.
                if (returnClass.getName().equals("void")) {
                    IPCHelper.log("BBIPC", "IPC 通信成功！！！！：void");
                    // 记录完成时间
                    long stopTime = System.currentTimeMillis();
                    IPCHelper.log("BBIPC", "IPC 通信耗时！！！！：" + (stopTime - startTime));
                    return null;
                }
                if (result != null) {
                    Object bean = IPCHelper.fromJson(result, returnType);
                    IPCHelper.log("BBIPC", "IPC 通信成功！！！！：" + result);
                    // 记录完成时间
                    long stopTime = System.currentTimeMillis();
                    IPCHelper.log("BBIPC", "IPC 通信耗时！！！！：" + (stopTime - startTime));
                    return bean;
                } else {
                    IPCHelper.log("BBIPC", "IPC 通信结果为空！！！！", item);
                }
            }
        } catch (Throwable e) {
            IPCHelper.logE("BBIPC", "IPC 通信异常："+e.getMessage());
            e.printStackTrace();
        }

        //如果出现异常就继续处理原函数
        return proceed(joinPoint);
    }

    private MethodItem createMethodItem(ProceedingJoinPoint joinPoint, MethodSignature methodSignature) {
        try {
            //6. 获取方法信息
            Class[] parameterType = methodSignature.getParameterTypes();
            String methodName = methodSignature.getName();
            Class declaringType = methodSignature.getDeclaringType();
            String className = declaringType.getName();
            Class returnClass = methodSignature.getReturnType();
            Type returnType = methodSignature.getMethod().getGenericReturnType();
            Object[] args = joinPoint.getArgs();
            String[] parameterTypes = null;
            // Type names are filled only when the declared parameter count matches the argument
            // count. For (String, int) called with ("a", 3) this gives ["java.lang.String",
            // "int"]; otherwise parameterTypes stays null.
            if (parameterType != null && args != null && parameterType.length == args.length) {
                parameterTypes = new String[parameterType.length];
                for (int i = 0; i < parameterType.length; i++) {
                    parameterTypes[i] = parameterType[i].getName();
                }
            }
            //7.创建对象
            MethodItem item = new MethodItem(className, methodName, parameterTypes, args);
            //8. 设置单例名称（如果是单例）
            String instanceName = getInstanceName(methodSignature);
            // Static methods need no receiver, so they skip the instance name. Instance methods
            // must name the singleton accessor through ServiceInstance.instance(), and a null or
            // empty name rejects the call.
            if (!isStaticMethod(methodSignature)) {
                if (TextUtils.isEmpty(instanceName)) {
                    IPCHelper.log("BBIPC", "只支持单例和静态方法，请正确配置单例的Instance方法",item);
                    return null;
                }
                // 设置实例化名称
                item.setInstanceName(instanceName);
            }
            return item;
        } catch (Exception e) {
            e.printStackTrace();
            IPCHelper.log("BBIPC", "解析异常");
        }
        return null;
    }

    /**
     * 获取单例名称
     *
     * @param signature 方法签名
     * @return 注解中配置的单例方法名，没有注解时返回null
     */
    private String getInstanceName(MethodSignature signature) {
        if (signature == null) return null;
        try {
            ServiceInstance annotation = signature.getMethod().getAnnotation(ServiceInstance.class);
            if (annotation == null) return null;
            return annotation.instance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 当前方法是否是静态方法
     *
     * @param signature 方法签名
     * @return true：是，false：否
     */
    private boolean isStaticMethod(MethodSignature signature) {
        // Reads the static flag from the signature's modifier bits; a null signature or a lookup
        // error counts as not static.
        if (signature == null) return false;
        try {
            int modifiers = signature.getModifiers();
            return Modifier.isStatic(modifiers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Runs the original method. A Throwable it throws is printed and not rethrown, and the caller
     * then receives null.
     */
    private Object proceed(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
