/*
 * Sets the groundwater melt method combo box of a GridTempIndexPanel from an integer index,
 * writing the same text as both the selected and the saved item. Index 1 picks the pattern method;
 * any other value picks the fixed rate method.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * The <code>SelectGroundMethod</code> sets the value of the
 * groundwater melt method combo box.
 */
class SelectGroundMethod implements Runnable
{
    SelectGroundMethod(GridTempIndexPanel panel, int method)
    {
        owner = panel;
        methodIndex = method;
    }
    /**
     * Select method by index.
     */
    public void run()
    {
        // A closed panel is left untouched.
        if (owner.closed)
            return;
        try
        {
            // Pattern.
            if (methodIndex == 1)
            {
                owner.groundMethodBox.setSelectedItem(
                    Messages.getString(
                    "GridTempIndex_GroundMethod_Pattern"));
                owner.groundMethodBox.setSavedItem(Messages.getString(
                    "GridTempIndex_GroundMethod_Pattern"));
            }
            // Other.
            else
            {
                // Any index other than 1, such as 0 or 2, ends up here.
                owner.groundMethodBox.setSelectedItem(
                    Messages.getString("GridTempIndex_GroundMethod_Fixed"));
                owner.groundMethodBox.setSavedItem(
                    Messages.getString("GridTempIndex_GroundMethod_Fixed"));
            }

        }
        catch (NullPointerException nullPointerException)
        {
            // Ignored.
        }
    }
    final GridTempIndexPanel owner;
    private final int methodIndex;
}
