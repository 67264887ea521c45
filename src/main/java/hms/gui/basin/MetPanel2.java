/*
 * Builds and runs a Swing form that edits a meteorologic model's description, its five method
 * choices (shortwave, longwave, precipitation, evapotranspiration, snowmelt), its unit system and
 * its missing-data rule. initComponents reads each value from the model and stores it as both the
 * selected and the saved item of its widget, so accept can report edits by comparing against what
 * was loaded. Picking a method fires actionPerformed, whose resolve method maps the display string
 * to an enum and, if it differs from the model, confirms and writes it at once or queues a reload
 * of the box. applyChanges runs all five resolves and writes units and missing-data, while refresh
 * and the set methods push model values back through runnables queued on the Swing event thread.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.DescriptionDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.met.Meteorology;
import hms.model.met.evapotranspiration.EvapotransController;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.precip.AbstractPrecip;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.radiation.RadiationController;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.SnowModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The panel is the ActionListener for the five method boxes and the description button;
 * actionPerformed tells them apart only by the action command strings set in initComponents.
 */
public class MetPanel2 extends EditorPanel implements ActionListener {
	/**
	 * Model being edited; release sets it to null, after which refresh swallows the resulting
	 * NullPointerException instead of updating anything.
	 */
	protected Meteorology met;
	protected JLabel nameLabel;
	protected ValueField descriptionField;
	protected JButton editDescriptionButton;
	protected ChoiceBox shortwaveBox;
	protected ChoiceBox longwaveBox;
	protected ChoiceBox precipBox;
	protected ChoiceBox evapotransBox;
	protected ChoiceBox snowmeltBox;
	protected ChoiceBox unitsBox;
	protected ChoiceBox missingDataBox;
	/**
	 * Exists while the panel is open and between edits; applyChanges and release detach it, and
	 * applyChanges builds a new one after its writes.
	 */
	private SettingsListener listener;

	/**
	 *  Constructor for the MetPanel2 object
	 *
	 */
	public MetPanel2(Meteorology m) {
		// met must be assigned before initComponents, which reads the name, description, methods,
		// units and missing-data flag from it.
		met = m;
		listener = new SettingsListener(this, met, this);
		initComponents();
	}

	/**
	 *  Returns true if the given flags are checked and any field was modified.
	 */
	@Override
	public boolean accept(ChangeFlags editFlags) {
		// Edits count only when the caller asks about MODIFIED; any other flag set returns false
		// even if widgets changed. Each isModified compares the widget's current value with the
		// saved item set at load or by the last update method, so a reload through those methods
		// clears it.
		if (editFlags.contains(ChangeFlags.MODIFIED)) {
			if (descriptionField.isModified() || shortwaveBox.isModified() ||
					longwaveBox.isModified() || evapotransBox.isModified() ||
					precipBox.isModified() || snowmeltBox.isModified() ||
					unitsBox.isModified() || missingDataBox.isModified()) {
				return true;
			}
		}
		return false;
	}

	/**
	 *  Cleans up resources.
	 *
	 */
	@Override
	public void release() {
		// The null check makes a repeated release skip the detach; the listener is nulled so
		// applyChanges cannot detach it twice either.
		if (listener != null) {
			listener.detach();
			listener = null;
		}
		// closed is inherited from EditorPanel and is set here after the model reference is
		// dropped.
		met = null;
		closed = true;
	}

	//------------------------------------------------------------ initialization

