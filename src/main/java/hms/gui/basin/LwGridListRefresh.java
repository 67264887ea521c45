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
 * The <code>LwGridListRefresh</code> class
 * provides a Runnable that refreshes the combo box containing
 * liquid water grid names.
 */
class LwGridListRefresh implements Runnable
{
    /**
     * The panel is kept so the refresh can read and update its liquid water combo box when the
     * task runs later.
     */
    LwGridListRefresh(GridTempIndexPanel panel)
    {
        owner = panel;
    }
    /**
     * Clears and populates the liquid water grid name combo box.
     */
    public void run()
    {
        // A closed panel is left alone, because this task can still run after the panel has been
        // closed.
        if (owner.closed)
            return;
        // If any value along the way is null, the refresh stops silently. The combo box may then
        // be left half updated, and updateEnabledState is not called.
        try
        {
            /*
              Get current selected item (if any).
             */
            String selectedItem =
                (String) owner.initLwGridBox.getSelectedItem();
            // Selection and stored text are read before setModel, because replacing the model
            // discards the old list and its selection.
            String storedText = owner.initLwGridBox.getSavedText();
            /*
              Get all liquid water grids.
             */
            List grids =
                DataManager.findParameterGrids(ParameterGridType.LIQUID_WATER_CONTENT);
            /*
              Sort the grids.
             */
            // Transfer names to temporary Vector.
            Vector gridNames = new Vector();
            // Each grid's B part becomes its display name. With no liquid water grids, the list
            // holds only the placeholder.
            for (int idx = 0; idx < grids.size(); idx++)
                gridNames.add( (
                    (ParameterGrid) grids.get(idx)).getBPart());
            // Sort by name.
            Collections.sort(gridNames, DataUtil.getNameComparator());
            // Insert placeholder at beginning.
            gridNames.add(0, Messages.getString("GridTempIndex_NoGrid"));
            // Clear combo box, add new model.
            owner.initLwGridBox.setModel(new DefaultComboBoxModel(gridNames));
            /*
              Restore previous selection.
             */
            // If there was no selection, select placeholder text.
            if ( (selectedItem == null) || (selectedItem.length() <= 0))
            {
                // The placeholder is added after sorting, so it always stays at index 0. For
                // example, grids "b" and "a" become [placeholder, "a", "b"].
                owner.initLwGridBox.setSelectedItem(
                    Messages.getString("GridTempIndex_NoGrid"));
                owner.initLwGridBox.setSavedItem(
                    Messages.getString("GridTempIndex_NoGrid"));
            }
            // Otherwise, restore it.
            else
            {
                // Restoring by value rather than by index keeps the same grid selected even when
                // new names shift positions.
                owner.initLwGridBox.setSelectedItem(selectedItem);
                // The selected grid may have been deleted. If it no
                // longer appears in the list, select the placeholder grid.
                if (null == owner.initLwGridBox.getSelectedItem())
                {
                    owner.initLwGridBox.setSelectedItem(
                        Messages.getString("GridTempIndex_NoGrid"));
                    owner.initLwGridBox.setSavedItem(
                        Messages.getString("GridTempIndex_NoGrid"));
                }
            }
            // If there was stored text, restore it.
            if ( (storedText != null) && (storedText.length() > 0))
                owner.initLwGridBox.setSavedItem(storedText);
            // This runs last, so enabled states reflect the final selection and any stored text
            // applied above.
            owner.updateEnabledState();
        }
        catch (NullPointerException nullPointerException)
        {
            // Ignored.
        }
    }
    /**
     * The owner is set once per task and never reassigned.
     */
    final GridTempIndexPanel owner;
}
