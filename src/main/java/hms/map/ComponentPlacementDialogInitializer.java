/*
 * Builds the ComponentPlacementDialog's widgets on the Swing event thread, stores them in the
 * dialog's protected fields and shows the dialog modally. Each button gets a small listener object
 * that calls back into the dialog through this initializer's dialog field. The name field sends
 * its key events to the listener, so typing toggles the Create button. The name field starts with
 * the model's default name. run ends with setVisible(true), which blocks until the modal dialog
 * closes.
 */
package hms.map;

import hms.DialogStrings;
import hms.Messages;
import hms.gui.widgets.SpacingLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class ComponentPlacementDialogInitializer implements Runnable {
    final ComponentPlacementDialog dialog;
    /**
     * Receives key events from the name field; showLater passes the dialog itself here.
     */
    private final ComponentPlacementDialog listener;

    ComponentPlacementDialogInitializer(ComponentPlacementDialog dialog, ComponentPlacementDialog listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void run() {
        dialog.setTitle(dialog.getDialogTitle());
        dialog.setResizable(true);
        dialog.setIconImage(DialogStrings.getIcon("PROG_16").getImage());
        JLabel nameLabel = new JLabel(Messages.getString("NewElement_Name") + " :");
        nameLabel.setToolTipText(Messages.getString("NewElement_Name_TT"));
        // Prefilled with the generated name and fully selected, so the first keystroke replaces
        // it; its size argument comes from DataTypes.BLOCK_28.
        dialog.nameField = new ValueField(dialog.getDefaultName(), DataTypes.BLOCK_28.getSize());
        dialog.nameField.setMargin(new Insets(1, 4, 1, 1));
        dialog.nameField.selectAll();
        dialog.nameField.addKeyListener(listener);

        JLabel descLabel = new JLabel(Messages.getString("NewElement_Desc") + " :");
        descLabel.setToolTipText(Messages.getString("NewElement_Desc_TT"));
        dialog.descriptionField = new ValueField("", DataTypes.BLOCK_1024_B.getSize());
        dialog.descriptionField.setMargin(new Insets(1, 4, 1, 1));
        dialog.editorButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
        // The editor button copies the description field's maximum, minimum and preferred heights
        // as square sizes so that it lines up with the field in each layout state.
        int height = (int) dialog.descriptionField.getMaximumSize().getHeight();
        int deltaHeight = (int) dialog.descriptionField.getMinimumSize().getHeight();
        int textheight = (int) dialog.descriptionField.getPreferredSize().getHeight();

        dialog.editorButton.setMaximumSize(new Dimension(height, height));
        dialog.editorButton.setMinimumSize(new Dimension(deltaHeight, deltaHeight));
        dialog.editorButton.setPreferredSize(new Dimension(textheight, textheight));

        height = (int) dialog.descriptionField.getSize().getHeight();
        dialog.editorButton.setSize(height, height);

        dialog.editorButton.setToolTipText(Messages.getString("NewElement_Viewer"));
        dialog.editorButton.setAlignmentX(0.5f);
        dialog.editorButton.setAlignmentY(0.5f);
        dialog.editorButton.addActionListener(new DescriptionButtonListener(this));

        dialog.createButton = new JButton(Messages.getString("NewElement_Create"));
        dialog.createButton.setAlignmentY(0.5f);
        dialog.createButton.setToolTipText(Messages.getString("NewElement_Create_TT"));
        dialog.createButton.addActionListener(new CreateButtonListener(this));

        dialog.cancelButton = new JButton(Messages.getString("NewElement_Cancel"));
        dialog.cancelButton.setAlignmentY(0.5f);
        dialog.cancelButton.setToolTipText(Messages.getString("NewElement_Cancel_TT"));
        dialog.cancelButton.addActionListener(new CancelButtonListener(this));

        JPanel textFieldPanel = new JPanel();
        textFieldPanel.setLayout(new SpacingLayout(new Dimension(9, 2), 1, 1));
        // Rectangle constraints use columns 0 to 8 and rows 0 to 1, matching the 9 by 2 Dimension
        // given to SpacingLayout; the description field spans six columns and the editor button
        // takes the last one.
        textFieldPanel.add(nameLabel, new Rectangle(0, 0, 2, 1));
        textFieldPanel.add(dialog.nameField, new Rectangle(2, 0, 3, 1));
        textFieldPanel.add(descLabel, new Rectangle(0, 1, 2, 1));
        textFieldPanel.add(dialog.descriptionField, new Rectangle(2, 1, 6, 1));
        textFieldPanel.add(dialog.editorButton, new Rectangle(8, 1, 1, 1));

        JPanel buttonPanel = new JPanel();
        FlowLayout buttonLayout = new FlowLayout();
        // TRAILING alignment pushes Create and Cancel to the end edge of the row.
        buttonLayout.setAlignment(FlowLayout.TRAILING);
        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(dialog.createButton);
        buttonPanel.add(dialog.cancelButton);

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        // The text fields take all spare space, with weight 1.0 in both directions, while the
        // button row below keeps its preferred height and has a 5 pixel gap above it.
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.BOTH;
        centerPanel.add(textFieldPanel, constraints);

        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 0, 0, 0);
        centerPanel.add(buttonPanel, constraints);

        centerPanel.setBorder(new EmptyBorder(10,10,10,10));

        dialog.getContentPane().add(centerPanel);
        dialog.setSize(420, 145);
        // Made modal here even though the constructor built it non-modal, so setVisible below
        // blocks input to the parent until the dialog closes.
        dialog.setModal(true);
        // Enter in the dialog triggers Create, which still checks for an empty name.
        dialog.getRootPane().setDefaultButton(dialog.createButton);
        dialog.setVisible(true);
    }
}
