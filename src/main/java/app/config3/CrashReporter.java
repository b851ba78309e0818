/*
 * Declares a crash and log reporting contract: tagged logging at five levels, a user id and
 * key-value data to attach, exception reporting by throwable or by tag with string parameters, and
 * a test crash.
 */
package app.config3;

import java.util.Map;

public interface CrashReporter {

    void e(String tag, String msg);

    void d(String tag, String msg);
    void i(String tag, String msg);

    void v(String tag, String msg);
    void w(String tag, String msg);

     void setUserId(String userId) ;

     void putUserData(String key, String value);

     void reportException(Throwable throwable);

     void reportExceptionMessage(int type,String errorMsg,String serverCode,String tag,Map<String, String> params) ;

     void reportExceptionMessage(String tag ,Map<String, String> params) ;


    void testCrash();

}
