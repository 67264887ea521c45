/*
 * Builds and shows the loss-rate method dialog on the Swing thread. It fills the method combo with
 * localized method names sorted by name, with the none entry pinned first. It creates the change
 * and cancel buttons with listeners built from this initializer, then lays out a titled selector
 * panel above a right-aligned button row. The border title depends on how many sub-basins the
 * dialog targets and on whether they came from the diagram selection, both set by the dialog's
 * constructor before this runs. The dialog is made modal and shown last, so run blocks until the
 * dialog is closed.
 */
package hms.gui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

class LossRateDialogInitializer implements Runnable
{
	final LossRateMethodDialog dialog;
	
	LossRateDialogInitializer(LossRateMethodDialog dialog)
	{
		this.dialog = dialog;
	}
	
    public void run()
    {
        // Dialog main GUI settings
        //////////////////////////////
        
		String message = hms.Messages.getString("Change_Methods_Title");
        dialog.setTitle(message);
        dialog.setResizable(true);
    
        // Method name combo box
        //////////////////////////

        // Method name label
		message = hms.Messages.getString("Change_Methods_Name");
    	JLabel nl = new JLabel(message + " :");
        nl.setToolTipText(hms.Messages.getString("Change_LossMethod_Name_TT"));

    	// The combo is created with the catalog default value; its model is then replaced below by
    	// the loss-rate list.
    	dialog.methodCombo = new hms.gui.widgets.ChoiceBox(hms.model.data.MethodCatalog.DEFAULT.getValue());
    	
        // Create method combo box content: 
        Vector choices = new Vector();

        String refString;
        
        // Each entry is the localized name of one method. applyChange in the dialog maps the
        // chosen text back to a method using these same message keys, so adding a method means
        // adding it in both places.
        refString = hms.Messages.getString("LIC_Name");
        choices.add(refString);
        refString = hms.Messages.getString("LDC_Name");
        choices.add(refString);
        refString = hms.Messages.getString("LEX_Name");
        choices.add(refString);
        refString = hms.Messages.getString("LSC_Name");
        choices.add(refString);
        refString = hms.Messages.getString("LSM_Name");
        choices.add(refString);
        refString = hms.Messages.getString("LAM_Name");
        choices.add(refString);
        refString = hms.Messages.getString("LGS_Name");
        choices.add(refString);
        refString = hms.Messages.getString("LGM_Name");
        choices.add(refString);
        refString = hms.Messages.getString("LGD_Name");
        choices.add(refString);
        refString = hms.Messages.getString("SPG_Name");
        choices.add(refString);
        refString = hms.Messages.getString("LAA_Name");
        choices.add(refString);

        // Sort options
		Collections.sort(choices, hms.model.data.DataUtil.getNameComparator());
		
		// add method: None
		refString = hms.Messages.getString("LNN_Name");
		choices.add(0, refString);
		
        // A DefaultComboBoxModel built from a non-empty Vector selects its first item, so None
        // starts selected.
        ComboBoxModel model = new DefaultComboBoxModel(choices);
        dialog.methodCombo.setModel(model);


		// Apply method button
        //////////////////////

		message = hms.Messages.getString("Change_Methods_Change");
        dialog.changeButton = new JButton(message);
        // An alignment of 0.5 centers the button along the x axis.
        dialog.changeButton.setAlignmentX((float) 0.5);
        // add tool tip
        dialog.changeButton.setToolTipText(hms.Messages.getString("Change_LossMethod_Change_TT"));
    
        // Pressing the button runs the apply listener, which is built with this initializer.
        dialog.changeButton.addActionListener(new ApplySurfaceListener(this));

        // Cancel operation button
        //////////////////////////

		message = hms.Messages.getString("Change_Methods_Cancel");
        dialog.cancelButton = new JButton(message);
        dialog.cancelButton.setAlignmentX((float) 0.5);
        // add tool tip
        dialog.cancelButton.setToolTipText(hms.Messages.getString("Change_Methods_Cancel_TT"));
    
        // Pressing the button runs the cancel listener, also built with this initializer.
        dialog.cancelButton.addActionListener(new CancelSurfaceListener(this));

        // Arrange content
        //////////////////
        JPanel labelPanel = new JPanel();

        FlowLayout layout = new FlowLayout();

        layout.setAlignment(FlowLayout.CENTER);

        labelPanel.add(nl);
        labelPanel.add(dialog.methodCombo);

        CompoundBorder border = null;

		// Four title variants. A versus b follows useSelection, and 1 versus 2 follows whether
		// exactly one sub-basin is targeted. Any other count, including zero, takes the 2 titles.
		if(dialog.subBasins.size() == 1)
		{
			if(dialog.useSelection)
			{
				TitledBorder titledBorder =
				BorderFactory.createTitledBorder(hms.Messages.getString("Change_LossMethod_Border1a"));
	
				border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,10,0,10), titledBorder);
			}
			else
			{
				TitledBorder titledBorder =
				BorderFactory.createTitledBorder(hms.Messages.getString("Change_LossMethod_Border1b"));
	
				border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,10,0,10), titledBorder);
			}
		}
		else
		{
			if(dialog.useSelection)
			{
				TitledBorder titledBorder =
				BorderFactory.createTitledBorder(hms.Messages.getString("Change_LossMethod_Border2a"));
	
				border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,10,0,10), titledBorder);
			}
			else
			{
				TitledBorder titledBorder =
				BorderFactory.createTitledBorder(hms.Messages.getString("Change_LossMethod_Border2b"));
	
				border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,10,0,10), titledBorder);
			}
		}
				
		// Passing a Border to createTitledBorder wraps the compound border in a further titled
		// border that has an empty title.
		labelPanel.setBorder(BorderFactory.createTitledBorder(border));

        JPanel buttonPanel = new JPanel();

        layout = new FlowLayout();
        layout.setAlignment(FlowLayout.TRAILING);
        buttonPanel.setLayout(layout);

        buttonPanel.add(dialog.changeButton);
        buttonPanel.add(dialog.cancelButton);

		// Bottom padding of 10 and right padding of 7 keep the buttons off the dialog's
		// lower-right corner.
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,10,7));

		JPanel contentPanel = new JPanel();
	
		contentPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.gridx = 0;
		constraint.gridy = 0;
		constraint.weightx = 1.0;
		constraint.weighty = 1.0;
		// The selector panel takes all extra space through its weights of 1 and its BOTH fill. The
		// button row at gridy 2 only fills horizontally, and the empty gridy 1 adds no height.
		constraint.anchor = GridBagConstraints.NORTH;
		constraint.fill = GridBagConstraints.BOTH;
		contentPanel.add(labelPanel, constraint);
		constraint = new GridBagConstraints();
		constraint.gridx = 0;
		constraint.gridy = 2;
		constraint.anchor = GridBagConstraints.CENTER;
		constraint.fill = GridBagConstraints.HORIZONTAL;
		constraint.insets = new Insets(5,0,0,0);
		contentPanel.add(buttonPanel, constraint);
	
		dialog.getContentPane().add(contentPanel);

        // The size is fixed at 350 by 150 rather than packed, so it does not grow to fit longer
        // localized text.
        dialog.setSize(350,150);
        dialog.setModal(true);
        // This later call overrides the earlier setResizable(true), so the dialog that is shown
        // cannot be resized.
        dialog.setResizable(false);
        // default button is changeButton
		dialog.getRootPane().setDefaultButton(dialog.changeButton);
        Container parent = dialog.getParent();

        // Centers the dialog over its parent; setLocationRelativeTo centers it on the screen when
        // the parent is null.
        dialog.setLocationRelativeTo(parent);

        // Must come last: on a modal dialog, setVisible blocks here until the dialog is hidden, so
        // everything above has to be in place first.
        dialog.setVisible(true);
    }

}
