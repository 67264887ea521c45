/*
 * Swing editor panel for one paired-data object. It shows the name, the description and the entry
 * type (manual or external DSS), plus DSS file and path rows, a units row and an interval row,
 * which appear depending on the entry type and the data type. The constructor attaches an
 * ElementDataListener and builds the widgets, seeding each from pairedData and setting each choice
 * box's saved item, so accept can tell which widgets were edited. Edits stay in the widgets until
 * saveChanges writes them back, except the entry type, which actionPerformed writes to the model
 * at once. refresh pulls model values back through tasks queued with SwingUtilities.invokeLater,
 * while the sync methods called with true set widgets directly.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.DescriptionDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.DssFileFilter;
import hms.gui.widgets.DssPathDialog;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.AnnualPattern;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimePattern;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Acts as ActionListener for its own buttons and combo box, told apart by action command string,
 * and as FocusListener for the DSS file field only.
 */
public class PairedDataPanel2 extends EditorPanel implements ActionListener,
		FocusListener {

	/**
	 * Source of savePermitted, which decides whether any input is enabled; set to null by release.
	 */
	protected PairedDataStore dataStore;
	protected PairedData pairedData;
	/**
	 * Cached from pairedData in the constructor; it picks the units list, the unit strings in
	 * applyUnits and which optional rows refreshComponents adds.
	 */
	protected PairedDataType dataType;
	protected JLabel nameLabel;

	protected ValueField descriptionField;
	protected JButton openEditorButton;

	/**
	 * Holds two localized labels, Manual and External, sorted by name, so the code always compares
	 * the selected text and never an index.
	 */
	protected ChoiceBox entryTypeCombo;

	protected JLabel unitsLabel;
	/**
	 * Index 0 holds the SI label and index 1 the US label for the data type; saveChanges passes
	 * this index to applyUnits as the unit system.
	 */
	protected ChoiceBox unitsCombo;
	protected JLabel intervalLabel;
	/**
	 * Eighteen interval labels from 1 minute to 24 hours; their positions match the index mapping
	 * in syncIntervalCombo and the label mapping in saveChanges.
	 */
	protected ChoiceBox intervalCombo;

	protected FieldLabel dssFileLabel;
	protected ValueField dssFileField;
	protected JButton dssFileButton;
	protected FieldLabel dssPathLabel;
	protected ValueField dssPathField;
	protected JButton dssPathButton;

	/**
	 * The DSS path dialog currently open for this panel, or null; closed before a new one opens,
	 * and on release and onUpdate.
	 */
	private DssPathDialog pathChooser;
	/**
	 * Listener on pairedData, made only for AnnualPattern, TimePattern and PairedDataTable data;
	 * null for any other class or after release.
	 */
	private ElementDataListener dataWatcher;
	/**
	 * Set while the direct branch of syncUnits runs, so a nested call returns at once.
	 */
	boolean updatingUnits = false;

	/**
	 * The fields must be set before buildComponents, which reads pairedData, dataType and
	 * dataStore to fill and enable the widgets. The instanceof checks run in the order
	 * AnnualPattern, TimePattern, PairedDataTable, and the first match picks the listener;
	 * saveChanges repeats the same chain.
	 */
	public PairedDataPanel2(PairedData pairedData, PairedDataStore dataStore) {
		this.dataStore = dataStore;
		this.pairedData = pairedData;
		this.dataType = this.pairedData.getDataType();
		if (this.pairedData instanceof AnnualPattern) {
			dataWatcher = new ElementDataListener(this,
					(AnnualPattern) this.pairedData, this);
		} else if (this.pairedData instanceof TimePattern) {
			dataWatcher = new ElementDataListener(this,
					(TimePattern) this.pairedData, this);
		} else if (this.pairedData instanceof PairedDataTable) {
			dataWatcher = new ElementDataListener(this,
					(PairedDataTable) this.pairedData, this);
		}

		buildComponents();
	}

	/**
	 * Tells whether the given change flags concern this editor.
	 * 
	 * @param flags
	 *            change flags in a trickle-up event.
	 * @return true if the flags carry a data change and one of the fields has
	 *         been modified.
	 */
	@Override
	public boolean accept(ChangeFlags flags) {
		// DATA_CHANGED alone is not enough: the result is true only when at least one of the six
		// input widgets reports isModified, for example a changed description with DATA_CHANGED
		// set.
		if (flags.isSet(ChangeFlags.DATA_CHANGED)) {
			if (descriptionField.isModified() || dssFileField.isModified()
					|| dssPathField.isModified() || intervalCombo.isModified()
					|| entryTypeCombo.isModified()
					|| unitsCombo.isModified()) {
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public void release() {
		// Drops the model listener, then the model references, closes any open path dialog and
		// sets the inherited closed flag. The widgets stay in place, but methods that read
		// pairedData or dataStore must not run afterwards.
		if (dataWatcher != null) {
			dataWatcher.release();
			dataWatcher = null;
		}
		dataStore = null;
		pairedData = null;
		dataType = null;
		if (pathChooser != null) {
			pathChooser.close();
			pathChooser = null;
		}
		closed = true;
	}

	@Override
	public void onUpdate() {
		// Only closes and forgets an open DSS path dialog; no widget value is reloaded here.
		if (pathChooser != null) {
			pathChooser.close();
			pathChooser = null;
		}
	}

	/**
	 * Builds every widget and a seven-row, three-column TableLayout. Only the three fixed rows
	 * (name, description, entry type: nine components) are added here. refreshComponents adds the
	 * conditional rows after them, so these nine must stay first and in this order.
	 */
	public void buildComponents() {
		Font f = this.getFont();
		// Style 1 is Font.BOLD; family and size follow the panel's font.
		Font boldFont = new Font(f.getName(), 1, f.getSize());

		JLabel nameTitle = new JLabel(Messages.getString("PD_Name_L"));
		nameTitle.setHorizontalTextPosition(JLabel.RIGHT);
		nameTitle.setToolTipText(Messages.getString("PD_Name_TT"));
		nameTitle.setFont(boldFont);
		this.nameLabel = new JLabel(pairedData.getName());
		nameLabel.setHorizontalAlignment(JLabel.LEADING);
		nameLabel.setFont(boldFont);
		// Invisible button filling the third column of the name row, so every row keeps three
		// components.
		JButton nothing = new JButton();
		nothing.setVisible(false);

		JLabel descTitle = new JLabel(Messages.getString("PD_Desc_L"));
		descTitle.setHorizontalTextPosition(JLabel.RIGHT);
		descTitle.setToolTipText(Messages.getString("PD_Desc_TT"));
		// A null or empty description gives an empty field; the field's length limit is the size
		// of DataTypes.BLOCK_1024_B.
		if (pairedData.getDescription() != null
				&& pairedData.getDescription().length() > 0) {
			this.descriptionField = new ValueField(pairedData.getDescription(),
					DataTypes.BLOCK_1024_B.getSize());
		} else {
			this.descriptionField = new ValueField("",
					DataTypes.BLOCK_1024_B.getSize());
		}
		this.openEditorButton = new JButton(
				DialogStrings.getIcon("DIALOG_OpenEditor"));
		// The variable named width holds the field's maximum height; the button is made square at
		// the field's maximum, minimum and preferred heights, so it lines up with the text field.
		int width = (int) this.descriptionField.getMaximumSize().getHeight();
		int height = (int) this.descriptionField.getMinimumSize().getHeight();
		int prefHeight = (int) this.descriptionField.getPreferredSize()
				.getHeight();
		openEditorButton.setMaximumSize(new Dimension(width, width));
		openEditorButton.setMinimumSize(new Dimension(height, height));
		openEditorButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
		int theHeight = (int) this.descriptionField.getSize().getHeight();
		this.openEditorButton.setSize(theHeight, theHeight);
		this.openEditorButton.setToolTipText(Messages.getString("PD_Desc_Button_TT"));
		this.openEditorButton.setActionCommand("description");
		this.openEditorButton.addActionListener(this);

		JLabel entryLabel = new JLabel(Messages.getString("PD_EntryType_L"));
		entryLabel.setHorizontalTextPosition(JLabel.RIGHT);
		entryLabel.setToolTipText(Messages.getString("PD_EntryType_TT"));
		Vector temp = new Vector();
		temp.add(Messages.getString("PD_EntryType_Manual"));
		temp.add(Messages.getString("PD_EntryType_External"));
		// Sorting puts the two labels in an order set by their localized text, not by the order in
		// which they were added.
		Collections.sort(temp, DataUtil.getNameComparator());
		entryTypeCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
		entryTypeCombo.setModel(new DefaultComboBoxModel(temp));
		// Seeded before the listener is added, so this initial selection cannot reach
		// actionPerformed and write to the model.
		syncEntryType(true);
		entryTypeCombo.setActionCommand("data_type");
		entryTypeCombo.addActionListener(this);

		JButton button1 = new JButton();
		button1.setVisible(false);

		this.unitsLabel = new JLabel(Messages.getString("PD_Units_L"));
		unitsLabel.setHorizontalTextPosition(JLabel.RIGHT);
		unitsLabel.setToolTipText(Messages.getString("PD_Units_TT"));
		temp = new Vector();
		// Each listed data type gets its SI label, then its US label; any other type leaves the
		// list empty.
		if (dataType.equals(PairedDataType.ATI_COLDRATE)) {
			temp.add(Messages.getString("PD_Units_AtiColdrate_SI"));
			temp.add(Messages.getString("PD_Units_AtiColdrate_US"));
		} else if (dataType.equals(PairedDataType.ATI_MELTRATE)) {
			temp.add(Messages.getString("PD_Units_AtiMeltrate_SI"));
			temp.add(Messages.getString("PD_Units_AtiMeltrate_US"));
		} else if (dataType.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
			temp.add(Messages.getString("PD_Units_DiamPercent_SI"));
			temp.add(Messages.getString("PD_Units_DiamPercent_US"));
		} else if (dataType.equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
			temp.add(Messages.getString("PD_Units_DistElev_SI"));
			temp.add(Messages.getString("PD_Units_DistElev_US"));
		} else if (dataType.equals(PairedDataType.DURATION_PRECIP)) {
			temp.add(Messages.getString("PD_Units_DurPrecip_SI"));
			temp.add(Messages.getString("PD_Units_DurPrecip_US"));
		} else if (dataType.equals(PairedDataType.ELEVATION_AREA_TABLE)) {
			temp.add(Messages.getString("PD_Units_ElevArea_SI"));
			temp.add(Messages.getString("PD_Units_ElevArea_US"));
		} else if (dataType.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE)) {
			temp.add(Messages.getString("PD_Units_ElevConvey_SI"));
			temp.add(Messages.getString("PD_Units_ElevConvey_US"));
		} else if (dataType.equals(PairedDataType.ELEVATION_EVAPORATION)) {
			temp.add(Messages.getString("PD_Units_ElevEvap_SI"));
			temp.add(Messages.getString("PD_Units_ElevEvap_US"));
		} else if (dataType.equals(PairedDataType.ELEVATION_STORAGE_TABLE)) {
			temp.add(Messages.getString("PD_Units_ElevStor_SI"));
			temp.add(Messages.getString("PD_Units_ElevStor_US"));
		} else if (dataType.equals(PairedDataType.EVAPORATION_PATTERN)) {
			temp.add(Messages.getString("PD_Units_EvapPattn_SI"));
			temp.add(Messages.getString("PD_Units_EvapPattn_US"));
		} else if (dataType.equals(PairedDataType.GROUNDMELT_PATTERN)) {
			temp.add(Messages.getString("PD_Units_GrndmeltPattn_SI"));
			temp.add(Messages.getString("PD_Units_GrndmeltPattn_US"));
		} else if (dataType.equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
			temp.add(Messages.getString("PD_Units_InfwDiv_SI"));
			temp.add(Messages.getString("PD_Units_InfwDiv_US"));
		} else if (dataType.equals(PairedDataType.INTERCEPTION_PATTERN)) {
			temp.add(Messages.getString("PD_Units_IntrPattn_SI"));
			temp.add(Messages.getString("PD_Units_IntrPattn_US"));
		} else if (dataType.equals(PairedDataType.PERCENT_PATTERN)) {
			temp.add(Messages.getString("PD_Units_MeltratePattn_SI"));
			temp.add(Messages.getString("PD_Units_MeltratePattn_US"));
		} else if (dataType.equals(PairedDataType.PRECIP_EVAPORATION)) {
			temp.add(Messages.getString("PD_Units_PrecipEvap_SI"));
			temp.add(Messages.getString("PD_Units_PrecipEvap_US"));
		} else if (dataType.equals(PairedDataType.STAGE_FLOW_TABLE)) {
			temp.add(Messages.getString("PD_Units_StageFlow_SI"));
			temp.add(Messages.getString("PD_Units_StageFlow_US"));
		} else if (dataType.equals(PairedDataType.PROBABILITY_DISTRIBUTION)) {
			temp.add(Messages.getString("PD_Units_Probability_SI"));
			temp.add(Messages.getString("PD_Units_Probability_US"));
		} else if (dataType.equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
			temp.add(Messages.getString("PD_Units_StorOut_SI"));
			temp.add(Messages.getString("PD_Units_StorOut_US"));
		} else if (dataType.equals(PairedDataType.PERCENT_TABLE)) {
			temp.add(Messages.getString("PD_Units_PercentGraph_SI"));
			temp.add(Messages.getString("PD_Units_PercentGraph_US"));
		} else if (dataType.equals(PairedDataType.TEMPERATURE_EVAPORATION)) {
			temp.add(Messages.getString("PD_Units_TempEvap_SI"));
			temp.add(Messages.getString("PD_Units_TempEvap_US"));
		} else if (dataType.equals(PairedDataType.UHG_TABLE)) {
			temp.add(Messages.getString("PD_Units_UnitGraph_SI"));
			temp.add(Messages.getString("PD_Units_UnitGraph_US"));
		}
		this.unitsCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
		unitsCombo.setModel(new DefaultComboBoxModel(temp));
		// Must follow setModel, because syncUnits selects by index in this list.
		syncUnits(true);

		JButton shim1 = new JButton();
		shim1.setVisible(false);

		this.intervalLabel = new JLabel(Messages.getString("PD_Interval_L"));
		intervalLabel.setHorizontalTextPosition(JLabel.RIGHT);
		intervalLabel.setToolTipText(Messages.getString("PD_Interval_TT"));
		// The order is fixed: syncIntervalCombo maps minutes to these positions, for example 60 to
		// index 10, the PD_1hr label.
		temp = new Vector();
		temp.add(Messages.getString("PD_1min"));
		temp.add(Messages.getString("PD_2min"));
		temp.add(Messages.getString("PD_3min"));
		temp.add(Messages.getString("PD_4min"));
		temp.add(Messages.getString("PD_5min"));
		temp.add(Messages.getString("PD_6min"));
		temp.add(Messages.getString("PD_10min"));
		temp.add(Messages.getString("PD_15min"));
		temp.add(Messages.getString("PD_20min"));
		temp.add(Messages.getString("PD_30min"));
		temp.add(Messages.getString("PD_1hr"));
		temp.add(Messages.getString("PD_2hr"));
		temp.add(Messages.getString("PD_3hr"));
		temp.add(Messages.getString("PD_4hr"));
		temp.add(Messages.getString("PD_6hr"));
		temp.add(Messages.getString("PD_8hr"));
		temp.add(Messages.getString("PD_12hr"));
		temp.add(Messages.getString("PD_24hr"));
		this.intervalCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
		intervalCombo.setModel(new DefaultComboBoxModel(temp));
		// Does nothing for data that is not a TimePattern, which leaves the combo at its default
		// selection.
		syncIntervalCombo(true);

		this.dssFileLabel = new FieldLabel(Messages.getString("PD_DssFile_L"), true);
		dssFileLabel.setToolTipText(Messages.getString("PD_DssFile_TT"));
		// A null or empty file name gives an empty field; the limit is the size of
		// DataTypes.BLOCK_256.
		if (pairedData.getDssFilename() != null
				&& pairedData.getDssFilename().length() > 0) {
			this.dssFileField = new ValueField(pairedData.getDssFilename(),
					DataTypes.BLOCK_256.getSize());
		} else {
			this.dssFileField = new ValueField("",
					DataTypes.BLOCK_256.getSize());
		}
		this.dssFileButton = new JButton(
				DialogStrings.getIcon("DIALOG_OpenFile"));
		width = (int) this.dssFileField.getMaximumSize().getHeight();
		height = (int) this.dssFileField.getMinimumSize().getHeight();
		prefHeight = (int) this.dssFileField.getPreferredSize().getHeight();
		dssFileButton.setMaximumSize(new Dimension(width, width));
		dssFileButton.setMinimumSize(new Dimension(height, height));
		dssFileButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
		theHeight = (int) this.dssFileField.getSize().getHeight();
		this.dssFileButton.setSize(theHeight, theHeight);
		this.dssFileButton.setToolTipText(Messages.getString("PD_DssFile_Button_TT"));
		this.dssFileButton.setActionCommand("dss_file_chooser");
		this.dssFileButton.addActionListener(this);
		// The name lets focusLost recognize this field, the only one that registers the focus
		// listener.
		dssFileField.setName("DSS_FILE_FIELD");
		dssFileField.addFocusListener(this);

		this.dssPathLabel = new FieldLabel(Messages.getString("PD_DssPath_L"), true);
		dssPathLabel.setToolTipText(Messages.getString("PD_DssPath_TT"));
		if (pairedData.getDssPathname() != null
				&& pairedData.getDssPathname().length() > 0) {
			this.dssPathField = new ValueField(pairedData.getDssPathname(),
					DataTypes.BLOCK_391.getSize());
		} else {
			this.dssPathField = new ValueField("",
					DataTypes.BLOCK_391.getSize());
		}
		this.dssPathButton = new JButton(
				DialogStrings.getIcon("DIALOG_OpenDss"));
		width = (int) this.dssPathField.getMaximumSize().getHeight();
		height = (int) this.dssPathField.getMinimumSize().getHeight();
		prefHeight = (int) this.dssPathField.getPreferredSize().getHeight();
		dssPathButton.setMaximumSize(new Dimension(width, width));
		dssPathButton.setMinimumSize(new Dimension(height, height));
		dssPathButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
		theHeight = (int) this.dssPathField.getSize().getHeight();
		this.dssPathButton.setSize(theHeight, theHeight);
		this.dssPathButton.setToolTipText(Messages.getString("PD_DssPath_Button_TT"));
		this.dssPathButton.setActionCommand("dss_path_chooser");
		this.dssPathButton.addActionListener(this);
		// The path button stays disabled until the file field holds text, because the path dialog
		// is opened for that file.
		updateDssPathButton();

		// lay out the components in a TableLayout
		TableLayout layout = new TableLayout(7, 3, TableLayout.LEFT,
				TableLayout.CENTER, 3, 0);
		// Seven rows is the most refreshComponents can fill: three fixed rows, two DSS rows, a
		// units row and an interval row.
		layout.setColumnWidth(0, 0.75);
		layout.setColumnWidth(1, 0.5);
		layout.setColumnWidth(2, 1.0);
		layout.setColumnAlignment(0, TableLayout.RIGHT);
		layout.setColumnAlignment(1, TableLayout.FILL);
		layout.setColumnAlignment(2, TableLayout.LEFT);
		layout.setRowAlignment(0, TableLayout.CENTER);
		layout.setRowAlignment(1, TableLayout.CENTER);
		layout.setRowAlignment(2, TableLayout.CENTER);
		layout.setRowAlignment(3, TableLayout.CENTER);
		layout.setRowAlignment(4, TableLayout.CENTER);
		layout.setRowAlignment(5, TableLayout.CENTER);
		layout.setRowAlignment(6, TableLayout.CENTER);
		layout.setMargins(12, 4, 4, 4);
		layout.setHorizontalGap(2);
		layout.setVerticalGap(4);
		layout.setRowFlag(0, 0, TableLayout.DEFAULT);
		layout.setRowFlag(1, 0, TableLayout.DEFAULT);
		layout.setRowFlag(2, 0, TableLayout.DEFAULT);
		layout.setRowFlag(3, 0, TableLayout.DEFAULT);
		layout.setRowFlag(4, 0, TableLayout.DEFAULT);
		layout.setRowFlag(5, 0, TableLayout.DEFAULT);
		layout.setRowFlag(6, 0, TableLayout.DEFAULT);
		layout.setColFlag(0, 0, TableLayout.DEFAULT);
		layout.setLeftFlag(0, 0, TableLayout.DEFAULT);
		// Only the middle column, which holds the fields and combo boxes, takes extra width.
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		layout.setColumnWeight(2, 0.0);
		this.setLayout(layout);

		// add components to window
		this.add(nameTitle);
		this.add(nameLabel);
		this.add(nothing);
		this.add(descTitle);
		this.add(descriptionField);
		this.add(openEditorButton);
		this.add(entryLabel);
		this.add(entryTypeCombo);
		this.add(button1);
		// Reads the entry type selection that syncEntryType set above.
		updateEditable();
		// Adds the conditional rows after the nine fixed components.
		refreshComponents(true);
	}

	private void updateEditable() {
		// Without save permission every input is disabled. With permission the inputs are enabled,
		// the path button only when the file field has text, and units and interval only while
		// Manual is selected.
		if (!dataStore.savePermitted()) {
			descriptionField.setEnabled(false);
			openEditorButton.setEnabled(false);
			entryTypeCombo.setEnabled(false);
			dssFileField.setEnabled(false);
			dssFileButton.setEnabled(false);
			dssPathField.setEnabled(false);
			dssPathButton.setEnabled(false);
			unitsCombo.setEnabled(false);
			intervalCombo.setEnabled(false);
		} else {
			descriptionField.setEnabled(true);
			openEditorButton.setEnabled(true);
			entryTypeCombo.setEnabled(true);
			dssFileField.setEnabled(true);
			dssFileButton.setEnabled(true);
			dssPathField.setEnabled(true);
			updateDssPathButton();
			if (((String) entryTypeCombo.getSelectedItem())
					.compareTo(Messages.getString("PD_EntryType_External")) == 0) {
				unitsCombo.setEnabled(false);
				intervalCombo.setEnabled(false);
			} else {
				unitsCombo.setEnabled(true);
				intervalCombo.setEnabled(true);
			}
		}
	}

	/**
	 * With directly true, sets the combo from pairedData.isExternal and records that label as the
	 * combo's saved item, which accept checks through isModified. With false, reads isExternal now
	 * and queues an EntryTypeUpdater2 on the event thread.
	 */
	private void syncEntryType(boolean directly) {
		if (directly) {
			if (pairedData.isExternal()) {
				// The selection is changed only when it differs from the wanted label.
				if (((String) entryTypeCombo.getSelectedItem())
						.compareTo(Messages.getString("PD_EntryType_External")) != 0) {
					entryTypeCombo.setSelectedItem(Messages
							.getString("PD_EntryType_External"));
				}
				entryTypeCombo.setSavedItem(Messages
						.getString("PD_EntryType_External"));
			} else {
				if (((String) entryTypeCombo.getSelectedItem())
						.compareTo(Messages.getString("PD_EntryType_Manual")) != 0) {
					entryTypeCombo.setSelectedItem(Messages
							.getString("PD_EntryType_Manual"));
				}
				entryTypeCombo.setSavedItem(Messages
						.getString("PD_EntryType_Manual"));
			}
		} else {
			boolean extFile = pairedData.isExternal();
			EntryTypeUpdater2 task = new EntryTypeUpdater2(this, extFile);
			SwingUtilities.invokeLater(task);
		}
	}

	/**
	 * With directly true, selects the units entry from the model's unit system; with false, queues
	 * a ModeSelectionUpdater instead.
	 */
	private void syncUnits(boolean directly) {
		if (directly) {
			if (updatingUnits) {
				return;
			}
			updatingUnits = true;
			try {
				int checkIt = pairedData.getUnitSystem();
				// A unit system of 0 makes the data take the model's default first: default 1
				// applies index 1 units, anything else index 0 units, and the value is read again.
				if (checkIt == 0) {
					if (DataManager.getModel().getDefaultUnitSystem() == 1) {
						applyUnits(1);
					} else {
						applyUnits(0);
					}

					checkIt = pairedData.getUnitSystem();
				}
				// Value 1 selects the second entry, the US label; any other value selects the
				// first, the SI label, and the selected label becomes the saved item.
				if (checkIt == 1) {
					unitsCombo.setSelectedIndex(1);
					unitsCombo.setSavedItem((String) unitsCombo.getSelectedItem());
				} else {
					unitsCombo.setSelectedIndex(0);
					unitsCombo.setSavedItem((String) unitsCombo.getSelectedItem());
				}
			} catch (java.lang.NullPointerException n) {
			}
			// Reset after the try, so a NullPointerException swallowed inside still frees the
			// guard.
			updatingUnits = false;
		} else {
			ModeSelectionUpdater task = new ModeSelectionUpdater(this);
			SwingUtilities.invokeLater(task);
		}
	}

	private void syncIntervalCombo(boolean directly) {
		// Applies only to TimePattern data. The interval is read before branching, so the queued
		// IntervalSelectionUpdater gets the value of this moment.
		if (!(pairedData instanceof TimePattern)) {
			return;
		}
		int interval = ((TimePattern) pairedData).getInterval();

		if (directly) {
			// Integer.MIN_VALUE selects index 7, the 15-minute label. The chain below matches no
			// branch for it, so that selection stands. An interval missing from the table, such as
			// 45, leaves the selection and saved item unchanged.
			if (interval == Integer.MIN_VALUE) {
				intervalCombo.setSelectedIndex(7);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			}
			// Minutes map to list positions, for example 1 to 0, 10 to 6, 60 to 10 and 1440 to 17.
			if (interval == 1) {
				intervalCombo.setSelectedIndex(0);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 2) {
				intervalCombo.setSelectedIndex(1);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 3) {
				intervalCombo.setSelectedIndex(2);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 4) {
				intervalCombo.setSelectedIndex(3);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 5) {
				intervalCombo.setSelectedIndex(4);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 6) {
				intervalCombo.setSelectedIndex(5);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 10) {
				intervalCombo.setSelectedIndex(6);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 15) {
				intervalCombo.setSelectedIndex(7);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 20) {
				intervalCombo.setSelectedIndex(8);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 30) {
				intervalCombo.setSelectedIndex(9);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 60) {
				intervalCombo.setSelectedIndex(10);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 120) {
				intervalCombo.setSelectedIndex(11);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 180) {
				intervalCombo.setSelectedIndex(12);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 240) {
				intervalCombo.setSelectedIndex(13);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 360) {
				intervalCombo.setSelectedIndex(14);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 480) {
				intervalCombo.setSelectedIndex(15);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 720) {
				intervalCombo.setSelectedIndex(16);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			} else if (interval == 1440) {
				intervalCombo.setSelectedIndex(17);
				intervalCombo.setSavedItem((String) intervalCombo.getSelectedItem());
			}
		} else {
			IntervalSelectionUpdater task = new IntervalSelectionUpdater(this,
					interval);
			SwingUtilities.invokeLater(task);
		}
	}

	private void refreshComponents(boolean directly) {
		// With directly true, rebuilds the conditional rows after the nine fixed components; with
		// false, queues a ComponentLayoutUpdater.
		if (directly) {
			int numComps = getComponentCount();
			// Removing index 9 repeatedly strips everything after the fixed rows. With 18
			// components, the loop runs for i from 18 down to 10, which makes nine removals.
			if (numComps > 9) {
				for (int i = numComps; i > 9; --i) {
					remove(9);
				}
			}
			// The DSS file and path rows appear only for external entry.
			if (((String) entryTypeCombo.getSelectedItem())
					.compareTo(Messages.getString("PD_EntryType_External")) == 0) {
				add(dssFileLabel);
				add(dssFileField);
				add(dssFileButton);
				add(dssPathLabel);
				add(dssPathField);
				add(dssPathButton);
			}

			// The units row is left out for percent tables, percent patterns and probability
			// distributions, even though their units lists are filled.
			if (!dataType.equals(PairedDataType.PERCENT_TABLE)
					&& !dataType.equals(PairedDataType.PERCENT_PATTERN)
					&& !dataType.equals(PairedDataType.PROBABILITY_DISTRIBUTION)) {
				add(unitsLabel);
				add(unitsCombo);
				// A new invisible shim fills the row's third column each time; the old one went
				// out with the removal above.
				JButton shim2 = new JButton();
				shim2.setVisible(false);
				add(shim2);
			}

			// Only UHG_TABLE data shows the interval row.
			if (pairedData.getDataType().equals(PairedDataType.UHG_TABLE)) {
				add(intervalLabel);
				add(intervalCombo);
				JButton shim3 = new JButton();
				shim3.setVisible(false);
				add(shim3);
			}
			// The path button may just have been added again, so its enabled state is computed
			// before relayout.
			updateDssPathButton();
			// invalidate then validate lays the panel out again after the component list changed;
			// repaint clears the removed rows.
			invalidate();
			validate();
			repaint();
		} else {
			ComponentLayoutUpdater task = new ComponentLayoutUpdater(this);
			SwingUtilities.invokeLater(task);
		}
	}

	/**
	 * Writes the edited widgets back to pairedData and always returns true. The data listener is
	 * released before the writes and rebuilt after them with the constructor's type chain, so the
	 * writes happen while no watcher is attached.
	 */
	@Override
	public boolean saveChanges() {
		// remove the dataWatcher
		if (dataWatcher != null) {
			dataWatcher.release();
			dataWatcher = null;
		}
		pairedData.setDescription(descriptionField.getText());
		// External writes only the flag and the DSS location and leaves units and interval as
		// stored. Manual applies the selected unit index, 0 for SI or 1 for US.
		if (((String) entryTypeCombo.getSelectedItem())
				.compareTo(Messages.getString("PD_EntryType_External")) == 0) {
			this.pairedData.setExternal(true);
			this.pairedData.setDssLocation(dssFileField.getText(), true, dssPathField
					.getText(), true);
		} else {
			this.pairedData.setExternal(false);
			applyUnits(this.unitsCombo.getSelectedIndex());
			if (pairedData instanceof TimePattern) {
				TimePattern tempData = (TimePattern) pairedData;
				// The selected label is mapped back to minutes, for example PD_2hr gives 120; a
				// label that matches none leaves the interval unchanged.
				String tempString = (String) intervalCombo.getSelectedItem();

				if (tempString.compareTo(Messages.getString("PD_1min")) == 0) {
					tempData.setInterval(1, true);
				} else if (tempString.compareTo(Messages.getString("PD_2min")) == 0) {
					tempData.setInterval(2, true);
				} else if (tempString.compareTo(Messages.getString("PD_3min")) == 0) {
					tempData.setInterval(3, true);
				} else if (tempString.compareTo(Messages.getString("PD_4min")) == 0) {
					tempData.setInterval(4, true);
				} else if (tempString.compareTo(Messages.getString("PD_5min")) == 0) {
					tempData.setInterval(5, true);
				} else if (tempString.compareTo(Messages.getString("PD_6min")) == 0) {
					tempData.setInterval(6, true);
				} else if (tempString.compareTo(Messages.getString("PD_10min")) == 0) {
					tempData.setInterval(10, true);
				} else if (tempString.compareTo(Messages.getString("PD_15min")) == 0) {
					tempData.setInterval(15, true);
				} else if (tempString.compareTo(Messages.getString("PD_20min")) == 0) {
					tempData.setInterval(20, true);
				} else if (tempString.compareTo(Messages.getString("PD_30min")) == 0) {
					tempData.setInterval(30, true);
				} else if (tempString.compareTo(Messages.getString("PD_1hr")) == 0) {
					tempData.setInterval(60, true);
				} else if (tempString.compareTo(Messages.getString("PD_2hr")) == 0) {
					tempData.setInterval(120, true);
				} else if (tempString.compareTo(Messages.getString("PD_3hr")) == 0) {
					tempData.setInterval(180, true);
				} else if (tempString.compareTo(Messages.getString("PD_4hr")) == 0) {
					tempData.setInterval(240, true);
				} else if (tempString.compareTo(Messages.getString("PD_6hr")) == 0) {
					tempData.setInterval(360, true);
				} else if (tempString.compareTo(Messages.getString("PD_8hr")) == 0) {
					tempData.setInterval(480, true);
				} else if (tempString.compareTo(Messages.getString("PD_12hr")) == 0) {
					tempData.setInterval(720, true);
				} else if (tempString.compareTo(Messages.getString("PD_24hr")) == 0) {
					tempData.setInterval(1440, true);
				}
			}
		}
		// re-attach the data listener
		if (this.pairedData instanceof AnnualPattern) {
			dataWatcher = new ElementDataListener(this,
					(AnnualPattern) this.pairedData, this);
		} else if (this.pairedData instanceof TimePattern) {
			dataWatcher = new ElementDataListener(this,
					(TimePattern) this.pairedData, this);
		} else if (this.pairedData instanceof PairedDataTable) {
			dataWatcher = new ElementDataListener(this,
					(PairedDataTable) this.pairedData, this);
		}
		return true;
	}

	void applyUnits(int uSys) {
		// uSys 0 gives the metric strings and any other value the US ones. The setter follows the
		// data class: setUnits for AnnualPattern, setAxisUnits with x then y units for
		// PairedDataTable, setValueUnits for TimePattern. Types not listed for a class are left
		// untouched, and a NullPointerException is swallowed.
		try {
			if (this.pairedData instanceof AnnualPattern) {
				AnnualPattern tempData = (AnnualPattern) this.pairedData;
				if (uSys == 0) {
					if (dataType.equals(PairedDataType.EVAPORATION_PATTERN)) {
						tempData.setUnits("MM/DAY", true);
					} else if (dataType
							.equals(PairedDataType.GROUNDMELT_PATTERN)) {
						tempData.setUnits("MM/DAY", true);
					} else if (dataType
							.equals(PairedDataType.INTERCEPTION_PATTERN)) {
						tempData.setUnits("MM", true);
					} else if (dataType.equals(PairedDataType.PERCENT_PATTERN)) {
						tempData.setUnits("%", true);
					}
				} else {
					if (dataType.equals(PairedDataType.EVAPORATION_PATTERN)) {
						tempData.setUnits("IN/DAY", true);
					} else if (dataType
							.equals(PairedDataType.GROUNDMELT_PATTERN)) {
						tempData.setUnits("IN/DAY", true);
					} else if (dataType
							.equals(PairedDataType.INTERCEPTION_PATTERN)) {
						tempData.setUnits("IN", true);
					} else if (dataType.equals(PairedDataType.PERCENT_PATTERN)) {
						tempData.setUnits("%", true);
					}
				}
			} else if (this.pairedData instanceof PairedDataTable) {
				PairedDataTable tempData = (PairedDataTable) this.pairedData;
				if (uSys == 0) {
					// Example: STAGE_FLOW_TABLE gets M and M3/S with uSys 0, and FT and CFS with
					// 1.
					if (dataType.equals(PairedDataType.ATI_COLDRATE)) {
						tempData.setAxisUnits("DEGC-D", "MM/DEG-D", true);
					} else if (dataType.equals(PairedDataType.ATI_MELTRATE)) {
						tempData.setAxisUnits("DEGC-D", "MM/DEG-D", true);
					} else if (dataType
							.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
						tempData.setAxisUnits("MM", "%", true);
					} else if (dataType
							.equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
						tempData.setAxisUnits("M", "M", true);
					} else if (dataType.equals(PairedDataType.DURATION_PRECIP)) {
						tempData.setAxisUnits("HR", "MM", true);
					} else if (dataType
							.equals(PairedDataType.ELEVATION_AREA_TABLE)) {
						tempData.setAxisUnits("M", "THOU M2", true);
					} else if (dataType
							.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE)) {
						tempData.setAxisUnits("M", "M3/S", true);
					} else if (dataType
							.equals(PairedDataType.ELEVATION_EVAPORATION)) {
						tempData.setAxisUnits("M", "MM/DAY", true);
					} else if (dataType
							.equals(PairedDataType.ELEVATION_STORAGE_TABLE)) {
						tempData.setAxisUnits("M", "THOU M3", true);
					} else if (dataType
							.equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
						tempData.setAxisUnits("M3/S", "M3/S", true);
					} else if (dataType
							.equals(PairedDataType.PRECIP_EVAPORATION)) {
						tempData.setAxisUnits("MM", "MM/DAY", true);
					} else if (dataType.equals(PairedDataType.STAGE_FLOW_TABLE)) {
						tempData.setAxisUnits("M", "M3/S", true);
					} else if (dataType
							.equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
						tempData.setAxisUnits("THOU M3", "M3/S", true);
					} else if (dataType.equals(PairedDataType.PERCENT_TABLE)) {
						// PERCENT_TABLE is the only case that passes false as the third argument,
						// in both unit systems.
						tempData.setAxisUnits("%", "%", false);
					} else if (dataType
							.equals(PairedDataType.TEMPERATURE_EVAPORATION)) {
						tempData.setAxisUnits("DEG C", "MM/DAY", true);
					} else if (dataType
							.equals(PairedDataType.PROBABILITY_DISTRIBUTION)) {
						// PROBABILITY_DISTRIBUTION gets empty unit strings in both unit systems.
						tempData.setAxisUnits("", "", true);
					}
				} else {
					if (dataType.equals(PairedDataType.ATI_COLDRATE)) {
						tempData.setAxisUnits("DEGF-D", "IN/DEG-D", true);
					} else if (dataType.equals(PairedDataType.ATI_MELTRATE)) {
						tempData.setAxisUnits("DEGF-D", "IN/DEG-D", true);
					} else if (dataType
							.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
						tempData.setAxisUnits("IN", "%", true);
					} else if (dataType
							.equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
						tempData.setAxisUnits("FT", "FT", true);
					} else if (dataType.equals(PairedDataType.DURATION_PRECIP)) {
						tempData.setAxisUnits("HR", "IN", true);
					} else if (dataType
							.equals(PairedDataType.ELEVATION_AREA_TABLE)) {
						tempData.setAxisUnits("FT", "ACRE", true);
					} else if (dataType
							.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE)) {
						tempData.setAxisUnits("FT", "CFS", true);
					} else if (dataType
							.equals(PairedDataType.ELEVATION_EVAPORATION)) {
						tempData.setAxisUnits("FT", "IN/DAY", true);
					} else if (dataType
							.equals(PairedDataType.ELEVATION_STORAGE_TABLE)) {
						tempData.setAxisUnits("FT", "ACRE-FT", true);
					} else if (dataType
							.equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
						tempData.setAxisUnits("CFS", "CFS", true);
					} else if (dataType
							.equals(PairedDataType.PRECIP_EVAPORATION)) {
						tempData.setAxisUnits("IN", "IN/DAY", true);
					} else if (dataType.equals(PairedDataType.STAGE_FLOW_TABLE)) {
						tempData.setAxisUnits("FT", "CFS", true);
					} else if (dataType
							.equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
						tempData.setAxisUnits("ACRE-FT", "CFS", true);
					} else if (dataType.equals(PairedDataType.PERCENT_TABLE)) {
						tempData.setAxisUnits("%", "%", false);
					} else if (dataType
							.equals(PairedDataType.TEMPERATURE_EVAPORATION)) {
						tempData.setAxisUnits("DEG F", "IN/DAY", true);
					} else if (dataType
							.equals(PairedDataType.PROBABILITY_DISTRIBUTION)) {
						tempData.setAxisUnits("", "", true);
					}
				}
			} else if (this.pairedData instanceof TimePattern) {
				TimePattern tempData = (TimePattern) this.pairedData;
				if (uSys == 0) {
					// Among TimePattern data, only UHG_TABLE gets units, and only on its values.
					if (dataType.equals(PairedDataType.UHG_TABLE)) {
						tempData.setValueUnits("M3/S", true);
					}
				} else {
					if (dataType.equals(PairedDataType.UHG_TABLE)) {
						tempData.setValueUnits("CFS", true);
					}
				}
			}
		} catch (java.lang.NullPointerException n) {
		}
	}

	/*
	 * Reloads the displayed values from the paired data object.
	 */
	@Override
	public void refresh() {
		// Every step is queued with invokeLater rather than applied, and the event thread runs the
		// tasks in queue order, so the layout task queued last runs after the entry type task.
		// Model values are read when each step is queued.
		setDescriptionText(pairedData.getDescription());
		syncEntryType(false);
		syncUnits(false);
		refreshInterval();
		refreshDssFile();
		refreshDssPath();
		refreshComponents(false);
	}

	protected void setNameText(String text) {
		// Queues a SetLabelTextTask5 carrying the text; the label changes only when the event
		// thread runs it.
		SetLabelTextTask5 task = new SetLabelTextTask5(this, text);
		SwingUtilities.invokeLater(task);
	}

	protected void setDescriptionText(String text) {
		// Queues a SetButtonTextTask carrying the text, so the description updates later on the
		// event thread.
		SetButtonTextTask task = new SetButtonTextTask(this, text);
		SwingUtilities.invokeLater(task);
	}

	protected void refreshDssFile() {
		// Reads the file name from the model now and hands it to a queued SetFieldTextTask.
		String temp = pairedData.getDssFilename();
		SetFieldTextTask task = new SetFieldTextTask(this, temp);
		SwingUtilities.invokeLater(task);
	}

	protected void refreshDssPath() {
		// Reads the pathname from the model now and hands it to a queued SetPanelTextTask2.
		String temp = pairedData.getDssPathname();
		SetPanelTextTask2 task = new SetPanelTextTask2(this, temp);
		SwingUtilities.invokeLater(task);
	}

	protected void refreshInterval() {
		// Deferred form of syncIntervalCombo, so it also does nothing for data that is not a
		// TimePattern.
		syncIntervalCombo(false);
	}

	protected void refreshUnits() {
		// Deferred form of syncUnits, which queues a ModeSelectionUpdater.
		syncUnits(false);
	}

	protected void updateDssPathButton() {
		// Enabled only with save permission and a non-empty file field. It is called on focus
		// loss, after the file chooser and on relayout, because setting the field text fires no
		// focus event.
		if (!dataStore.savePermitted()) {
			dssPathButton.setEnabled(false);
		} else {
			String dssFilename = dssFileField.getText();
			if (dssFilename == null || dssFilename.length() < 1) {
				dssPathButton.setEnabled(false);
			} else {
				dssPathButton.setEnabled(true);
			}
		}
	}

	/**
	 * Nothing to do when the field gains focus; only leaving it matters.
	 */
	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Only the DSS file field registers this listener, under the name DSS_FILE_FIELD, so a
		// typed file name updates the path button when focus leaves.
		if (e.getComponent().getName().compareTo("DSS_FILE_FIELD") == 0) {
			updateDssPathButton();
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Dispatches on the command set on each source: data_type, description, dss_file_chooser
		// or dss_path_chooser; any other command does nothing.
		String arg = ae.getActionCommand();
		if (arg.compareTo("data_type") == 0) {
			// Unlike other edits, the entry type reaches the model at once, with the current DSS
			// file and path text when External. The rows are rebuilt before updateEditable reads
			// the new selection.
			if (((String) entryTypeCombo.getSelectedItem())
					.compareTo(Messages.getString("PD_EntryType_External")) == 0) {
				this.pairedData.setExternal(true);
				this.pairedData.setDssLocation(dssFileField.getText(), true, dssPathField
						.getText(), true);
			} else {
				this.pairedData.setExternal(false);
			}
			refreshComponents(true);
			updateEditable();
		} else if (arg.compareTo("description") == 0) {
			DescriptionDialog descriptionDialog = null;
			// The fourth ancestor decides the dialog owner: inside an ExplorerPanel the main
			// frame, inside another JPanel the third ancestor above it, cast to Frame.
			Component temp = getParent().getParent().getParent().getParent();
			if (temp instanceof ExplorerPanel) {
				descriptionDialog = new DescriptionDialog(Hms
						.hmsFrame(), descriptionField, nameLabel.getText(),
						Messages.getString("PD_Desc"));
			} else if (temp instanceof JPanel) {
				Frame parentFrame = (Frame) temp.getParent().getParent()
						.getParent();
				descriptionDialog = new DescriptionDialog(parentFrame,
						descriptionField, nameLabel.getText(), Messages
								.getString("PD_Desc"));
			}
			// If that ancestor was neither, descriptionDialog is still null and the
			// NullPointerException is swallowed, so no dialog appears.
			try {
				descriptionDialog.displayLater();
				descriptionDialog.setEditable(true);
			} catch (java.lang.NullPointerException n) {
			}
		} else if (arg.compareTo("dss_file_chooser") == 0) {
			// set up a file chooser
			JFileChooser chooser = new JFileChooser();
			// Filters on the dss extension; the filter is added alongside the chooser's default
			// filter.
			DssFileFilter filter = new DssFileFilter();
			filter.addExtension("dss");
			filter.setDescription(Messages.getString("PD_DssFileChooser_Extension")
					+ " (*.dss)");
			chooser.addChoosableFileFilter(filter);
			chooser.setDialogTitle(Messages.getString("PD_DssFileChooser_Title"));
			// Starts in the model's last directory when it exists, otherwise in the chooser's
			// default directory.
			String lastDirectory = DataManager.getModel().getLastDirectory();
			File directory = new File(lastDirectory);
			if (directory.exists()) {
				chooser.setCurrentDirectory(directory);
			}
			int r = chooser.showDialog(Hms.hmsFrame(), Messages
					.getString("PD_DssFileChooser_Select"));
			// On approval the file's parent becomes the new last directory and the path goes into
			// the field. The path button is updated here because setText causes no focus loss.
			if (r == JFileChooser.APPROVE_OPTION) {
				File f = chooser.getSelectedFile();
				DataManager.getModel().setLastDirectory(f.getParent());
				dssFileField.setText(f.getPath());
				updateDssPathButton();
			}
		} else if (arg.compareTo("dss_path_chooser") == 0) {
			String dssFilename = dssFileField.getText();
			String lastDirectory = DataManager.getModel().getLastDirectory();

			// Any dialog already open is closed first, so at most one path dialog belongs to this
			// panel.
			if (pathChooser != null) {
				pathChooser.close();
				pathChooser = null;
			}
			// The owner is found as for the description dialog; if neither case matches,
			// pathChooser stays null and nothing opens.
			Component temp = getParent().getParent().getParent().getParent();
			if (temp instanceof ExplorerPanel) {
				temp = Hms.hmsFrame();
				pathChooser = new DssPathDialog(temp, "", false);
			} else if (temp instanceof JPanel) {
				temp = temp.getParent().getParent().getParent();
				pathChooser = new DssPathDialog(temp, "", false);
			}

			// The dialog gets the current file field text, which updateDssPathButton requires to
			// be non-empty, along with the path field and this panel.
			if (pathChooser != null) {
				pathChooser.setDirectory(lastDirectory);
				pathChooser.setDSSFilename(dssFilename);
				pathChooser.setPathField(dssPathField);
				pathChooser.setOwnerPanel(this);
				pathChooser.setTitle(Messages.getString("DSS_Path_Title"));
				pathChooser.setLocationRelativeTo(temp);
				pathChooser.setVisible(true);
			}
		}
	}
}
