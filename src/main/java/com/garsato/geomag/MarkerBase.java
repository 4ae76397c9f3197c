package com.garsato.geomag;

/**
 * Has no members; it serves only as a common supertype.
 */
public abstract class MarkerBase {
}
