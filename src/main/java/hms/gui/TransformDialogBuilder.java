/*
 * Builds and shows the content of a TransformMethodDialog when run.
 * TransformMethodDialog.showDialog schedules this on the event thread through invokeLater. It
 * fills the dialog's methodBox and button fields, which the apply and cancel listeners reach
 * through this builder. The method list expands the Snyder method into three labelled variants.
 * TransformMethodDialog.applyChanges parses these labels back into a method and a Snyder method
 * type. The dialog is modal, so the closing setVisible call blocks until a button hides it.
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

class TransformDialogBuilder implements Runnable
{
	final TransformMethodDialog dialog;

	TransformDialogBuilder(TransformMethodDialog mdialog)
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

	  nameLabel
		.setToolTipText(Messages
				.get("Change_TransformMethod_Name_TT"));

		dialog.methodBox = new ChoiceBox(DataTypes.choices.getValues());
		Vector<String> r = new Vector<String>();
		
		String clark = Messages.get("TCL_Name");
		String snyder = Messages.get("TSN_Name");
		// Each variant label is the Snyder name, then " : ", then the variant text. applyChanges
		// picks SNYDER with startsWith on that name and picks the variant by finding its text
		// after position 0, so this format must not change.
		String stand = snyder.concat(" : " + Messages.get("TSN_Method_Standard"));
		String ftworth = snyder.concat(" : " + Messages.get("TSN_Method_FtWorth"));
		String tulsa = snyder.concat(" : " + Messages.get("TSN_Method_Tulsa"));
		String scs = Messages.get("TSC_Name");
		String endPoint = Messages.get("TUH_Name");
		String sGraph = Messages.get("TSG_Name");
		String kwave = Messages.get("TKW_Name");
		String modclark = Messages.get("TMO_Name");
		
		r.add(clark);
	    r.add(snyder);
		r.add(scs);
		r.add(endPoint);
		r.add(sGraph);
		r.add(kwave);
	    r.add(modclark);

		// Sorting comes before the expansion, so the three variants stay together in a fixed order
		// wherever the plain Snyder entry sorts. For example, a sorted list [A, Snyder, Z] becomes
		// [A, Snyder : Standard, Snyder : FtWorth, Snyder : Tulsa, Z].
		Collections.sort(r, DataUtil.getNameComparator());
		
		// Replace the plain Snyder entry with one entry per Snyder method type
		int index = r.indexOf(snyder);
		// The index comes from indexOf on a string added above, so it is never -1 here.
		// remove(int) drops that slot so the variants can fill it in order.
		r.remove(index);
		r.add(index, stand);
		r.add(index+1, ftworth);
		r.add(index+2, tulsa);
	    
	    // TNN_Name goes at the top of the list
		
	    r.add(0, Messages.get("TNN_Name"));
		
		// Apart from the variants, the labels must match the message keys compared in
		// applyChanges, or a selection maps to UNSPECIFIED_TRANSFORM.
		dialog.methodBox.setModel(new DefaultComboBoxModel<>(r));

		dialog.applyButton = new JButton(Messages.get("Change_Methods_Change"));

		dialog.applyButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
		dialog.applyButton.setToolTipText(Messages
				.get("Change_TransformMethod_Change_TT"));
		// The listener reaches the dialog through this builder's dialog field when clicked.
		dialog.applyButton.addActionListener(new ApplyTransformBuilderListener(this));
		
		dialog.cancelButton = new JButton(
				Messages.get("Change_Methods_Cancel"));
    
		dialog.cancelButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
	  dialog.cancelButton.setToolTipText(Messages.get("Change_Methods_Cancel_TT"));
		dialog.cancelButton.addActionListener(new CancelTransformBuilderListener(this));

		JPanel chainPanel = new JPanel();
		
		FlowLayout lm = new FlowLayout();
		lm.setAlignment(FlowLayout.CENTER);

		chainPanel.add(nameLabel);
		chainPanel.add(dialog.methodBox);
		Object unselId = null;
		CompoundBorder border;
		// A single sub basin selects a singular title and several select a plural one.
		// hasSelection separates caller-named elements from the case where every sub basin was
		// collected.
		if (dialog.subBasins.size() == 1)
		{
			if (dialog.hasSelection)
			{
				TitledBorder tborder = BorderFactory
						.createTitledBorder(
								Messages
										.get("Change_TransformMethod_Border1a"));

				border = BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(5, 10, 0, 10), tborder);
			}
			else
			{
				TitledBorder tborder = BorderFactory
						.createTitledBorder(
								Messages
										.get("Change_TransformMethod_Border1b"));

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
								Messages
										.get("Change_TransformMethod_Border2a"));

				border = BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(5, 10, 0, 10), tborder);
			}
			else
			{
				TitledBorder tborder = BorderFactory
						.createTitledBorder(
								Messages
										.get("Change_TransformMethod_Border2b"));

				border = BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(5, 10, 0, 10), tborder);
			}

		}

		// The padded compound border is wrapped again in a titled border without its own title
		// text.
		chainPanel.setBorder(BorderFactory.createTitledBorder(border));

		JPanel buttonPanel = new JPanel();

		FlowLayout layout = new FlowLayout();
		layout.setAlignment(FlowLayout.TRAILING);
		buttonPanel.setLayout(layout);
		buttonPanel.add(dialog.applyButton);
		buttonPanel.add(dialog.cancelButton);
		// The buttons sit at the trailing edge, padded 10 pixels below and 7 on the right.
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 7));

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		// The method panel absorbs all spare space, while the unweighted button row keeps its
		// preferred height beneath it.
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
		// Enter fires apply, so the highlighted entry is applied without a click.
		dialog.getRootPane().setDefaultButton(dialog.applyButton);
		dialog.setLocationRelativeTo(dialog.getParent());

		// Because the dialog is modal, this call returns only after applyChanges or closeDialog
		// has hidden and disposed it.
		dialog.setVisible(true);
	}
}
