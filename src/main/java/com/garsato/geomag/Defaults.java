/*
 * Holds an elevation copied from fa.a and a count of two.
 */
package com.garsato.geomag;

public abstract class Defaults {
    public static final float DEFAULT_ELEVATION = fa.a;
    public static final int DEFAULT_COUNT = 2;
}