	public void initComponents() {
		Font normalFont = getFont();

		//make a font that is the same style and size, but bold
		Font boldFont = new Font(normalFont.getName(), Font.BOLD, normalFont.getSize());

		JLabel nameLabelLabel = new JLabel(Messages.getString("Met_Name_L"));
		nameLabelLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		nameLabelLabel.setToolTipText(Messages.getString("Met_Name_TT"));
		nameLabelLabel.setFont(boldFont);
		// The name is shown as a plain label; it has no editor here and accept does not check it.
		nameLabel = new JLabel(met.name());
		nameLabel.setHorizontalAlignment(JLabel.LEADING);
		nameLabel.setFont(boldFont);
		JButton nameLabelButtonSpacer = new JButton();
		nameLabelButtonSpacer.setVisible(false);

		JLabel descriptionFieldLabel = new JLabel(Messages.getString("Met_Desc_L"));
		descriptionFieldLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		descriptionFieldLabel.setToolTipText(Messages.getString("Met_Desc_TT"));
		// Null and empty descriptions both produce a field holding "", so later getText calls
		// never see null from the load.
		if (met.description() != null && met.description().length() > 0) {
			descriptionField = new ValueField(met.description(), DataTypes.TEXT.getId());
		} else {
			descriptionField = new ValueField("", DataTypes.TEXT.getId());
		}
		editDescriptionButton = new JButton(DialogStrings.getString("DIALOG_OpenEditor"));
		// The button's maximum, minimum and preferred sizes are squares whose side is the
		// description field's matching height, so the button matches the row height.
		int descriptionFieldMaxHeight = (int) descriptionField.getMaximumSize().getHeight();
		int descriptionFieldMinHeight = (int) descriptionField.getMinimumSize().getHeight();
		int descriptionFieldPrefHeight = (int) descriptionField.getPreferredSize().getHeight();
		editDescriptionButton.setMaximumSize(new Dimension(descriptionFieldMaxHeight, descriptionFieldMaxHeight));
		editDescriptionButton.setMinimumSize(new Dimension(descriptionFieldMinHeight, descriptionFieldMinHeight));
		editDescriptionButton.setPreferredSize(new Dimension(descriptionFieldPrefHeight, descriptionFieldPrefHeight));
		// getSize reports the current bounds; before the panel has been laid out these are usually
		// zero, so this setSize mainly matters if the field was already sized.
		int descriptionFieldHeight = (int) descriptionField.getSize().getHeight();
		editDescriptionButton.setSize(descriptionFieldHeight, descriptionFieldHeight);
		editDescriptionButton.setToolTipText(Messages.getString("Met_Desc_Button_TT"));
		// actionPerformed opens the description dialog when it sees this command.
		editDescriptionButton.setActionCommand("description");
		editDescriptionButton.addActionListener(this);

		JLabel shortwaveLabel = new JLabel(Messages.getString("Met_Shortwave_Method_L"));
		shortwaveLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		shortwaveLabel.setToolTipText(Messages.getString("Met_Shortwave_Method_TT"));
		// The method names are sorted by the name comparator first, and only then is the "none"
		// entry inserted at index 0, so it stays at the top whatever the sort order.
		Vector shortwaveNames = new Vector();
		shortwaveNames.add(Messages.getString("SpecShortwave_Name"));
		shortwaveNames.add(Messages.getString("GridShortwave_Name"));
		shortwaveNames.add(Messages.getString("BrisCamp_Name"));
		shortwaveNames.add(Messages.getString("Fao56Short_Name"));
		shortwaveNames.add(Messages.getString("ThreeLayerCloud_Name"));
		Collections.sort(shortwaveNames, DataUtil.getNameComparator());
		// Options that the update methods can select but that are not listed here, such as the
		// gridded Bristow-Campbell name, are absent from this model, so selecting them leaves the
		// box unchanged.
		shortwaveNames.add(0, Messages.getString("No_Shortwave_Name"));
		// The ChoiceBox tracks a saved item, which the update methods set alongside the selection
		// so isModified starts out false.
		shortwaveBox = new ChoiceBox(DataTypes.LIST.getId());
		shortwaveBox.setModel(new DefaultComboBoxModel(shortwaveNames));
		// The initial selection is made before addActionListener, so loading the model's value
		// does not run resolveShortwave or show a confirmation dialog; each method box below
		// follows the same order.
		updateShortwaveSelection(true);
		shortwaveBox.setActionCommand("shortwave_method");
		shortwaveBox.addActionListener(this);
		// An invisible button fills the third cell, keeping every row at three added components to
		// match the three columns.
		JButton shortwaveButtonSpacer = new JButton();
		shortwaveButtonSpacer.setVisible(false);

		JLabel longwaveLabel = new JLabel(Messages.getString("Met_Longwave_Method_L"));
		longwaveLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		longwaveLabel.setToolTipText(Messages.getString("Met_Longwave_Method_TT"));
		Vector longwaveNames = new Vector();
		longwaveNames.add(Messages.getString("SpecLongwave_Name"));
		longwaveNames.add(Messages.getString("GridLongwave_Name"));
		longwaveNames.add(Messages.getString("SatterlundLongwave_Name"));
		longwaveNames.add(Messages.getString("Fao56Long_Name"));
		Collections.sort(longwaveNames, DataUtil.getNameComparator());
		longwaveNames.add(0, Messages.getString("No_Longwave_Name"));
		longwaveBox = new ChoiceBox(DataTypes.LIST.getId());
		longwaveBox.setModel(new DefaultComboBoxModel(longwaveNames));
		// updateLongwaveSelection also calls updateEnabled; at this point the precipitation,
		// evapotranspiration, snowmelt, units and missing-data boxes are still null, so
		// updateEnabled's try blocks absorb the NullPointerException for each of them.
		updateLongwaveSelection(true);
		longwaveBox.setActionCommand("longwave_method");
		longwaveBox.addActionListener(this);
		JButton longwaveButtonSpacer = new JButton();
		longwaveButtonSpacer.setVisible(false);

		JLabel precipLabel = new JLabel(Messages.getString("Met_Precip_Method_L"));
		precipLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		precipLabel.setToolTipText(Messages.getString("Met_Precip_Method_TT"));
		// The precipitation list comes as built by PrecipMethod.getDisplayStrings; unlike the
		// radiation and snowmelt lists it is neither sorted nor given a leading "none" entry here.
		Vector precipNames = PrecipMethod.getDisplayStrings();
		precipBox = new ChoiceBox(DataTypes.LIST.getId());
		precipBox.setModel(new DefaultComboBoxModel(precipNames));
		updatePrecipSelection(true);
		precipBox.setActionCommand("precip_method");
		precipBox.addActionListener(this);
		JButton precipButtonSpacer = new JButton();
		precipButtonSpacer.setVisible(false);

		JLabel evapotransLabel = new JLabel(Messages.getString("Met_Evapotrans_Method_L"));
		evapotransLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		evapotransLabel.setToolTipText(Messages.getString("Met_Evapotrans_Method_TT"));
		// As with precipitation, the evapotranspiration names are used in the order
		// getDisplayStrings returns them.
		Vector<String> evapotransNames = EvapotransMethod.getDisplayStrings();
		evapotransBox = new ChoiceBox(DataTypes.LIST.getId());
		evapotransBox.setModel(new DefaultComboBoxModel(evapotransNames));
		updateEvapotransSelection(true);
		evapotransBox.setActionCommand("evapotrans_method");
		evapotransBox.addActionListener(this);
		JButton evapotransButtonSpacer = new JButton();
		evapotransButtonSpacer.setVisible(false);

		JLabel snowmeltLabel = new JLabel(Messages.getString("Met_Snowmelt_Method_L"));
		snowmeltLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		snowmeltLabel.setToolTipText(Messages.getString("Met_Snowmelt_Method_TT"));
		Vector snowmeltNames = new Vector();
		snowmeltNames.add(Messages.getString("TempIndex_Name"));
		snowmeltNames.add(Messages.getString("GridTempIndex_Name"));
		snowmeltNames.add(Messages.getString("EnergyBudget_Name"));
		snowmeltNames.add(Messages.getString("GridEnergyBudget_Name"));
		Collections.sort(snowmeltNames, DataUtil.getNameComparator());
		// The "none" snowmelt entry is added after sorting so it is always the first choice.
		snowmeltNames.add(0, Messages.getString("No_Snowmelt_Name"));
		snowmeltBox = new ChoiceBox(DataTypes.LIST.getId());
		snowmeltBox.setModel(new DefaultComboBoxModel(snowmeltNames));
		updateSnowmeltSelection(true);
		snowmeltBox.setActionCommand("snowmelt_method");
		snowmeltBox.addActionListener(this);
		JButton snowmeltButtonSpacer = new JButton();
		snowmeltButtonSpacer.setVisible(false);

		JLabel unitsLabel = new JLabel(Messages.getString("Met_Units_L"));
		unitsLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		unitsLabel.setToolTipText(Messages.getString("Met_Units_TT"));
		Vector unitNames = new Vector();
		unitNames.add(Messages.getString("Met_English"));
		unitNames.add(Messages.getString("Met_Metric"));
		Collections.sort(unitNames, DataUtil.getNameComparator());
		unitsBox = new ChoiceBox(DataTypes.LIST.getId());
		unitsBox.setModel(new DefaultComboBoxModel(unitNames));
		// Only the value 1 selects the English entry; any other unit system shows Metric. Example:
		// a model with unit system 0 displays Metric, and applyChanges will then write 2.
		if (met.getUnitSystem() == 1)
		{
			unitsBox.setSelectedItem(Messages.getString("Met_English"));
			// No action listener is added to the units box, so changing it touches the model only
			// when applyChanges runs.
			unitsBox.setSavedItem(Messages.getString("Met_English"));
		} else {
			unitsBox.setSelectedItem(Messages.getString("Met_Metric"));
			unitsBox.setSavedItem(Messages.getString("Met_Metric"));
		}
		JButton unitsButtonSpacer = new JButton();
		unitsButtonSpacer.setVisible(false);

		JLabel missingLabel = new JLabel(Messages.getString("Met_Missing_L"));
		missingLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		missingLabel.setToolTipText(Messages.getString("Met_Missing_TT"));
		Vector missingNames = new Vector();
		missingNames.add(Messages.getString("Met_Missing_SetToDefault"));
		missingNames.add(Messages.getString("Met_Missing_Abort"));
		Collections.sort(missingNames, DataUtil.getNameComparator());
		missingDataBox = new ChoiceBox(DataTypes.LIST.getId());
		missingDataBox.setModel(new DefaultComboBoxModel(missingNames));
		// Like the units box, this box has no listener; the flag reaches the model only in
		// applyChanges.
		if (met.isMissingDataToDefault())
		{
			missingDataBox.setSelectedItem(Messages.getString("Met_Missing_SetToDefault"));
			missingDataBox.setSavedItem(Messages.getString("Met_Missing_SetToDefault"));
		} else {
			missingDataBox.setSelectedItem(Messages.getString("Met_Missing_Abort"));
			missingDataBox.setSavedItem(Messages.getString("Met_Missing_Abort"));
		}
		JButton missingButtonSpacer = new JButton();
		missingButtonSpacer.setVisible(false);

		// layout form
		TableLayout layout = new TableLayout(9, 3, TableLayout.FILL, TableLayout.DEFAULT, 3, 0);
		layout.setColumnWidth(0, .75);
		layout.setColumnWidth(1, .5);
		layout.setColumnWidth(2, 1.0d);
		layout.setColumnAlignment(0, TableLayout.LEFT);
		layout.setColumnAlignment(1, TableLayout.CENTER);
		layout.setColumnAlignment(2, TableLayout.FILL);
		layout.setRowAlignment(0, TableLayout.DEFAULT);
		layout.setRowAlignment(1, TableLayout.DEFAULT);
		layout.setRowAlignment(2, TableLayout.DEFAULT);
		layout.setRowAlignment(3, TableLayout.DEFAULT);
		layout.setRowAlignment(4, TableLayout.DEFAULT);
		layout.setRowAlignment(5, TableLayout.DEFAULT);
		layout.setRowAlignment(6, TableLayout.DEFAULT);
		layout.setRowAlignment(7, TableLayout.DEFAULT);
		layout.setRowAlignment(8, TableLayout.DEFAULT);
		layout.setMargins(12, 4, 4, 4);
		layout.setHorizontalGap(2);
		layout.setVerticalGap(4);
		layout.setCellAlignment(0, 0, TableLayout.FILL);
		layout.setCellAlignment(1, 0, TableLayout.FILL);
		layout.setCellAlignment(2, 0, TableLayout.FILL);
		layout.setCellAlignment(3, 0, TableLayout.FILL);
		layout.setCellAlignment(4, 0, TableLayout.FILL);
		layout.setCellAlignment(5, 0, TableLayout.FILL);
		layout.setCellAlignment(6, 0, TableLayout.FILL);
		layout.setCellAlignment(7, 0, TableLayout.FILL);
		layout.setCellAlignment(8, 0, TableLayout.FILL);
		layout.setCellHorizontalAlignment(0, 0, TableLayout.FILL);
		layout.setCellVerticalAlignment(0, 0, TableLayout.FILL);
		// Only the middle column, which holds the editing widgets, gets a non-zero weight.
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		layout.setColumnWeight(2, 0.0);
		// The add calls below must stay in row order, three per row, because the layout receives
		// them without explicit cell positions.
		setLayout(layout);

		// name row
		add(nameLabelLabel);
		add(nameLabel);
		add(nameLabelButtonSpacer);

		// description row
		add(descriptionFieldLabel);
		add(descriptionField);
		add(editDescriptionButton);

		// shortwave row
		add(shortwaveLabel);
		add(shortwaveBox);
		add(shortwaveButtonSpacer);

		// longwave row
		add(longwaveLabel);
		add(longwaveBox);
		add(longwaveButtonSpacer);

		// precipitation row
		add(precipLabel);
		add(precipBox);
		add(precipButtonSpacer);

		// evapotranspiration row
		add(evapotransLabel);
		add(evapotransBox);
		add(evapotransButtonSpacer);

		// snowmelt row
		add(snowmeltLabel);
		add(snowmeltBox);
		add(snowmeltButtonSpacer);

		// units row
		add(unitsLabel);
		add(unitsBox);
		add(unitsButtonSpacer);

		// missing data row
		add(missingLabel);
		add(missingDataBox);
		add(missingButtonSpacer);

		// Run once all widgets exist so the enabled states, including the longwave rule, reflect
		// the loaded model.
		updateEnabled();
	}

