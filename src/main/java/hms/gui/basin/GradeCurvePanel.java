/*
 * Holds the grade curve choice and its three buttons. refreshGradeCurves rebuilds the choice from
 * the names of every diameter-percent table, passing the work and the now flag to
 * ShapeEditorBase.run.
 */
package hms.gui.basin;

import hms.gui.widgets.ChoiceBox;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Grade curve choice with its new, edit and delete buttons. A renamed curve reloads the list of
 * diameter-percent tables.
 */
public class GradeCurvePanel extends JPanel {
	protected ChoiceBox curveSelector = new ChoiceBox();
	protected JButton newButton = new JButton();
	protected JButton editButton = new JButton();
	protected JButton deleteButton = new JButton();

	void refreshGradeCurves(boolean now) {
		ShapeEditorBase.run(new Runnable() {
			public void run() {
				// Read before setModel replaces the model, then reapplied to the new list.
				Object item = curveSelector.getSelectedItem();
				List tables = DataManager.getPairedDataManager().findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
				// Names are sorted with no placeholder added, so with no tables the list is empty.
				Vector names = new Vector(tables.size());
				for (int i = 0; i < tables.size(); ++i) {
					names.add(((PairedDataTable) tables.get(i)).getName());
				}
				Collections.sort(names, hms.model.data.DataUtil.getNameComparator());
				curveSelector.setModel(new DefaultComboBoxModel(names));
				curveSelector.setSelectedItem(item);
				// After the model swap, the panel's current enabled state is applied again to the
				// panel and its children.
				new PanelEnabledUpdater(GradeCurvePanel.this, isEnabled()).run();
			}
		}, now);
	}
}
