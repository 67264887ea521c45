/*
 * Builds the map scale dialog on the Swing event thread. It creates a type combo and a value field
 * stored on the dialog, a button that copies the current map scale, and OK and Cancel buttons. The
 * set, type and ok commands go to the dialog's actionPerformed through the listener, which
 * showLater passes as the dialog itself, while Cancel gets its own listener. Stored limits are
 * loaded into the widgets before the combo listener is attached. run ends with a modal setVisible
 * call that blocks until the dialog closes.
 */
package hms.map;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import hms.Messages;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;

class MapScaleDialogInitializer implements Runnable {
    private final MapScaleDialog listener;
    final MapScaleDialog dialog;

    MapScaleDialogInitializer(MapScaleDialog dialog, MapScaleDialog listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The title appends the file name of the map layer being edited.
        dialog.setTitle(Messages.getString("MapScale_Title") + " [" + dialog.mapObject.getMapIdentifier().getFile().getName() + "]");
        dialog.setSize(340,320);
        dialog.setResizable(true);
        dialog.setModal(true);
        // The centered position is replaced right away by an offset of 25 and 30 pixels from the
        // parent's top left corner.
        dialog.setLocationRelativeTo(dialog.getParent());
        // Set position
        Point p = dialog.getParent().getLocation();
        dialog.setLocation(new Point(p.x + 25, p.y + 30));

        //Scale type panel -- 1st
        JPanel typePanel = new JPanel();
        typePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("MapScale_SubTitle")));
        typePanel.setLayout(new GridBagLayout());
        //Action combobox
        dialog.typeCombo = new JComboBox();
        // The action command lets actionPerformed tell combo changes apart from button presses.
        dialog.typeCombo.setActionCommand("type");
        Vector v = new Vector(3);
        v.add(Messages.getString("MapScale_Type_All"));
        v.add(Messages.getString("MapScale_Type_Above"));
        v.add(Messages.getString("MapScale_Type_Below"));
        // Insertion order fixes the combo order: All, Above, then Below.
        dialog.typeCombo.setModel(new DefaultComboBoxModel(v));
        JLabel typeLabel = new JLabel(Messages.getString("MapScale_TypeLabel_L"));
        typeLabel.setToolTipText(Messages.getString("MapScale_TypeLabel_TT"));
        typeLabel.setLabelFor(dialog.typeCombo);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(5,5,0,0);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        typePanel.add(typeLabel, constraints);
        // The same constraints object is reused, so fields not reset here, such as the WEST
        // anchor, carry over to later components.
        constraints.gridx = 1;
        constraints.insets = new Insets(5,5,0,0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        typePanel.add(dialog.typeCombo, constraints);

        //Scale panel
        dialog.valueField = new ValueField(DataTypes.BLOCK_14.getSize());
        JLabel valueLabel = new JLabel(Messages.getString("MapScale_ScaleValue_L"));
        valueLabel.setToolTipText(Messages.getString("MapScale_ScaleValue_TT"));
        valueLabel.setLabelFor(dialog.valueField);
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.insets = new Insets(5,5,0,0);
        constraints.fill = GridBagConstraints.NONE;
        typePanel.add(valueLabel, constraints);
        constraints.gridx = 1;
        constraints.insets = new Insets(5,5,0,0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        typePanel.add(dialog.valueField, constraints);

        //Set Current Scale panel
        JButton setButton = new JButton(Messages.getString("MapScale_SetCurrent_Button_L"));
        setButton.setToolTipText(Messages.getString("MapScale_SetCurrent_Button_TT"));
        setButton.setActionCommand("set");
        setButton.addActionListener(listener);
        JLabel setLabel = new JLabel(Messages.getString("MapScale_SetCurrent_L"));
        setLabel.setToolTipText(Messages.getString("MapScale_SetCurrent_TT"));
        setLabel.setLabelFor(setButton);
        JPanel setPanel = new JPanel();
        setPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        setPanel.add(setLabel);
        setPanel.add(setButton);

        constraints.gridx = 0;
        constraints.gridy = 2;
        // The set panel spans both columns, and gridwidth is set back to 1 for the struts that
        // follow.
        constraints.gridwidth = 2;
        constraints.insets = new Insets(0,0,0,0);
        constraints.fill = GridBagConstraints.NONE;
        typePanel.add(setPanel, constraints);
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        // This is a hack to force the layout to take up enough space
        typePanel.add(Box.createHorizontalStrut(75), constraints);
        constraints.gridx = 0;
        constraints.gridy = 3;
        // This is a hack to force the layout to take up enough space
        typePanel.add(Box.createVerticalStrut(112), constraints);

        // Load scale settings for the map
        dialog.loadScaleSettings();
        // Attached after loadScaleSettings so that the selection made while loading does not
        // trigger the type handler.
        dialog.typeCombo.addActionListener(listener);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        JButton okButton = new JButton(Messages.getString("MapScale_OkButton_L"));
        okButton.setToolTipText(Messages.getString("MapScale_OkButton_TT"));
        // The ok command applies the chosen limits in actionPerformed; Cancel is given no action
        // command and uses MapScaleCancelListener instead of the dialog.
        okButton.setActionCommand("ok");
        okButton.addActionListener(listener);
        JButton cancelButton = new JButton(Messages.getString("MapScale_CancelButton_L"));
        cancelButton.setToolTipText(Messages.getString("MapScale_CancelButton_TT"));
        cancelButton.addActionListener(new MapScaleCancelListener(this));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        //layout panels
        JPanel northPanel = new JPanel();
        northPanel.setLayout(new BorderLayout());
        northPanel.add(typePanel, BorderLayout.NORTH);
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        // Nesting typePanel at the north of a panel placed west keeps it at its preferred size in
        // the top left, instead of stretching with the dialog.
        centerPanel.add(northPanel, BorderLayout.WEST);
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(centerPanel);
        mainPanel.add(buttonPanel);
        mainPanel.setBorder(new EmptyBorder(10,10,8,10));
        dialog.getContentPane().add(mainPanel);
        
        // Because the dialog was made modal above, this call blocks until OK or Cancel disposes
        // it.
        dialog.setVisible(true);
    }
}
