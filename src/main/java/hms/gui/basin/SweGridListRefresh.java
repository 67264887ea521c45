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
 * The <code>SweGridListRefresh</code> class
 * provides a Runnable that refreshes the combo box containing
 * snow-water equivalent grid names.
 */
class SweGridListRefresh implements Runnable
{
    /**
     * The panel is kept so the snow-water equivalent combo box can be reached when the task runs
     * later.
     */
    SweGridListRefresh(GridTempIndexPanel panel)
    {
        owner = panel;
    }
    /**
     * Clears and populates the snow-water equivalent grid name combo box.
     */
    public void run()
    {
        // Work is skipped once the panel is closed, since queued tasks may still run after
        // closing.
        if (owner.closed)
            return;
        // A null anywhere in the refresh aborts it silently. The box may be partly updated, and
        // updateEnabledState is not reached.
        try
        {
            /*
              Get current selected item (if any).
             */
            String selectedItem =
                (String) owner.initSweGridBox.getSelectedItem();
            // Selection and stored text are read first, because setModel below replaces both the
            // list and its selection.
            String storedText = owner.initSweGridBox.getSavedText();
            /*
              Get all snow-water equivalent grids.
             */
            List grids =
                DataManager.findParameterGrids(ParameterGridType.SNOW_WATER_EQUIVALENT);
            /*
              Sort the grids.
             */
            // Transfer names to temporary Vector.
            Vector gridNames = new Vector();
            // Grids are listed by B part. If there are none, the box shows only the placeholder.
            for (int idx = 0; idx < grids.size(); idx++)
                gridNames.add( (
                    (ParameterGrid) grids.get(idx)).getBPart());
            // Sort by name.
            Collections.sort(gridNames, DataUtil.getNameComparator());
            // Insert placeholder at beginning.
            gridNames.add(0, Messages.getString("GridTempIndex_NoGrid"));
            // Clear combo box, add new model.
            owner.initSweGridBox.setModel(new DefaultComboBoxModel(gridNames));
            /*
              Restore previous selection.
             */
            // If there was no selection, select placeholder text.
            if ( (selectedItem == null) || (selectedItem.length() <= 0))
            {
                // The placeholder is inserted after the sort so it is always first. For example,
                // ["s2", "s1"] becomes [placeholder, "s1", "s2"].
                owner.initSweGridBox.setSelectedItem(
                    Messages.getString("GridTempIndex_NoGrid"));
                owner.initSweGridBox.setSavedItem(
                    Messages.getString("GridTempIndex_NoGrid"));
            }
            // Otherwise, restore it.
            else
            {
                // The earlier choice is restored by value, so a new ordering does not change which
                // grid is selected.
                owner.initSweGridBox.setSelectedItem(selectedItem);
                // The selected grid may have been deleted. If it no
                // longer appears in the list, select the placeholder grid.
                if (null == owner.initSweGridBox.getSelectedItem())
                {
                    owner.initSweGridBox.setSelectedItem(
                        Messages.getString("GridTempIndex_NoGrid"));
                    owner.initSweGridBox.setSavedItem(
                        Messages.getString("GridTempIndex_NoGrid"));
                }
            }
            // If there was stored text, restore it.
            if ( (storedText != null) && (storedText.length() > 0))
                owner.initSweGridBox.setSavedItem(storedText);
            // This comes after all selection changes, so the enabled state matches the final
            // values.
            owner.updateEnabledState();
        }
        catch (NullPointerException nullPointerException)
        {
            // Ignored.
        }
    }
    /**
     * The owner is assigned once and never changed.
     */
    final GridTempIndexPanel owner;
}
