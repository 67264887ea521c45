/*
 * Builds the new-project dialog's widgets on the event dispatch thread, stores them in the
 * dialog's protected fields, lays them out and shows the dialog. run reads the project manager
 * through the dialog to pre-fill the location, so it must run before close releases that manager.
 * The name and location fields report caret moves to the dialog, which enables Create only while
 * both hold text. Each of the four buttons gets a small listener that keeps this builder and calls
 * the matching dialog method through its dialog field.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Messages;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Implementation of the task which assembles GUI components for NewProjectDialog.
 *
 */
class NewProjectDialogBuilder implements Runnable {
    /**
     * Sets every GUI field that the dialog's handlers later read, so createProject, caretUpdate
     * and the others depend on this having run first.
     */
    @Override
	public void run() {
        dialog.setTitle(Messages.getString("NewPrj_Title"));
        dialog.setResizable(true);

        // Set up the left side labels
        JLabel nameLabel = new JLabel(Messages.getString("NewPrj_Name_L"));
        nameLabel.setToolTipText(Messages.getString("NewPrj_Name_TT"));
        nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);

        dialog.nameField = new JTextField("",DataTypes.NameDefaults.getColumns());
        // The dialog is the caret listener for both name and location, and enables Create only
        // when neither is empty.
        dialog.nameField.addCaretListener(caretListener);
        nameLabel.setLabelFor(dialog.nameField);

        JLabel locationLabel = new JLabel(Messages.getString("NewPrj_Location_L"));
        locationLabel.setToolTipText(Messages.getString("NewPrj_Location_TT"));
        locationLabel.setHorizontalAlignment(SwingConstants.TRAILING);

        // Initialize the text field with the project location
        dialog.locationField = new JTextField(dialog.projectManager.programSettings().getProjectsHome(),
				DataTypes.DescDocumentFactory.getColumns());
        // Listening here too means clearing the pre-filled projects home disables Create again.
        dialog.locationField.addCaretListener(caretListener);
        locationLabel.setLabelFor(dialog.locationField);

        // Set up the open file button, to right of the location field
        dialog.browseButton = new JButton(DialogStrings.getIcon("DIALOG_OpenFile"));
        // The browse button becomes a square whose side follows the location field's max, min and
        // preferred heights, so it matches that row; a 20-pixel preferred height gives a 20 by 20
        // preferred size.
        final int maxHeight = (int)dialog.locationField.getMaximumSize().getHeight();
        final int minHeight = (int)dialog.locationField.getMinimumSize().getHeight();
        final int prefHeight = (int)dialog.locationField.getPreferredSize().getHeight();
        dialog.browseButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
        dialog.browseButton.setMinimumSize(new Dimension(minHeight, minHeight));
        dialog.browseButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        // The field has not been laid out yet, so its current height is typically zero here; the
        // preferred and minimum sizes above are what the layout uses.
        final int height = (int)dialog.locationField.getSize().getHeight();
        dialog.browseButton.setSize(height, height);
        dialog.browseButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        dialog.browseButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        dialog.browseButton.setToolTipText(Messages.getString("NewPrj_Browse_TT"));
        // The listener keeps this builder and reaches the dialog through its dialog field only
        // when clicked.
        dialog.browseButton.addActionListener(new NewProjectBrowseListener(this));

        // Set up the description field
        JLabel descriptionLabel = new JLabel(Messages.getString("NewPrj_Description_L"));
        descriptionLabel.setToolTipText(Messages.getString("NewPrj_Description_TT"));
        descriptionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        dialog.descriptionField = new JTextField("",DataTypes.DescDocumentFactory.getColumns());
        descriptionLabel.setLabelFor(dialog.descriptionField);

