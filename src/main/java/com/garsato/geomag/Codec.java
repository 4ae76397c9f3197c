/*
 * Declares the value operations a codec must supply, from encoding and writing to equality,
 * hashing, sizing and clearing.
 */
package com.garsato.geomag;

public interface Codec {
    boolean contains(Object value);

    void set(Object target, Object source);

    void encodeTo(Object value, Ha output, Yj options);

    boolean equalsValue(Object first, Object second);

    void writeTo(Object value, Lv writer);

    int sizeOf(Object value);

    sn getRoot();

    void clear(Object value);

    int hashOf(Object value);
}
