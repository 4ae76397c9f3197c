package com.garsato.geomag;

/** Stand-in for Compose foundation's ScrollScope: scrollBy scrolls by up to delta pixels and returns what it took. */
public interface ScrollHandle {
    float scrollBy(float delta);
}
