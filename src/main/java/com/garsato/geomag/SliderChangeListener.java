/*
 * Converts each slider value with state.convert and stores the result in the state's valueHolder.
 */
package com.garsato.geomag;

public final class SliderChangeListener implements FloatConsumer {
    public final SliderState state;

    public SliderChangeListener(SliderState state) {
        this.state = state;
    }

    @Override
    public final void onValueChange(float value) {
        SliderState state = this.state;
        ValueHolders.set(state.valueHolder, state.convert(value));
    }
}
