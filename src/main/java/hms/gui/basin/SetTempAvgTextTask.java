package hms.gui.basin;

/**
 * Puts the text into the tempAvg field unless the owner is released.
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
            this.owner.tempAvgField.setInitialText(this.text);
        }
    }
}
