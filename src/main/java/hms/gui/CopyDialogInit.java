/*
 * Builds and shows the modal copy-component dialog, storing each control in the
 * CopyComponentDialog's package fields so the dialog's own handlers can read them later. The name
 * field starts with the dialog's default name, the description field starts empty, and a small
 * icon button sits beside the description. The three buttons get listener objects that hold this
 * initializer and forward to the dialog's onCopyComponent, onOkPressed and onCancelPressed. The
 * dialog is made modal before setVisible, so that last call blocks until the dialog closes.
 */
package hms.gui;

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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The GUI initialization object for the copy dialog box.
 */
class CopyDialogInit implements Runnable {

	final CopyComponentDialog dialog;
	/**
	 * Receives the name field's key events; the constructor takes it separately from dialog,
	 * though both are CopyComponentDialog instances.
	 */
	private final CopyComponentDialog keyListener;
	
	CopyDialogInit(CopyComponentDialog dialog_, CopyComponentDialog keyListener_) {
		dialog = dialog_;
		keyListener = keyListener_;
	}
	
    /**
	 * Creates the UI controls for the dialog and then makes it
     * visible.
	 */
	public void run() {
        dialog.setTitle(dialog.buildTitle());
		dialog.setResizable(true);

		JLabel nameLabel = new JLabel(Messages.getString("CopyComp_Name") + " :");
		nameLabel.setToolTipText(Messages.getString("CopyComp_Name_TT"));
		nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);

		// The starting text is whatever buildDefaultName returns, and the second argument comes
		// from the size of the BLOCK_28 data type.
		dialog.nameField = new ValueField(dialog.buildDefaultName(), DataTypes.BLOCK_28.getSize());
		dialog.nameField.setMargin(new Insets(1, 4, 1, 1));
		nameLabel.setLabelFor(dialog.nameField);

		// make the name easier to change
		dialog.nameField.selectAll();
		dialog.nameField.addKeyListener(keyListener);

		JLabel descLabel = new JLabel(Messages.getString("CopyComp_Desc") + " :");
		descLabel.setToolTipText(Messages.getString("CopyComp_Desc_TT"));
		descLabel.setHorizontalAlignment(SwingConstants.TRAILING);

		dialog.descField = new ValueField("", DataTypes.BLOCK_1024_B.getSize());
		dialog.descField.setMargin(new Insets(1, 4, 1, 1));
		descLabel.setLabelFor(dialog.descField);

		// small viewer button
		dialog.copyButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));

		// size button to match textfield height
		int width = (int) dialog.descField.getMaximumSize().getHeight();
		int min   = (int) dialog.descField.getMinimumSize().getHeight();
		int pref  = (int) dialog.descField.getPreferredSize().getHeight();

		// The button is square at each size, each side copied from the matching height of the
		// description field, so it lines up with that field in the same row.
		dialog.copyButton.setMaximumSize(new Dimension(width, width));
		dialog.copyButton.setMinimumSize(new Dimension(min, min));
		dialog.copyButton.setPreferredSize(new Dimension(pref, pref));

		int size = (int) dialog.descField.getSize().getHeight();
		dialog.copyButton.setSize(size, size);

		dialog.copyButton.setToolTipText(Messages.getString("CopyComp_Viewer"));
		dialog.copyButton.setAlignmentX(0.5f);
		dialog.copyButton.setAlignmentY(0.5f);
		dialog.copyButton.addActionListener(new CopyViewerListener(this));

		dialog.okButton = new JButton(Messages.getString("CopyComp_Copy"));
		dialog.okButton.setAlignmentY(0.5f);
		dialog.okButton.setToolTipText(Messages.getString("CopyComp_Copy_TT"));
		dialog.okButton.addActionListener(new CopyButtonListener(this));

		dialog.cancelButton = new JButton(Messages.getString("CopyComp_Cancel"));
		dialog.cancelButton.setAlignmentY(0.5f);
		dialog.cancelButton.setToolTipText(Messages.getString("CopyComp_Cancel_TT"));
		dialog.cancelButton.addActionListener(new CopyCancelListener(this));

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new SpacingLayout(new Dimension(9, 2), 1, 1));

		// The cell rectangles here cover columns 0 to 8 and rows 0 to 1, matching the Dimension(9,
		// 2) given to SpacingLayout; the description field takes six columns and the button takes
		// the last one.
		leftPanel.add(nameLabel,        new Rectangle(0, 0, 2, 1));
		leftPanel.add(dialog.nameField, new Rectangle(2, 0, 3, 1));

		leftPanel.add(descLabel,        new Rectangle(0, 1, 2, 1));
		leftPanel.add(dialog.descField, new Rectangle(2, 1, 6, 1));
		leftPanel.add(dialog.copyButton,  new Rectangle(8, 1, 1, 1));

		JPanel buttonPanel = new JPanel();
		FlowLayout buttonLayout = new FlowLayout();
		buttonLayout.setAlignment(FlowLayout.TRAILING);

		buttonPanel.setLayout(buttonLayout);

		buttonPanel.add(dialog.okButton);
		buttonPanel.add(dialog.cancelButton);

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());

		// add components
		GridBagConstraints leftPanelCons = new GridBagConstraints();
		leftPanelCons.gridx = 0;
		leftPanelCons.gridy = 0;
		// Full weights and BOTH fill give the field panel all extra space when the resizable
		// dialog grows, so the buttons keep their preferred height below it.
		leftPanelCons.weightx = 1.0;
		leftPanelCons.weighty = 1.0;
		leftPanelCons.anchor = GridBagConstraints.NORTH;
		leftPanelCons.fill = GridBagConstraints.BOTH;

		mainPanel.add(leftPanel, leftPanelCons);

		GridBagConstraints buttonCons = new GridBagConstraints();
		buttonCons.gridx = 0;
		// Row 2 leaves row 1 empty; GridBagLayout gives an empty row no height, so the buttons sit
		// right under the field panel apart from the 5 pixel top inset.
		buttonCons.gridy = 2;
		buttonCons.anchor = GridBagConstraints.CENTER;
		buttonCons.fill = GridBagConstraints.HORIZONTAL;
		buttonCons.insets = new Insets(5,0,0,0);

		mainPanel.add(buttonPanel, buttonCons);
		mainPanel.setBorder(new EmptyBorder(10,10,10,10));
		dialog.getContentPane().add(mainPanel);
		// A fixed starting size instead of pack, so the window opens at 420 by 145 pixels whatever
		// the fields prefer.
		dialog.setSize(420,145);
        dialog.setModal(true);
		// Enter in the dialog triggers the Copy button, so the same onOkPressed path runs as for a
		// click.
		dialog.getRootPane().setDefaultButton(dialog.okButton);
		dialog.setLocationRelativeTo(dialog.getParent());
		dialog.setVisible(true);
	}  	
}
