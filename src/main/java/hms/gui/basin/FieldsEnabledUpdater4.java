/*
 * A Swing-thread task, queued by setFieldsEnabled when it is not called during construction, that
 * enables or disables all seven editable widgets of a BaseflowPanel at once.
 */
package hms.gui.basin;

class FieldsEnabledUpdater4 implements Runnable {
    final BaseflowPanel owner;

    /**
     * The save permission captured when the task was queued, not when it runs.
     */
    private final boolean enabled;

    FieldsEnabledUpdater4(BaseflowPanel owner, boolean newEnabled) {
        super();
        this.owner = owner;
        this.enabled = newEnabled;
    }

    @Override
    public void run() {
        // The same seven widgets are set in both branches, so a widget added to the panel's input
        // set has to be added to both branches here and also in setFieldsEnabled.
        if (enabled) {
            owner.initTypeBox.setEnabled(true);
            owner.layer1InitField.setEnabled(true);
            owner.layer1CoefField.setEnabled(true);
            owner.layer1NumSpinner.setEnabled(true);
            owner.layer2InitField.setEnabled(true);
            owner.layer2CoefField.setEnabled(true);
            owner.layer2NumSpinner.setEnabled(true);
        } else {
            owner.initTypeBox.setEnabled(false);
            owner.layer1InitField.setEnabled(false);
            owner.layer1CoefField.setEnabled(false);
            owner.layer1NumSpinner.setEnabled(false);
            owner.layer2InitField.setEnabled(false);
            owner.layer2CoefField.setEnabled(false);
            owner.layer2NumSpinner.setEnabled(false);
        }
    }
}
