package hms.gui.basin;

import hms.Messages;

/**
 * The <code>SetInitialValuesSelection</code> class
 * sets the initial values source.
 */
class SetInitialValuesSelection implements Runnable
{
    /**
     * Constructor.
     * @param toDefaults if true, set the box to use defaults; else, set the
     * box to use grids
     */
    SetInitialValuesSelection(GridTempIndexPanel panel, boolean toDefaults)
    {
        // The choice is fixed when the task is created. True selects defaults; false selects
        // grids.
        owner = panel;
        useDefaults = toDefaults;
    }
    public void run()
    {
        // Any value other than true takes the grids branch, so exactly one of the two labels is
        // always applied.
        if (useDefaults)
        {
            owner.initValuesBox.setSelectedItem(Messages.getString(
                "GridTempIndex_InitialValues_Defaults"));
            owner.initValuesBox.setSavedItem(Messages.getString(
                "GridTempIndex_InitialValues_Defaults"));
        }
        else
        {
            // Choosing grids here is what makes RebuildGridPanelComponents add the five
            // initial-value grid rows.
            owner.initValuesBox.setSelectedItem(Messages.getString(
                "GridTempIndex_InitialValues_Grids"));
            owner.initValuesBox.setSavedItem(Messages.getString(
                "GridTempIndex_InitialValues_Grids"));
        }
    }
    final GridTempIndexPanel owner;
    private final boolean useDefaults;
}
