package payment;

/**
 * Store-specific payment data of an order (one bean per payment SDK).
 */
public interface PayData {
}
