/*
 * Runnable that sets the owner GageEditorPanel's slider to a stored Integer, unless the owner is
 * closed.
 */
package hms.gui.basin;

class SetSliderValue implements Runnable {
    final GageEditorPanel owner;
    private final Integer value;
    
    SetSliderValue(GageEditorPanel latestOwner, Integer latestValue) {
        owner = latestOwner;
        value = latestValue;
    }


    @Override
	public void run() {
        if (owner.closed) {
            return;
        }
        // A null value fails on unboxing, and an IllegalArgumentException from the slider is also
        // caught; either one ends the run with no further effect.
        try {
            owner.slider.setValue(value);
            owner.slider.setValue(value.intValue());
        }
        catch (NullPointerException ignoreInvalidState) {
        }
        catch (IllegalArgumentException ignoreInvalidState) {
        }
    }

}