	/**
	 * The description field and its button follow met.savePermitted(). The longwave box is
	 * disabled whenever the shortwave box shows the three-layer cloud entry, and resolveLongwave
	 * then keeps the model's current longwave controller without reading the box. The remaining
	 * boxes are enabled in both branches. Each call sits in its own try block so a box that is
	 * still null does not stop the others.
	 */
	public void updateEnabled() {
		if (met.savePermitted()) {
			descriptionField.setEnabled(true);
			editDescriptionButton.setEnabled(true);
			try {
				shortwaveBox.setEnabled(true);
			} catch (NullPointerException e) {
			}
			try {
				// A null selection makes the cast value null and compareTo throws; the catch then
				// leaves the longwave box in whatever enabled state it already had.
				if (((String) shortwaveBox.getSelectedItem()).compareTo(Messages.getString("ThreeLayerCloud_Name")) == 0)
				{
					longwaveBox.setEnabled(false);
				} else {
					longwaveBox.setEnabled(true);
				}
			} catch (NullPointerException e) {
			}
			try {
				precipBox.setEnabled(true);
			} catch (NullPointerException e) {
			}
			try {
				evapotransBox.setEnabled(true);
			} catch (NullPointerException e) {
			}
			try {
				snowmeltBox.setEnabled(true);
			} catch (NullPointerException e) {
			}
			try {
				unitsBox.setEnabled(true);
			} catch (NullPointerException e) {
			}
			try {
				missingDataBox.setEnabled(true);
			} catch (NullPointerException e) {
			}
		} else {
			// With saving not permitted, only the description field and the button that opens its
			// editor are turned off here.
			descriptionField.setEnabled(false);
			editDescriptionButton.setEnabled(false);
			try {
				shortwaveBox.setEnabled(true);
			} catch (NullPointerException e) {
			}
			try {
				// Same three-layer cloud rule as in the other branch, so the longwave box's state
				// depends only on the shortwave selection.
				if (((String) shortwaveBox.getSelectedItem()).compareTo(Messages.getString("ThreeLayerCloud_Name")) == 0)
				{
					longwaveBox.setEnabled(false);
				} else {
					longwaveBox.setEnabled(true);
				}
			} catch (NullPointerException e) {
			}
			try {
				precipBox.setEnabled(true);
			} catch (NullPointerException e) {
			}
			try {
				evapotransBox.setEnabled(true);
			} catch (NullPointerException e) {
			}
			try {
				snowmeltBox.setEnabled(true);
			} catch (NullPointerException e) {
			}
			try {
				unitsBox.setEnabled(true);
			} catch (NullPointerException e) {
			}
			try {
				missingDataBox.setEnabled(true);
			} catch (NullPointerException e) {
			}
		}
	}

