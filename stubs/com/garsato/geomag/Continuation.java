package com.garsato.geomag;

// Stand-in for Kotlin's Continuation under the recovered name that passes as Rd and ContinuationRef
// too; public, since the public recovered coroutines take and make it.

public interface Continuation extends Rd, ContinuationRef {
}
