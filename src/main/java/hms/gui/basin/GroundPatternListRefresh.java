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
 * The <code>GroundPatternListRefresh</code> class
 * provides a Runnable that refreshes the combo box containing
 * groundmelt pattern names.
 */
class GroundPatternListRefresh implements Runnable
{
    /**
     * Constructor.
     */
    GroundPatternListRefresh(GridTempIndexPanel panel)
    {
        // The panel is kept so the groundmelt pattern combo box can be refreshed when the task
        // runs later.
        owner = panel;
    }
    /**
     * Clears and populates the groundmelt pattern combo box.
     */
    public void run()
    {
        // A closed panel is skipped, since this task can still run after closing.
        if (owner.closed)
            return;
        // A null anywhere ends the refresh silently. The box may be left partly updated, and
        // updateEnabledState is skipped.
        try
        {
            /*
              Get current selected item (if any).
             */
            String selectedItem =
                (String) owner.groundPatternBox.getSelectedItem();
            // The old selection and stored text are read before setModel replaces the list.
            String storedText = owner.groundPatternBox.getSavedText();
            /*
              Get all groundmelt patterns.
             */
            List pds =
                DataManager.findPairedDatas(PairedDataType.GROUNDMELT_PATTERN);
            /*
              Sort the data.
             */
            // Transfer names to temporary Vector.
            Vector pdNames = new Vector();
            // Paired data is listed by its name. With no groundmelt patterns, only the inserted
            // entry remains.
            for (int idx = 0; idx < pds.size(); idx++)
                pdNames.add( (
                    (PairedData) pds.get(idx)).getName());
            // Sort by name.
            Collections.sort(pdNames, DataUtil.getNameComparator());
            // Insert placeholder at beginning.
            pdNames.add(0, Messages.getString("GridTempIndex_NoPattern"));
            // Clear combo box, add new model.
            owner.groundPatternBox.setModel(new DefaultComboBoxModel(pdNames));
            /*
              Restore previous selection.
             */
            // If there was no selection, select placeholder text.
            if ( (selectedItem == null) || (selectedItem.length() <= 0))
            {
                // The label selected here is looked up under the same message key as the
                // entry inserted at index 0.
                owner.groundPatternBox.setSelectedItem(
                    Messages.getString("GridTempIndex_NoPattern"));
                owner.groundPatternBox.setSavedItem(
                    Messages.getString("GridTempIndex_NoPattern"));
            }
            else
            {
                // Otherwise, restore it.
                owner.groundPatternBox.setSelectedItem(selectedItem);
                // The selected pattern may have been deleted. If it no
                // longer appears in the list, select the placeholder.
                if (null == owner.groundPatternBox.getSelectedItem())
                {
                    // The same key is used here when the previous pattern no longer resolves.
                    owner.groundPatternBox.setSelectedItem(
                        Messages.getString("GridTempIndex_NoPattern"));
                    owner.groundPatternBox.setSavedItem(
                        Messages.getString("GridTempIndex_NoPattern"));
                }
            }
            // If there was stored text, restore it.
            if ( (storedText != null) && (storedText.length() > 0))
                owner.groundPatternBox.setSavedItem(storedText);
            // This is called after the selection and stored text are settled.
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