	/**
	 *  Shows the model's shortwave method, directly or later on the event thread.
	 */
	void updateShortwaveSelection(boolean sameThread) {
		// Setting both the selected and the saved item makes the box unmodified afterwards, so a
		// reload never counts as a user edit in accept.
		if (sameThread) {
			RadiationMethod met_Shortwave_Method = met.getShortWaveMethod();
			// Each known RadiationMethod maps to one display string; NONE and any method not
			// tested here fall through to the "none" entry.
			if (met_Shortwave_Method.equals(RadiationMethod.GAGE)) {
				shortwaveBox.setSelectedItem(Messages.getString("SpecShortwave_Name"));
				shortwaveBox.setSavedItem(Messages.getString("SpecShortwave_Name"));
			} else if (met_Shortwave_Method.equals(RadiationMethod.GRID)) {
				shortwaveBox.setSelectedItem(Messages.getString("GridShortwave_Name"));
				shortwaveBox.setSavedItem(Messages.getString("GridShortwave_Name"));
			} else if (met_Shortwave_Method.equals(RadiationMethod.BRISTOW_CAMPBELL)) {
				shortwaveBox.setSelectedItem(Messages.getString("BrisCamp_Name"));
				shortwaveBox.setSavedItem(Messages.getString("BrisCamp_Name"));
			} else if (met_Shortwave_Method.equals(RadiationMethod.GRIDDED_BRISTOW_CAMPBELL)) {
				shortwaveBox.setSelectedItem(Messages.getString("GridBrisCamp_Name"));
				shortwaveBox.setSavedItem(Messages.getString("GridBrisCamp_Name"));
			} else if (met_Shortwave_Method.equals(RadiationMethod.THREE_LAYER_CLOUD)) {
				shortwaveBox.setSelectedItem(Messages.getString("ThreeLayerCloud_Name"));
				shortwaveBox.setSavedItem(Messages.getString("ThreeLayerCloud_Name"));
			} else if (met_Shortwave_Method.equals(RadiationMethod.FAO_56)) {
				shortwaveBox.setSelectedItem(Messages.getString("Fao56Short_Name"));
				shortwaveBox.setSavedItem(Messages.getString("Fao56Short_Name"));
			} else {
				shortwaveBox.setSelectedItem(Messages.getString("No_Shortwave_Name"));
				shortwaveBox.setSavedItem(Messages.getString("No_Shortwave_Name"));
			}
		} else {
			// The method is read now on the caller's thread and handed to the runnable, so the box
			// later shows the model's value at the time of this call, not at the time the runnable
			// runs.
			RadiationMethod met_Shortwave_Method = met.getShortWaveMethod();
			Runnable doUpdateShortwaveSelection = new ShortwaveNameUpdater(this, met_Shortwave_Method);
			SwingUtilities.invokeLater(doUpdateShortwaveSelection);
		}
	}

	/**
	 *  Shows the model's longwave method, directly or later on the event thread.
	 */
	final void updateLongwaveSelection(boolean sameThread) {
		// Unlike the other update methods, this one also rebuilds part of the list and calls
		// updateEnabled.
		if (sameThread) {
			RadiationMethod met_Longwave_Method = met.getLongWaveMethod();
			// The three-layer cloud entry exists in the longwave list only while the model's
			// longwave method is three-layer cloud; it is appended to the end of the model rather
			// than placed in sorted order.
			if (met_Longwave_Method.equals(RadiationMethod.THREE_LAYER_CLOUD)) {
				((DefaultComboBoxModel) (longwaveBox.getModel())).addElement(Messages.getString("ThreeLayerCloud_Name"));
				longwaveBox.setSelectedItem(Messages.getString("ThreeLayerCloud_Name"));
				longwaveBox.setSavedItem(Messages.getString("ThreeLayerCloud_Name"));
			} else {
				((DefaultComboBoxModel) (longwaveBox.getModel())).removeElement(Messages.getString("ThreeLayerCloud_Name"));
				if (met_Longwave_Method.equals(RadiationMethod.GAGE)) {
					longwaveBox.setSelectedItem(Messages.getString("SpecLongwave_Name"));
					longwaveBox.setSavedItem(Messages.getString("SpecLongwave_Name"));
				} else if (met_Longwave_Method.equals(RadiationMethod.GRID)) {
					longwaveBox.setSelectedItem(Messages.getString("GridLongwave_Name"));
					longwaveBox.setSavedItem(Messages.getString("GridLongwave_Name"));
				} else if (met_Longwave_Method.equals(RadiationMethod.SATTERLUND)) {
					longwaveBox.setSelectedItem(Messages.getString("SatterlundLongwave_Name"));
					longwaveBox.setSavedItem(Messages.getString("SatterlundLongwave_Name"));
				} else if (met_Longwave_Method.equals(RadiationMethod.FAO_56)) {
					longwaveBox.setSelectedItem(Messages.getString("Fao56Long_Name"));
					longwaveBox.setSavedItem(Messages.getString("Fao56Long_Name"));
				} else {
					longwaveBox.setSelectedItem(Messages.getString("No_Longwave_Name"));
					longwaveBox.setSavedItem(Messages.getString("No_Longwave_Name"));
				}
			}
			// Re-evaluating enabled states after the longwave reload keeps the longwave box's
			// state tied to the shortwave selection.
			updateEnabled();
		} else {
			RadiationMethod met_Longwave_Method = met.getLongWaveMethod();
			// The queued runnable carries the method read here; how it changes the list is up to
			// LongwaveNameUpdater.
			Runnable doUpdateLongwaveSelection = new LongwaveNameUpdater(this, met_Longwave_Method);
			SwingUtilities.invokeLater(doUpdateLongwaveSelection);
		}
	}

