package hms.gui.basin;

/**
 * Writes the text as the tempAvg field's original value unless the owner is released.
 */
class SetTempAvgTextTask implements Runnable {
    final SedimentPanel owner;

    private final String text;

    SetTempAvgTextTask(SedimentPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (!this.owner.released) {
            this.owner.tempAvgField.setSavedText(this.text);
        }
    }
}
