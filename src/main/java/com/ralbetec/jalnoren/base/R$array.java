/*
 * Holds one int key for an array resource, which Android's Resources array getters turn into the
 * array itself.
 */
package com.ralbetec.jalnoren.base;

public final class R$array {
    public static final int base_head_view_tip = 2130903040;

    private R$array() {
    }
}
