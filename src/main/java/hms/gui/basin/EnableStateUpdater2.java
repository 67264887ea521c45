/*
 * Runnable that sets the enabled state of an ExtendedPanel's breach controls from a flag fixed at
 * construction. The owner's breach references are read when run executes, not when the object is
 * built, so which controls change depends on the panel's state at that moment. If overtopBreach is
 * non-null, the shared breach controls follow the flag. If pipingBreach is non-null, they follow
 * it too, along with the pipe elevation and coefficient fields. If both references are null, only
 * methodCombo changes.
 */
package hms.gui.basin;

/**
 * This thin thread disables or re-enables all components in an extended panel.
 *
 */
class EnableStateUpdater2 implements Runnable
{
    // Member variables
    final ExtendedPanel owner;
    /**
     * Target state: true enables and false disables. It is fixed for the life of this object.
     */
    private final boolean enabled;


    /** Constructor */
    EnableStateUpdater2(ExtendedPanel e,boolean b)
    {
        owner = e;
        enabled = b;
    }


    /** Run method */
    @Override
    public void run()
    {
        // methodCombo is always updated; the other fields change only for whichever breach is
        // set.
        if (enabled)
        {
            owner.methodCombo.setEnabled(true);

            // The breach fields follow the breach type the reservoir uses.
            if (owner.overtopBreach != null)
            {
                // Enabled
                owner.directionCombo.setEnabled(true);
                owner.topElevField.setEnabled(true);
                owner.bottomElevField.setEnabled(true);
                owner.widthField.setEnabled(true);
                owner.leftSideField.setEnabled(true);
                owner.rightSideField.setEnabled(true);
                owner.timeField.setEnabled(true);
                owner.triggerMethodCombo.setEnabled(true);
                owner.triggerElevField.setEnabled(true);
                owner.triggerDurField.setEnabled(true);
                owner.triggerDateField.setEnabled(true);
                owner.triggerTimeField.setEnabled(true);
                owner.progressionCombo.setEnabled(true);
                // A choice with fewer than two entries stays disabled
                if (owner.curveCombo.getModel().getSize() < 2)
                {
                    // The chooser button is tied to the combo, so with 0 or 1 entries (for example
                    // a model of size 1) both stay disabled even on the enabling path.
                    owner.curveCombo.setEnabled(false);
                    owner.curveChooserButton.setEnabled(false);
                }
                else
                {
                    // Two or more entries, for example a model of size 3, enable both the combo
                    // and its button.
                    owner.curveCombo.setEnabled(true);
                    owner.curveChooserButton.setEnabled(true);
                }
            }

            // A piping breach also has the pipe elevation and coefficient fields.
            if (owner.pipingBreach != null)
            {
                // Enabled
                owner.directionCombo.setEnabled(true);
                // When both breach references are non-null, this block sets the same shared
                // controls to true again, so the outcome matches running either block alone.
                owner.topElevField.setEnabled(true);
                owner.bottomElevField.setEnabled(true);
                owner.widthField.setEnabled(true);
                owner.leftSideField.setEnabled(true);
                owner.rightSideField.setEnabled(true);
                owner.timeField.setEnabled(true);
                owner.triggerMethodCombo.setEnabled(true);
                owner.triggerElevField.setEnabled(true);
                owner.triggerDurField.setEnabled(true);
                owner.triggerDateField.setEnabled(true);
                owner.triggerTimeField.setEnabled(true);
                owner.progressionCombo.setEnabled(true);
                // Same entry-count rule as in the overtop block: a size below 2 keeps the combo
                // and button disabled.
                if (owner.curveCombo.getModel().getSize() < 2)
                {
                    owner.curveCombo.setEnabled(false);
                    owner.curveChooserButton.setEnabled(false);
                }
                else
                {
                    owner.curveCombo.setEnabled(true);
                    owner.curveChooserButton.setEnabled(true);
                }
                // These two fields are enabled only when pipingBreach is non-null. With only an
                // overtop breach set, they keep whatever state they already had.
                owner.pipeElevField.setEnabled(true);
                owner.pipeCoefField.setEnabled(true);
            }
        }
        else
        {
            owner.methodCombo.setEnabled(false);

            if (owner.overtopBreach != null)
            {
                // Disabled
                owner.directionCombo.setEnabled(false);
                owner.topElevField.setEnabled(false);
                owner.bottomElevField.setEnabled(false);
                owner.widthField.setEnabled(false);
                owner.leftSideField.setEnabled(false);
                owner.rightSideField.setEnabled(false);
                owner.timeField.setEnabled(false);
                owner.triggerMethodCombo.setEnabled(false);
                owner.triggerElevField.setEnabled(false);
                owner.triggerDurField.setEnabled(false);
                owner.triggerDateField.setEnabled(false);
                owner.triggerTimeField.setEnabled(false);
                owner.progressionCombo.setEnabled(false);
                // The disabling path skips the entry-count test, so the curve combo and its button
                // are disabled whatever their model size.
                owner.curveCombo.setEnabled(false);
                owner.curveChooserButton.setEnabled(false);
            }

            if (owner.pipingBreach != null)
            {
                // Disabled
                owner.directionCombo.setEnabled(false);
                owner.topElevField.setEnabled(false);
                owner.bottomElevField.setEnabled(false);
                owner.widthField.setEnabled(false);
                owner.leftSideField.setEnabled(false);
                owner.rightSideField.setEnabled(false);
                owner.timeField.setEnabled(false);
                owner.triggerMethodCombo.setEnabled(false);
                owner.triggerElevField.setEnabled(false);
                owner.triggerDurField.setEnabled(false);
                owner.triggerDateField.setEnabled(false);
                owner.triggerTimeField.setEnabled(false);
                owner.progressionCombo.setEnabled(false);
                owner.curveCombo.setEnabled(false);
                owner.curveChooserButton.setEnabled(false);
                // The pipe fields are disabled only in this block, so with only an overtop breach
                // set they are left untouched.
                owner.pipeElevField.setEnabled(false);
                owner.pipeCoefField.setEnabled(false);
            }
        }
    }
}
