package com.garsato.geomag;

/** Stand-in for Kotlin's lambda base under another name; public, since public recovered lambdas extend it. */
public abstract class ArityLambda extends LambdaBase {
    ArityLambda(int arity) {
        super(arity);
    }
}
