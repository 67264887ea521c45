/*
 * Builds the modal extent dialog for a basin map and shows it. The dialog holds a method combo,
 * four fields for minimum and maximum northing and easting, a current-view Set button, a buffer
 * spinner, and OK and Cancel buttons. run stores every widget in the dialog's own fields, so the
 * dialog's populateMethods, selectCurrentMethod, apply and fillFromScale can work on them. The
 * button listeners hold this builder and reach the dialog through its dialog field. The handler
 * receives the combo's action events and the main frame's window events.
 */
package hms.map;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;

import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinMapData;
import hms.model.data.DataTypes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

class ExtentDialogBuilder implements Runnable {
	/**
	 * Dialog whose widget fields run fills in; the button listeners also reach it through this
	 * field.
	 */
	final ExtentDialog dialog;
	/**
	 * Receives the method combo's action events and is added as a window listener of the main
	 * frame.
	 */
	private final ExtentDialog handler;
	
	ExtentDialogBuilder(ExtentDialog dialog, ExtentDialog handler) {
		this.dialog = dialog;
		this.handler = handler;
	}

	public void run() {
		// Title is the localized dialog title followed by the basin name in square brackets.
		dialog.setTitle(Messages.getString("HES_Title")+" ["+ dialog.mapContext.getBasinName()+"]");//$NON-NLS-1$ //$NON-NLS-2$

		dialog.setSize(350, 330);
		dialog.setResizable(true);
		dialog.setModal(true);
		dialog.setIconImage(DialogStrings.getIcon("PROG_16").getImage());	//$NON-NLS-1$

		Component parent = dialog.getParent();
		// Without a parent the dialog is centered on the screen center point minus half its size;
		// for a center of (960,540) and a 350x330 dialog that is (785,375).
		if (parent == null) {
			// center on screen
			dialog.setLocationRelativeTo(null);
			Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
			Point point = new Point(
					centerPoint.x - dialog.getSize().width/2, 
					centerPoint.y - dialog.getSize().height/2);
			dialog.setLocation(point);
		} else {
			// offset from parent
			dialog.setLocationRelativeTo(parent);
			Point location = parent.getLocation();
			dialog.setLocation(new Point(location.x + 130, location.y + 150));
		}

		//Extent combo box
		dialog.methodCombo = new JComboBox<>();
		// The action command lets the shared handler tell combo events apart from its other
		// events.
		dialog.methodCombo.setActionCommand("extent_method"); //$NON-NLS-1$
		dialog.methodCombo.addActionListener(handler);
		// populateMethods can only run here, after methodCombo is assigned.
		dialog.populateMethods();
		JLabel methodLabel = new JLabel(Messages.getString("HES_ExtentMethod_L")); //$NON-NLS-1$
		methodLabel.setToolTipText(Messages.getString("HES_ExtentMethod_TT")); //$NON-NLS-1$
		methodLabel.setLabelFor(dialog.methodCombo);

		JPanel extentMethodPanel = new JPanel();
		FlowLayout extentMethodPanelLayout = new FlowLayout();
		extentMethodPanelLayout.setAlignment(FlowLayout.LEADING);
		extentMethodPanel.setLayout(extentMethodPanelLayout);
		extentMethodPanel.add(methodLabel);
		extentMethodPanel.add(dialog.methodCombo);

		//south latitude
		dialog.southLabel = new JLabel(Messages.getString("HES_MinNorthing_Label")); //$NON-NLS-1$
		dialog.southLabel.setToolTipText(Messages.getString("HES_MinNorthingTT")); //$NON-NLS-1$
		dialog.southLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		// All four coordinate fields are built with the same size argument, so they line up in the
		// grid column.
		dialog.southField = new ValueField(DataTypes.BLOCK_14.getSize());
		dialog.southLabel.setLabelFor(dialog.southField);

		//north latitude
		dialog.northLabel = new JLabel(Messages.getString("HES_MaxNorthing_Label")); //$NON-NLS-1$
		dialog.northLabel.setToolTipText(Messages.getString("HES_MaxNorthingTT")); //$NON-NLS-1$
		dialog.northLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		dialog.northField = new ValueField(DataTypes.BLOCK_14.getSize());
		dialog.northLabel.setLabelFor(dialog.northField);

		//west longitude
		dialog.westLabel = new JLabel(Messages.getString("HES_MinEasting_Label")); //$NON-NLS-1$	
		dialog.westLabel.setToolTipText(Messages.getString("HES_MinEastingTT")); //$NON-NLS-1$
		dialog.westLabel.setHorizontalTextPosition(SwingConstants.LEFT); 
		dialog.westField = new ValueField(DataTypes.BLOCK_14.getSize());
		dialog.westLabel.setLabelFor(dialog.westField);

		//east longitude
		dialog.eastLabel = new JLabel(Messages.getString("HES_MaxEasting_Label")); //$NON-NLS-1$
		dialog.eastLabel.setToolTipText(Messages.getString("HES_MaxEastingTT")); //$NON-NLS-1$
		dialog.eastLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		dialog.eastField = new ValueField(DataTypes.BLOCK_14.getSize());
		dialog.eastLabel.setLabelFor(dialog.eastField);

		//current view button
		dialog.buttonLabel = new JLabel(Messages.getString("HES_CurrentView_Label")); //$NON-NLS-1$
		dialog.buttonLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		dialog.pickButton = new JButton(Messages.getString("HES_Set")); //$NON-NLS-1$
		dialog.buttonLabel.setLabelFor(dialog.pickButton);

		//set button height equal to the field height
		int fieldMaxHeight = (int)dialog.eastField.getMaximumSize().getHeight();
		int buttonMaxWidth = (int)dialog.pickButton.getMaximumSize().getWidth();
		int fieldMinHeight = (int)dialog.eastField.getMinimumSize().getHeight();
		int buttonMinWidth = (int)dialog.pickButton.getMinimumSize().getWidth();
		int fieldPrefHeight = (int)dialog.eastField.getPreferredSize().getHeight();
		int buttonPrefWidth = (int)dialog.pickButton.getPreferredSize().getWidth();
		dialog.pickButton.setMaximumSize(new Dimension(buttonMaxWidth, fieldMaxHeight));
		dialog.pickButton.setMinimumSize(new Dimension(buttonMinWidth, fieldMinHeight));
		dialog.pickButton.setPreferredSize(new Dimension(buttonPrefWidth, fieldPrefHeight));
		int fieldHeight = (int)dialog.eastField.getSize().getHeight();
		int fieldWidth = (int)dialog.eastField.getSize().getWidth();
		dialog.pickButton.setSize(fieldWidth, fieldHeight);
		dialog.pickButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		dialog.pickButton.setAlignmentY(Component.CENTER_ALIGNMENT);
		dialog.pickButton.addActionListener(new SetButtonListener(this));
		dialog.buttonLabel.setLabelFor(dialog.pickButton);

		JPanel extentFieldsPanel = new JPanel();
		extentFieldsPanel.setLayout(new GridBagLayout());

		//south
		GridBagConstraints gbcSouthLabel = new GridBagConstraints();
		gbcSouthLabel.gridx = 0;
		gbcSouthLabel.gridy = 0;
		gbcSouthLabel.insets = new Insets(0,0,5,0);
		gbcSouthLabel.anchor = GridBagConstraints.NORTHWEST;
		gbcSouthLabel.fill = GridBagConstraints.NONE;
		extentFieldsPanel.add(dialog.southLabel, gbcSouthLabel);
		GridBagConstraints gbcSouthField = new GridBagConstraints();
		gbcSouthField.gridx = 1;
		gbcSouthField.gridy = 0;
		gbcSouthField.insets = new Insets(0,5,5,0);
		gbcSouthField.anchor = GridBagConstraints.NORTHWEST;
		gbcSouthField.fill = GridBagConstraints.NONE;
		extentFieldsPanel.add(dialog.southField, gbcSouthField);

		//north
		GridBagConstraints gbcNorthLabel = new GridBagConstraints();
		gbcNorthLabel.gridx = 0;
		gbcNorthLabel.gridy = 1;
		gbcNorthLabel.insets = new Insets(0,0,5,0);
		gbcNorthLabel.anchor = GridBagConstraints.NORTHWEST;
		gbcNorthLabel.fill = GridBagConstraints.NONE;
		extentFieldsPanel.add(dialog.northLabel, gbcNorthLabel);
		GridBagConstraints gbcNorthField = new GridBagConstraints();
		gbcNorthField.gridx = 1;
		gbcNorthField.gridy = 1;
		gbcNorthField.insets = new Insets(0,5,5,0);
		gbcNorthField.anchor = GridBagConstraints.NORTHWEST;
		gbcNorthField.fill = GridBagConstraints.NONE;
		extentFieldsPanel.add(dialog.northField, gbcNorthField);

		//west
		GridBagConstraints gbcWestLabel = new GridBagConstraints();
		gbcWestLabel.gridx = 0;
		gbcWestLabel.gridy = 2;
		gbcWestLabel.insets = new Insets(0,0,5,0);
		gbcWestLabel.anchor = GridBagConstraints.NORTHWEST;
		gbcWestLabel.fill = GridBagConstraints.NONE;
		extentFieldsPanel.add(dialog.westLabel, gbcWestLabel);
		GridBagConstraints gbcWestField = new GridBagConstraints();
		gbcWestField.gridx = 1;
		gbcWestField.gridy = 2;
		gbcWestField.insets = new Insets(0,5,5,0);
		gbcWestField.anchor = GridBagConstraints.NORTHWEST;
		gbcWestField.fill = GridBagConstraints.NONE;
		extentFieldsPanel.add(dialog.westField, gbcWestField);

		//east
		GridBagConstraints gbcEastLabel = new GridBagConstraints();
		gbcEastLabel.gridx = 0;
		gbcEastLabel.gridy = 3;
		// The east row is last, so it has no bottom gap.
		gbcEastLabel.insets = new Insets(0,0,0,0);
		gbcEastLabel.anchor = GridBagConstraints.NORTHWEST;
		gbcEastLabel.fill = GridBagConstraints.NONE;
		extentFieldsPanel.add(dialog.eastLabel, gbcEastLabel);
		GridBagConstraints gbcEastField = new GridBagConstraints();
		gbcEastField.gridx = 1;
		gbcEastField.gridy = 3;
		gbcEastField.insets = new Insets(0,5,0,0);
		gbcEastField.anchor = GridBagConstraints.NORTHWEST;
		gbcEastField.fill = GridBagConstraints.NONE;
		extentFieldsPanel.add(dialog.eastField, gbcEastField);

		//current view panel
		JPanel currentViewButtonPanel = new JPanel();
		FlowLayout buttonPanelLayout = new FlowLayout();
		buttonPanelLayout.setAlignment(FlowLayout.LEADING);
		currentViewButtonPanel.setLayout(buttonPanelLayout);
		currentViewButtonPanel.add(dialog.buttonLabel);
		currentViewButtonPanel.add(dialog.pickButton);

		//extents box
		dialog.contentPanel = new JPanel();
		dialog.contentPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("HES_Extents_Box_Label"))); //$NON-NLS-1$
		dialog.contentPanel.setLayout(new BoxLayout(dialog.contentPanel, BoxLayout.Y_AXIS));		
		dialog.contentPanel.add(extentFieldsPanel);
		dialog.contentPanel.add(currentViewButtonPanel);

		//keep the extents box at the top
		JPanel extentsSubPanel = new JPanel();
		extentsSubPanel.setLayout(new BorderLayout());
		extentsSubPanel.add(dialog.contentPanel, BorderLayout.NORTH);

		//buffer panel
		JPanel bufferPanel = new JPanel();
		// The inner empty border has a negative top inset, which pulls the spinner row 5 pixels up
		// toward the title, and a left inset of 52 pixels that indents the row.
		bufferPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(Messages.getString("HES_Buffer_Box_Label")), 				//$NON-NLS-1$
				new EmptyBorder(-5, 52, 3, 5)));
		BasinMapData basinInfo = dialog.mapContext.getBasinSettings();
		// The spinner starts at the basin's stored buffer and allows whole numbers 0 to 99.
		// SpinnerNumberModel throws IllegalArgumentException if the stored value lies outside that
		// range.
		dialog.spinner = new SpinnerField(new SpinnerNumberModel(basinInfo.getBuffer(), 0, 99, 1));	
		dialog.spinnerLabel = new JLabel(Messages.getString("HES_Buffer_Label")); //$NON-NLS-1$
		dialog.spinnerLabel.setToolTipText(Messages.getString("HES_BufferTT")); //$NON-NLS-1$
		dialog.spinnerLabel.setLabelFor(dialog.spinner);	
		bufferPanel.setLayout(new FlowLayout(FlowLayout.LEADING));		
		bufferPanel.add(dialog.spinnerLabel);
		bufferPanel.add(dialog.spinner);

		//ok/cancel buttons
		JPanel okCancelButtonPanel = new JPanel();
		FlowLayout flowLayout2 = new FlowLayout();
		// Trailing alignment puts OK and Cancel at the right edge in left-to-right locales.
		flowLayout2.setAlignment(FlowLayout.TRAILING);
		okCancelButtonPanel.setLayout(flowLayout2);
		JButton okButton = new JButton(Messages.getString("HES_Ok")); //$NON-NLS-1$
		okButton.setToolTipText(Messages.getString("HES_OkTT")); //$NON-NLS-1$
		okButton.addActionListener(new OkButtonListener2(this));
		JButton cancelButton = new JButton(Messages.getString("HES_Cancel")); //$NON-NLS-1$
		cancelButton.setToolTipText(Messages.getString("HES_CancelTT")); //$NON-NLS-1$
		cancelButton.addActionListener(new CancelButtonListener2(this));
		okCancelButtonPanel.add(okButton);
		okCancelButtonPanel.add(cancelButton);
		// The negative right inset shifts the buttons 3 pixels further right.
		okCancelButtonPanel.setBorder(new EmptyBorder(6, 5, 0, -3));

		JPanel pane = new JPanel();
		// The outer pane stacks the method row, extents box, buffer box and button row top to
		// bottom inside a 10-pixel margin.
		pane.setBorder(new EmptyBorder(10, 10, 8, 10));
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		pane.add(extentMethodPanel);	
		pane.add(extentsSubPanel);
		pane.add(bufferPanel);
		pane.add(okCancelButtonPanel);
		dialog.getContentPane().add(pane);

		// Runs only after every widget field of the dialog has been assigned.
		dialog.selectCurrentMethod();

		// Pressing Enter triggers OK, which calls the dialog's apply.
		dialog.getRootPane().setDefaultButton(okButton);

		Hms.hmsFrame().addWindowListener(handler);

		// For a modal dialog, setVisible(true) does not return until the dialog is closed.
		dialog.setVisible(true);		
	}
}
