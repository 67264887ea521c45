/*
 * Selects the named crop-coefficient grid in the canopy panel's combo box and also makes it the
 * saved item, so the box shows that value as unchanged. A null or empty name, or a name after
 * which the box reports no selection, selects and saves the no-grid entry instead.
 */
package hms.gui.basin;

import hms.Messages;

class CsgGridSelectTask2
    implements Runnable
{

    CsgGridSelectTask2(CanopyParameterPanel owner, String gridName)
    {
        super();
        this.owner = owner;
        this.gridName = gridName;
    }

    @Override
    public void run()
    {
        // A closed panel's widgets are left untouched.
        if(owner.closed)
            return;
        if(gridName != null && gridName.length() > 0)
        {
            owner.cropCoefGridCombo.setSelectedItem(gridName);
            owner.cropCoefGridCombo.setSavedItem(gridName);
            if(owner.cropCoefGridCombo.getSelectedItem() == null)
            {
                owner.cropCoefGridCombo.setSelectedItem(Messages.getString("CSG_NoGrid"));
                owner.cropCoefGridCombo.setSavedItem(Messages.getString("CSG_NoGrid"));
            }
        } else
        {
            owner.cropCoefGridCombo.setSelectedItem(Messages.getString("CSG_NoGrid"));
            owner.cropCoefGridCombo.setSavedItem(Messages.getString("CSG_NoGrid"));
        }
    }

    private final String gridName;
    final CanopyParameterPanel owner;
}
