/*
 * Turns the stored depth order into an hour count through the owner's depthOrderHours and selects
 * the matching entry of depthOrderCombo, also saving it as the saved item, unless the owner is
 * closed. Only the seven counts 24, 30, 36, 42, 48, 54 and 60 have entries.
 */
package hms.gui.basin;

import hms.Messages;

class DepthOrderSelectTask
    implements Runnable
{

    DepthOrderSelectTask(PrecipMetPanel owner, int order[])
    {
        super();
        this.owner = owner;
        // The array reference is stored as given, so changes the caller makes to it before run
        // executes are seen by run.
        depths = order;
    }

    @Override
    public void run()
    {
        if(owner.closed)
            return;
        // For example a result of 42 selects and saves the HMR_DepthOrder_42 entry, while a count
        // outside the seven, such as 25, matches no branch and leaves the selection and saved item
        // as they were.
        int temp = owner.depthOrderHours(depths);
        if(temp == 24)
        {
            owner.depthOrderCombo.setSelectedItem(Messages.getString("HMR_DepthOrder_24"));
            owner.depthOrderCombo.setSavedItem(Messages.getString("HMR_DepthOrder_24"));
        } else
        if(temp == 30)
        {
            owner.depthOrderCombo.setSelectedItem(Messages.getString("HMR_DepthOrder_30"));
            owner.depthOrderCombo.setSavedItem(Messages.getString("HMR_DepthOrder_30"));
        } else
        if(temp == 36)
        {
            owner.depthOrderCombo.setSelectedItem(Messages.getString("HMR_DepthOrder_36"));
            owner.depthOrderCombo.setSavedItem(Messages.getString("HMR_DepthOrder_36"));
        } else
        if(temp == 42)
        {
            owner.depthOrderCombo.setSelectedItem(Messages.getString("HMR_DepthOrder_42"));
            owner.depthOrderCombo.setSavedItem(Messages.getString("HMR_DepthOrder_42"));
        } else
        if(temp == 48)
        {
            owner.depthOrderCombo.setSelectedItem(Messages.getString("HMR_DepthOrder_48"));
            owner.depthOrderCombo.setSavedItem(Messages.getString("HMR_DepthOrder_48"));
        } else
        if(temp == 54)
        {
            owner.depthOrderCombo.setSelectedItem(Messages.getString("HMR_DepthOrder_54"));
            owner.depthOrderCombo.setSavedItem(Messages.getString("HMR_DepthOrder_54"));
        } else
        if(temp == 60)
        {
            owner.depthOrderCombo.setSelectedItem(Messages.getString("HMR_DepthOrder_60"));
            owner.depthOrderCombo.setSavedItem(Messages.getString("HMR_DepthOrder_60"));
        }
    }

    private final int depths[];
    final PrecipMetPanel owner;
}
