package hms.gui.global;

import hms.BaseflowType;
import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.data.DataUtil;

/**
 * <p>Task to update the values of a row in the parameter inventory table
 * based on current values of the Recession basin element</p>
 *
 */
class RecessionRowUpdater implements Runnable
{
	/** The owning component. */
	final RecessionTablePanel owner;
	
	/** Name of the Recession element for which to update the table. */
	private final String elementName;

	/**
	 * Initializes a new instance of this class using specified attributes.
	 *
	 * @param owner The owning component.
	 * @param elementName Name of the Recession element for which to update
	 * the table
	 */
	RecessionRowUpdater(final RecessionTablePanel owner, final String elementName)
	{
		this.owner = owner;
		this.elementName = elementName;
	}

	/**
	 * Starts this task.
	 */
	public void run()
	{
		// Skips all work once the owning panel has been stopped, so a task still queued after
		// shutdown does not touch a released basin or table.
		if (owner.disposed)
			return;
	
		// Get the Basin Element
		BasinElement2 element = (BasinElement2)owner.basinComponent.findElement(elementName);
		// The element may have been deleted or renamed between queuing and running this task; in
		// that case the row is left as it is.
		if (element == null)
			// No such element
			return;
		
		// Get the table's model.
		EditableTableModel model = (EditableTableModel) owner.table.getModel();
		int rowCount = model.getRowCount();
		String name;
		
		// Rows are matched by the name in column 0, so only the first row whose name compares
		// equal is updated, and the loop ends at the break below.
		for (int i = 0; i < rowCount; i++)
		{
			name = (String) model.getValueAt(i, 0);
			if(DataUtil.getNameComparator().compare(name, elementName) == 0)
			{	
				// The element is assumed to hold a Recession baseflow here; any other baseflow
				// type makes this cast throw.
				RecessionBaseflow recession = (RecessionBaseflow)element
					.getBaseflow();
			
					// Set the row headings to values in units of measure.
					if (recession.getInitialMode().is(
						BaseflowType.RATIO))
					{
						// Column 1 holds the unit heading for the initial value. In ratio mode
						// column 3 (the flow constant) is blanked and locked, and in flow mode
						// column 2 (the ratio) is, so only the cell for the active mode can be
						// edited.
						model.setOriginalValue(
							Messages
								.getString("Global_Recession_DisPerArea"), i, 1);
						model
							.setValueAt(Messages
								.getString("Global_Recession_DisPerArea"), i, 1);
						model.setOriginalValue("", i, 3);
						model.setValueAt("", i, 3);
						model.setEditable(false, i, 3);
					}
					else
					{
						model.setOriginalValue(
							Messages.getString("Global_Recession_Dis"), i,   1);
						model.setValueAt(
							Messages.getString("Global_Recession_Dis"), i,
							1);
						model.setOriginalValue("", i, 2);
						model.setValueAt("", i, 2);
						model.setEditable(false, i, 2);
					}

					// Initial flow/baseflow ratio in row.
					if (recession.getInitialMode().is(
						BaseflowType.RATIO))
					{
						// Each value is written both as the initial value and as the current
						// value, so the row does not show as edited after a refresh; a missing
						// value is shown as an empty string.
						if (recession.getInitialFlowRatioCopy().isDefined())
						{
							model.setOriginalValue(recession
								.getInitialFlowRatioCopy().toString(), i, 2);
							model.setValueAt(recession
								.getInitialFlowRatioCopy().toString(), i, 2);
						}
						else
						{
							model.setOriginalValue(new String(), i, 2);
							model.setValueAt(new String(), i, 2);
						}
						// If the cell is still empty after that, the value's own string form is
						// written as the current value only, leaving the initial value empty.
						if (((String)model.getValueAt(i, 2)).length() < 1)
							model.setValueAt(recession.getInitialFlowRatioCopy()
								.toString(), i, 2);
					}

					// Initial baseflow flowrate constant in row.
					if (recession.getInitialMode().is(
						BaseflowType.FLOW))
					{
						if (recession.getInitialBaseflowCopy().isDefined())
						{
							model.setOriginalValue(recession
								.getInitialBaseflowCopy().toString(), i, 3);
							model.setValueAt(recession
								.getInitialBaseflowCopy().toString(), i, 3);
						}
						else
						{
							model.setOriginalValue(new String(), i, 3);
							model.setValueAt(new String(), i, 3);
						}
						if (((String)model.getValueAt(i, 3)).length() < 1)
							model.setValueAt(recession.getInitialBaseflowCopy()
								.toString(), i, 3);
					}

					// Recession Factor in row
					if (recession.getRecessionFactorCopy().isDefined())
					{
						model.setOriginalValue(recession.getRecessionFactorCopy()
							.toString(), i, 4);
						model.setValueAt(recession.getRecessionFactorCopy()
							.toString(), i, 4);
					}
					else
					{
						model.setOriginalValue(new String(), i, 4);
						model.setValueAt(new String(), i, 4);
					}

					// Same fallback as for the initial value: an empty cell takes the factor's
					// string form as its current value only.
					if (((String)model.getValueAt(i, 4)).length() < 1)
							model.setValueAt(recession.getRecessionFactorCopy()
								.toString(), i, 4);
					
					// Row headings
					if (recession.getPeakMode().is(
						BaseflowType.FLOW))
					{
						// No row for threshold-flow ratio.
						model.setOriginalValue(Messages
							.getString("Global_Recession_ThresholdFlow"), i, 5);
						// Column 5 holds the threshold heading. In flow mode the ratio cell (7) is
						// blanked and locked; otherwise the flow cell (6) is, in the same way as
						// columns 2 and 3 above.
						model.setValueAt(Messages
							.getString("Global_Recession_ThresholdFlow"), i, 5);
						model.setOriginalValue("", i, 7);
						model.setValueAt("", i, 7);
						model.setEditable(false, i, 7);
					}
					else
					{
						// No row threshold-flow constant.
						model.setOriginalValue(Messages
							.getString("Global_Recession_ThresholdRatio"), i, 5);
						model
							.setValueAt(Messages
								.getString("Global_Recession_ThresholdRatio"), i, 5);
						model.setOriginalValue("", i, 6);
						model.setValueAt("", i, 6);
						model.setEditable(false, i, 6);
					}

					// Threshold flow constant in row.
					if (recession.getPeakMode().is(
						BaseflowType.FLOW))
					{
						// The flow constant is written to column 6 only in flow peak mode; in
						// ratio mode that cell stays blank.
						if (recession.getThresholdFlowCopy().isDefined())
						{
							model.setOriginalValue(recession
								.getThresholdFlowCopy().toString(), i, 6);
							model.setValueAt(recession
								.getThresholdFlowCopy().toString(), i, 6);
						}
						else
						{
							model.setOriginalValue(new String(), i, 6);
							model.setValueAt(new String(), i, 6);
						}
						if (((String)model.getValueAt(i, 6)).length() < 1)
							model.setValueAt(recession.getThresholdFlowCopy()
								.toString(), i, 6);
					}

					// Threshold flow ratio in row.
					if (recession.getPeakMode().is(
						BaseflowType.RATIO))
					{
						// The ratio is written to column 7 only in ratio peak mode, matching the
						// cell left editable above.
						if (recession
							.getThresholdFlowToPeakCopy().isDefined())
						{
							model.setOriginalValue(recession
								.getThresholdFlowToPeakCopy()
								.toString(), i, 7);
							model.setValueAt(recession
								.getThresholdFlowToPeakCopy()
								.toString(), i, 7);
						}
						else
						{
							model.setOriginalValue(new String(), i, 7);
							model.setValueAt(new String(), i, 7);
						}
						if (((String)model.getValueAt(i, 7)).length() < 1)
							model.setValueAt(recession
								.getThresholdFlowToPeakCopy().toString(), i, 7);
					}
			
				// Repaints once after the whole row is written rather than after each cell, and
				// then stops scanning.
				owner.table.repaint();
				break;
			}
		}
	}	
}
