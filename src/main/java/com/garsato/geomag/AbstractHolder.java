/*
 * Abstract subclass of DT that declares no members of its own.
 */
package com.garsato.geomag;

public abstract class AbstractHolder extends DT {
}
