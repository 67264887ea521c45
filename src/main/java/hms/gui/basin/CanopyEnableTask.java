/*
 * Switches the canopy panel's controls on or off as one group, with the direction fixed by the
 * flag given to the constructor. Each control is set inside its own try block. A null control
 * throws only within its block, the NullPointerException is ignored, and the remaining controls
 * are still updated.
 */
package hms.gui.basin;

class CanopyEnableTask
    implements Runnable
{

    CanopyEnableTask(CanopyParameterPanel owner, boolean enable)
    {
        super();
        this.owner = owner;
        enabled = enable;
    }

    @Override
    public void run()
    {
        // Enabling turns cropCoefGridCombo and its button on when there is a grid besides the
        // no-grid entry, as for the storage grid, while disabling turns them off.
        if(enabled)
        {
            try
            {
                owner.canopyNameField.setEnabled(true);
            }
            catch(NullPointerException e) { }
            try
            {
                // the grid choice is only useful when there is more than the no-grid entry
                if(owner.storageGridCombo.getModel().getSize() > 1)
                {
                    // The combo and its button always change together, so in this branch the
                    // button is never on while its combo is off.
                    owner.storageGridCombo.setEnabled(true);
                    owner.storageGridButton.setEnabled(true);
                } else
                {
                    owner.storageGridCombo.setEnabled(false);
                    owner.storageGridButton.setEnabled(false);
                }
            }
            catch(NullPointerException e) { }
            try
            {
                if(owner.cropCoefGridCombo.getModel().getSize() > 1)
                {
                    owner.cropCoefGridCombo.setEnabled(true);
                    owner.cropCoefGridButton.setEnabled(true);
                } else
                {
                    owner.cropCoefGridCombo.setEnabled(false);
                    owner.cropCoefGridButton.setEnabled(false);
                }
            }
            catch(NullPointerException e) { }
            try
            {
                // The plant uptake combo has no size check and is turned on whenever enabling is
                // asked.
                owner.plantUptakeCombo.setEnabled(true);
            }
            catch(NullPointerException e) { }
        } else
        {
            try
            {
                // Disabling turns every control off without looking at list sizes, so a grid combo
                // with several entries is still switched off.
                owner.canopyNameField.setEnabled(false);
            }
            catch(NullPointerException e) { }
            try
            {
                owner.storageGridCombo.setEnabled(false);
                owner.storageGridButton.setEnabled(false);
            }
            catch(NullPointerException e) { }
            try
            {
                owner.cropCoefGridCombo.setEnabled(false);
                owner.cropCoefGridButton.setEnabled(false);
            }
            catch(NullPointerException e) { }
            try
            {
                owner.plantUptakeCombo.setEnabled(false);
            }
            catch(NullPointerException e) { }
        }
    }

    /**
     * Set once in the constructor, this picks which of the two branches of run executes.
     */
    private final boolean enabled;
    final CanopyParameterPanel owner;
}
