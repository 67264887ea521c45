package hms.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

import hms.Messages;
import hms.model.data.DataUtil;

/**
 * Task to initialize the dialog.
 * 
 */
class DialogInitializer implements Runnable {

	final GridChooserDialog dialog;
	
	private final GridChooserDialog owner;
	
	/**
	 * Construct an instance of this class.
	 * @param dialog The dialog we are building
	 * @param owner The dialog's owner.
	 */
	DialogInitializer(GridChooserDialog dialog, GridChooserDialog owner) {
		this.dialog = dialog;
		this.owner = owner;
	}
	
	/**
	 * Initialize the dialog.
	 */
	public void run() {
		// title
		String title = null;
		// A mode outside 0 to 7 is reset to basin mode before any title is picked, and the dialog
		// keeps that reset value.
		if (dialog.mode < 0 || dialog.mode > 7) dialog.mode = GridChooserDialog.BASIN_MODE;
		if (dialog.mode == GridChooserDialog.BASIN_MODE)
			title = Messages.getString("MChooser_Basin_Title");
		else if (dialog.mode == GridChooserDialog.MET_MODE)
			title = Messages.getString("MChooser_Met_Title");
		else if (dialog.mode == GridChooserDialog.CONTROL_MODE)
			title = Messages.getString("MChooser_Control_Title");
		else if (dialog.mode == GridChooserDialog.RUN_MODE)
			title = Messages.getString("MChooser_Run_Title");
		else if (dialog.mode == GridChooserDialog.GAGE_MODE)
			title = Messages.getString("MChooser_Gage_Title");
		else if (dialog.mode == GridChooserDialog.PD_MODE)
			title = Messages.getString("MChooser_PD_Title");
		else if (dialog.mode == GridChooserDialog.GRID_MODE)
			title = Messages.getString("MChooser_Grid_Title");
		else if (dialog.mode == GridChooserDialog.ELEMENT_MODE)
			title = Messages.getString("MChooser_Element_Title");
		// If the mode matches none of the constants checked above, the title stays null.
		dialog.setTitle(title);

		// We should never pop up a dialog unless there is at least one item to choose from
		if (dialog.items==null || dialog.items.size() < 1) return;

		// the panel
		JPanel panel = dialog.buildPanel(owner);
		
		// the commands panel
		JPanel cmds = dialog.createButtonPanel();

		// add to dialog
		Container content = dialog.getContentPane();
		content.setLayout(new BorderLayout());
		content.add(panel, BorderLayout.CENTER);
		content.add(cmds, BorderLayout.SOUTH);

		// select the current item
		int index = 0;
		// The row index counts entries in the map's iteration order, so the table rows are assumed
		// to follow that same order.
		String selected = dialog.model.getSelectedItem().toString();
		int selectedRow = 0;
		for (@SuppressWarnings("rawtypes")
		Iterator it = dialog.items.entrySet().iterator(); it.hasNext();) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			// Keys are compared with the collator, so keys that collate as equal match. If several
			// keys match, the last one wins. If none match, row 0 is selected.
			if (DataUtil.getNameComparator().equals(key, selected)) selectedRow = index;
			index++;
		}
		dialog.table.changeSelection(selectedRow, 0, false, false);

		// defaults
		dialog.getRootPane().setDefaultButton((JButton) cmds.getComponent(0));

		// more setup
		dialog.setSize(440, 340);
		dialog.setResizable(true);
		// The dialog is modal, so the setVisible call that follows blocks until the dialog is
		// closed.
		dialog.setModal(true);
		dialog.setLocationRelativeTo(dialog.getParent());

		// show
		dialog.setVisible(true);
	}

}
