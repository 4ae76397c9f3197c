package com.garsato.geomag;

/**
 * A subtype of IllegalStateException, so catching that type also catches this one.
 */
public final class InvalidStateException extends IllegalStateException {
    public InvalidStateException(String messsage) {
        super(messsage);
    }
}
