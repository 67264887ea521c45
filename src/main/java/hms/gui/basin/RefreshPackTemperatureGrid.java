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
 * The <code>RefreshPackTemperatureGrid</code> class
 * provides a Runnable that refreshes the combo box containing
 * pack temperature grid names.
 */
class RefreshPackTemperatureGrid implements Runnable
{
    /**
     * The panel is kept so the pack temperature combo box can be refreshed when the task runs
     * later.
     */
    RefreshPackTemperatureGrid(EnergyBudgetPanel2 panel)
    {
        owner = panel;
    }
    /**
     * Clears and populates the pack temperature grid name combo box.
     */
    public void run()
    {
        // A closed panel is skipped, because this task can still run after the panel has been
        // closed.
        if (owner.closed)
            return;
        // A null anywhere ends the refresh silently. The combo box may be partly updated, and
        // updateEnabledStates is skipped.
        try
        {
            /*
              Get current selected item (if any).
             */
            String selectedItem =
                (String) owner.packTemperatureCombo.getSelectedItem();
            // Selection and stored text are read before setModel discards the old list and
            // selection.
            String storedText = owner.packTemperatureCombo.getSavedText();
            /*
              Get all temperature grids.
             */
            List grids =
                DataManager.findParameterGrids(
                    ParameterGridType.TEMPERATURE);
            /*
              Sort the grids.
             */
            // Transfer names to temporary Vector.
            Vector gridNames = new Vector();
            // Temperature grids are listed by B part. With none, only the placeholder is shown.
            for (int idx = 0; idx < grids.size(); idx++)
                gridNames.add( (
                    (ParameterGrid) grids.get(idx)).getBPart());
            // Sort by name.
            Collections.sort(gridNames, DataUtil.getNameComparator());
            // Insert placeholder at beginning.
            gridNames.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            // Clear combo box, add new model.
            owner.packTemperatureCombo.setModel(new DefaultComboBoxModel(gridNames));
            /*
              Restore previous selection.
             */
            // If there was no selection, select placeholder text.
            if ( (selectedItem == null) || (selectedItem.length() <= 0))
            {
                // The placeholder is added after sorting so it stays at index 0. For example,
                // ["t2", "t1"] becomes [placeholder, "t1", "t2"].
                owner.packTemperatureCombo.setSelectedItem(
                    Messages.getString("GridEnergyBudget_NoGrid"));
                owner.packTemperatureCombo.setSavedItem(
                    Messages.getString("GridEnergyBudget_NoGrid"));
            }
            // Otherwise, restore it.
            else
            {
                // The selection is restored by value, so the same grid stays selected even when
                // its index has changed.
                owner.packTemperatureCombo.setSelectedItem(selectedItem);
                // The selected grid may have been deleted. If it no
                // longer appears in the list, select the placeholder grid.
                if (null == owner.packTemperatureCombo.getSelectedItem())
                {
                    owner.packTemperatureCombo.setSelectedItem(
                        Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.packTemperatureCombo.setSavedItem(
                        Messages.getString("GridEnergyBudget_NoGrid"));
                }
            }
            // If there was stored text, restore it.
            if ( (storedText != null) && (storedText.length() > 0))
                owner.packTemperatureCombo.setSavedItem(storedText);
            // This is called last, so enabled states reflect the final selection and any stored
            // text.
            owner.updateEnabledStates();
        }
        catch (NullPointerException nullPointerException)
        {
            // Ignored.
        }
    }
    /**
     * The owner is assigned once.
     */
    final EnergyBudgetPanel2 owner;
}
