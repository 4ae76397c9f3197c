package com.garsato.geomag;

/**
 * The single shared instance of these default color values.
 */
public final class Default extends ColorValues {
    public static final Default INSTANCE = new Default();
}
