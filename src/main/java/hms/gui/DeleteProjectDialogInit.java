/*
 * Builds and shows the modal delete-project dialog for the project returned by the dialog's
 * ProjectManager. The name and description appear in disabled fields. A small button beside the
 * description forwards to the dialog's deleteProject, which opens a read-only description viewer.
 * Three grouped radio buttons pick how much to delete. Delete forwards to confirmDelete, which
 * turns the chosen radio button into the data and files flags of a DeleteProjectTask, and Cancel
 * forwards to cancel; both close the dialog. The controls are stored in the dialog's package
 * fields because those handlers read them.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Messages;
import hms.gui.widgets.SpacingLayout;
import hms.gui.widgets.ValueField;
import hms.model.Project;
import hms.model.data.DataTypes;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The control initializer for the delete dialog.
 */
class DeleteProjectDialogInit implements Runnable {

	final DeleteProjectDialog dialog;
	
	DeleteProjectDialogInit(DeleteProjectDialog topClass) {
		dialog = topClass;
	}
	
	/**
	 * Creates the UI controls for the dialog and then makes it
   	 * visible.
	 */
	public void run() {
		dialog.setTitle(Messages.getString("DelPrj_Title"));
		dialog.setResizable(true);

		// Reads projectManager, which closeDialog sets to null, so this relies on the dialog not
		// having been closed before this runner executes.
		Project project = dialog.projectManager.project();
		
		// name
		JLabel nameLabel = new JLabel(Messages.getString("DelPrj_Name_L") + " :");
		nameLabel.setToolTipText(Messages.getString("DelPrj_Name_TT"));
		nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);

		dialog.nameField = new ValueField(project.name(),
									DataTypes.BLOCK_28.getSize());
		dialog.nameField.setMargin(new Insets(1, 4, 1, 1));
		dialog.nameField.setBackground(dialog.getBackground());
		// Disabled and painted with the dialog's background, the field only displays the name and
		// cannot be edited here; the description field below is handled the same way.
		dialog.nameField.setEnabled(false);
					
		// description
		JLabel descLabel = new JLabel(Messages.getString("DelPrj_Description_L") + " :");
		descLabel.setToolTipText(Messages.getString("DelPrj_Description_TT"));
		descLabel.setHorizontalAlignment(SwingConstants.TRAILING);

		dialog.descriptionField = new ValueField(project.description(),
													DataTypes.BLOCK_1024_B.getSize());
		dialog.descriptionField.setMargin(new Insets(1, 4, 1, 1));
		dialog.descriptionField.setBackground(dialog.getBackground());
		dialog.descriptionField.setEnabled(false);

		// small viewer button
		dialog.viewerButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
		// size button to match textfield height
		int width = (int) dialog.descriptionField.getMaximumSize().getHeight();
		int min   = (int) dialog.descriptionField.getMinimumSize().getHeight();
		int pref  = (int) dialog.descriptionField.getPreferredSize().getHeight();

		// Each size is square, using the description field's maximum, minimum and preferred
		// heights, so the button matches the field's height in the same row.
		dialog.viewerButton.setMaximumSize(new Dimension(width ,width));
		dialog.viewerButton.setMinimumSize(new Dimension(min ,min));
		dialog.viewerButton.setPreferredSize(new Dimension(pref ,pref));

		int size = (int) dialog.descriptionField.getSize().getHeight();
		dialog.viewerButton.setSize(size, size);

		dialog.viewerButton.setToolTipText(Messages.getString("DelPrj_Viewer"));
		dialog.viewerButton.setAlignmentX(0.5f);
		dialog.viewerButton.setAlignmentY(0.5f);
		dialog.viewerButton.addActionListener(new DeleteProjectViewerListener(this));
					
		// delete options
		dialog.entryRadio = new JRadioButton(Messages.getString("DelPrj_Entry"), true);
		dialog.entryLocalRadio = new JRadioButton(Messages.getString("DelPrj_EntryLocal"), false);
		dialog.entryLocalExternalRadio = new JRadioButton(Messages.getString("DelPrj_EntryLocalExternal"), false);

