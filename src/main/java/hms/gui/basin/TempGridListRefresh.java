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
 * The <code>TempGridListRefresh</code> class
 * provides a Runnable that refreshes the combo box containing
 * temperature grid names.
 */
class TempGridListRefresh implements Runnable
{
    /**
     * The panel is kept so the temperature grid combo box can be refreshed when the task runs
     * later.
     */
    TempGridListRefresh(GridTempIndexPanel panel)
    {
        owner = panel;
    }
    /**
     * Clears and populates the temperature grid name combo box.
     */
    public void run()
    {
        // Nothing is done for a closed panel, because the task may run after the panel has been
        // closed.
        if (owner.closed)
            return;
        // A null during the refresh ends it silently. The box may be partly updated, and
        // updateEnabledState is then skipped.
        try
        {
            /*
              Get current selected item (if any).
             */
            String selectedItem =
                (String) owner.tempGridBox.getSelectedItem();
            // These are read before setModel, which discards the previous list and selection.
            String storedText = owner.tempGridBox.getSavedText();
            /*
              Get all temperature grids.
             */
            List grids =
                DataManager.findParameterGrids(ParameterGridType.TEMPERATURE);
            /*
              Sort the grids.
             */
            // Transfer names to temporary Vector.
            Vector gridNames = new Vector();
            // Each temperature grid's B part becomes its entry. With no grids, only the
            // placeholder is listed.
            for (int idx = 0; idx < grids.size(); idx++)
                gridNames.add( (
                    (ParameterGrid) grids.get(idx)).getBPart());
            // Sort by name.
            Collections.sort(gridNames, DataUtil.getNameComparator());
            // Insert placeholder at beginning.
            gridNames.add(0, Messages.getString("GridTempIndex_NoGrid"));
            // Clear combo box, add new model.
            owner.tempGridBox.setModel(new DefaultComboBoxModel(gridNames));
            /*
              Restore previous selection.
             */
            // If there was no selection, select placeholder text.
            if ( (selectedItem == null) || (selectedItem.length() <= 0))
            {
                // The placeholder is added after sorting so it stays at index 0. For example,
                // ["t2", "t1"] becomes [placeholder, "t1", "t2"].
                owner.tempGridBox.setSelectedItem(
                    Messages.getString("GridTempIndex_NoGrid"));
                owner.tempGridBox.setSavedItem(
                    Messages.getString("GridTempIndex_NoGrid"));
            }
            // Otherwise, restore it.
            else
            {
                // The selection is restored by value, so the same grid stays selected wherever it
                // now sits.
                owner.tempGridBox.setSelectedItem(selectedItem);
                // The selected grid may have been deleted. If it no
                // longer appears in the list, select the placeholder grid.
                if (null == owner.tempGridBox.getSelectedItem())
                {
                    owner.tempGridBox.setSelectedItem(
                        Messages.getString("GridTempIndex_NoGrid"));
                    owner.tempGridBox.setSavedItem(
                        Messages.getString("GridTempIndex_NoGrid"));
                }
            }
            // If there was stored text, restore it.
            if ( (storedText != null) && (storedText.length() > 0))
                owner.tempGridBox.setSavedItem(storedText);
            // This is called last, so enabled states follow the final selection.
            owner.updateEnabledState();
        }
        catch (NullPointerException nullPointerException)
        {
            // Ignored.
        }
    }
    /**
     * The owner is set once in the constructor.
     */
    final GridTempIndexPanel owner;
}
