package com.garsato.geomag;

import kotlin.jvm.functions.Function2;

// Stand-in for Kotlin's function type of two arguments under its recovered name; public, since the
// public recovered lambdas take it.

/** A function of two arguments; composable content and suspend blocks are called through it. */
public interface SuspendBlock extends Function2 {
}
