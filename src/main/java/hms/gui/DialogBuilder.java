/*
 * Builds the whole create-component dialog for a TableEditor when run; TableEditor.initializeLater
 * posts it to the Swing event thread. It creates the name and description fields, the
 * description-editor button and the Create and Cancel buttons, and stores them in the dialog's
 * package-access fields. Each button gets a small listener that calls back into the dialog's
 * onOpenEditor, onCreate or onCancel handler. It then lays the parts out, sizes the window, makes
 * it modal and shows it.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Messages;
import hms.gui.widgets.SpacingLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

// Assembly and GUI code.
class DialogBuilder implements Runnable {
    /** This dialog. */
    final TableEditor dialog;
    /** Listener */
    private final TableEditor listener;

    /**
     * Built by initializeLater, both arguments are the same TableEditor: dialog receives the
     * components and button callbacks, listener receives the name field's key events.
     */
    DialogBuilder(TableEditor dialog, TableEditor aListener) {
        this.dialog = dialog;
        this.listener = aListener;
    }

@Override
public void run() {

	//*** Build the menu ***
	//No menu

	//*** Set dialog properties ***
	dialog.setTitle( dialog.titleForKind() );
	dialog.setResizable(true);

	//*** Build dialog components ***
	JLabel nameLabel = new JLabel(
		(Messages.getString("NewComp_Name")) + " :");
	nameLabel.setToolTipText(
		(Messages.getString("NewComp_Name_TT")));
	nameLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    // The field starts with the kind-specific default name, and selectAll below makes the first
    // keystroke replace that name instead of appending to it.
    dialog.nameField
            = new ValueField( dialog.defaultNameForKind(),
                    DataTypes.NameDefaults.create() );
	dialog.nameField.setMargin( new java.awt.Insets( 1, 4, 1, 1 ) );
	nameLabel.setLabelFor( dialog.nameField );
	dialog.nameField.selectAll();
	// Key events reach TableEditor.keyTyped, which enables Create only while the name field holds
	// text.
	dialog.nameField.addKeyListener( listener );

	JLabel descLabel = new JLabel(
		(Messages.getString("NewComp_Desc")) + " :");
	descLabel.setToolTipText(
		(Messages.getString("NewComp_Desc_TT")));
	descLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    dialog.descField
            = new ValueField( "", DataTypes.DescDocumentFactory.create() );
	dialog.descField.setMargin( new java.awt.Insets( 1, 4, 1, 1 ) );
	descLabel.setLabelFor( dialog.descField );

    dialog.editorButton = new JButton(
            DialogStrings.getIcon(
                    "DIALOG_OpenEditor") );
	//Make this button square
	int size = (int)dialog.descField.getMaximumSize().getHeight();
	int minimumSize = (int)dialog.descField.getMinimumSize().getHeight();
	int prefSize = (int)dialog.descField.getPreferredSize().getHeight();
    // The button's minimum, preferred and maximum sizes copy the matching description-field
    // heights for both width and height, so it stays square and level with that field.
    dialog.editorButton.setMaximumSize(
		new java.awt.Dimension( size, size ) );
    dialog.editorButton.setMinimumSize(
		new java.awt.Dimension( minimumSize, minimumSize ) );
    dialog.editorButton.setPreferredSize(
		new java.awt.Dimension( prefSize, prefSize ) );
	size = (int)dialog.descField.getSize().getHeight();
    dialog.editorButton.setSize( size, size );
    dialog.editorButton.setToolTipText(
		(Messages.getString("NewComp_Viewer")) );
    dialog.editorButton.setAlignmentX( 0.5f );
    dialog.editorButton.setAlignmentY( 0.5f );
	dialog.editorButton.addActionListener( new OpenEditorListener3( this ) );

	dialog.createButton = new JButton(
		(Messages.getString("NewComp_Create")));
    dialog.createButton.setAlignmentY( 0.5f );
    dialog.createButton.setToolTipText(
           (Messages.getString("NewComp_Create_TT")));
	dialog.createButton.addActionListener( new CreateListener( this ) );

	dialog.cancelButton = new JButton(
		(Messages.getString("NewComp_Cancel")));
    dialog.cancelButton.setAlignmentY( 0.5f );
    dialog.cancelButton.setToolTipText(
           (Messages.getString("NewComp_Cancel_TT")));
	dialog.cancelButton.addActionListener( new CancelListener6( this ) );

	//*** Attach to dialog ***
	
	//Name, description
    JPanel cpanel = new JPanel();
    cpanel.setLayout( new SpacingLayout(
            new Dimension( 9, 2 ), 1, 1) );
    // The Rectangle constraints use x values up to 8 and y values 0 and 1, within the Dimension(9,
    // 2) given to SpacingLayout: labels sit at x 0–1, the name field at x 2–4, the description
    // field at x 2–7 and the editor button at x 8.
    cpanel.add( nameLabel, new Rectangle( 0, 0, 2, 1 ) );
    cpanel.add( dialog.nameField, new Rectangle( 2, 0, 3, 1 ) );
    cpanel.add( descLabel, new Rectangle( 0, 1, 2, 1 ) );
    cpanel.add( dialog.descField, new Rectangle( 2, 1, 6, 1 ) );
    cpanel.add( dialog.editorButton, new Rectangle( 8, 1, 1, 1 ) );
	
    //Buttons
    JPanel xpanel = new JPanel();
    // TRAILING alignment keeps Create and Cancel at the end edge of the row, in that order.
    java.awt.FlowLayout xlayout = new java.awt.FlowLayout();
    xlayout.setAlignment( java.awt.FlowLayout.TRAILING );
    xpanel.setLayout( xlayout );
    xpanel.add( dialog.createButton );
    xpanel.add( dialog.cancelButton );
	
	//Attach all to the GridBagLayout
	JPanel panel = new JPanel();
	panel.setLayout( new java.awt.GridBagLayout() );
	java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
	c.gridx = 0;
	c.gridy = 0;
	// Only the fields panel gets weight and BOTH fill, so resizing the dialog grows the fields
	// while the button row keeps its height.
	c.weightx = 1.0d;
	c.weighty = 1.0d;
	c.anchor = java.awt.GridBagConstraints.NORTH;
	c.fill = java.awt.GridBagConstraints.BOTH;
    panel.add( cpanel, c );
	
	c = new java.awt.GridBagConstraints();
	c.gridx = 0;
	c.gridy = 2;
    c.anchor = java.awt.GridBagConstraints.CENTER;
    c.fill = java.awt.GridBagConstraints.HORIZONTAL;
    c.insets = new java.awt.Insets( 5, 0, 0, 0 );
    panel.add( xpanel, c);
	panel.setBorder( new javax.swing.border.EmptyBorder( 10, 10, 10, 10 ) );
	dialog.getContentPane().add( panel );
	
	//Set dialog size on-screen
	dialog.setSize( 420, 145 );
	
	//Setup was successful, permit use.
	dialog.setModal( true );
    // With Create as the root pane's default button, Enter in either field triggers onCreate,
    // including its empty-name warning.
    dialog.getRootPane().setDefaultButton(
            dialog.createButton );
	dialog.setLocationRelativeTo( dialog.getParent() );
	// Because the dialog is modal, this setVisible call blocks the run method until the dialog is
	// hidden, while Swing keeps dispatching events for it.
	dialog.setVisible( true );
    }
}