	/**
	 *  Shows the model's precipitation method, directly or later on the event thread.
	 */
	final void updatePrecipSelection(boolean sameThread) {
		if (sameThread) {
			PrecipMethod met_Precip_Method = met.getPrecipMethod();
			// Eight precipitation methods have display names; NONE_PRECIP and any other value
			// select the "none" entry, whether or not getDisplayStrings put it in the list.
			if (met_Precip_Method.equals(PrecipMethod.SPECIFIED_AVERAGE)) {
				precipBox.setSelectedItem(Messages.getString("Hyeto_Name"));
				precipBox.setSavedItem(Messages.getString("Hyeto_Name"));
			} else if (met_Precip_Method.equals(PrecipMethod.WEIGHTED_GAGES)) {
				precipBox.setSelectedItem(Messages.getString("Gages_Name"));
				precipBox.setSavedItem(Messages.getString("Gages_Name"));
			} else if (met_Precip_Method.equals(PrecipMethod.INVERSE_DISTANCE)) {
				precipBox.setSelectedItem(Messages.getString("Inverse_Name"));
				precipBox.setSavedItem(Messages.getString("Inverse_Name"));
			} else if (met_Precip_Method.equals(PrecipMethod.GRIDDED_PRECIP)) {
				precipBox.setSelectedItem(Messages.getString("Grid_Name"));
				precipBox.setSavedItem(Messages.getString("Grid_Name"));
			} else if (met_Precip_Method.equals(PrecipMethod.FREQ_HYPOTHETICAL)) {
				precipBox.setSelectedItem(Messages.getString("Frequency_Name"));
				precipBox.setSavedItem(Messages.getString("Frequency_Name"));
			} else if (met_Precip_Method.equals(PrecipMethod.SCS_STORM)) {
				precipBox.setSelectedItem(Messages.getString("SCS_Name"));
				precipBox.setSavedItem(Messages.getString("SCS_Name"));
			} else if (met_Precip_Method.equals(PrecipMethod.STANDARD_PROJECT)) {
				precipBox.setSelectedItem(Messages.getString("SPS_Name"));
				precipBox.setSavedItem(Messages.getString("SPS_Name"));
			} else if (met_Precip_Method.equals(PrecipMethod.HMR_52)) {
				precipBox.setSelectedItem(Messages.getString("HMR_Name"));
				precipBox.setSavedItem(Messages.getString("HMR_Name"));
			} else {
				precipBox.setSelectedItem(Messages.getString("No_Precip_Name"));
				precipBox.setSavedItem(Messages.getString("No_Precip_Name"));
			}
		} else {
			// Same pattern as the radiation methods: read the value now and apply it to the box
			// later on the event thread.
			PrecipMethod met_Precip_Method = met.getPrecipMethod();
			Runnable doUpdatePrecipSelection = new PrecipNameUpdater2(this, met_Precip_Method);
			SwingUtilities.invokeLater(doUpdatePrecipSelection);
		}
	}

	/**
	 *  Shows the model's evapotranspiration method, directly or later on the event thread.
	 */
	final void updateEvapotransSelection(boolean sameThread) {
		if (sameThread) {
			EvapotransMethod met_Evapotrans_Method = met.getEvapotranspirationMethod();
			// Six evapotranspiration methods are matched; everything else shows the "none" entry.
			if (met_Evapotrans_Method.equals(EvapotransMethod.MONTHLY_EVAP)) {
				evapotransBox.setSelectedItem(Messages.getString("MonthlyET_Name"));
				evapotransBox.setSavedItem(Messages.getString("MonthlyET_Name"));
			} else if (met_Evapotrans_Method.equals(EvapotransMethod.PRIESTLEY_TAYLOR)) {
				evapotransBox.setSelectedItem(Messages.getString("PriestTaylorET_Name"));
				evapotransBox.setSavedItem(Messages.getString("PriestTaylorET_Name"));
			} else if (met_Evapotrans_Method.equals(EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR)) {
				evapotransBox.setSelectedItem(Messages.getString("GridPriestTaylorET_Name"));
				evapotransBox.setSavedItem(Messages.getString("GridPriestTaylorET_Name"));
			} else if (met_Evapotrans_Method.equals(EvapotransMethod.SPECIFIED_ET)) {
				evapotransBox.setSelectedItem(Messages.getString("SpecifiedET_Name"));
				evapotransBox.setSavedItem(Messages.getString("SpecifiedET_Name"));
			} else if (met_Evapotrans_Method.equals(EvapotransMethod.PENMAN_MONTEITH)) {
				evapotransBox.setSelectedItem(Messages.getString("PenmanMonteithET_Name"));
				evapotransBox.setSavedItem(Messages.getString("PenmanMonteithET_Name"));
			} else if (met_Evapotrans_Method.equals(EvapotransMethod.GRIDDED_PENMAN_MONTEITH)) {
				evapotransBox.setSelectedItem(Messages.getString("GridPenmanMonteithET_Name"));
				evapotransBox.setSavedItem(Messages.getString("GridPenmanMonteithET_Name"));

			} else {
				evapotransBox.setSelectedItem(Messages.getString("No_Evapotrans_Name"));
				evapotransBox.setSavedItem(Messages.getString("No_Evapotrans_Name"));
			}
		} else {
			// The evapotranspiration value is captured before queuing, so a later model change is
			// not seen by this runnable.
			EvapotransMethod met_Evapotrans_Method = met.getEvapotranspirationMethod();
			Runnable doUpdateEvapotransSelection = new EvapotransNameUpdater(this, met_Evapotrans_Method);
			SwingUtilities.invokeLater(doUpdateEvapotransSelection);
		}

	}

