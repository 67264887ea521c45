/*
 * Refreshes the table row of one reach on the event thread, rewriting columns 1 to 6 from the
 * reach's ModifiedPulsRoute in much the same way as getRows, though without checking that the
 * named tables exist. It does nothing when the panel is disposed or the basin has no element with
 * that name. The first row whose column 0 equals the name under the name comparator is updated,
 * then the loop stops. Each cell gets both an original value and a current value, and the
 * editability of columns 4 and 6 is reset to match the chosen options.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.gui.table.IntervalValue;
import hms.model.basin.Reach;
import hms.model.basin.routing.ModifiedPulsRoute;
import hms.model.data.DataUtil;

class ReachRowUpdater implements Runnable {
	final ModifiedPulsPanel panel;
	private final String reachName;

	ReachRowUpdater(ModifiedPulsPanel panel, String reachName) {
		this.panel = panel;
		this.reachName = reachName;
	}

	@Override
	public void run() {
		// The task can run after the panel has been closed, so a disposed panel is left untouched.
		if (panel.disposed) {
			return;
		}

		// A reach name that the basin no longer resolves leaves the table as it is.
		Reach theReach = (Reach)panel.basinComponent.getElement(reachName);
		if (theReach == null) {
			return;
		}

		EditableTableModel model =
			(EditableTableModel) panel.table.getModel();
		int rows = model.getRowCount();
		for (int row = 0; row < rows; row++) {
			String rowReachName = (String)model.getValueAt(row, 0);

			if (DataUtil.getNameComparator().compare(rowReachName, reachName) == 0) {
				ModifiedPulsRoute router =
					(ModifiedPulsRoute)theReach.getRouter();

				// -- storage-outflow table name
				String value;
				if ((router.getStorageOutflowTableName() != null) &&
				(router.getStorageOutflowTableName().length() > 0)) {
					value = router.getStorageOutflowTableName();
					// Original and current values are set together, so the refreshed row starts
					// out matching the router.
					model.setOriginalValue(value, row, 1);
					model.setValueAt(value, row, 1);
				} else {
					// This reach has no table
					String noTable = Messages.getString("Global_ModPuls_TableNoName");
					model.setOriginalValue(noTable, row, 1);
					model.setValueAt(noTable, row, 1);
				}
				value = (String)model.getValueAt(row, 1);
				if (value.length() < 1) {
					// This routing has no table selected
					model.setValueAt(router.getStorageOutflowTableName(), row, 1);
				}
				
				// -- number of steps
				int v = 1;
				// Same rule as getRows: a defined step count above 1 is shown as is, and anything
				// else is shown as 1.
				if (router.getNumberSteps().isDefined()) {
					if (router.getNumberSteps().getIntValue() > v) {
						v = router.getNumberSteps().getIntValue();
					}
				}
				model.setOriginalValue(new IntervalValue(v), row, 2);
				model.setValueAt(new IntervalValue(v), row, 2);

				// -- initial state
				if (router.isInitialOutflowEqualsInflow()) {
					// The in-equals-out choice blanks and locks column 4, and the initial-flow
					// choice below unlocks it.
					String inout = Messages.getString("Global_ModPuls_InOut");
					model.setOriginalValue(inout, row, 3);
					model.setValueAt(inout, row, 3);
					
					model.setOriginalValue("", row, 4);
					model.setValueAt("", row, 4);

					model.setEditable(false, row, 4);
				} else {
					String initq = Messages.getString("Global_ModPuls_InitQ");
					model.setOriginalValue(initq, row, 3);
					model.setValueAt(initq, row, 3);

					if (router.getInitialFlow().isDefined()) {
						model.setOriginalValue(
							router.getInitialFlow().toString(),
							row, 4);
						model.setValueAt(
							router.getInitialFlow().toString(),
							row, 4);
					} else {
						model.setOriginalValue(new String(), row, 4);
						model.setValueAt(new String(), row, 4);
					}
					value = (String)model.getValueAt(row, 4);
					if (value.length() < 1) {
						// This routing has no initial flow
						// and is not using the Inflow = Outflow option
						model.setValueAt(router.getInitialFlow().toString(), row, 4);
					}

					model.setEditable(true, row, 4);
				}
				
				// -- stage-flow table name
				if ((router.getStageFlowTableName() != null) &&
				(router.getStageFlowTableName().length() > 0)) {
					// A named stage-flow table unlocks column 6 for the invert elevation; the
					// no-table case below blanks and locks it.
					value = router.getStageFlowTableName();
					model.setOriginalValue(value, row, 5);
					model.setValueAt(value, row, 5);
					
					if (router.getInvertElev().isDefined()) {
						model.setOriginalValue(router.getInvertElev().toString(),
							row, 6);
						model.setValueAt(router.getInvertElev().toString(),
							row, 6);
					} else {
						// The table has no invert elevation
						model.setOriginalValue(new String(), row, 6);
						model.setValueAt(new String(), row, 6);
					}
					value = (String)model.getValueAt(row, 6);
					if (value.length() < 1) {
						// This routing is using a table name
						// with no invert
						model.setValueAt(router.getInvertElev().toString(), row, 6);
					}

					model.setEditable(true, row, 6);
				} else {
					// This reach has no table
					String noTable = Messages.getString("Global_ModPuls_TableNoName");
					model.setOriginalValue(noTable, row, 5);
					model.setValueAt(noTable, row, 5);
					
					model.setOriginalValue(new String(), row, 6);
					model.setValueAt(new String(), row, 6);

					model.setEditable(false, row, 6);
				}
				value = (String)model.getValueAt(row, 5);
				if (value.length() < 1) {
					// This routing has no table selected
					model.setValueAt(router.getStageFlowTableName(), row, 5);
				}
				
				// Only the first row with a matching name is refreshed and repainted.
				panel.table.repaint();
				break;
			}
		} // next row
	}
}
