/*
 * Immutable pair of a string key and any value. Equality and hash code use only the key, so two
 * pairs with the same key and different values are equal and collide as set entries or map keys.
 */
package util;

public class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object val) {
        this.key = key;
        value = val;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            KeyValue other = (KeyValue)o;
            if (this.key == null) {
                return other.key == null;
            } else {
                return this.key.equals(other.key);
            }
        } else {
            return false;
        }
    }

    public String getValueString() {
        return this.value == null ? null : this.value.toString();
    }

    public int hashCode() {
        return this.key != null ? this.key.hashCode() : 0;
    }

    public String toString() {
        return "KeyValue{key='" + this.key + '\'' + ", value=" + this.value + '}';
    }
}
