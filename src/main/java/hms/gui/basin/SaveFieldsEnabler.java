/*
 * Runnable queued by RunSavePanel.updateSaveFields(false). On the event thread it applies the same
 * enabling and date/time logic as that method's synchronous branch, using the save permission
 * captured when it was queued, and it does nothing once the panel is closed.
 */
package hms.gui.basin;

import hec.heclib.util.HecTime;

import hms.Messages;
import hms.model.data.DataUtil;

/**
 * Enable save fields in time
 */
class SaveFieldsEnabler implements Runnable {

    /**
     * The run manager's save permission as it stood when the task was queued, not when it runs.
     */
    private final boolean enable;
    final RunSavePanel owner;


    SaveFieldsEnabler(RunSavePanel rp, boolean thePermission) {
        super();
        owner = rp;
        enable = thePermission;
    }

    @Override
    public void run() {

        // close nulls the panel's run, so this check must come before owner.run is read below.
        if (owner.closed) {
            return;
        }

        if (enable) {
            //enable all the fields
            owner.saveDescriptionField.setEnabled(true);
            owner.editorButton.setEnabled(true);
            owner.atEndCombo.setEnabled(true);

            //date and time depend on selection
            if (((String) owner.atEndCombo.getSelectedItem()).compareTo(Messages.getString("Run_Save_AtEnd_Yes")) == 0) {
                // With Yes selected, any date and time text is thrown away, since applyChanges
                // writes a save time only for No.
                owner.startDateField.setInitialText("");
                owner.startDateField.setEnabled(false);
                owner.startDateField.setOpaque(false);
                owner.startTimeField.setInitialText("");
                owner.startTimeField.setEnabled(false);
                owner.startTimeField.setOpaque(false);
            } else {
                //set the control state to the run state before enabling it
                HecTime time = owner.run.getSaveTime();
                // A null save time and an undefined one both leave the fields blank; only a
                // defined time fills them with formatted text.
                if (time != null) {
                    String timeDateString = null;
                    String timeTimeString = null;

                    if (time.isDefined()) {
                        timeDateString = DataUtil.formatDate(time);
                        timeTimeString = DataUtil.getTime(time, false);
                    }

                    if (timeDateString == null) {
                        timeDateString = new String();
                    }

                    if (timeTimeString == null) {
                        timeTimeString = new String();
                    }

                    owner.startDateField.setInitialText(timeDateString);
                    owner.startTimeField.setInitialText(timeTimeString);
                } else {
                    //set the control to blank before enabling it
                    owner.startDateField.setInitialText("");
                    owner.startTimeField.setInitialText("");
                }

                //enable the fields
                owner.startDateField.setEnabled(true);
                owner.startDateField.setOpaque(true);
                owner.startTimeField.setEnabled(true);
                owner.startTimeField.setOpaque(true);
            }
        } else {
            //disable all the fields
            owner.saveDescriptionField.setEnabled(false);
            // The save name field is left alone in both branches; only the description, editor
            // button, combo, date and time follow the permission.
            owner.editorButton.setEnabled(false);
            owner.atEndCombo.setEnabled(false);
            owner.startDateField.setEnabled(false);
            owner.startTimeField.setEnabled(false);
        }
    }
}