        // Set up the description editor button to right of the description field
        dialog.editorButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
        // Same square sizing as the browse button, here following the description field's heights.
        final int maxDescHeight = (int)dialog.descriptionField.getMaximumSize().getHeight();
        final int minDescHeight = (int)dialog.descriptionField.getMinimumSize().getHeight();
        final int prefDescHeight = (int)dialog.descriptionField.getPreferredSize().getHeight();
        dialog.editorButton.setMaximumSize(new Dimension(maxDescHeight, maxDescHeight));
        dialog.editorButton.setMinimumSize(new Dimension(minDescHeight, minDescHeight));
        dialog.editorButton.setPreferredSize(new Dimension(prefDescHeight, prefDescHeight));
        final int descHeight = (int)dialog.descriptionField.getSize().getHeight();
        dialog.editorButton.setSize(descHeight, descHeight);
        dialog.editorButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        dialog.editorButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        dialog.editorButton.setToolTipText(Messages.getString("NewPrj_Description_Button_TT"));
        dialog.editorButton.addActionListener(new NewProjectEditorListener(this));

        // Set up the default units dropdown
        JLabel unitsLabel = new JLabel(Messages.getString("NewPrj_DefaultUnits_L"));
        unitsLabel.setToolTipText(Messages.getString("NewPrj_DefaultUnits_TT"));
        unitsLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        dialog.unitsCombo = new JComboBox();

        // Set values for the combobox
        Vector<String> unitsValues = new Vector<String>();
        // createProject maps the selected text back to a unit code: the US string gives 1 and any
        // other text gives 2, so the SI default selected below yields 2.
        unitsValues.add(Messages.getString("NewPrj_DefaultUnits_SI"));
        unitsValues.add(Messages.getString("NewPrj_DefaultUnits_US"));
        // Sorting localized strings makes the order depend on the language, which is why the
        // default is chosen by text rather than by index.
        Collections.sort(unitsValues, DataUtil.getNameComparator());
        // comboPreferredSize, called next, needs this model in place because it casts the model to
        // DefaultComboBoxModel and measures each item's width plus 24 pixels.
        dialog.unitsCombo.setModel(new DefaultComboBoxModel(unitsValues));

        // Find the largest text value for the combobox, set it as minimum size
        dialog.unitsCombo.setMinimumSize(dialog.comboPreferredSize());

        // Set default units.
        dialog.unitsCombo.setSelectedItem(Messages.getString("NewPrj_DefaultUnits_SI"));
        unitsLabel.setLabelFor(dialog.unitsCombo);

        // Set up the gridbag panel
        JPanel gridPanel = new JPanel();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        gridPanel.setLayout(gb);

        // For each component:
        //    1.    Set the insets: top, left, bottom right (not all combo and text controls)
        //    2.      Set the fill. (None, horizontal, vertical, or both)
        //    3.      Set the anchor. (Top, center, bottom, left, or right alignment)
        //    4.        Set the gridheight and gridwidth.
        //    5.         Set the x and y location.
        int generalTextBorder = 2;
        // One 2-pixel inset on each side; it stays for every cell because the same constraints
        // object is reused throughout.
        c.insets = new Insets(generalTextBorder,generalTextBorder,generalTextBorder,generalTextBorder);
        c.fill = GridBagConstraints.NONE;

        // Labels in column 0
        c.anchor = GridBagConstraints.EAST;
        // Labels share column 0, right-aligned, one cell each, in rows 0 to 3: name, description,
        // location, units.
        c.gridheight = 1;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 0;
        gb.setConstraints(nameLabel, c);
        gridPanel.add(nameLabel);
        c.gridy = 1;
        gb.setConstraints(descriptionLabel, c);
        gridPanel.add(descriptionLabel);
        c.gridy = 2;
        gb.setConstraints(locationLabel, c);
        gridPanel.add(locationLabel);
        c.gridy = 3;
        gb.setConstraints(unitsLabel, c);
        gridPanel.add(unitsLabel);