		// The group keeps one of the three selected at a time; confirmDelete checks each radio in
		// turn and lets the selected one set the flags.
		dialog.optionGroup = new ButtonGroup();
		dialog.optionGroup.add(dialog.entryRadio);
		dialog.optionGroup.add(dialog.entryLocalRadio);
		dialog.optionGroup.add(dialog.entryLocalExternalRadio);
		
		Box optionBox = new Box(BoxLayout.Y_AXIS);		
		optionBox.setBorder(BorderFactory.createTitledBorder(Messages.getString("DelPrj_DeleteItems")));

		dialog.entryRadio.setMargin(new Insets(1, 4, 1, 1));
		optionBox.add(dialog.entryRadio);
		
		dialog.entryLocalRadio.setMargin(new Insets(1, 4, 1, 1));
		optionBox.add(dialog.entryLocalRadio);

		dialog.entryLocalExternalRadio.setMargin(new Insets(1, 4, 1, 1));		
		optionBox.add(dialog.entryLocalExternalRadio);
		
		dialog.deleteButton = new JButton(Messages.getString("DelPrj_Delete"));
		dialog.deleteButton.setAlignmentY(0.5f);
		dialog.deleteButton.setToolTipText(Messages.getString("DelPrj_Delete_TT"));
		dialog.deleteButton.addActionListener(new DeleteProjectListener(this));
					
		dialog.cancelButton = new JButton(Messages.getString("DelPrj_Cancel"));
		dialog.cancelButton.setAlignmentY(0.5f);
		dialog.cancelButton.setToolTipText(Messages.getString("DelPrj_Cancel_TT"));
		dialog.cancelButton.addActionListener(new DeleteProjectCancelListener(this));

		// main panel
		JPanel mainPanel = new JPanel();
		// The rectangles below span columns 0 to 11 and rows 0 to 1, matching Dimension(12, 2);
		// the description field gets nine columns against the name field's four.
		mainPanel.setLayout(new SpacingLayout(new Dimension(12, 2), 2, 2));

		mainPanel.add(nameLabel,               new Rectangle(0, 0, 2, 1));
		mainPanel.add(dialog.nameField,        new Rectangle(2, 0, 4, 1));
		mainPanel.add(descLabel,               new Rectangle(0, 1, 2, 1));
		mainPanel.add(dialog.descriptionField, new Rectangle(2, 1, 9, 1));
		mainPanel.add(dialog.viewerButton,     new Rectangle(11, 1, 1, 1));

		// button panel
		JPanel buttonPanel = new JPanel();		

		FlowLayout buttonLayout = new FlowLayout();
		buttonLayout.setAlignment(FlowLayout.TRAILING);
		buttonPanel.setLayout(buttonLayout);
		buttonPanel.add(dialog.deleteButton);
		buttonPanel.add(dialog.cancelButton);

		// dialog content pane
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());

		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.weightx = 1.0;
		cons.weighty = 1.0;
		cons.anchor = GridBagConstraints.NORTH;
		// Vertical fill with a NORTH anchor keeps the field panel at its preferred width, centred
		// at the top of its cell, while the full weights give that cell any extra space.
		cons.fill = GridBagConstraints.VERTICAL;
		contentPanel.add(mainPanel, cons);

		GridBagConstraints toCons = new GridBagConstraints();
		toCons.gridx = 0;
		toCons.gridy = 1;
		toCons.anchor = GridBagConstraints.CENTER;
		// The option box fills the row's width, so its titled border stretches across the dialog.
		toCons.fill = GridBagConstraints.HORIZONTAL;
		contentPanel.add(optionBox, toCons);
		
		GridBagConstraints bCons = new GridBagConstraints();
		bCons.gridx = 0;
		bCons.gridy = 2;
		bCons.anchor = GridBagConstraints.CENTER;
		bCons.fill = GridBagConstraints.HORIZONTAL;
		bCons.insets = new Insets(5,0,0,0);
		contentPanel.add(buttonPanel, bCons);
		contentPanel.setBorder(new EmptyBorder(10,10,10,10));

		dialog.getContentPane().add(contentPanel);
		// pack sizes the window from the preferred sizes of its contents instead of a fixed size.
		dialog.pack();
		// The constructor created the dialog non-modal; modality is set only now, so setVisible
		// below blocks until the dialog closes.
		dialog.setModal(true);
		dialog.setLocationRelativeTo(dialog.getParent());
		dialog.setVisible(true);
	}  
}
