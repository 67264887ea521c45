/*
 * Builds and shows the content of a SurfaceMethodDialog when run. SurfaceMethodDialog.showDialog
 * schedules this through SwingUtilities.invokeLater, so it runs on the event thread. It fills the
 * dialog's methodBox, applyButton and cancelButton fields. The apply and cancel listeners later
 * reach the dialog through this builder's dialog field. Because the dialog is made modal before
 * the final setVisible call, that call returns only after a button hides the dialog.
 */
package hms.gui;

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

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;

class SurfaceDialogBuilder implements Runnable
{
	final SurfaceMethodDialog dialog;

	SurfaceDialogBuilder(SurfaceMethodDialog mdialog)
	{
		dialog = mdialog;
	}

	@Override
	public void run()
	{
		String name = Messages.get("Change_Methods_Title");

		dialog.setTitle(name);
		dialog.setResizable(true);

		JLabel nameLabel = new JLabel(
				Messages.get("Change_Methods_Name") + " :");

	  nameLabel.setToolTipText(Messages.get("Change_SurfaceMethod_Name_TT"));

		dialog.methodBox = new ChoiceBox(DataTypes.choices.getValues());

		//Method box
		Vector<String> r = new Vector<String>();

		String usms = Messages.get("USM_Name");
		String usgs = Messages.get("USG_Name");
		r.add(usms);
		r.add(usgs);

    // The two methods are sorted before the none entry is inserted, so the comparator cannot move
    // that entry away from the top.
    Collections.sort(r, DataUtil.getNameComparator());
    
    // UNN_Name goes at the top of the list
    r.add(0, Messages.get("UNN_Name"));	    
    
		// The entries are localized labels, and applyChanges maps the selected label back to a
		// SurfaceMethod by comparing it with the same message keys, so the two places must use
		// matching keys.
		dialog.methodBox.setModel(new DefaultComboBoxModel<>(r));

		dialog.applyButton = new JButton(Messages.get("Change_Methods_Change"));

		dialog.applyButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
		dialog.applyButton.setToolTipText(Messages.get("Change_SurfaceMethod_Change_TT"));
		// Both listeners hold this builder rather than the dialog and reach the dialog through its
		// dialog field when clicked.
		dialog.applyButton.addActionListener(new ApplySurfaceBuilderListener(this));
		
		dialog.cancelButton = new JButton(
				Messages.get("Change_Methods_Cancel"));
    
		dialog.cancelButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
	  dialog.cancelButton.setToolTipText(Messages.get("Change_Methods_Cancel_TT"));
		dialog.cancelButton.addActionListener(new CancelSurfaceBuilderListener(this));

		JPanel chainPanel = new JPanel();
		
		FlowLayout lm = new FlowLayout();
		lm.setAlignment(FlowLayout.CENTER);

		chainPanel.add(nameLabel);
		chainPanel.add(dialog.methodBox);
		Object unselId = null;
		CompoundBorder border;
		// The title depends on the sub basin count and on hasSelection, which is false when the
		// dialog was given a null or empty element list and so covers every sub basin. For
		// example, one named sub basin gives Border1a, and no names in a basin with three sub
		// basins gives Border2b.
		if (dialog.subBasins.size() == 1)
		{
			if (dialog.hasSelection)
			{
				TitledBorder tborder = BorderFactory
						.createTitledBorder(
								Messages.get("Change_SurfaceMethod_Border1a"));

				border = BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(5, 10, 0, 10), tborder);
			}
			else
			{
				TitledBorder tborder = BorderFactory
						.createTitledBorder(
								Messages.get("Change_SurfaceMethod_Border1b"));

				border = BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(5, 10, 0, 10), tborder);
			}
		}
		else
		{
			if (dialog.hasSelection)
			{
				TitledBorder tborder = BorderFactory
						.createTitledBorder(
								Messages.get("Change_SurfaceMethod_Border2a"));

				border = BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(5, 10, 0, 10), tborder);
			}
			else
			{
				TitledBorder tborder = BorderFactory
						.createTitledBorder(
								Messages.get("Change_SurfaceMethod_Border2b"));

				border = BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(5, 10, 0, 10), tborder);
			}

		}

		// The padded compound border is wrapped once more in a titled border that has no title
		// text of its own.
		chainPanel.setBorder(BorderFactory.createTitledBorder(border));

		JPanel buttonPanel = new JPanel();

		FlowLayout layout = new FlowLayout();
		layout.setAlignment(FlowLayout.TRAILING);
		buttonPanel.setLayout(layout);
		buttonPanel.add(dialog.applyButton);
		buttonPanel.add(dialog.cancelButton);
		// Trailing alignment keeps the buttons at the right edge, with 10 pixels of padding below
		// them and 7 on the right.
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 7));

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		// The method panel takes all spare space in both directions. The button panel has no
		// weight, so it keeps its preferred height below it.
		gbc.fill = GridBagConstraints.BOTH;

		mainPanel.add(chainPanel, gbc);

		gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 0, 0, 0);

		mainPanel.add(buttonPanel, gbc);

		dialog.getContentPane().add(mainPanel);

		// set size and location
		dialog.setSize(350, 150);
		dialog.setModal(true);
		dialog.setResizable(false);
		// Pressing Enter fires the apply button, which runs applyChanges just as a click would.
		dialog.getRootPane().setDefaultButton(dialog.applyButton);
		dialog.setLocationRelativeTo(dialog.getParent());

		dialog.setVisible(true);
	}
}
