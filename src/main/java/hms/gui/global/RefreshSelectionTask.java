package hms.gui.global;

import hms.Messages;
import hms.model.basin.BasinComponent;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * <p>Title: RefreshSelectionTask</p>
 * <p>Description: Event triggered to refresh the selection combo box
 * of a basin element editor.</p>
 * <p>Purpose: Keeps the selection drop-down up to date with the zones
 * and computation points of the basin.</p>
 */
class RefreshSelectionTask implements Runnable {

	final BasinElementEditor owner;
	/**
	 * Detached while the combo model is rebuilt, so swapping the model fires no selection events
	 * into it. It is reattached before the final setSelectedItem, so only that last call reaches
	 * it.
	 */
	private final BasinElementEditor selectionListener;

	RefreshSelectionTask(BasinElementEditor owner,
		BasinElementEditor selectionListener) {
		this.owner = owner;
		this.selectionListener = selectionListener;
	}

	/**
	 * <p>Gathers a list of all selection choices (e.g. all CPts, all zones)
	 * and updates the JComboBox through which the user can choose a subset
	 * of rows in this editor.</p>
	 */
	public void run() {
		// // 1. remove action listener
		owner.selectionCombo.removeActionListener(selectionListener);
		// // 2. preserve current selection value
		String previous = (String) owner.selectionCombo.getSelectedItem();
		// // 3. create a new Vector in which to collect elements
		Vector v = new Vector();
		// // 4a. add Initial Selection value if exists in editor
		if (owner.initialSelection != null && owner.initialSelection.size() > 0) {
			// Listed only when the editor holds a non-empty initial selection. When it is listed,
			// "Show All" moves to index 1.
			v.add(Messages.getString("Global_Selection_Show_Initial"));
		}
		// // 4b. add All Selection value
		v.add(Messages.getString("Global_Selection_Show_All"));
		// // 5. add groups denoted by the ZoneConfiguration
		ZoneConfiguration conf
			= owner.basinComponent.getSelectedConfiguration();
		// case: configurations exist?
		if (conf != null) {
			// case: correct type of configuration?
			if (conf.getElementType().equals(owner.getComponentType())) {
				// Zone entries come only from a configuration whose element type matches this
				// editor's component type; any other configuration adds nothing.
				java.util.List list = conf.getZones();
				// Each entry is the localized prefix plus a space plus the name. The prefix keeps
				// a zone and a computation point with the same name apart.
				String prefix = Messages.getString("Global_Selection_Show_Zone")
					+ " ";
				for (int i = 0; i < list.size(); i++) {
					Zone group = (Zone) list.get(i);
					v.add(prefix + group.getName());
				}
				// These flags must be set before updateSelectionEnabled runs, because that call
				// reads them to show or hide the combo.
				owner.hasZones = true;
			} else {
				// selected configuration is not correct type
				owner.hasZones = false;
			}
		} else {
			// // no configurations exist in the basin
			owner.hasZones = false;
		}
		// // gather a list of all computation points and add
		java.util.List list = owner.basinComponent.getElements()
			.getActive();
		// A null list counts the same as an empty one.
		if (list != null && list.size() > 0) {
			String prefix = Messages.getString("Global_Selection_Show_CompPoint")
				+ " ";
			for (int i = 0; i < list.size(); i++) {
				BasinComponent element = (BasinComponent) list.get(i);
				v.add(prefix + element.getName());
			}
			owner.hasComputationPoints = true;
		} else {
			owner.hasComputationPoints = false;
		}
		// // reset model for selection CB with new Vector
		owner.selectionCombo.setModel(new DefaultComboBoxModel(v));
		// // show or hide selection combo box
		owner.updateSelectionEnabled();
		// // reset to previous selection if it exists in
		// list, otherwise default to the first entry
		if (!v.contains(previous)) {
			// Index 0 always exists because "Show All" is always added. A null or vanished
			// previous choice falls back to the first entry.
			previous = (String) v.get(0);
		}
		// // add action listener
		owner.selectionCombo.addActionListener(selectionListener);
		// // set the previous selected item
		owner.selectionCombo.setSelectedItem(previous);
	}
}
