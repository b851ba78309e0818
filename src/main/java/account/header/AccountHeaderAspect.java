/*
 * An AspectJ aspect that runs after each join point matched by the pointcut "callMethod()" and
 * passes the call's first argument, when non-null, to a new AccountXXTeaHeader's headerInject as a
 * Map. The single instance is built in the static initializer, and aspectOf returns it or throws
 * NoAspectBoundException carrying any initialization error.
 */
package account.header;

import com.ralbetec.android.account.base.header.AccountXXTeaHeader;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class AccountHeaderAspect {
    public static AccountHeaderAspect instance;
    @After("callMethod()")
    public void injectAccountHeader(final JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        // An empty argument array or a first argument that is not a Map makes the index or the
        // cast throw; the catch prints it instead of failing the intercepted call.
        try {
            if(args[0] != null){
                AccountXXTeaHeader accountHeader = new AccountXXTeaHeader();
                accountHeader.headerInject((Map) args[0]);
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    /**
     * Keeps any failure from createInstance so aspectOf can report it as the cause.
     */
    private static Throwable initError;

    static {
        try {
            createInstance();
        } catch (Throwable t) {
            initError = t;
        }

    }

    private static void createInstance() {
        instance = new AccountHeaderAspect();
    }

    public static AccountHeaderAspect aspectOf() {
        if(instance == null) {
            throw new NoAspectBoundException("com.ralbetec.android.account.base.header.AccountXXTeaHeaderAspect", initError);
        } else {
            return instance;
        }
    }

}
