/*
 * Each constant carries an explicit wire number, read through type(), instead of relying on its
 * ordinal.
 */
package encrypt;

/**
 * How a request's body and ClientHeaderInfo are encrypted. type() is the number sent in the
 * Content-EncryptType header ("0" marks a plain body).
 */
public enum EncryptType {
    NONE(0),
    XXTEA(1),
    AES(2),
    BASE(3);

    private final int type;

    EncryptType(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }
}
