package com.garsato.geomag;

/**
 * An event that carries saved state, fixed at construction.
 */
public final class SavedStateHolder extends StateEvent {
    public final SavedStateData savedState;

    public SavedStateHolder(SavedStateData savedState) {
        this.savedState = savedState;
    }
}
