/*
 * Builds and shows the AiShapePropertiesDialog window on the Swing event thread. It creates the
 * panels, loads each from the dialog's original record and map, puts them in tabs, and adds OK,
 * Cancel and Preview buttons. Each listener keeps this initializer and reaches the dialog through
 * its dialog field.
 */
package hms.map;

import hec.map.aishape.ui.AiShapePropertiesPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import hms.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
class DialogInitializer2 implements Runnable {
	final AiShapePropertiesDialog dialog;

	DialogInitializer2(AiShapePropertiesDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		dialog.setTitle(Messages.getString("MLAI_Title"));
		dialog.setSize(350, 600);
		dialog.setResizable(true);
		// Because the dialog is modal, setVisible(true) at the end blocks here until the dialog is
		// hidden.
		dialog.setModal(true);
		dialog.getContentPane().setLayout(new BorderLayout());

		dialog._tabs = new JTabbedPane();

		// Storing the list on the dialog lets savePanels and revertData work on these same panel
		// objects later.
		dialog._panels = dialog.createPanels();
		for (int i = 0; i < dialog._panels.size(); i++) {
			AiShapePropertiesPanel p = (AiShapePropertiesPanel) dialog._panels
					.get(i);
			// Panels start from _originalRecord, the caller's record, not the clone.
			p.setData(dialog._originalRecord, dialog._map);
			dialog._tabs.add((Component) p, p.getTitle());
		}
		dialog.getContentPane().add(dialog._tabs, BorderLayout.CENTER);

		JButton okButton, cancelButton, previewButton;

		okButton = new JButton(Messages.getString("MLAI_OK"));
		okButton.setToolTipText(Messages.getString("MLAI_OK_TT"));
		okButton.addActionListener(new OkButtonListener(this));
		cancelButton = new JButton(Messages.getString("MLAI_Cancel"));
		cancelButton.setToolTipText(Messages.getString("MLAI_Cancel_TT"));
		cancelButton.addActionListener(new CancelButtonListener(this));
		previewButton = new JButton(Messages.getString("MLAI_Preview"));
		previewButton.setToolTipText(Messages.getString("MLAI_Preview_TT"));
		previewButton.addActionListener(new PreviewButtonListener(this));
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.TRAILING));
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		buttonPane.add(previewButton);
		dialog.getContentPane().add(buttonPane, BorderLayout.SOUTH);
		dialog.setVisible(true);
		return;
	}

	/**
	 * Cancel puts the clone back on the map and reloads the panels. It then calls savePanels on
	 * the reloaded panels, closes with a host refresh and disposes again. No .gdr file is written.
	 */
	static class CancelButtonListener implements ActionListener {
	    final DialogInitializer2 initializer;

	    CancelButtonListener(DialogInitializer2 initializer) {
	        this.initializer = initializer;
	    }

	    public void actionPerformed(ActionEvent e) {
	        initializer.dialog.revertData();
	        initializer.dialog.savePanels();
	        initializer.dialog.close();
	        initializer.dialog.dismiss();
	    }
	}
}
