/*
 * Builds the canopy method dialog's contents and then shows it modally, on the Swing event thread
 * where CanopyMethodDialog.showDialog queues it. The combo and both buttons are stored in the
 * dialog's fields because applySelection and closeDialog read them later. The Change button
 * reaches applySelection through CanopyOkListener, and Cancel reaches closeDialog through
 * CanopyCancelListener. The border caption depends on the number of sub basins held and on whether
 * a caller's list supplied them. The final setVisible blocks until the dialog is hidden, so all
 * parts are built before it.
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
class CanopyDialogInit implements Runnable {
    final CanopyMethodDialog dialog;

    CanopyDialogInit(CanopyMethodDialog dialog) {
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
        methodLabel.setToolTipText(Messages.getString("Change_CanopyMethod_Name_TT"));
        // Stored on the dialog because applySelection reads the selected item and matches it by
        // its display text.
        dialog.methodCombo = new ChoiceBox(DataTypes.DEFAULT.getValue());

        Vector<String> methods = new Vector<String>();
               
        // These keys are the ones applySelection compares against, so a new name needs a matching
        // branch there, or choosing it leaves the method as CanopyMethod.UNSPECIFIED.
        String CSM_name = Messages.getString("CSM_Name");
        String CSG_name = Messages.getString("CSG_Name");
        String CDY_name = Messages.getString("CDY_Name");
      
        methods.add (CSM_name);
        methods.add (CSG_name);
        methods.add (CDY_name);
        
        // Only the three method names are sorted; the none entry goes in at index 0 afterwards,
        // giving four entries with none first and the sorted names at 1 to 3.
        Collections.sort (methods, DataUtil.getNameComparator());
        methods.add (0, Messages.getString("CNN_Name"));
        
        
        // A model built from a non-empty vector starts with its first entry selected, so the
        // dialog opens on the none choice.
        dialog.methodCombo.setModel(
                                    new DefaultComboBoxModel<String>(methods));

        //
        // Create "Change" button
        //
        dialog.changeButton = new JButton(Messages.getString("Change_Methods_Change"));
        dialog.changeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        dialog.changeButton.setToolTipText(Messages.getString(
                        "Change_CanopyMethod_Change_TT"));
        // The listener keeps this builder rather than the dialog and calls applySelection through
        // the builder's dialog field.
        dialog.changeButton.addActionListener(new CanopyOkListener(this));

        //
        // Create "Cancel" button
        //
        dialog.cancelButton = new JButton(Messages.getString("Change_Methods_Cancel"));
        dialog.cancelButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        dialog.cancelButton.setToolTipText(Messages.getString("Change_Methods_Cancel_TT"));
        dialog.cancelButton.addActionListener(new
                                              CanopyCancelListener(this));

        //
        // Create a panel to hold the method label and combo
        //
        JPanel midPanel = new JPanel();

        FlowLayout flowLayout = new FlowLayout();

        flowLayout.setAlignment(FlowLayout.CENTER);

        midPanel.add(methodLabel);
        midPanel.add(dialog.methodCombo);

        //
        // Create "Canopy methods" panel border
        //
        CompoundBorder border = null;

        // Exactly one sub basin picks a Border1 caption; zero or several pick a Border2 caption,
        // so a caller's list with no valid sub basin names gets a Border2 caption.
        if (dialog.subBasins.size() == 1) {
            // listProvided is false only when the caller passed a null or empty list and all sub
            // basins in the model were taken.
            if (dialog.listProvided) {
                TitledBorder inner = BorderFactory.createTitledBorder(Messages.getString(
                            "Change_CanopyMethod_Border1a"));
                border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,
                                10, 0, 10), inner);
            } else {
                TitledBorder inner = BorderFactory.createTitledBorder(Messages.getString("Change_CanopyMethod_Border1b"));
                border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,
                                10, 0, 10), inner);
            }
        } else {
            if (dialog.listProvided) {
                TitledBorder inner = BorderFactory.createTitledBorder(Messages.getString(
                                "Change_CanopyMethod_Border2a"));
                border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,
                                10, 0, 10), inner);
            } else {
                TitledBorder inner = BorderFactory.createTitledBorder(Messages.getString("Change_CanopyMethod_Border2b"));
                border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,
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
        c.weightx = 1.0d;
        // Only this row has weight, so the methods panel takes all the extra space, and the button
        // row keeps its preferred height.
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
        // below, the user cannot enlarge it.
        dialog.setSize(350, 150);
        dialog.setModal(true);
        dialog.setResizable(false);
        // Pressing Enter fires the Change button, applying the selection as a click would.
        dialog.getRootPane().setDefaultButton(dialog.changeButton);
        dialog.setLocationRelativeTo(dialog.getParent());
        // Because the dialog is modal, this call blocks until closeDialog hides it, and the button
        // listeners run on this thread meanwhile.
        dialog.setVisible(true);
    }
}
