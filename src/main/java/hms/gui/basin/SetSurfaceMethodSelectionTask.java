/*
 * Shows a surface method in the owner's surfaceCombo by selecting its localized name and saving
 * that name as the saved item. SIMPLE and GRIDDED_SIMPLE have their own message keys, and any
 * other method falls back to the UNN_Name entry. Nothing happens once the owner is marked closed.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.surface.SurfaceMethod;

/**
 * Task to set the selection state of the surface method combo.
 */
class SetSurfaceMethodSelectionTask implements Runnable
{
    final
    SubbasinPanel owner;
    private final SurfaceMethod surfaceMethod;

    SetSurfaceMethodSelectionTask( SubbasinPanel owner, SurfaceMethod surfaceMethod )
    {
        this.owner = owner;
        this.surfaceMethod = surfaceMethod;
    }

    @Override
    public void run()
    {
        if ( owner.closed )
            return;

        // A null surfaceMethod throws here instead of reaching the UNN_Name fallback.
        if ( surfaceMethod.equals( SurfaceMethod.SIMPLE ) )
        {
            owner.surfaceCombo.setSelectedItem( Messages.getString( "USM_Name" ) );
            owner.surfaceCombo.setSavedItem( Messages.getString( "USM_Name" ) );
        }
        else if ( surfaceMethod.equals( SurfaceMethod.GRIDDED_SIMPLE ) )
        {
            owner.surfaceCombo.setSelectedItem( Messages.getString( "USG_Name" ) );
            owner.surfaceCombo.setSavedItem( Messages.getString( "USG_Name" ) );
        }
        else
        {
            owner.surfaceCombo.setSelectedItem( Messages.getString( "UNN_Name" ) );
            owner.surfaceCombo.setSavedItem( Messages.getString( "UNN_Name" ) );
        }
    }
}
