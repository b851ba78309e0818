package network;

/**
 * Description: 网络状态
 */
public class NetworkStatus {

    /**
     * 网络类型
     */
    public static int netType;
}
