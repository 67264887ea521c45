package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * The <code>DryPatternListRefresh</code> class
 * provides a Runnable that refreshes the combo box containing
 * percent pattern names.
 */
class DryPatternListRefresh implements Runnable
{
    /**
     * Constructor.
     */
    DryPatternListRefresh(GridTempIndexPanel panel)
    {
        // The panel is kept so the percent pattern combo box can be refreshed when the task runs
        // later.
        owner = panel;
    }
    /**
     * Clears and populates the percent pattern combo box.
     */
    public void run()
    {
        // A closed panel is skipped, since the task may still run after closing.
        if (owner.closed)
            return;
        // A null anywhere ends the refresh silently. The box may be left partly updated, and
        // updateEnabledState is then skipped.
        try
        {
            /*
              Get current selected item (if any).
             */
            String selectedItem =
                (String) owner.dryPatternBox.getSelectedItem();
            // Selection and stored text are captured before the model is replaced.
            String storedText = owner.dryPatternBox.getSavedText();
            /*
              Get all percent patterns.
             */
            List pds =
                DataManager.findPairedDatas(PairedDataType.PERCENT_PATTERN);
            /*
              Sort the data.
             */
            // Transfer names to temporary Vector.
            Vector pdNames = new Vector();
            // Patterns are listed by name. With none, only the placeholder remains.
            for (int idx = 0; idx < pds.size(); idx++)
                pdNames.add( (
                    (PairedData) pds.get(idx)).getName());
            // Sort by name.
            Collections.sort(pdNames, DataUtil.getNameComparator());
            // Insert placeholder at beginning.
            pdNames.add(0, Messages.getString("GridTempIndex_NoPattern"));
            // Clear combo box, add new model.
            owner.dryPatternBox.setModel(new DefaultComboBoxModel(pdNames));
            /*
              Restore previous selection.
             */
            // If there was no selection, select placeholder text.
            if ( (selectedItem == null) || (selectedItem.length() <= 0))
            {
                // The placeholder follows the sort so it is always first. For example, ["p2",
                // "p1"] becomes [placeholder, "p1", "p2"].
                owner.dryPatternBox.setSelectedItem(
                    Messages.getString("GridTempIndex_NoPattern"));
                owner.dryPatternBox.setSavedItem(
                    Messages.getString("GridTempIndex_NoPattern"));
            }
            else
            {
                // Otherwise, restore it.
                owner.dryPatternBox.setSelectedItem(selectedItem);
                // The selected pattern may have been deleted. If it no
                // longer appears in the list, select the placeholder.
                if (null == owner.dryPatternBox.getSelectedItem())
                {
                    // If the old pattern cannot be reselected, selection falls back to the
                    // placeholder.
                    owner.dryPatternBox.setSelectedItem(
                        Messages.getString("GridTempIndex_NoPattern"));
                    owner.dryPatternBox.setSavedItem(
                        Messages.getString("GridTempIndex_NoPattern"));
                }
            }
            // If there was stored text, restore it.
            if ( (storedText != null) && (storedText.length() > 0))
                owner.dryPatternBox.setSavedItem(storedText);
            // This runs last, so enabled states match the final choice.
            owner.updateEnabledState();
        }
        catch (NullPointerException nullPointerException)
        {
            // Ignored.
        }
    }
    /**
     * The owner is assigned once.
     */
    final GridTempIndexPanel owner;
}
