/*
 * Builds the sediment method dialog's contents and then shows it modally, running as a Runnable
 * that fills fields on SedimentMethodDialog. The combo and both buttons are stored on the dialog
 * so that its own methods can read them after the user acts. The Change button reaches the
 * dialog's applyMethod through SedimentOkListener, and Cancel reaches closeDialog through
 * SedimentCancelListener. The border caption is chosen from the size of the dialog's reaches list
 * and its selectedOnly flag. The final setVisible blocks until the dialog is hidden, so every part
 * is assembled before it.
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

/**
 * Holds the dialog being filled; both listeners keep this builder and reach the dialog through
 * this field.
 */
class SedimentMethodDialogInit implements Runnable {
    final SedimentMethodDialog dialog;

    SedimentMethodDialogInit(SedimentMethodDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        String dialogTitle = Messages.getString("Change_Methods_Title");
        
        dialog.setTitle(dialogTitle);
        
        dialog.setResizable(true);

        //
        // Create method list combo, label, and set tool tip text
        //
        JLabel methodLabel = new
                JLabel(Messages.getString("Change_Methods_Name") + " :");

        methodLabel.setToolTipText(Messages.getString("Change_SedimentMethods_Name_TT"));

        // Stored on the dialog so that the Change handler can read the chosen display name.
        dialog.methodCombo = new ChoiceBox(DataTypes.DEFAULT.getValue());

        Vector<String> methods = new Vector<String>();
        
        // The combo holds display text only, so whatever the dialog matches on Change must use
        // these same message keys.
        String HFD_name = Messages.getString("HFD_Name");
        String HLR_name = Messages.getString("HLR_Name");
        String HVR_name = Messages.getString("HVR_Name");
        String HUE_name = Messages.getString("HUE_Name");
        
        methods.add (HFD_name);
        methods.add (HLR_name);
        methods.add (HVR_name);
        methods.add (HUE_name);
        
        // Only the four method names are sorted; the HSN entry is inserted at index 0 afterwards,
        // giving five entries with it first and the sorted names at 1 to 4.
        Collections.sort (methods, DataUtil.getNameComparator());
        methods.add (0, Messages.getString("HSN_Name"));
        
        
        // A model built from a non-empty vector starts with its first entry selected, so the
        // dialog opens on the HSN entry.
        dialog.methodCombo.setModel(new DefaultComboBoxModel<String>(methods));
        
        //
        // Create "Change" button
        //
        dialog.changeButton = new JButton(Messages.getString("Change_Methods_Change"));

        dialog.changeButton.setAlignmentX(Component.CENTER_ALIGNMENT);

        dialog.changeButton.setToolTipText(Messages.getString("Change_SedimentMethods_Change_TT"));

        // The listener keeps this builder and calls applyMethod through the builder's dialog
        // field.
        dialog.changeButton.addActionListener(new SedimentOkListener(this));

        //
        // Create "Cancel" button
        //
        dialog.cancelButton = new JButton(Messages.getString("Change_Methods_Cancel"));

        dialog.cancelButton.setAlignmentX(Component.CENTER_ALIGNMENT);

        dialog.cancelButton.setToolTipText(Messages.getString("Change_Methods_Cancel_TT"));

        dialog.cancelButton.addActionListener(new SedimentCancelListener(this));

        //
        // Create a panel to hold the method label and combo
        //
        JPanel midPanel = new JPanel();

        FlowLayout flowLayout = new FlowLayout();

        flowLayout.setAlignment(FlowLayout.CENTER);

        midPanel.add(methodLabel);
        midPanel.add(dialog.methodCombo);

        //
        // Create "Sediment methods" panel border
        //
        CompoundBorder border = null;

        // A reaches list of exactly one picks a Border1 caption; an empty list or one with several
        // entries picks a Border2 caption.
        if (dialog.reaches.size() == 1) {
            // Within each size case, selectedOnly chooses between the a and b caption keys.
            if (dialog.selectedOnly) {
                TitledBorder inner = BorderFactory.createTitledBorder(Messages.getString(
                            "Change_SedimentMethods_Border1a"));

                border =
                        BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,
                                10, 0, 10), inner);
            }
            else {
                TitledBorder inner = 
                    BorderFactory.createTitledBorder(Messages.getString("Change_SedimentMethods_Border1b"));
                border =
                        BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,
                            10, 0, 10), inner);
            }
        }
        else {
            if (dialog.selectedOnly) {
                TitledBorder inner =
                        BorderFactory.createTitledBorder(Messages.getString(
                                "Change_SedimentMethods_Border2a"));

                border =
                        BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,
                                10, 0, 10), inner);
            }
            else {
                TitledBorder inner = 
                    BorderFactory.createTitledBorder(Messages.getString("Change_SedimentMethods_Border2b"));
                border =
                        BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,
                            10, 0, 10), inner);
            }
        }

        midPanel.setBorder(BorderFactory.createTitledBorder(border));

        //
        // Create panel for buttons (including margin panel)
        //
        JPanel buttonPanel = new JPanel();

        FlowLayout buttonFlowLayout = new FlowLayout();

        // TRAILING packs Change and then Cancel against the right edge in left-to-right locales.
        buttonFlowLayout.setAlignment(FlowLayout.TRAILING);

        buttonPanel.setLayout(buttonFlowLayout);

        buttonPanel.add(dialog.changeButton);

        buttonPanel.add(dialog.cancelButton);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 7));

        //
        // Create dialog container (panel)
        //
        JPanel dialogPanel = new JPanel();

        GridBagLayout gridBag = new GridBagLayout();

        dialogPanel.setLayout(gridBag);

        // methods panel
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        // Only this row has weight, so the methods panel takes all the extra space, and the button
        // row keeps its preferred height.
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        dialogPanel.add(midPanel, c);

        // skip a row

        // buttons panel
        c = new GridBagConstraints();

        c.gridx = 0;
        // Row 1 holds no component and so gets no height; the 5 pixel top inset is the only gap
        // above the buttons.
        c.gridy = 2;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 0, 0, 0);
        dialogPanel.add(buttonPanel, c);

        dialog.getContentPane().add(dialogPanel);

        // A fixed 350 by 150 size is used instead of pack, and because resizing is turned off
        // next, the user cannot enlarge it.
        dialog.setSize(350, 150);
        dialog.setModal(true);
        dialog.setResizable(false);

        // Pressing Enter fires the Change button, so it reaches applyMethod just as a click does.
        dialog.getRootPane().setDefaultButton(dialog.changeButton);

        dialog.setLocationRelativeTo(dialog.getParent());

        // The dialog was made modal above, so this call blocks until it is hidden, and the button
        // listeners run during that wait.
        dialog.setVisible(true);
    }
}
