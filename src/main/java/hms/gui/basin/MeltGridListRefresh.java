package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * The <code>MeltGridListRefresh</code> class
 * provides a Runnable that refreshes the combo box containing
 * melt-rate ATI grid names.
 */
class MeltGridListRefresh implements Runnable
{
    /**
     * The panel is kept so the refresh can reach the melt-rate ATI combo box when the task runs
     * later.
     */
    MeltGridListRefresh(GridTempIndexPanel panel)
    {
        owner = panel;
    }
    /**
     * Clears and populates the melt-rate ATI grid name combo box.
     */
    public void run()
    {
        // A closed panel is left alone, because a queued task can still run after the panel has
        // been closed.
        if (owner.closed)
            return;
        // A null anywhere in the refresh ends it silently. The combo box may then be left partly
        // updated, and updateEnabledState is skipped.
        try
        {
            /*
              Get current selected item (if any).
             */
            String selectedItem =
                (String) owner.initMeltGridBox.getSelectedItem();
            // Selection and stored text are captured before setModel replaces the list and its
            // selection.
            String storedText = owner.initMeltGridBox.getSavedText();
            /*
              Get all melt-rate ATI grids.
             */
            List grids =
                DataManager.findParameterGrids(ParameterGridType.MELT_RATE_ATI);
            /*
              Sort the grids.
             */
            // Transfer names to temporary Vector.
            Vector gridNames = new Vector();
            // Each grid's B part is used as its name. With no matching grids, only the placeholder
            // remains.
            for (int idx = 0; idx < grids.size(); idx++)
                gridNames.add( (
                    (ParameterGrid) grids.get(idx)).getBPart());
            // Sort by name.
            Collections.sort(gridNames, DataUtil.getNameComparator());
            // Insert placeholder at beginning.
            gridNames.add(0, Messages.getString("GridTempIndex_NoGrid"));
            // Clear combo box, add new model.
            owner.initMeltGridBox.setModel(new DefaultComboBoxModel(gridNames));
            /*
              Restore previous selection.
             */
            // If there was no selection, select placeholder text.
            if ( (selectedItem == null) || (selectedItem.length() <= 0))
            {
                // The placeholder goes in after sorting so it sits at index 0. For example, grids
                // "y" and "x" become [placeholder, "x", "y"].
                owner.initMeltGridBox.setSelectedItem(
                    Messages.getString("GridTempIndex_NoGrid"));
                owner.initMeltGridBox.setSavedItem(
                    Messages.getString("GridTempIndex_NoGrid"));
            }
            // Otherwise, restore it.
            else
            {
                // Restoring by value keeps the same grid selected even when its index has moved.
                owner.initMeltGridBox.setSelectedItem(selectedItem);
                // The selected grid may have been deleted. If it no
                // longer appears in the list, select the placeholder grid.
                if (null == owner.initMeltGridBox.getSelectedItem())
                {
                    owner.initMeltGridBox.setSelectedItem(
                        Messages.getString("GridTempIndex_NoGrid"));
                    owner.initMeltGridBox.setSavedItem(
                        Messages.getString("GridTempIndex_NoGrid"));
                }
            }
            // If there was stored text, restore it.
            if ( (storedText != null) && (storedText.length() > 0))
                owner.initMeltGridBox.setSavedItem(storedText);
            // This is called only after the selection and stored text are final.
            owner.updateEnabledState();
        }
        catch (NullPointerException nullPointerException)
        {
            // Ignored.
        }
    }
    /**
     * The owner is fixed for the life of this task.
     */
    final GridTempIndexPanel owner;
}
