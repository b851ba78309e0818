/*
 * Enum with no constants; getValue sends the ordinal, so the order of the constants defines the
 * numbers.
 */
package share.channel;

/**
 * Kind of resource a share request carries (ShareRequestBean). No kind is named by the code that
 * builds share requests, so none is declared here.
 */
public enum ResType {
    ;

    /** The number a request sends for the kind. */
    public int getValue() {
        return ordinal();
    }
}