        // Fields from column 1, glue in column 3
        c.anchor = GridBagConstraints.WEST;
        // Fields not reset here carry over from the previous component; setConstraints copies the
        // current values, so later edits to c do not affect components already added.
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Weight 0 and one column keep the name field from growing when the dialog widens.
        c.weightx = 0.0;
        gb.setConstraints(dialog.nameField, c);
        gridPanel.add(dialog.nameField);
        c.gridy = 1;
        // Description and location span columns 1 and 2 with weight 1, taking the extra horizontal
        // space, while their buttons go in column 3.
        c.gridwidth = 2;
        c.weightx = 1.0;
        gb.setConstraints(dialog.descriptionField, c);
        gridPanel.add(dialog.descriptionField);
        c.gridy = 2;
        gb.setConstraints(dialog.locationField, c);
        gridPanel.add(dialog.locationField);
        c.gridy = 3;
        // The units combo goes back to one column and weight 0 so it keeps its own width.
        c.gridwidth = 1;
        c.weightx = 0.0;
        // This replaces the minimum set earlier from comboPreferredSize with the combo's own
        // preferred size.
        dialog.unitsCombo.setMinimumSize(dialog.unitsCombo.getPreferredSize());
        gb.setConstraints(dialog.unitsCombo, c);
        gridPanel.add(dialog.unitsCombo);
        // Glue fills column 3 in rows 0 and 3, the rows with no button there, still using the west
        // anchor and horizontal fill from above.
        c.gridx = 3;
        c.gridy = 0;
        Component glue = Box.createGlue();
        gb.setConstraints(glue, c);
        gridPanel.add(glue);
        c.gridy = 3;
        glue = Box.createGlue();
        gb.setConstraints(glue, c);
        gridPanel.add(glue);

        // Set up button column (column 3)
        c.anchor = GridBagConstraints.CENTER;
        // Buttons sit centered in column 3 without fill so they keep their square sizes: editor on
        // the description row, browse on the location row.
        c.fill = GridBagConstraints.NONE;
        c.gridx = 3;
        c.gridy = 1;
        gb.setConstraints(dialog.editorButton, c);
        gridPanel.add(dialog.editorButton);
        c.gridy = 2;
        gb.setConstraints(dialog.browseButton, c);
        gridPanel.add(dialog.browseButton);

        // Button Panel
        dialog.createButton = new JButton(Messages.getString("NewPrj_Create"));
        dialog.createButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        dialog.createButton.setToolTipText(Messages.getString("NewPrj_Create_TT"));
        // Stays disabled until caretUpdate sees text in both name and location.
        dialog.createButton.setEnabled(false);
        dialog.createButton.addActionListener(new NewProjectCreateListener(this));

        dialog.cancelButton = new JButton(Messages.getString("NewPrj_Cancel"));
        dialog.cancelButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        dialog.cancelButton.setToolTipText(Messages.getString("NewPrj_Cancel_TT"));
        dialog.cancelButton.addActionListener(new NewProjectCancelListener(this));

        JPanel buttonPanel = new JPanel();
        FlowLayout fl = new FlowLayout();
        // Trailing alignment keeps Create then Cancel against the trailing edge of the panel.
        fl.setAlignment(FlowLayout.TRAILING);
        buttonPanel.setLayout(fl);
        buttonPanel.add(dialog.createButton);
        buttonPanel.add(dialog.cancelButton);

        // Now set up the border panel to hold the data and button panels
        JPanel borderPanel = new JPanel();
        // Vertical stack of grid panel, a 7-pixel strut and the button panel, inside a 10-pixel
        // empty border.
        borderPanel.setLayout(new BoxLayout(borderPanel, BoxLayout.Y_AXIS));
        borderPanel.add(gridPanel);
        borderPanel.add(Box.createVerticalStrut(7));
        borderPanel.add(buttonPanel);
        borderPanel.setBorder(new EmptyBorder(10,10,10,10));
        dialog.getContentPane().add(borderPanel);

        // Starting size 420 by 200; the user can resize, as set at the top of run.
        dialog.setSize(420,200);
        // The constructor made the dialog non-modal; becoming modal here makes setVisible block
        // this task until the dialog is hidden while events keep being dispatched.
        dialog.setModal(true);
        // Enter pressed in the dialog acts on Create.
        dialog.getRootPane().setDefaultButton(dialog.createButton);
        // Centers the dialog over the frame passed to its constructor.
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);
    }

    /**
     * showDialog passes the same dialog as both arguments; the second serves only as caret
     * listener for the name and location fields.
     */
    NewProjectDialogBuilder(NewProjectDialog dialog, NewProjectDialog caretListener) {

        this.dialog= dialog;
        this.caretListener = caretListener;
    }

    /**
     * Read by the button listeners to reach the dialog's methods.
     */
    final NewProjectDialog dialog;
    private final NewProjectDialog caretListener;
}
