/*
 * Handler built on u with key z1.y; its t method ignores every context and exception it receives.
 */
package com.garsato.geomag;

public final class ExceptionHandler extends u implements de {

    private volatile Object _preHandler;

    public ExceptionHandler() {
        super(z1.y);
        this._preHandler = this;
    }

    @Override
    public void t(Zd context, Throwable exception) {
    }
}