	/**
	 *  Shows the model's snowmelt method, directly or later on the event thread.
	 */
	final void updateSnowmeltSelection(boolean sameThread) {
		if (sameThread) {
			SnowMethod met_Snow_Method = met.getSnowMethod();
			// Four snowmelt methods are matched, one per entry in the snowmelt list built in
			// initComponents; everything else shows "none".
			if (met_Snow_Method.equals(SnowMethod.TEMPERATURE_INDEX)) {
				snowmeltBox.setSelectedItem(Messages.getString("TempIndex_Name"));
				snowmeltBox.setSavedItem(Messages.getString("TempIndex_Name"));
			} else if (met_Snow_Method.equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX)) {
				snowmeltBox.setSelectedItem(Messages.getString("GridTempIndex_Name"));
				snowmeltBox.setSavedItem(Messages.getString("GridTempIndex_Name"));
			} else if (met_Snow_Method.equals(SnowMethod.ENERGY_BUDGET)) {
				snowmeltBox.setSelectedItem(Messages.getString("EnergyBudget_Name"));
				snowmeltBox.setSavedItem(Messages.getString("EnergyBudget_Name"));
			} else if (met_Snow_Method.equals(SnowMethod.GRIDDED_ENERGY_BUDGET)) {
				snowmeltBox.setSelectedItem(Messages.getString("GridEnergyBudget_Name"));
				snowmeltBox.setSavedItem(Messages.getString("GridEnergyBudget_Name"));
			} else {
				snowmeltBox.setSelectedItem(Messages.getString("No_Snowmelt_Name"));
				snowmeltBox.setSavedItem(Messages.getString("No_Snowmelt_Name"));
			}
		} else {
			// Like the others, the snowmelt reload is deferred to the event thread with the value
			// read at call time.
			SnowMethod met_Snow_Method = met.getSnowMethod();
			Runnable doUpdateSnowmeltSelection = new SnowmeltNameUpdater(this, met_Snow_Method);
			SwingUtilities.invokeLater(doUpdateSnowmeltSelection);
		}

	}

	/**
	 *  Writes the edited settings to the meteorologic model.
	 *
	 *@return    false if any method could not be resolved
	 */
	@Override
	public boolean applyChanges() {
		// The listener is detached before any write below and a new one is built only after the
		// last write, so all of this method's changes to the model happen with no listener
		// attached.
		if (listener != null) {
			listener.detach();
			listener = null;
		}
		boolean valid = true;
		// The text is written as-is, so an empty field stores an empty description.
		met.setDescription(descriptionField.getText());
		RadiationController results_Shortwave = null;
		RadiationController results_Longwave = null;
		AbstractPrecip results_Precip = null;
		EvapotransController results_Evapotrans = null;
		SnowModel results_Snow = null;

		// Shortwave resolves before longwave; resolveLongwave checks whether the longwave box is
		// enabled, which updateEnabled set from the shortwave selection. Each resolve can show its
		// own confirmation dialog, so one apply may ask up to five questions.
		results_Shortwave = resolveShortwave();
		results_Longwave = resolveLongwave();
		results_Precip = resolvePrecip();
		results_Evapotrans = resolveEvapotrans();
		results_Snow = resolveSnowmelt();

		// English writes 1 and any other selection writes 2, the counterpart of the check in
		// initComponents.
		if (((String) unitsBox.getSelectedItem()).compareTo(Messages.getString("Met_English")) == 0) {
			met.setUnitSystem(1);
		} else {
			met.setUnitSystem(2);
		}

		// The missing-data flag is true only for the "set to default" entry; any other selection
		// writes false.
		if (((String) missingDataBox.getSelectedItem()).compareTo(Messages.getString("Met_Missing_SetToDefault")) == 0) {
			met.setMissingDataToDefault(true);
		} else {
			met.setMissingDataToDefault(false);
		}

		// A null controller from any resolve marks the whole apply as invalid, but the units,
		// missing-data and description writes above have already happened.
		if (results_Shortwave == null || results_Longwave == null || results_Precip == null
				|| results_Evapotrans == null || results_Snow == null) {
			valid = false;
		}

		// The listener is rebuilt against the same model so later model changes are observed
		// again.
		listener = new SettingsListener(this, met, this);

		return valid;
	}


	/**
	 *  Sets the NameText attribute of the MetPanel2 object
	 *
	 *@param  newValue  The new NameText value
	 */
	public void setNameText(String newValue) {
		// The label change is queued on the event thread, so callers on other threads do not touch
		// the label directly.
		Runnable doSetNameText = new LabelTextUpdater4(this, newValue);
		SwingUtilities.invokeLater(doSetNameText);
	}


	/**
	 *  Sets the DescriptionText attribute of the MetPanel2 object
	 *
	 *@param  newValue  The new DescriptionText value
	 */
	public void setDescriptionText(String newValue) {
		// The queued runnable receives the text as given; what it does with null is up to
		// DescriptionUpdater2.
		Runnable doSetDescriptionText = new DescriptionUpdater2(this, newValue);
		SwingUtilities.invokeLater(doSetDescriptionText);
	}

	/**
	 *  Sets the UnitSystem attribute of the MetPanel2 object
	 *
	 *@param  unitSystem  The new UnitSystem value
	 */
	public void setUnitSystem(int unitSystem) {
		// Deferred like the other setters; the runnable gets the raw unit system number.
		Runnable doSetUnitSystem = new UnitsUpdater2(this, unitSystem);
		SwingUtilities.invokeLater(doSetUnitSystem);
	}

	/**
	 *  Sets the MissingToDefault attribute of the MetPanel2 object
	 *
	 *@param  isMissingToDefault  The new MissingToDefault value
	 */
	public void setMissingToDefault(boolean isMissingToDefault) {
		// Queues the missing-data update so it runs on the event thread after any work already
		// queued.
		Runnable doSetMissingToDefault = new MissingUpdater(this, isMissingToDefault);
		SwingUtilities.invokeLater(doSetMissingToDefault);
	}

	/**
	 *  Reloads all fields from the meteorologic model.
	 */
	@Override
	public void refresh() {
		// Every field is reloaded through a queued runnable, so the widgets change after this
		// method returns. If met is null, as after release, the first call throws and the catch
		// ends the refresh with nothing queued.
		try {
			setDescriptionText(met.description());
			updateShortwaveSelection(false);
			updateLongwaveSelection(false);
			updatePrecipSelection(false);
			updateEvapotransSelection(false);
			updateSnowmeltSelection(false);
			setUnitSystem(met.getUnitSystem());
			setMissingToDefault(met.isMissingDataToDefault());
		} catch (NullPointerException np) {}
	}

	// ------------------------------------------------------------------ action

	@Override
	public void actionPerformed(ActionEvent e) {
		// Picking a method writes to the model right away through the matching resolve method, not
		// only at applyChanges; the returned controller is not used here.
		String command = e.getActionCommand();
		if (command.compareTo("shortwave_method") == 0)
		{
			// resolve shortwave source
			resolveShortwave();
		}
		else if (command.compareTo("longwave_method") == 0)
		{
			// resolve longwave source
			resolveLongwave();
		}
		else if (command.compareTo("precip_method") == 0)
		{
			// resolve precipitation source
			resolvePrecip();
		}
		else if (command.compareTo("evapotrans_method") == 0)
		{
			// resolve evapotranspiration source
			resolveEvapotrans();
		}
		else if (command.compareTo("snowmelt_method") == 0)
		{
			// resolve snowmelt source
			resolveSnowmelt();
		}
		else if (command.compareTo("description") == 0)
		{
			// The dialog is created with the description field itself, so text it edits lands back
			// in that field.
			DescriptionDialog dd = null;
			// The component four parents up decides the owner frame: inside an ExplorerPanel the
			// main frame is used, inside any other JPanel the component three parents above that
			// is cast to a Frame.
			Component explorerRemote = getParent().getParent().getParent().getParent();
			if (explorerRemote instanceof ExplorerPanel) {
				dd = new DescriptionDialog(Hms.hmsFrame(), descriptionField, nameLabel.getText(), Messages.getString("Met_Desc"));
			} else if (explorerRemote instanceof JPanel) {
				Frame hmsFrameInstance = (Frame) explorerRemote.getParent().getParent().getParent();
				dd = new DescriptionDialog(hmsFrameInstance, descriptionField, nameLabel.getText(), Messages.getString("MetGage_Desc"));
			}
			// When neither case matched, dd is still null and the NullPointerException is caught,
			// so no dialog appears.
			try {
				dd.displayLater();
				dd.setEditable(true);
			} catch (NullPointerException np) {
			}
		}
	}

	/**
	 * Applies the selected shortwave method to the model, asking the user first if required.
	 */
	private RadiationController resolveShortwave() {
		// Any selection that matches no name, including the "none" entry, leaves the method as
		// NONE. Example: box shows the Bristow-Campbell entry while the model holds GAGE; the
		// methods differ, the warning shows if enabled, and a yes answer sets BRISTOW_CAMPBELL.
		RadiationController results = null;

		String shortwaveBoxSelection = (String)shortwaveBox.getSelectedItem();
		RadiationMethod met_Shortwave_Method = met.getShortWaveMethod();
		RadiationMethod method = RadiationMethod.NONE;

		if (shortwaveBoxSelection.compareTo(Messages.getString("SpecShortwave_Name")) == 0) {
			method = RadiationMethod.GAGE;
		} else if (shortwaveBoxSelection.compareTo(Messages.getString("GridShortwave_Name")) == 0) {
			method = RadiationMethod.GRID;
		} else if (shortwaveBoxSelection.compareTo(Messages.getString("BrisCamp_Name")) == 0) {
			method = RadiationMethod.BRISTOW_CAMPBELL;
		} else if (shortwaveBoxSelection.compareTo(Messages.getString("GridBrisCamp_Name")) == 0) {
			method = RadiationMethod.GRIDDED_BRISTOW_CAMPBELL;
		} else if (shortwaveBoxSelection.compareTo(Messages.getString("ThreeLayerCloud_Name")) == 0) {
			method = RadiationMethod.THREE_LAYER_CLOUD;
		} else if (shortwaveBoxSelection.compareTo(Messages.getString("Fao56Short_Name")) == 0) {
			method = RadiationMethod.FAO_56;
		}

		// Starting at YES means that with the change warning turned off the new method is applied
		// without asking.
		int answer = JOptionPane.YES_OPTION;

		// When the selection already equals the model's method, no dialog is shown and the current
		// controller is returned.
		if (!method.equals(met_Shortwave_Method))
		{
			// user switched shortwave methods

			// check with user before continue
			if (DataManager.getModel().isDisplayWarningChangingMethods())
			{
				String warning = Messages.getString("Met_ChangeShortwaveMethods");
				answer = JOptionPane.showConfirmDialog(this, warning, met.name(),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			}

			if (answer == JOptionPane.YES_OPTION)
			{
				results = met.setShortWaveRadiation(method);
			} else {
				// On a refusal the box is reloaded later on the event thread to show the model's
				// unchanged method, which also resets its saved item.
				updateShortwaveSelection(false);
				results = met.getShortWaveRadiation();
			}
		} else {
			results = met.getShortWaveRadiation();
		}

		return results;
	}

	/**
	 * Applies the selected longwave method to the model, asking the user first if required.
	 */
	private RadiationController resolveLongwave() {
		RadiationController results = null;
		// A disabled longwave box is never read; the current longwave controller is returned
		// whatever entry it shows.
		if (!longwaveBox.isEnabled())
		{
			return met.getLongWaveRadiation();
		}
		String longwaveBoxSelection = (String)longwaveBox.getSelectedItem();
		RadiationMethod met_Longwave_Method = met.getLongWaveMethod();
		RadiationMethod method = RadiationMethod.NONE;

		// The three-layer cloud entry can only be matched when updateLongwaveSelection added it to
		// the list.
		if (longwaveBoxSelection.compareTo(Messages.getString("SpecLongwave_Name")) == 0) {
			method = RadiationMethod.GAGE;
		} else if (longwaveBoxSelection.compareTo(Messages.getString("SatterlundLongwave_Name")) == 0) {
			method = RadiationMethod.SATTERLUND;
		} else if (longwaveBoxSelection.compareTo(Messages.getString("GridLongwave_Name")) == 0) {
			method = RadiationMethod.GRID;
		} else if (longwaveBoxSelection.compareTo(Messages.getString("ThreeLayerCloud_Name")) == 0) {
			method = RadiationMethod.THREE_LAYER_CLOUD;
		} else if (longwaveBoxSelection.compareTo(Messages.getString("Fao56Long_Name")) == 0) {
			method = RadiationMethod.FAO_56;
		}

		int answer = JOptionPane.YES_OPTION;

		// A different longwave method triggers the same confirm, apply or reload sequence as
		// shortwave.
		if (!method.equals(met_Longwave_Method))
		{
			// user switched longwave methods

			// check with user before continue
			if (DataManager.getModel().isDisplayWarningChangingMethods())
			{
				String warning = Messages.getString("Met_ChangeLongwaveMethods");
				answer = JOptionPane.showConfirmDialog(this, warning, met.name(),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			}

			if (answer == JOptionPane.YES_OPTION)
			{
				results = met.setLongWaveRadiation(method);
			} else {
				// The deferred reload also runs updateEnabled once it reaches the event thread.
				updateLongwaveSelection(false);
				results = met.getLongWaveRadiation();
			}
		} else {
			results = met.getLongWaveRadiation();
		}

		return results;
	}
	/**
	 * Applies the selected precipitation method to the model, asking the user first if required.
	 */
	private AbstractPrecip resolvePrecip() {
		AbstractPrecip results = null;
		String precipBoxSelection = (String)precipBox.getSelectedItem();
		PrecipMethod met_Precip_Method = met.getPrecipMethod();
		// Unmatched text, including the "none" entry, resolves to NONE_PRECIP.
		PrecipMethod method = PrecipMethod.NONE_PRECIP;

		if (precipBoxSelection.compareTo(Messages.getString("Hyeto_Name")) == 0) {
			method = PrecipMethod.SPECIFIED_AVERAGE;
		} else if (precipBoxSelection.compareTo(Messages.getString("Gages_Name")) == 0) {
			method = PrecipMethod.WEIGHTED_GAGES;
		} else if (precipBoxSelection.compareTo(Messages.getString("Inverse_Name")) == 0) {
			method = PrecipMethod.INVERSE_DISTANCE;
		} else if (precipBoxSelection.compareTo(Messages.getString("Grid_Name")) == 0) {
			method = PrecipMethod.GRIDDED_PRECIP;
		} else if (precipBoxSelection.compareTo(Messages.getString("Frequency_Name")) == 0) {
			method = PrecipMethod.FREQ_HYPOTHETICAL;
		} else if (precipBoxSelection.compareTo(Messages.getString("SCS_Name")) == 0) {
			method = PrecipMethod.SCS_STORM;
		} else if (precipBoxSelection.compareTo(Messages.getString("SPS_Name")) == 0) {
			method = PrecipMethod.STANDARD_PROJECT;
		} else if (precipBoxSelection.compareTo(Messages.getString("HMR_Name")) == 0) {
			method = PrecipMethod.HMR_52;
		}

		int answer = JOptionPane.YES_OPTION;

		// A changed precipitation method is applied through setPrecipMethod, whose returned object
		// becomes this method's result.
		if (!method.equals(met_Precip_Method))
		{
			// user switched precipitation methods

			// check with user before continue
			if (DataManager.getModel().isDisplayWarningChangingMethods())
			{
				String warning = Messages.getString("Met_ChangePrecipMethods");
				answer = JOptionPane.showConfirmDialog(this, warning, met.name(),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			}

			if (answer == JOptionPane.YES_OPTION)
			{
				results = met.setPrecipMethod(method);
			} else {
				// Refusing puts the model's current precipitation method back in the box later and
				// returns the existing object.
				updatePrecipSelection(false);
				results = met.getPrecip();
			}
		} else {
			results = met.getPrecip();
		}

		return results;

	}
	/**
	 * Applies the selected evapotranspiration method to the model, asking the user first if required.
	 */
	private EvapotransController resolveEvapotrans() {
		EvapotransController results = null;
		String evapotransBoxselection = (String)evapotransBox.getSelectedItem();
		EvapotransMethod met_Evapotrans_Method = met.getEvapotranspirationMethod();
		// Selections that match no name resolve to NONE_EVAPOTRANS; the tests compare whole
		// strings, so their order does not change the result.
		EvapotransMethod method = EvapotransMethod.NONE_EVAPOTRANS;

		if (evapotransBoxselection.compareTo(Messages.getString("GridPriestTaylorET_Name")) == 0) {
			method = EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR;
		} else if (evapotransBoxselection.compareTo(Messages.getString("PriestTaylorET_Name")) == 0) {
			method = EvapotransMethod.PRIESTLEY_TAYLOR;
		} else if (evapotransBoxselection.compareTo(Messages.getString("MonthlyET_Name")) == 0) {
			method = EvapotransMethod.MONTHLY_EVAP;
		} else if (evapotransBoxselection.compareTo(Messages.getString("SpecifiedET_Name")) == 0) {
			method = EvapotransMethod.SPECIFIED_ET;
		} else if (evapotransBoxselection.compareTo(Messages.getString("GridPenmanMonteithET_Name")) == 0) {
			method = EvapotransMethod.GRIDDED_PENMAN_MONTEITH;
		} else if (evapotransBoxselection.compareTo(Messages.getString("PenmanMonteithET_Name")) == 0) {
			method = EvapotransMethod.PENMAN_MONTEITH;
		}

		int answer = JOptionPane.YES_OPTION;

		if (!method.equals(met_Evapotrans_Method))
		{
			// user switched evapotranspiration methods

			// check with user before continue
			if (DataManager.getModel().isDisplayWarningChangingMethods())
			{
				String warning = Messages.getString("Met_ChangeEvapotransMethods");
				answer = JOptionPane.showConfirmDialog(this, warning, met.name(),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			}

			if (answer == JOptionPane.YES_OPTION)
			{
				// The controller returned by setEvapotranspiration is what applyChanges checks for
				// null.
				results = met.setEvapotranspiration(method);
			} else {
				// The box is restored on the event thread to the model's method, so the refused
				// choice does not stay selected.
				updateEvapotransSelection(false);
				results = met.getEvapotranspiration();
			}
		} else {
			results = met.getEvapotranspiration();
		}

		return results;
	}

	/**
	 * Applies the selected snowmelt method to the model, asking the user first if required.
	 */
	private SnowModel resolveSnowmelt() {
		SnowModel results = null;
		String snowmeltBoxselection = (String)snowmeltBox.getSelectedItem();
		SnowMethod met_Snow_Method = met.getSnowMethod();
		// The "none" entry and any unmatched text resolve to SnowMethod.NONE.
		SnowMethod method = SnowMethod.NONE;

		if (snowmeltBoxselection.compareTo(Messages.getString("EnergyBudget_Name")) == 0) {
			method = SnowMethod.ENERGY_BUDGET;
		} else if (snowmeltBoxselection.compareTo(Messages.getString("GridEnergyBudget_Name")) == 0) {
			method = SnowMethod.GRIDDED_ENERGY_BUDGET;
		} else if (snowmeltBoxselection.compareTo(Messages.getString("TempIndex_Name")) == 0) {
			method = SnowMethod.TEMPERATURE_INDEX;
		} else if (snowmeltBoxselection.compareTo(Messages.getString("GridTempIndex_Name")) == 0) {
			method = SnowMethod.GRIDDED_TEMPERATURE_INDEX;
		}

		int answer = JOptionPane.YES_OPTION;

		// Snowmelt follows the same rule: only a change from the model's method can trigger the
		// warning dialog.
		if (!method.equals(met_Snow_Method))
		{
			// user switched snowmelt methods

			// check with user before continue
			if (DataManager.getModel().isDisplayWarningChangingMethods())
			{
				String warning = Messages.getString("Met_ChangeSnowmeltMethods");
				answer = JOptionPane.showConfirmDialog(this, warning, met.name(),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			}

			if (answer == JOptionPane.YES_OPTION)
			{
				results = met.setSnowmelt(method);
			} else {
				// After a refusal the model keeps its snowmelt model, and the reload shows it
				// again and marks the box unmodified.
				updateSnowmeltSelection(false);
				results = met.getSnowmelt();
			}
		} else {
			results = met.getSnowmelt();
		}

		return results;
	}
}
