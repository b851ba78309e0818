package engine.action;

/**
 * requestAction runs the action named by className and reports through booleanCallback;
 * reportAction sends the event to logUrl.
 */
public interface ProtocolHandler {


    /**
     * @param traceId      TraceId
     * @param eventPoint   埋点内容
     */
    void requestAction(String className, BooleanCallback booleanCallback, String traceId, String eventPoint);

    /**
     * @param logUrl       打点URL
     * @param traceId      TraceId
     * @param eventPoint   埋点内容
     */
    void reportAction(String logUrl, String traceId, String eventPoint);

}
