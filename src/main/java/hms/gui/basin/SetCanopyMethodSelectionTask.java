/*
 * Shows a canopy method in the owner's canopyCombo by looking up its localized name and making
 * that name both the selected and the saved item. SIMPLE, GRIDDED_SIMPLE and DYNAMIC each have
 * their own message key, and any other method falls to the CNN_Name entry. Nothing happens once
 * the owner is marked closed.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.canopy.CanopyMethod;

/**
 * Task to set the selection of the canopy combo box.
 */
class SetCanopyMethodSelectionTask implements Runnable
{
    final
    SubbasinPanel owner;
    private final CanopyMethod canopyMethod;

    SetCanopyMethodSelectionTask( SubbasinPanel owner, CanopyMethod canopyMethod )
    {
        this.owner = owner;
        this.canopyMethod = canopyMethod;
    }

    @Override
    public void run()
    {
        if ( owner.closed )
            return;

        // canopyMethod is dereferenced here, so a null method throws a NullPointerException
        // instead of reaching the CNN_Name fallback.
        if ( canopyMethod.equals( CanopyMethod.SIMPLE ) )
        {
            owner.canopyCombo.setSelectedItem( Messages.getString( "CSM_Name" ) );
            owner.canopyCombo.setSavedItem( Messages.getString( "CSM_Name" ) );
        }
        else if ( canopyMethod.equals( CanopyMethod.GRIDDED_SIMPLE ) )
        {
            owner.canopyCombo.setSelectedItem( Messages.getString( "CSG_Name" ) );
            owner.canopyCombo.setSavedItem( Messages.getString( "CSG_Name" ) );
        }
        else if ( canopyMethod.equals( CanopyMethod.DYNAMIC ) )
        {
            owner.canopyCombo.setSelectedItem( Messages.getString( "CDY_Name" ) );
            owner.canopyCombo.setSavedItem( Messages.getString( "CDY_Name" ) );
        }
        else
        {
            owner.canopyCombo.setSelectedItem( Messages.getString( "CNN_Name" ) );
            owner.canopyCombo.setSavedItem( Messages.getString( "CNN_Name" ) );
        }
    }
}
