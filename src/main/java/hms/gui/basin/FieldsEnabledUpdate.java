/*
 * Carries one enabled flag to the sixteen value fields of an algae editor and applies it when run,
 * so the fields can be switched from a queued task.
 */
package hms.gui.basin;

import hms.gui.widgets.ValueField;

/**
 * Enables or disables every parameter field of the algae editor with the save permission read
 * when the task was posted.
 */
class FieldsEnabledUpdate implements Runnable {
    final BasinAlgaeEditor owner;

    /**
     * Fixed at construction, so a change in permission after the task is built does not reach it.
     */
    private final boolean enabled;

    FieldsEnabledUpdate(BasinAlgaeEditor panel, boolean enabled) {
        super();
        this.owner = panel;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // If the editor closed before the task ran, its fields are left as they were.
        if (owner.closed) {
            return;
        }
        // Each field is listed once. A field added to the editor is switched only if it is also
        // added here.
        ValueField[] fields = {owner.alpha0Field, owner.alpha1Field, owner.alpha2Field,
            owner.growthField, owner.growthCorrectField, owner.respirationField,
            owner.respirationCorrectField, owner.settlingField, owner.settlingCorrectField,
            owner.lightSaturationField, owner.nitrogenSaturationField,
            owner.phosphorusSaturationField, owner.ammoniaPreferenceField, owner.selfShadeField,
            owner.linearField, owner.nonlinearField};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setEnabled(enabled);
        }
    }
}
