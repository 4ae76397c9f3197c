/*
 * Pairs an Ay factory with its Eq options in two final public fields.
 */
package com.garsato.geomag;

public final class AdapterBinding {
    public final Ay factory;
    public final Eq options;

    public AdapterBinding(Ay factory, Eq options) {
        this.factory = factory;
        this.options = options;
    }
}
