package hms.gui.basin;

import hms.Messages;

import javax.swing.JButton;

/**
 * The <code>RebuildGroundMethodComponents</code> class adds
 * components to or removes items from the GridTempIndexPanel.
 */
class RebuildGroundMethodComponents implements Runnable
{
    RebuildGroundMethodComponents(GridTempIndexPanel panel)
    {
        owner = panel;
    }
    /**
     * Replaces the ground melt controls depending on the selected
     * groundwater melt method.
     */
    public void run()
    {
        // A closed panel is skipped, since the task may run after closing.
        if (owner.closed)
            return;
        try
        {
            // A null selection throws here and is caught, so nothing is removed or added in that
            // case.
            int selectedItem = ((String)owner.initValuesBox.getSelectedItem()).compareTo(Messages.getString(
                "GridTempIndex_InitialValues_Grids"));
            if (selectedItem == 0)
            {
                // Grid version.
                if (owner.getComponentCount() > 63)
                {
                    owner.remove(63);
                    owner.remove(63);
                    owner.remove(63);
                }
            }
            else
            {
                // Without the grid rows, the ground melt controls start at 48 (12+36). The count
                // check skips removal when no ground melt row is present yet.
                if (owner.getComponentCount() > 48)
                {
                    owner.remove(48);
                    owner.remove(48);
                    owner.remove(48);
                }
            }
            // Add new controls
            String meltChoice = (String) owner.groundMethodBox.getSelectedItem();

            // Each branch adds one three-component row, so a later rebuild removes exactly three.
            // If the choice matches neither label, nothing is added.
            if (meltChoice.compareTo(Messages.getString(
                    "GridTempIndex_GroundMethod_Fixed")) == 0)
            {
                // We're in fixed rate mode.
                // Add fixed melt rate text box.
                owner.add(owner.groundMeltLabel);
                owner.add(owner.groundMeltField);
                // The hidden spacer keeps the row three wide, matching the pattern row that has a
                // button.
                JButton spacer = new JButton();
                spacer.setVisible(false);
                owner.add(spacer);
            }
            else if (meltChoice.compareTo(Messages.getString(
                    "GridTempIndex_GroundMethod_Pattern")) == 0)
            {
                // Add ground melt pattern choice box.
                owner.add(owner.groundPatternLabel);
                owner.add(owner.groundPatternBox);
                owner.add(owner.groundPatternButton);
           }

            // Trigger layout.
            owner.invalidate();
            owner.validate();
            owner.repaint();
        }
        catch (NullPointerException nullPointerException)
        {
            // Ignored.
        }
    }
    final GridTempIndexPanel owner;
}
