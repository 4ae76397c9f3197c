package com.garsato.geomag;

/**
 * Declaration order runs from before entering, through visible, to after exiting.
 */
public enum EnterExitPhase {
    PreEnter,
    Visible,
    PostExit
}
