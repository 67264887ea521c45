/*
 * Switches the owner subbasin panel's editing controls on or off together. These are the area
 * field, the canopy, surface, loss, transform, baseflow, erosion and quality combos, and the
 * degree, minute and second fields for latitude and longitude. There is no check of the owner's
 * closed flag, so the controls are changed even after the owner is marked closed.
 */
package hms.gui.basin;

/**
 * Task to set the panels as enabled/disabled.
 */
class SetPanelsEnabledTask implements Runnable
{
    final SubbasinPanel owner;
    /**
     * Fixed when the task is built: true turns every listed control on and false turns them all
     * off, whatever their state when the task runs.
     */
    private final boolean enabled;

    SetPanelsEnabledTask( SubbasinPanel owner, boolean enabled )
    {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run()
    {
        // Both branches name the same fifteen controls, so they must be kept in step.
        if ( enabled )
        {
            owner.areaField.setEnabled( true );
            owner.canopyCombo.setEnabled( true );
            owner.surfaceCombo.setEnabled( true );
            owner.lossCombo.setEnabled( true );
            owner.transformCombo.setEnabled( true );
			owner.baseflowCombo.setEnabled( true );
			owner.erosionCombo.setEnabled( true );
			owner.qualityCombo.setEnabled( true );
			owner.latDegField.setEnabled( true );
			owner.latMinField.setEnabled( true );
			owner.latSecField.setEnabled( true );
			owner.lonDegField.setEnabled( true );
			owner.lonMinField.setEnabled( true );
			owner.lonSecField.setEnabled( true );
        }
        else
        {
            owner.areaField.setEnabled( false );
            owner.canopyCombo.setEnabled( false );
            owner.surfaceCombo.setEnabled( false );
            owner.lossCombo.setEnabled( false );
            owner.transformCombo.setEnabled( false );
			owner.baseflowCombo.setEnabled( false );
			owner.erosionCombo.setEnabled( false );
			owner.qualityCombo.setEnabled( false );
			owner.latDegField.setEnabled( false );
			owner.latMinField.setEnabled( false );
			owner.latSecField.setEnabled( false );
			owner.lonDegField.setEnabled( false );
			owner.lonMinField.setEnabled( false );
			owner.lonSecField.setEnabled( false );
        }
    }
}
