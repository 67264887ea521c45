/*
 * Builds and shows the erosion-method dialog's contents on the event thread. It creates a labelled
 * choice box of method names, a selection panel titled according to how the sub-basins were
 * selected and how many, and Change and Cancel buttons. The combo box and buttons are stored in
 * the dialog's fields, which applyMethods reads later. It ends by showing the dialog modally.
 */
package hms.gui;

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/* package */ class ErosionMethodDialogBuilder implements Runnable {

	final ErosionMethodDialog dialog;

	ErosionMethodDialogBuilder(ErosionMethodDialog owner) {
		dialog = owner;
	}

	@Override
	public void run() {

		String name = Messages.getMessage("Change_Methods_Title");
		dialog.setTitle(name);
		dialog.setResizable(true);

		JLabel choiceLabel = new JLabel(Messages.getMessage("Change_Methods_Name") + " :");
		choiceLabel.setToolTipText(Messages.getMessage("Change_ErosionMethod_Name_TT"));

		// ChoiceBox for element selection
		dialog.comboBox = new ChoiceBox(DataTypes.MethodCatalog.getMethods());        
		// This model replaces the catalog passed to the constructor. The two named methods are
		// sorted by the name comparator, then the none entry is inserted at index 0. It is
		// therefore listed first and, as the first item of the new model, selected by default.
		Vector items = new Vector();        
		String name2 = Messages.getMessage("EMU_Name");
		String name3 = Messages.getMessage("EBW_Name");
		items.add(name2);
		items.add(name3);
		Collections.sort(items, DataUtil.getNameComparator());
		items.add(0, Messages.getMessage("ENN_Name"));
		dialog.comboBox.setModel(new DefaultComboBoxModel(items));

		// Change button
		dialog.okButton = new JButton(Messages.getMessage("Change_Methods_Change"));
		dialog.okButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		dialog.okButton.setToolTipText(Messages.getMessage("Change_ErosionMethod_Change_TT"));
		// The Change button goes through OkButtonListener, which calls applyMethods.
		dialog.okButton.addActionListener(new OkButtonListener(this));

		// Cancel button
		dialog.cancelButton = new JButton(Messages.getMessage("Change_Methods_Cancel"));
		dialog.cancelButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		dialog.cancelButton.setToolTipText(Messages.getMessage("Change_Methods_Cancel_TT"));
		dialog.cancelButton.addActionListener(new EditorActionListener(this));

		JPanel simpleSelectionPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.CENTER);
		simpleSelectionPanel.add(choiceLabel);
		simpleSelectionPanel.add(dialog.comboBox);

		CompoundBorder panelBorder = null;

		// The title depends on the list size and the flag. One sub-basin gives Border1a when the
		// flag is true and Border1b when false. Any other count, including zero, gives Border2a or
		// Border2b in the same way. For example, an empty name list on a model with one sub-basin
		// gives size 1 and false, so Border1b. Requires subBasins to be non-null.
		if(dialog.subBasins.size() == 1) {
			if(dialog.allBasinsSelected){
				TitledBorder titledBorder = BorderFactory.createTitledBorder(Messages
					.getMessage("Change_ErosionMethod_Border1a"));
				panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10),
					titledBorder);
			}
			else{
				TitledBorder titledBorder = BorderFactory.createTitledBorder(Messages
					.getMessage("Change_ErosionMethod_Border1b"));
				panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10),
					titledBorder);
			}
		 }
		else {
			if(dialog.allBasinsSelected){
				TitledBorder titledBorder = BorderFactory.createTitledBorder(Messages
					.getMessage("Change_ErosionMethod_Border2a"));
				panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10),
					titledBorder);			
			}
			else{
				TitledBorder titledBorder = BorderFactory.createTitledBorder(Messages
					.getMessage("Change_ErosionMethod_Border2b"));
				panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10),
					titledBorder);
			}
		}

		// The outer titled border has an empty title of its own, so the visible title comes from
		// the inner titled border.
		simpleSelectionPanel.setBorder(BorderFactory.createTitledBorder(panelBorder));

		JPanel buttonPanel = new JPanel();
		flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.TRAILING);
		buttonPanel.setLayout(flowLayout);
		buttonPanel.add(dialog.okButton);
		buttonPanel.add(dialog.cancelButton);

		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 7));

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// The selection panel fills row 0 and takes all the extra space. The button row below it
		// stretches only horizontally.
		contentPanel.add(simpleSelectionPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		contentPanel.add(buttonPanel, gridBagConstraints);

		dialog.getContentPane().add(contentPanel);

		dialog.setSize(350, 150);
		dialog.setModal(true);
		// This overrides the earlier setResizable(true).
		dialog.setResizable(false);
		// Pressing Enter triggers the Change button.
		dialog.getRootPane().setDefaultButton(dialog.okButton);
		dialog.setLocationRelativeTo(dialog.getParent());
		// Because the dialog is modal, this call blocks until the dialog is hidden, so run returns
		// only after the dialog closes.
		dialog.setVisible(true);

		return;
	}

}
