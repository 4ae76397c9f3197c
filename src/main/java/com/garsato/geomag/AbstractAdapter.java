/*
 * Abstract subclass of Xf that declares no members of its own.
 */
package com.garsato.geomag;

public abstract class AbstractAdapter extends Xf {
}
