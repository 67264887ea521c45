/*
 * Edits the settings of a gridded temperature-index snowmelt method that belongs to a Meteorology
 * model, using a Swing form with three columns per row: label, input, and chooser button or
 * invisible placeholder. The constructor attaches watchers to the model, the snow method and the
 * paired-data and parameter-grid managers. buildUI then creates every widget, fills each selector
 * from DataManager, loads the stored values and lays out the rows. Each load has two modes: with
 * getData true it sets widgets directly, and with false it reads the model on the calling thread
 * and queues the widget change with SwingUtilities.invokeLater. Which rows are present depends on
 * the initial-values and ground-melt selectors, and rebuildLayout and rebuildGroundLayout locate
 * rows by fixed component indexes. saveChanges copies widget contents back into the snow method,
 * and release detaches everything.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.PairedChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.snow.GriddedTemperatureIndexSnowMethod;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Serves as its own StringCallback, taking status messages through accept(String), and as the
 * ActionListener for every chooser button and for the two selectors that reshape the form.
 */
public class GridTempIndexPanel extends EditorPanel implements StringCallback, ActionListener {
	/**
	 * The model being edited: it supplies the name in the top row and the savePermitted flag for
	 * enabling, and release sets it to null.
	 */
	protected Meteorology model;
	/**
	 * The model's snowmelt method, cast once in the constructor; every load reads from it and
	 * saveChanges writes to it.
	 */
	protected GriddedTemperatureIndexSnowMethod snowMethod;

	protected JLabel stationNameLabel;
	protected ChoiceBox tempGridBox;
	protected JButton tempGridButton;
	/**
	 * Shows the grid time shift in whole hours between -24 and 24; the snow method holds 60 times
	 * the value shown.
	 */
	protected SpinnerField shiftSpinner;
	/**
	 * Has two entries, grids and defaults. The selected text decides whether the five
	 * initial-state grid rows are in the layout.
	 */
	protected ChoiceBox initValuesBox;
	protected FieldLabel initSweLabel;
	protected ChoiceBox initSweGridBox;
	protected JButton initSweGridButton;
	protected FieldLabel initCcLabel;
	protected ChoiceBox initCcGridBox;
	protected JButton initCcGridButton;
	protected FieldLabel initLwLabel;
	protected ChoiceBox initLwGridBox;
	protected JButton initLwGridButton;
	protected FieldLabel initCcAtiLabel;
	protected ChoiceBox initCcAtiGridBox;
	protected JButton initCcAtiGridButton;
	protected FieldLabel initMeltLabel;
	protected ChoiceBox initMeltGridBox;
	protected JButton initMeltGridButton;
	protected FieldLabel dryRateFuncLabel;
	protected ChoiceBox dryRateFuncBox;
	protected JButton dryRateFuncButton;
	protected FieldLabel dryPatternLabel;
	protected ChoiceBox dryPatternBox;
	protected JButton dryPatternButton;
	protected FieldLabel ccFuncLabel;
	protected ChoiceBox ccFuncBox;
	protected JButton ccFuncButton;

	protected ValueField initSweField;
	protected FieldLabel rainTempLabel;
	protected ValueField rainTempField;
	protected FieldLabel baseTempLabel;
	protected ValueField baseTempField;
	protected FieldLabel wetRateLabel;
	protected ValueField wetRateField;
	protected FieldLabel dryLimitLabel;
	protected ValueField dryLimitField;
	protected FieldLabel dryRateLabel;
	protected ValueField dryRateField;
	protected FieldLabel snowLimitLabel;
	protected ValueField snowLimitField;
	protected FieldLabel ccAtiLabel;
	protected ValueField ccAtiField;
	protected FieldLabel liquidLabel;
	protected ValueField liquidField;
	/**
	 * Holds the fixed and pattern entries; the selected text decides whether the last row shows
	 * groundMeltField or groundPatternBox with its chooser.
	 */
	protected FieldLabel groundMethodLabel;
	protected ChoiceBox groundMethodBox;
	protected FieldLabel groundPatternLabel;
	protected ChoiceBox groundPatternBox;
	protected JButton groundPatternButton;
	protected FieldLabel groundMeltLabel;
	protected ValueField groundMeltField;

	/**
	 * The four watchers are created in the constructor and detached by release; saveChanges also
	 * swaps metDataWatcher for a new one around its writes.
	 */
	private PairedDataListener pairedDataWatcher;
	private ParameterGridListener gridWatcher;
	private SnowStateListener2 metDataWatcher;
	private MetStringForwarder modelWatcher;

	/**
	 * The watchers are created before buildUI and are handed this panel. The cast throws
	 * ClassCastException if the model's snowmelt method is of another kind.
	 */
	public GridTempIndexPanel(Meteorology meteorologyModel) {
		model = meteorologyModel;
		modelWatcher = new MetStringForwarder(this, model);
		snowMethod = (GriddedTemperatureIndexSnowMethod) model.getSnowmelt();
		metDataWatcher = new SnowStateListener2(this, this, snowMethod);
		pairedDataWatcher = new PairedDataListener(this, this, DataManager.getPairedDataManager());
		gridWatcher = new ParameterGridListener(this, this, DataManager.getParameterGridManager());
		buildUI();
	}

	/**
	 * Returns true only when the flags include MODEL_DATA and at least one input reports
	 * isModified. Any other flag set, or no modified input, gives false.
	 */
	@Override
	public boolean accept(ChangeFlags flags) {
		if (flags.has(ChangeFlags.MODEL_DATA)) {
			if (baseTempField.isModified() || ccAtiField.isModified() || ccFuncBox.isModified() ||
					dryRateField.isModified() || dryLimitField.isModified() || dryRateFuncBox.isModified() ||
					dryPatternBox.isModified() || groundMethodBox.isModified() ||
					groundPatternBox.isModified() || groundMeltField.isModified() ||
					initCcAtiGridBox.isModified() || initCcGridBox.isModified() ||
					initLwGridBox.isModified() || initMeltGridBox.isModified() ||
					initSweGridBox.isModified() ||
					liquidField.isModified() || rainTempField.isModified() ||
					snowLimitField.isModified() || tempGridBox.isModified() || shiftSpinner.isModified() ||
					initValuesBox.isModified() || wetRateField.isModified()
			) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Each watcher is detached and set to null, so a repeated call skips it. model and snowMethod
	 * are cleared and closed is set, so any later load or save that reads snowMethod throws
	 * NullPointerException.
	 */
	@Override
	public void release() {
		if (pairedDataWatcher != null) {
			pairedDataWatcher.detach();
			pairedDataWatcher = null;
		}
		if (gridWatcher != null) {
			gridWatcher.detach();
			gridWatcher = null;
		}
		if (metDataWatcher != null) {
			metDataWatcher.release();
			metDataWatcher = null;
		}
		if (modelWatcher != null) {
			modelWatcher.detach();
			modelWatcher = null;
		}
		this.model = null;
		this.snowMethod = null;
		closed = true;
	}

	/**
	 * Creates widgets top to bottom in row order and fills and loads each selector as soon as it
	 * exists, then configures a table of 22 rows by 3 columns. Only the first four rows are added
	 * here. rebuildLayout(true) appends the rest, and updateEnabledState runs last because it
	 * touches every widget.
	 */
	public void buildUI() {
		Font boldFont = null;
		Font tempFont = getFont();
		// A bold copy of the panel's current font, used for the caption and value of the name row.
		boldFont = new Font(tempFont.getName(), Font.BOLD, tempFont.getSize());
		JLabel tempLabel = new JLabel(Messages.get("Met_Name_L"));
		tempLabel.setHorizontalTextPosition(AbstractButton.RIGHT);
		tempLabel.setToolTipText(Messages.get("Met_Name_TT"));
		tempLabel.setFont(boldFont);
		stationNameLabel = new JLabel(model.name());
		stationNameLabel.setHorizontalAlignment(JLabel.LEADING);
		stationNameLabel.setFont(boldFont);
		// An invisible button fills the third column of the name row, so the row has three
		// components like every other row.
		JButton tempButton = new JButton();
		tempButton.setVisible(false);
		FieldLabel tempLabel2 = new FieldLabel(Messages.get("GridTempIndex_TempGrid_L"), true);
		tempLabel2.setToolTipText(Messages.get("GridTempIndex_TempGrid_TT"));
		tempGridBox = new ChoiceBox(DataTypes.gridSelector.model());
		tempGridButton = new JButton(DialogStrings.get("DIALOG_GridChooser"));
		// The chooser button becomes a square whose side equals the selector's height, taken
		// separately for the maximum, minimum and preferred sizes.
		int maxHt = (int) tempGridBox.getMaximumSize().getHeight();
		int minHt = (int) tempGridBox.getMinimumSize().getHeight();
		int prefHt = (int) tempGridBox.getPreferredSize().getHeight();
		tempGridButton.setMaximumSize(new Dimension(maxHt, maxHt));
		tempGridButton.setMinimumSize(new Dimension(minHt, minHt));
		tempGridButton.setPreferredSize(new Dimension(prefHt, prefHt));
		maxHt = (int) tempGridBox.getSize().getHeight();
		tempGridButton.setSize(maxHt, maxHt);
		tempGridButton.setToolTipText(Messages.get("GridTempIndex_TempGridChooser_TT"));
		// Action command strings link each button to its branch in actionPerformed. Renaming one
		// requires changing the matching compareTo there.
		tempGridButton.setActionCommand("temp_grid");
		tempGridButton.addActionListener(this);
		// The list must be filled before loadTempGrid(true) runs, because that method selects the
		// stored name among the entries already in the box.
		populateTempGrids();
		loadTempGrid(true);
		FieldLabel tempLabel3 = new FieldLabel(Messages.get("GridTempIndex_GridShift_L"), false);
		tempLabel3.setToolTipText(Messages.get("GridTempIndex_GridShift_TT"));
		// Example: a stored shift of 180 shows as 3. Integer division drops any remainder, so 90
		// shows as 1. SpinnerNumberModel throws IllegalArgumentException for a start value outside
		// -24..24, such as 1500, which gives 25.
		int tempVal = snowMethod.getGridTimeShift() / 60;
		shiftSpinner = new SpinnerField(new SpinnerNumberModel(tempVal, -24, 24, 1));
		JButton tempButton2 = new JButton();
		tempButton2.setVisible(false);
		FieldLabel tempLabel4 = new FieldLabel(Messages.get("GridTempIndex_InitialValues_L"), false);
		tempLabel4.setToolTipText(Messages.get("GridTempIndex_InitialValues_TT"));
		// The box is created with the grid-selector model, then given its own two-entry model. Its
		// selection is matched by message text in rebuildLayout, rebuildGroundLayout and
		// saveChanges, not by position.
		initValuesBox = new ChoiceBox(DataTypes.gridSelector.model());
		if (initValuesBox != null) {
			Vector<String> v = new Vector<String>();
			v.add(Messages.get("GridTempIndex_InitialValues_Grids"));
			v.add(Messages.get("GridTempIndex_InitialValues_Defaults"));
			initValuesBox.setModel(new DefaultComboBoxModel(v));
		}
		JButton tempButton3 = new JButton();
		tempButton3.setVisible(false);
		// The stored method is selected before the action listener is attached. This programmatic
		// selection therefore does not fire actionPerformed and call rebuildLayout while the grid
		// rows below are still unbuilt.
		loadInitValuesMethod(true);
		initValuesBox.setActionCommand("initial_values_method");
		initValuesBox.addActionListener(this);
		// Five initial-state grid rows follow. Each has a label, a selector of grids of one
		// ParameterGridType and a square chooser button, built with the same steps as the
		// temperature row.
		initSweLabel = new FieldLabel(Messages.get("GridTempIndex_InitSwe_L"), true);
		initSweLabel.setToolTipText(Messages.get("GridTempIndex_InitSwe_TT"));
		initSweGridBox = new ChoiceBox(DataTypes.gridSelector.model());
		initSweGridButton = new JButton(DialogStrings.get("DIALOG_GridChooser"));
		maxHt = (int) initSweGridBox.getMaximumSize().getHeight();
		minHt = (int) initSweGridBox.getMinimumSize().getHeight();
		prefHt = (int) initSweGridBox.getPreferredSize().getHeight();
		initSweGridButton.setMaximumSize(new Dimension(maxHt, maxHt));
		initSweGridButton.setMinimumSize(new Dimension(minHt, minHt));
		initSweGridButton.setPreferredSize(new Dimension(prefHt, prefHt));
		maxHt = (int) initSweGridBox.getSize().getHeight();
		initSweGridButton.setSize(maxHt, maxHt);
		initSweGridButton.setToolTipText(Messages.get("GridTempIndex_InitSweChooser_TT"));
		initSweGridButton.setActionCommand("init_swe_grid");
		initSweGridButton.addActionListener(this);
		// Same order as the temperature row: populate the list first, then load the stored snow
		// water equivalent grid name.
		populateSweGrids();
		loadSweGrid(true);
		initCcLabel = new FieldLabel(Messages.get("GridTempIndex_InitCc_L"), true);
		initCcLabel.setToolTipText(Messages.get("GridTempIndex_InitCc_TT"));
		initCcGridBox = new ChoiceBox(DataTypes.gridSelector.model());
		initCcGridButton = new JButton(DialogStrings.get("DIALOG_GridChooser"));
		maxHt = (int) initCcGridBox.getMaximumSize().getHeight();
		minHt = (int) initCcGridBox.getMinimumSize().getHeight();
		prefHt = (int) initCcGridBox.getPreferredSize().getHeight();
		initCcGridButton.setMaximumSize(new Dimension(maxHt, maxHt));
		initCcGridButton.setMinimumSize(new Dimension(minHt, minHt));
		initCcGridButton.setPreferredSize(new Dimension(prefHt, prefHt));
		maxHt = (int) initCcGridBox.getSize().getHeight();
		initCcGridButton.setSize(maxHt, maxHt);
		initCcGridButton.setToolTipText(Messages.get("GridTempIndex_InitCcChooser_TT"));
		initCcGridButton.setActionCommand("init_cc_grid");
		initCcGridButton.addActionListener(this);
		// Cold content grid row: the list is filled from COLD_CONTENT grids before the stored name
		// is selected.
		populateCcGrids();
		loadCcGrid(true);
		initLwLabel = new FieldLabel(Messages.get("GridTempIndex_InitLw_L"), true);
		initLwLabel.setToolTipText(Messages.get("GridTempIndex_InitLw_TT"));
		initLwGridBox = new ChoiceBox(DataTypes.gridSelector.model());
		initLwGridButton = new JButton(DialogStrings.get("DIALOG_GridChooser"));
		maxHt = (int) initLwGridBox.getMaximumSize().getHeight();
		minHt = (int) initLwGridBox.getMinimumSize().getHeight();
		prefHt = (int) initLwGridBox.getPreferredSize().getHeight();
		initLwGridButton.setMaximumSize(new Dimension(maxHt, maxHt));
		initLwGridButton.setMinimumSize(new Dimension(minHt, minHt));
		initLwGridButton.setPreferredSize(new Dimension(prefHt, prefHt));
		maxHt = (int) initLwGridBox.getSize().getHeight();
		initLwGridButton.setSize(maxHt, maxHt);
		initLwGridButton.setToolTipText(Messages.get("GridTempIndex_InitLwChooser_TT"));
		initLwGridButton.setActionCommand("init_liquid_grid");
		initLwGridButton.addActionListener(this);
		// The liquid water row uses the "init_liquid_grid" command, which actionPerformed matches
		// to look up LIQUID_WATER_CONTENT grids.
		populateLwGrids();
		loadLwGrid(true);
		initCcAtiLabel = new FieldLabel(Messages.get("GridTempIndex_InitCcAti_L"), true);
		initCcAtiLabel.setToolTipText(Messages.get("GridTempIndex_InitCcAti_TT"));
		initCcAtiGridBox = new ChoiceBox(DataTypes.gridSelector.model());
		initCcAtiGridButton = new JButton(DialogStrings.get("DIALOG_GridChooser"));
		maxHt = (int) initCcAtiGridBox.getMaximumSize().getHeight();
		minHt = (int) initCcAtiGridBox.getMinimumSize().getHeight();
		prefHt = (int) initCcAtiGridBox.getPreferredSize().getHeight();
		initCcAtiGridButton.setMaximumSize(new Dimension(maxHt, maxHt));
		initCcAtiGridButton.setMinimumSize(new Dimension(minHt, minHt));
		initCcAtiGridButton.setPreferredSize(new Dimension(prefHt, prefHt));
		maxHt = (int) initCcAtiGridBox.getSize().getHeight();
		initCcAtiGridButton.setSize(maxHt, maxHt);
		initCcAtiGridButton.setToolTipText(Messages.get("GridTempIndex_initCcAtiChooser_TT"));
		initCcAtiGridButton.setActionCommand("init_cc_ati_grid");
		initCcAtiGridButton.addActionListener(this);
		// Cold content ATI grid row: filled from COLD_CONTENT_ATI grids, then loaded.
		populateCcAtiGrids();
		loadCcAtiGrid(true);
		initMeltLabel = new FieldLabel(Messages.get("GridTempIndex_InitMelt_L"), true);
		initMeltLabel.setToolTipText(Messages.get("GridTempIndex_InitMelt_TT"));
		initMeltGridBox = new ChoiceBox(DataTypes.gridSelector.model());
		initMeltGridButton = new JButton(DialogStrings.get("DIALOG_GridChooser"));
		maxHt = (int) initMeltGridBox.getMaximumSize().getHeight();
		minHt = (int) initMeltGridBox.getMinimumSize().getHeight();
		prefHt = (int) initMeltGridBox.getPreferredSize().getHeight();
		initMeltGridButton.setMaximumSize(new Dimension(maxHt, maxHt));
		initMeltGridButton.setMinimumSize(new Dimension(minHt, minHt));
		initMeltGridButton.setPreferredSize(new Dimension(prefHt, prefHt));
		maxHt = (int) initMeltGridBox.getSize().getHeight();
		initMeltGridButton.setSize(maxHt, maxHt);
		initMeltGridButton.setToolTipText(Messages.get("GridTempIndex_InitMeltChooser_TT"));
		initMeltGridButton.setActionCommand("init_melt_ati_grid");
		initMeltGridButton.addActionListener(this);
		// Melt rate ATI grid row: its button's command "init_melt_ati_grid" selects the
		// MELT_RATE_ATI branch in actionPerformed.
		populateMeltGrids();
		loadMeltGrid(true);
		// The label text is the message followed by the value's units in parentheses. For example,
		// message L and units U give "L (U)".
		String label = Messages.get("GridTempIndex_RainTemp_L").concat(" (" +
				snowMethod.rainTempValue().getUnits() + ")");
		rainTempLabel = new FieldLabel(label, true);
		rainTempLabel.setToolTipText(Messages.get("GridTempIndex_RainTemp_TT"));
		// An undefined value shows as an empty field instead of its toString text. The same rule
		// holds for every value field below.
		if (snowMethod.rainTempValue().isDefined()) {
			rainTempField = new ValueField(snowMethod.rainTempValue().toString(), DataTypes.valueEntry.model());
		} else {
			rainTempField = new ValueField("", DataTypes.valueEntry.model());
		}
		label = Messages.get("GridTempIndex_BaseTemp_L").concat(" (" +
				snowMethod.baseTempValue().getUnits() + ")");
		baseTempLabel = new FieldLabel(label, true);
		baseTempLabel.setToolTipText(Messages.get("GridTempIndex_BaseTemp_TT"));
		if (snowMethod.baseTempValue().isDefined()) {
			baseTempField = new ValueField(snowMethod.baseTempValue().toString(), DataTypes.valueEntry.model());
		} else {
			baseTempField = new ValueField("", DataTypes.valueEntry.model());
		}
		label = Messages.get("GridTempIndex_WetRate_L").concat(" (" +
				snowMethod.wetRateValue().getUnits() + ")");
		wetRateLabel = new FieldLabel(label, true);
		wetRateLabel.setToolTipText(Messages.get("GridTempIndex_WetRate_TT"));
		if (snowMethod.wetRateValue().isDefined()) {
			wetRateField = new ValueField(snowMethod.wetRateValue().toString(), DataTypes.valueEntry.model());
		} else {
			wetRateField = new ValueField("", DataTypes.valueEntry.model());
		}
		label = Messages.get("GridTempIndex_DryLimit_L").concat(" (" +
				snowMethod.dryLimitValue().getUnits() + ")");
		dryLimitLabel = new FieldLabel(label, false);
		dryLimitLabel.setToolTipText(Messages.get("GridTempIndex_DryLimit_TT"));
		if (snowMethod.dryLimitValue().isDefined()) {
			dryLimitField = new ValueField(snowMethod.dryLimitValue().toString(), DataTypes.valueEntry.model());
		} else {
			dryLimitField = new ValueField("", DataTypes.valueEntry.model());
		}
		// The dry rate and cold content ATI labels carry no units suffix, unlike the other value
		// labels.
		dryRateLabel = new FieldLabel(Messages.get("GridTempIndex_DryRate_L"), false);
		dryRateLabel.setToolTipText(Messages.get("GridTempIndex_DryRate_TT"));
		if (snowMethod.dryRateValue().isDefined()) {
			dryRateField = new ValueField(snowMethod.dryRateValue().toString(), DataTypes.valueEntry.model());
		} else {
			dryRateField = new ValueField("", DataTypes.valueEntry.model());
		}
		// Function and pattern selectors list paired data, not grids. Their buttons open the
		// paired-data chooser in actionPerformed.
		dryRateFuncLabel = new FieldLabel(Messages.get("GridTempIndex_DryRateFunc_L"), true);
		dryRateFuncLabel.setToolTipText(Messages.get("GridTempIndex_DryRateFunc_TT"));
		dryRateFuncBox = new ChoiceBox(DataTypes.gridSelector.model());
		dryRateFuncButton = new JButton(DialogStrings.get("DIALOG_PairedDataChooser"));
		maxHt = (int) dryRateFuncBox.getMaximumSize().getHeight();
		minHt = (int) dryRateFuncBox.getMinimumSize().getHeight();
		prefHt = (int) dryRateFuncBox.getPreferredSize().getHeight();
		dryRateFuncButton.setMaximumSize(new Dimension(maxHt, maxHt));
		dryRateFuncButton.setMinimumSize(new Dimension(minHt, minHt));
		dryRateFuncButton.setPreferredSize(new Dimension(prefHt, prefHt));
		maxHt = (int) dryRateFuncBox.getSize().getHeight();
		dryRateFuncButton.setSize(maxHt, maxHt);
		dryRateFuncButton.setToolTipText(Messages.get("GridTempIndex_DryRateFuncChooser_TT"));
		dryRateFuncButton.setActionCommand("dry_meltrate_ati_func");
		dryRateFuncButton.addActionListener(this);
		// populateDryFuncs fills the list before loadDryRateFunc selects the stored function name,
		// or the no-function entry if the name is empty.
		populateDryFuncs();
		loadDryRateFunc(true);
		dryPatternLabel = new FieldLabel(Messages.get("GridTempIndex_DryRatePttn_L"), false);
		dryPatternLabel.setToolTipText(Messages.get("GridTempIndex_DryRatePttn_TT"));
		dryPatternBox = new ChoiceBox(DataTypes.gridSelector.model());
		dryPatternButton = new JButton(DialogStrings.get("DIALOG_PairedDataChooser"));
		maxHt = (int) dryPatternBox.getMaximumSize().getHeight();
		minHt = (int) dryPatternBox.getMinimumSize().getHeight();
		prefHt = (int) dryPatternBox.getPreferredSize().getHeight();
		dryPatternButton.setMaximumSize(new Dimension(maxHt, maxHt));
		dryPatternButton.setMinimumSize(new Dimension(minHt, minHt));
		dryPatternButton.setPreferredSize(new Dimension(prefHt, prefHt));
		maxHt = (int) dryPatternBox.getSize().getHeight();
		dryPatternButton.setSize(maxHt, maxHt);
		dryPatternButton.setToolTipText(Messages.get("GridTempIndex_DryRatePttnChooser_TT"));
		dryPatternButton.setActionCommand("dry_meltrate_reduction_pattern");
		dryPatternButton.addActionListener(this);
		// Dry melt-rate pattern row: filled from PERCENT_PATTERN paired data, with the no-pattern
		// entry as the fallback.
		populateDryPatterns();
		loadDryPattern(true);
		label = Messages.get("GridTempIndex_SnowLimit_L").concat(" (" +
				snowMethod.snowLimitValue().getUnits() + ")");
		snowLimitLabel = new FieldLabel(label, false);
		snowLimitLabel.setToolTipText(Messages.get("GridTempIndex_SnowLimit_TT"));
		if (snowMethod.snowLimitValue().isDefined()) {
			snowLimitField = new ValueField(snowMethod.snowLimitValue().toString(), DataTypes.valueEntry.model());
		} else {
			snowLimitField = new ValueField("", DataTypes.valueEntry.model());
		}
		ccAtiLabel = new FieldLabel(Messages.get("GridTempIndex_CcAti_L"), false);
		ccAtiLabel.setToolTipText(Messages.get("GridTempIndex_CcAti_TT"));
		if (snowMethod.ccAtiValue().isDefined()) {
			ccAtiField = new ValueField(snowMethod.ccAtiValue().toString(), DataTypes.valueEntry.model());
		} else {
			ccAtiField = new ValueField("", DataTypes.valueEntry.model());
		}
		ccFuncLabel = new FieldLabel(Messages.get("GridTempIndex_CcFunc_L"), false);
		ccFuncLabel.setToolTipText(Messages.get("GridTempIndex_CcFunc_TT"));
		ccFuncBox = new ChoiceBox(DataTypes.gridSelector.model());
		ccFuncButton = new JButton(DialogStrings.get("DIALOG_PairedDataChooser"));
		maxHt = (int) ccFuncBox.getMaximumSize().getHeight();
		minHt = (int) ccFuncBox.getMinimumSize().getHeight();
		prefHt = (int) ccFuncBox.getPreferredSize().getHeight();
		ccFuncButton.setMaximumSize(new Dimension(maxHt, maxHt));
		ccFuncButton.setMinimumSize(new Dimension(minHt, minHt));
		ccFuncButton.setPreferredSize(new Dimension(prefHt, prefHt));
		maxHt = (int) ccFuncBox.getSize().getHeight();
		ccFuncButton.setSize(maxHt, maxHt);
		ccFuncButton.setToolTipText(Messages.get("GridTempIndex_CcFuncChooser_TT"));
		ccFuncButton.setActionCommand("cold_content_ati_function");
		ccFuncButton.addActionListener(this);
		// Cold content ATI function row: filled from ATI_COLDRATE paired data before the stored
		// name is selected.
		populateCcFuncs();
		loadCcFunc(true);
		label = Messages.get("GridTempIndex_Liquid_L").concat(" (" +
				snowMethod.liquidValue().getUnits() + ")");
		liquidLabel = new FieldLabel(label, false);
		liquidLabel.setToolTipText(Messages.get("GridTempIndex_Liquid_TT"));
		if (snowMethod.liquidValue().isDefined()) {
			liquidField = new ValueField(snowMethod.liquidValue().toString(), DataTypes.valueEntry.model());
		} else {
			liquidField = new ValueField("", DataTypes.valueEntry.model());
		}
		groundMethodLabel = new FieldLabel(Messages.get("GridTempIndex_GroundMethod_L"), false);
		groundMethodLabel.setToolTipText(Messages.get("GridTempIndex_GroundMethod_TT"));
		// The entries are sorted by the name comparator, so their order follows the message text.
		// Selections are compared by text, so the order does not change behaviour.
		groundMethodBox = new ChoiceBox(DataTypes.gridSelector.model());
		if (groundMethodBox != null) {
			Vector<String> v = new Vector<String>();
			v.add(Messages.get("GridTempIndex_GroundMethod_Fixed"));
			v.add(Messages.get("GridTempIndex_GroundMethod_Pattern"));
			Collections.sort(v, DataUtil.getNameComparator());
			groundMethodBox.setModel(new DefaultComboBoxModel(v));
		}
		// The stored ground method is selected before the listener is attached. The selection
		// therefore triggers no rebuild while the pattern and melt widgets below do not yet exist.
		loadGroundMethod(true);
		groundMethodBox.setActionCommand("groundmelt_method");
		groundMethodBox.addActionListener(this);
		groundPatternLabel = new FieldLabel(Messages.get("GridTempIndex_GroundPattern_L"), true);
		groundPatternLabel.setToolTipText(Messages.get("GridTempIndex_GroundPattern_TT"));
		groundPatternBox = new ChoiceBox(DataTypes.gridSelector.model());
		groundPatternButton = new JButton(DialogStrings.get("DIALOG_PairedDataChooser"));
		maxHt = (int) groundPatternBox.getMaximumSize().getHeight();
		minHt = (int) groundPatternBox.getMinimumSize().getHeight();
		prefHt = (int) groundPatternBox.getPreferredSize().getHeight();
		groundPatternButton.setMaximumSize(new Dimension(maxHt, maxHt));
		groundPatternButton.setMinimumSize(new Dimension(minHt, minHt));
		groundPatternButton.setPreferredSize(new Dimension(prefHt, prefHt));
		maxHt = (int) groundPatternBox.getSize().getHeight();
		groundPatternButton.setSize(maxHt, maxHt);
		groundPatternButton.setToolTipText(Messages.get("GridTempIndex_GroundPatternChooser_TT"));
		groundPatternButton.setActionCommand("groundmelt_pattern");
		groundPatternButton.addActionListener(this);
		// The pattern row is built whichever ground method is selected. rebuildGroundLayout later
		// decides whether this row or the fixed-value row is shown.
		populateGroundPatterns();
		loadGroundPattern(true);
		label = Messages.get("GridTempIndex_GroundMelt_L").concat(" (" +
				snowMethod.groundMeltValue().getUnits() + ")");
		groundMeltLabel = new FieldLabel(label, false);
		groundMeltLabel.setToolTipText(Messages.get("GridTempIndex_GroundMelt_TT"));
		if (snowMethod.groundMeltValue().isDefined()) {
			groundMeltField = new ValueField(snowMethod.groundMeltValue().toString(), DataTypes.valueEntry.model());
		} else {
			groundMeltField = new ValueField("", DataTypes.valueEntry.model());
		}
		// Build layout.
		int numComp = 22;
		// 22 rows cover every possible row: four fixed rows, five initial-state grid rows, twelve
		// parameter rows through ground method, and the ground value or pattern row. With default
		// initial values only 17 of them are filled.
		TableLayout gridbag = new TableLayout(numComp, 3,
				TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		int row = 0;
		gridbag.setRowWeight(row++, 0.75);
		gridbag.setRowWeight(row++, 0.5);
		gridbag.setRowWeight(row++, 1.0);

		// Column 0 holds labels, column 1 the inputs, and column 2 the chooser buttons or
		// invisible placeholders. Only column 1 gets weight, so it takes any extra width.
		gridbag.setColumnAlignment(0, TableLayout.LEFT);
		gridbag.setColumnAlignment(1, TableLayout.RIGHT);
		gridbag.setColumnAlignment(2, TableLayout.FILL);

		int k = 0;
		gridbag.setRowHeight(k++, TableLayout.PREFERRED); // met name
		gridbag.setRowHeight(k++, TableLayout.PREFERRED);	// temperature grid
		gridbag.setRowHeight(k++, TableLayout.PREFERRED);	// grid shift
		gridbag.setRowHeight(k++, TableLayout.PREFERRED);	// initial values method
		gridbag.setRowHeight(k++, TableLayout.PREFERRED);	// initial snow
		gridbag.setRowHeight(k++, TableLayout.PREFERRED);	// initial cold content
		gridbag.setRowHeight(k++, TableLayout.PREFERRED);	// initial liquid water
		gridbag.setRowHeight(k++, TableLayout.PREFERRED); // initial cold content ATI
		gridbag.setRowHeight(k++, TableLayout.PREFERRED); // initial melt rate ATI
		gridbag.setRowHeight(k++, TableLayout.PREFERRED);	// rain/snow temperature
		gridbag.setRowHeight(k++, TableLayout.PREFERRED);	// base temperature
		gridbag.setRowHeight(k++, TableLayout.PREFERRED);	// wet melt rate.
		gridbag.setRowHeight(k++, TableLayout.PREFERRED);	// dry melt limit
		gridbag.setRowHeight(k++, TableLayout.PREFERRED);	// dry melt rate
		gridbag.setRowHeight(k++, TableLayout.PREFERRED); // dry melt ATI function.
		gridbag.setRowHeight(k++, TableLayout.PREFERRED);	// dry melt reduction pattern.
		gridbag.setRowHeight(k++, TableLayout.PREFERRED);	// snow depth limit
		gridbag.setRowHeight(k++, TableLayout.PREFERRED); // cold content ATI
		gridbag.setRowHeight(k++, TableLayout.PREFERRED); // cold content ATI function
		gridbag.setRowHeight(k++, TableLayout.PREFERRED);	// max snowpack liquid
		gridbag.setRowHeight(k++, TableLayout.PREFERRED); // ground melt method
		gridbag.setRowHeight(k++, TableLayout.PREFERRED); // ground melt value/pattern.

		int padding = 4;
		gridbag.setMargins(12, padding, padding, padding);
		gridbag.setVerticalGap(2);
		gridbag.setHorizontalGap(4);

		// The label cell of each of the 22 rows is centred in its cell.
		gridbag.setCellAlignment(0, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(1, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(2, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(3, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(4, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(5, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(6, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(7, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(8, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(9, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(10, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(11, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(12, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(13, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(14, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(15, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(16, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(17, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(18, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(19, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(20, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(21, 0, TableLayout.CENTER);
		gridbag.setCellFill(0, 0, TableLayout.CENTER);
		gridbag.setCellAlignment(0, 0, TableLayout.CENTER);

		gridbag.setColumnWeight(0, 0.0);
		gridbag.setColumnWeight(1, 1.0);
		gridbag.setColumnWeight(2, 0.0);
		// Add each component.
		setLayout(gridbag);
		// These twelve components form the four permanent rows. rebuildLayout removes only what
		// comes after index 12, so inserting anything before them would shift every index it and
		// rebuildGroundLayout rely on.
		add(tempLabel);
		add(stationNameLabel);
		add(tempButton); // empty placeholder
		add(tempLabel2);
		add(tempGridBox);
		add(tempGridButton);
		add(tempLabel3);
		add(shiftSpinner);
		add(tempButton2);
		add(tempLabel4);
		add(initValuesBox);
		add(tempButton3);
		// The remaining rows are appended now, on the calling thread. Enabled states are set
		// afterwards because they need every widget to exist.
		rebuildLayout(true);
		updateEnabledState();
	}

	/**
	 * When saving is permitted, the plain inputs are enabled. Each selector and its chooser button
	 * are enabled only when the list holds more than the placeholder entry: a list with just the
	 * no-grid entry has size 1 and stays disabled. Without permission, every input and button is
	 * disabled.
	 */
	public void updateEnabledState() {
		if (model.savePermitted()) {
			initValuesBox.setEnabled(true);
			rainTempField.setEnabled(true);
			baseTempField.setEnabled(true);
			wetRateField.setEnabled(true);
			dryLimitField.setEnabled(true);
			dryRateField.setEnabled(true);
			snowLimitField.setEnabled(true);
			ccAtiField.setEnabled(true);
			liquidField.setEnabled(true);
			groundMethodBox.setEnabled(true);
			groundMeltField.setEnabled(true);
			if (ccFuncBox.getModel().getSize() < 2) {
				ccFuncBox.setEnabled(false);
				ccFuncButton.setEnabled(false);
			} else {
				ccFuncBox.setEnabled(true);
				ccFuncButton.setEnabled(true);
			}
			if (dryRateFuncBox.getModel().getSize() < 2) {
				dryRateFuncBox.setEnabled(false);
				dryRateFuncButton.setEnabled(false);
			} else {
				dryRateFuncBox.setEnabled(true);
				dryRateFuncButton.setEnabled(true);
			}
			if (dryPatternBox.getModel().getSize() < 2) {
				dryPatternBox.setEnabled(false);
				dryPatternButton.setEnabled(false);
			} else {
				dryPatternBox.setEnabled(true);
				dryPatternButton.setEnabled(true);
			}
			if (groundPatternBox.getModel().getSize() < 2) {
				groundPatternBox.setEnabled(false);
				groundPatternButton.setEnabled(false);
			} else {
				groundPatternBox.setEnabled(true);
				groundPatternButton.setEnabled(true);
			}
			if (initCcAtiGridBox.getModel().getSize() < 2) {
				initCcAtiGridBox.setEnabled(false);
				initCcAtiGridButton.setEnabled(false);
			} else {
				initCcAtiGridBox.setEnabled(true);
				initCcAtiGridButton.setEnabled(true);
			}
			if (initCcGridBox.getModel().getSize() < 2) {
				initCcGridBox.setEnabled(false);
				initCcGridButton.setEnabled(false);
			} else {
				initCcGridBox.setEnabled(true);
				initCcGridButton.setEnabled(true);
			}
			if (initLwGridBox.getModel().getSize() < 2) {
				initLwGridBox.setEnabled(false);
				initLwGridButton.setEnabled(false);
			} else {
				initLwGridBox.setEnabled(true);
				initLwGridButton.setEnabled(true);
			}
			if (initMeltGridBox.getModel().getSize() < 2) {
				initMeltGridBox.setEnabled(false);
				initMeltGridButton.setEnabled(false);
			} else {
				initMeltGridBox.setEnabled(true);
				initMeltGridButton.setEnabled(true);
			}
			if (initSweGridBox.getModel().getSize() < 2) {
				initSweGridBox.setEnabled(false);
				initSweGridButton.setEnabled(false);
			} else {
				initSweGridBox.setEnabled(true);
				initSweGridButton.setEnabled(true);
			}
			if (tempGridBox.getModel().getSize() < 2) {
				tempGridBox.setEnabled(false);
				tempGridButton.setEnabled(false);
			} else {
				tempGridBox.setEnabled(true);
				tempGridButton.setEnabled(true);
			}
			// The spinner has no placeholder entry, so it is enabled whenever saving is permitted.
			shiftSpinner.setEnabled(true);
		} else {
			initValuesBox.setEnabled(false);
			tempGridBox.setEnabled(false);
			tempGridButton.setEnabled(false);
			shiftSpinner.setEnabled(false);
			initSweGridBox.setEnabled(false);
			initSweGridButton.setEnabled(false);
			initCcGridBox.setEnabled(false);
			initCcGridButton.setEnabled(false);
			initLwGridBox.setEnabled(false);
			initLwGridButton.setEnabled(false);
			initCcAtiGridBox.setEnabled(false);
			initCcAtiGridButton.setEnabled(false);
			initMeltGridBox.setEnabled(false);
			initMeltGridButton.setEnabled(false);
			rainTempField.setEnabled(false);
			baseTempField.setEnabled(false);
			wetRateField.setEnabled(false);
			dryLimitField.setEnabled(false);
			dryRateField.setEnabled(false);
			dryRateFuncBox.setEnabled(false);
			dryRateFuncButton.setEnabled(false);
			dryPatternBox.setEnabled(false);
			dryPatternButton.setEnabled(false);
			snowLimitField.setEnabled(false);
			ccAtiField.setEnabled(false);
			ccFuncBox.setEnabled(false);
			ccFuncButton.setEnabled(false);
			liquidField.setEnabled(false);
			groundMethodBox.setEnabled(false);
			groundMeltField.setEnabled(false);
			groundPatternBox.setEnabled(false);
			groundPatternButton.setEnabled(false);
		}
	}

	/**
	 * The status text is applied through a SetStatusText task queued with invokeLater, so the
	 * change runs on the event dispatch thread whichever thread calls this.
	 */
	@Override
	public void accept(String message) {
		SetStatusText task = new SetStatusText(this, message);
		SwingUtilities.invokeLater(task);
	}

	/**
	 * Reloads every widget from snowMethod in queued mode. invokeLater runs tasks in the order
	 * they were queued, so the rebuildLayout task queued last runs after the selection and text
	 * updates queued before it in this call. The selector lists themselves are not refilled here.
	 */
	@Override
	public void refresh() {
		loadInitValuesMethod(false);
		loadTempGrid(false);
		loadSweGrid(false);
		loadCcGrid(false);
		loadLwGrid(false);
		loadCcAtiGrid(false);
		loadMeltGrid(false);
		updateTextFields();
		updateShiftField();
		rebuildLayout(false);
	}

	/**
	 * Hours are computed now on the calling thread. For example, a stored 120 gives 2, and a
	 * ShiftUpdate task sets the spinner later on the event dispatch thread.
	 */
	final void updateShiftField() {
		Integer hours = new Integer(snowMethod.getGridTimeShift() / 60);
		ShiftUpdate task = new ShiftUpdate(this, hours);
		SwingUtilities.invokeLater(task);
	}

	/**
	 * Reads the value text on the calling thread, empty when the value is undefined, and hands it
	 * to a task queued on the event dispatch thread. The update methods below follow the same
	 * pattern, each with its own task type.
	 */
	private void updateRainTempField() {
		String temp = "";
		if (snowMethod.rainTempValue().isDefined()) {
			temp = snowMethod.rainTempValue().toString();
		}
		ApplyStoredTextToRainTempField task = new ApplyStoredTextToRainTempField(this, temp);
		SwingUtilities.invokeLater(task);
	}

	private void updateBaseTempField() {
		String temp = "";
		if (snowMethod.baseTempValue().isDefined()) {
			temp = snowMethod.baseTempValue().toString();
		}
		ApplyStoredTextToBaseTempField task = new ApplyStoredTextToBaseTempField(this, temp);
		SwingUtilities.invokeLater(task);
	}

	private void updateWetRateField() {
		String temp = "";
		if (snowMethod.wetRateValue().isDefined()) {
			temp = snowMethod.wetRateValue().toString();
		}
		ApplyStoredTextToWetRateField task = new ApplyStoredTextToWetRateField(this, temp);
		SwingUtilities.invokeLater(task);
	}

	private void updateDryLimitField() {
		String temp = "";
		if (snowMethod.dryLimitValue().isDefined()) {
			temp = snowMethod.dryLimitValue().toString();
		}
		ApplyStoredTextToDryLimitField task = new ApplyStoredTextToDryLimitField(this, temp);
		SwingUtilities.invokeLater(task);
	}

	private void updateDryRateField() {
		String temp = "";
		if (snowMethod.dryRateValue().isDefined()) {
			temp = snowMethod.dryRateValue().toString();
		}
		ApplyStoredTextToDryRateField task = new ApplyStoredTextToDryRateField(this, temp);
		SwingUtilities.invokeLater(task);
	}

	private void updateSnowLimitField() {
		String temp = "";
		if (snowMethod.snowLimitValue().isDefined()) {
			temp = snowMethod.snowLimitValue().toString();
		}
		ApplyStoredTextToSnowLimitField task = new ApplyStoredTextToSnowLimitField(this, temp);
		SwingUtilities.invokeLater(task);
	}

	/**
	 * The cold content ATI text goes through ValueSetTask rather than a task named after its
	 * field.
	 */
	private void updateCcAtiField() {
		String temp = "";
		if (snowMethod.ccAtiValue().isDefined()) {
			temp = snowMethod.ccAtiValue().toString();
		}
		ValueSetTask task = new ValueSetTask(this, temp);
		SwingUtilities.invokeLater(task);
	}

	private void updateLiquidField() {
		String temp = "";
		if (snowMethod.liquidValue().isDefined()) {
			temp = snowMethod.liquidValue().toString();
		}
		SetLiquidValue task = new SetLiquidValue(this, temp);
		SwingUtilities.invokeLater(task);
	}

	/**
	 * Queues the ground-melt text whichever ground method is selected. The field keeps its text
	 * even when the pattern row is shown in its place.
	 */
	private void updateGroundMeltField() {
		String temp = "";
		if (snowMethod.groundMeltValue().isDefined()) {
			temp = snowMethod.groundMeltValue().toString();
		}
		SetGroundMeltValue task = new SetGroundMeltValue(this, temp);
		SwingUtilities.invokeLater(task);
	}

	/**
	 * Queues updates for the scalar fields and also for the function, pattern and ground-method
	 * selections. rebuildGroundLayout(false) is queued last, so the last row is rebuilt after the
	 * queued ground-method selection has run.
	 */
	protected void updateTextFields() {
		updateRainTempField();
		updateBaseTempField();
		updateWetRateField();
		updateDryLimitField();
		updateDryRateField();
		loadDryRateFunc(false);
		loadDryPattern(false);
		updateSnowLimitField();
		updateCcAtiField();
		loadCcFunc(false);
		updateLiquidField();
		loadGroundMethod(false);
		loadGroundPattern(false);
		updateGroundMeltField();
		rebuildGroundLayout(false);

	}

	/**
	 * With getData true, selects the stored temperature grid name and records it as the saved item
	 * as well. With getData false, the name is read now and a TempGridUpdate task applies it later
	 * on the event dispatch thread.
	 */
	protected void loadTempGrid(boolean getData) {

		if (getData) {
			String temp = snowMethod.getTemperatureGridName();
			// A NullPointerException anywhere in the direct selection is swallowed, leaving the
			// box as it was.
			try {
				if (temp != null && temp.length() > 0) {
					tempGridBox.setSelectedItem(temp);
					tempGridBox.setSavedItem(temp);
					// Covers a stored name that leaves the box with no selection: the box then
					// shows, and saves, the no-grid entry.
					if (tempGridBox.getSelectedItem() == null) {
						tempGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
						tempGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
					}
				} else {
					// A null or empty stored name selects the no-grid entry, which saveChanges
					// turns back into an empty name.
					tempGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
					tempGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
				}
			} catch (NullPointerException e) {

			}
		} else {
			String temp = snowMethod.getTemperatureGridName();
			TempGridUpdate task = new TempGridUpdate(this, temp);
			SwingUtilities.invokeLater(task);
		}
	}

	/**
	 * Same two modes as loadTempGrid, for the snow water equivalent grid. The queued mode uses
	 * SweGridUpdate.
	 */
	protected void loadSweGrid(boolean getData) {
		if (getData) {
			String temp = snowMethod.getSnowWaterEquivalentGridName();
			try {
				if (temp != null && temp.length() > 0) {
					initSweGridBox.setSelectedItem(temp);
					initSweGridBox.setSavedItem(temp);
					if (initSweGridBox.getSelectedItem() == null) {
						initSweGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
						initSweGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
					}
				} else {
					initSweGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
					initSweGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
				}
			} catch (NullPointerException e) {

			}
		} else {
			String temp = snowMethod.getSnowWaterEquivalentGridName();
			SweGridUpdate task = new SweGridUpdate(this, temp);
			SwingUtilities.invokeLater(task);
		}
	}

	/**
	 * Cold content grid version of the same load. An unknown or empty name falls back to the
	 * no-grid entry.
	 */
	protected void loadCcGrid(boolean getData) {
		if (getData) {
			String temp = snowMethod.getColdContentGridName();
			try {
				if (temp != null && temp.length() > 0) {
					initCcGridBox.setSelectedItem(temp);
					initCcGridBox.setSavedItem(temp);
					if (initCcGridBox.getSelectedItem() == null) {
						initCcGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
						initCcGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
					}
				} else {
					initCcGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
					initCcGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
				}
			} catch (NullPointerException e) {

			}
		} else {
			String temp = snowMethod.getColdContentGridName();
			CcGridUpdate task = new CcGridUpdate(this, temp);
			SwingUtilities.invokeLater(task);
		}
	}

	/**
	 * Liquid water grid version. The queued mode reads the name now and applies it through
	 * LwGridUpdate.
	 */
	protected void loadLwGrid(boolean getData) {
		if (getData) {
			String temp = snowMethod.getLiquidWaterGridName();
			try {
				if (temp != null && temp.length() > 0) {
					initLwGridBox.setSelectedItem(temp);
					initLwGridBox.setSavedItem(temp);
					if (initLwGridBox.getSelectedItem() == null) {
						initLwGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
						initLwGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
					}
				} else {
					initLwGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
					initLwGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
				}
			} catch (NullPointerException e) {

			}
		} else {
			String temp = snowMethod.getLiquidWaterGridName();
			LwGridUpdate task = new LwGridUpdate(this, temp);
			SwingUtilities.invokeLater(task);
		}
	}

	/**
	 * Cold content ATI grid version, queued through CcAtiGridUpdate.
	 */
	protected void loadCcAtiGrid(boolean getData) {
		if (getData) {
			String temp = snowMethod.getColdContentATIGridName();
			try {
				if (temp != null && temp.length() > 0) {
					initCcAtiGridBox.setSelectedItem(temp);
					initCcAtiGridBox.setSavedItem(temp);
					if (initCcAtiGridBox.getSelectedItem() == null) {
						initCcAtiGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
						initCcAtiGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
					}
				} else {
					initCcAtiGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
					initCcAtiGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
				}
			} catch (NullPointerException e) {

			}
		} else {
			String temp = snowMethod.getColdContentATIGridName();
			CcAtiGridUpdate task = new CcAtiGridUpdate(this, temp);
			SwingUtilities.invokeLater(task);
		}
	}

	/**
	 * Melt rate ATI grid version, queued through MeltGridUpdate.
	 */
	protected void loadMeltGrid(boolean getData) {
		if (getData) {
			String temp = snowMethod.getMeltRateATIGridName();
			try {
				if (temp != null && temp.length() > 0) {
					initMeltGridBox.setSelectedItem(temp);
					initMeltGridBox.setSavedItem(temp);
					if (initMeltGridBox.getSelectedItem() == null) {
						initMeltGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
						initMeltGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
					}
				} else {
					initMeltGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
					initMeltGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
				}
			} catch (NullPointerException e) {

			}
		} else {
			String temp = snowMethod.getMeltRateATIGridName();
			MeltGridUpdate task = new MeltGridUpdate(this, temp);
			SwingUtilities.invokeLater(task);
		}
	}

	/**
	 * Dry rate function version. Its fallback is the no-function entry rather than the no-grid
	 * entry, matching the placeholder that populateDryFuncs inserts.
	 */
	protected void loadDryRateFunc(boolean getData) {
		if (getData) {
			String temp = snowMethod.getDryRateFunctionName();
			try {
				if (temp != null && temp.length() > 0) {
					dryRateFuncBox.setSelectedItem(temp);
					dryRateFuncBox.setSavedItem(temp);
					if (dryRateFuncBox.getSelectedItem() == null) {
						dryRateFuncBox.setSelectedItem(Messages.get("GridTempIndex_NoFunction"));
						dryRateFuncBox.setSavedItem(Messages.get("GridTempIndex_NoFunction"));
					}
				} else {
					dryRateFuncBox.setSelectedItem(Messages.get("GridTempIndex_NoFunction"));
					dryRateFuncBox.setSavedItem(Messages.get("GridTempIndex_NoFunction"));
				}
			} catch (NullPointerException e) {

			}
		} else {
			String temp = snowMethod.getDryRateFunctionName();
			DryRateFuncUpdate task = new DryRateFuncUpdate(this, temp);
			SwingUtilities.invokeLater(task);

		}
	}

	/**
	 * Dry pattern version. It falls back to the no-pattern entry, the same text saveChanges maps
	 * to an empty pattern name.
	 */
	protected void loadDryPattern(boolean getData) {
		if (getData) {
			String temp = snowMethod.getDryPatternName();
			try {
				if (temp != null && temp.length() > 0) {
					dryPatternBox.setSelectedItem(temp);
					dryPatternBox.setSavedItem(temp);
					if (dryPatternBox.getSelectedItem() == null) {
						dryPatternBox.setSelectedItem(Messages.get("GridTempIndex_NoPattern"));
						dryPatternBox.setSavedItem(Messages.get("GridTempIndex_NoPattern"));
					}
				} else {
					dryPatternBox.setSelectedItem(Messages.get("GridTempIndex_NoPattern"));
					dryPatternBox.setSavedItem(Messages.get("GridTempIndex_NoPattern"));
				}
			} catch (NullPointerException e) {

			}
		} else {
			String temp = snowMethod.getDryPatternName();
			DryPatternUpdate task = new DryPatternUpdate(this, temp);
			SwingUtilities.invokeLater(task);

		}
	}

	/**
	 * Cold content function version, using the no-function placeholder.
	 */
	protected void loadCcFunc(boolean getData) {
		if (getData) {
			String temp = snowMethod.getCcFunctionName();
			try {
				if (temp != null && temp.length() > 0) {
					ccFuncBox.setSelectedItem(temp);
					ccFuncBox.setSavedItem(temp);
					if (ccFuncBox.getSelectedItem() == null) {
						ccFuncBox.setSelectedItem(Messages.get("GridTempIndex_NoFunction"));
						ccFuncBox.setSavedItem(Messages.get("GridTempIndex_NoFunction"));
					}
				} else {
					ccFuncBox.setSelectedItem(Messages.get("GridTempIndex_NoFunction"));
					ccFuncBox.setSavedItem(Messages.get("GridTempIndex_NoFunction"));
				}
			} catch (NullPointerException e) {

			}
		} else {
			String temp = snowMethod.getCcFunctionName();
			CcFuncUpdate task = new CcFuncUpdate(this, temp);
			SwingUtilities.invokeLater(task);

		}
	}

	/**
	 * Ground pattern version. The selection is loaded even when the fixed method hides the pattern
	 * row.
	 */
	protected void loadGroundPattern(boolean getData) {
		if (getData) {
			String temp = snowMethod.getGroundPatternName();
			try {
				if (temp != null && temp.length() > 0) {
					groundPatternBox.setSelectedItem(temp);
					groundPatternBox.setSavedItem(temp);
					if (groundPatternBox.getSelectedItem() == null) {
						groundPatternBox.setSelectedItem(Messages.get("GridTempIndex_NoPattern"));
						groundPatternBox.setSavedItem(Messages.get("GridTempIndex_NoPattern"));
					}
				} else {
					groundPatternBox.setSelectedItem(Messages.get("GridTempIndex_NoPattern"));
					groundPatternBox.setSavedItem(Messages.get("GridTempIndex_NoPattern"));
				}
			} catch (NullPointerException e) {

			}
		} else {
			String temp = snowMethod.getGroundPatternName();
			GroundPatternUpdate task = new GroundPatternUpdate(this, temp);
			SwingUtilities.invokeLater(task);
		}
	}

	// Fills the box with the sorted grid names, preceded by the "no grid" entry.
	protected void populateTempGrids() {
		// The placeholder is inserted after sorting, so it stays at index 0 whatever its text.
		// actionPerformed skips index 0, and updateEnabledState treats a size of 1 as an empty
		// list. A NullPointerException during the fill is swallowed, and the box keeps its
		// previous model.
		try {
			List<?> list = DataManager.findParameterGrids(ParameterGridType.TEMPERATURE);
			Vector<String> v = new Vector<String>();
			for (int i = 0; i < list.size(); i++) {
				// Entries are the grids' B parts. actionPerformed later passes the same strings
				// back to findParameterGrid to look each grid up.
				v.add(((ParameterGrid) list.get(i)).getBPart());
			}
			Collections.sort(v, DataUtil.getNameComparator());
			v.add(0, Messages.get("GridTempIndex_NoGrid"));
			tempGridBox.setModel(new DefaultComboBoxModel(v));
		} catch (NullPointerException e) {
		}
	}

	protected void populateSweGrids() {
		try {
			// Snow water equivalent grids, listed the same way as the temperature grids.
			List<?> list = DataManager.findParameterGrids(ParameterGridType.SNOW_WATER_EQUIVALENT);
			Vector<String> v = new Vector<String>();
			for (int i = 0; i < list.size(); i++) {
				v.add(((ParameterGrid) list.get(i)).getBPart());
			}
			Collections.sort(v, DataUtil.getNameComparator());
			v.add(0, Messages.get("GridTempIndex_NoGrid"));
			initSweGridBox.setModel(new DefaultComboBoxModel(v));
		} catch (NullPointerException e) {
		}
	}

	protected void populateCcGrids() {
		try {
			// Cold content grids, sorted, with the no-grid placeholder first.
			List<?> list = DataManager.findParameterGrids(ParameterGridType.COLD_CONTENT);
			Vector<String> v = new Vector<String>();
			for (int i = 0; i < list.size(); i++) {
				v.add(((ParameterGrid) list.get(i)).getBPart());
			}
			Collections.sort(v, DataUtil.getNameComparator());
			v.add(0, Messages.get("GridTempIndex_NoGrid"));
			initCcGridBox.setModel(new DefaultComboBoxModel(v));
		} catch (NullPointerException e) {
		}
	}

	protected void populateLwGrids() {
		try {
			// Liquid water content grids, listed for initLwGridBox.
			List<?> list = DataManager.findParameterGrids(ParameterGridType.LIQUID_WATER_CONTENT);
			Vector<String> v = new Vector<String>();
			for (int i = 0; i < list.size(); i++) {
				v.add(((ParameterGrid) list.get(i)).getBPart());
			}
			Collections.sort(v, DataUtil.getNameComparator());
			v.add(0, Messages.get("GridTempIndex_NoGrid"));
			initLwGridBox.setModel(new DefaultComboBoxModel(v));
		} catch (NullPointerException e) {
		}
	}

	protected void populateCcAtiGrids() {
		try {
			// Cold content ATI grids, listed for initCcAtiGridBox.
			List<?> list = DataManager.findParameterGrids(ParameterGridType.COLD_CONTENT_ATI);
			Vector<String> v = new Vector<String>();
			for (int i = 0; i < list.size(); i++) {
				v.add(((ParameterGrid) list.get(i)).getBPart());
			}
			Collections.sort(v, DataUtil.getNameComparator());
			v.add(0, Messages.get("GridTempIndex_NoGrid"));
			initCcAtiGridBox.setModel(new DefaultComboBoxModel(v));
		} catch (NullPointerException e) {
		}
	}

	protected void populateMeltGrids() {
		try {
			// Melt rate ATI grids, listed for initMeltGridBox.
			List<?> list = DataManager.findParameterGrids(ParameterGridType.MELT_RATE_ATI);
			Vector<String> v = new Vector<String>();
			for (int i = 0; i < list.size(); i++) {
				v.add(((ParameterGrid) list.get(i)).getBPart());
			}
			Collections.sort(v, DataUtil.getNameComparator());
			v.add(0, Messages.get("GridTempIndex_NoGrid"));
			initMeltGridBox.setModel(new DefaultComboBoxModel(v));
		} catch (NullPointerException e) {
		}
	}

	protected void populateDryFuncs() {
		try {
			// Paired-data lists use display names. actionPerformed passes the same names back to
			// findPairedData for the chooser descriptions.
			List<?> list = DataManager.findPairedDatas(PairedDataType.ATI_MELTRATE);
			Vector<String> v = new Vector<String>();
			for (int i = 0; i < list.size(); i++) {
				v.add(((PairedData) list.get(i)).getDisplayName());
			}
			Collections.sort(v, DataUtil.getNameComparator());
			v.add(0, Messages.get("GridTempIndex_NoFunction"));
			dryRateFuncBox.setModel(new DefaultComboBoxModel(v));
		} catch (NullPointerException e) {
		}
	}

	protected void populateDryPatterns() {
		try {
			// Percent patterns with the no-pattern placeholder first, for the dry melt-rate
			// reduction row.
			List<?> list = DataManager.findPairedDatas(PairedDataType.PERCENT_PATTERN);
			Vector<String> v = new Vector<String>();
			for (int i = 0; i < list.size(); i++) {
				v.add(((PairedData) list.get(i)).getDisplayName());
			}
			Collections.sort(v, DataUtil.getNameComparator());
			v.add(0, Messages.get("GridTempIndex_NoPattern"));
			dryPatternBox.setModel(new DefaultComboBoxModel(v));
		} catch (NullPointerException e) {
		}
	}

	protected void populateCcFuncs() {
		try {
			// Cold rate ATI functions with the no-function placeholder first.
			List<?> list = DataManager.findPairedDatas(PairedDataType.ATI_COLDRATE);
			Vector<String> v = new Vector<String>();
			for (int i = 0; i < list.size(); i++) {
				v.add(((PairedData) list.get(i)).getDisplayName());
			}
			Collections.sort(v, DataUtil.getNameComparator());
			v.add(0, Messages.get("GridTempIndex_NoFunction"));
			ccFuncBox.setModel(new DefaultComboBoxModel(v));
		} catch (NullPointerException e) {
		}
	}

	protected void populateGroundPatterns() {
		try {
			// Ground melt patterns with the no-pattern placeholder first.
			List<?> list = DataManager.findPairedDatas(PairedDataType.GROUNDMELT_PATTERN);
			Vector<String> v = new Vector<String>();
			for (int i = 0; i < list.size(); i++) {
				v.add(((PairedData) list.get(i)).getDisplayName());
			}
			Collections.sort(v, DataUtil.getNameComparator());
			v.add(0, Messages.get("GridTempIndex_NoPattern"));
			groundPatternBox.setModel(new DefaultComboBoxModel(v));
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Queues a rebuild of the temperature grid list on the event dispatch thread. The refresh
	 * methods below do the same for their own lists, each through its own task type.
	 */
	protected void refreshTempGridList() {
		SwingUtilities.invokeLater(new TempGridListRefresh(this));
	}

	protected void refreshSweGridList() {
		SwingUtilities.invokeLater(new SweGridListRefresh(this));
	}

	protected void refreshCcGridList() {
		SwingUtilities.invokeLater(new CcGridListRefresh(this));
	}

	protected void refreshLwGridList() {
		SwingUtilities.invokeLater(new LwGridListRefresh(this));
	}

	protected void refreshCcAtiGridList() {
		SwingUtilities.invokeLater(new CcAtiGridListRefresh(this));
	}

	protected void refreshMeltGridList() {
		SwingUtilities.invokeLater(new MeltGridListRefresh(this));
	}

	protected void refreshDryFuncList() {
		SwingUtilities.invokeLater(new DryFuncListRefresh(this));
	}

	protected void refreshDryPatternList() {
		SwingUtilities.invokeLater(new DryPatternListRefresh(this));
	}

	protected void refreshCcFuncList() {
		SwingUtilities.invokeLater(new CcFuncListRefresh(this));
	}

	protected void refreshGroundPatternList() {
		SwingUtilities.invokeLater(new GroundPatternListRefresh(this));
	}

	/**
	 * Maps a true default-initial-values flag to the Defaults entry and false to the Grids entry.
	 * Queued mode reads the flag now and selects the entry later through
	 * SetInitialValuesSelection.
	 */
	final void loadInitValuesMethod(boolean getData) {
		if (getData) {
			if (snowMethod.isUseDefaultInitialValues()) {
				initValuesBox.setSelectedItem(Messages.get("GridTempIndex_InitialValues_Defaults"));
				initValuesBox.setSavedItem(Messages.get("GridTempIndex_InitialValues_Defaults"));
			} else {
				initValuesBox.setSelectedItem(Messages.get("GridTempIndex_InitialValues_Grids"));
				initValuesBox.setSavedItem(Messages.get("GridTempIndex_InitialValues_Grids"));
			}
		} else {
			boolean defaults = snowMethod.isUseDefaultInitialValues();
			SetInitialValuesSelection task = new SetInitialValuesSelection(this, defaults);
			SwingUtilities.invokeLater(task);
		}

	}
	/**
	 * Index 1 selects Pattern and any other index selects Fixed, so 0 and 2 both show Fixed.
	 * saveChanges writes 2 for Fixed and 1 for Pattern.
	 */
	private void loadGroundMethod(boolean getData) {
		if (getData) {
			if (snowMethod.getGroundMethodIndex() == 1) {
				groundMethodBox.setSelectedItem(Messages.get("GridTempIndex_GroundMethod_Pattern"));
				groundMethodBox.setSavedItem(Messages.get("GridTempIndex_GroundMethod_Pattern"));
			} else {
				groundMethodBox.setSelectedItem(Messages.get("GridTempIndex_GroundMethod_Fixed"));
				groundMethodBox.setSavedItem(Messages.get("GridTempIndex_GroundMethod_Fixed"));
			}
		} else {
			int index = snowMethod.getGroundMethodIndex();
			SelectGroundMethod task = new SelectGroundMethod(this, index);
			SwingUtilities.invokeLater(task);
		}

	}

	/**
	 * Removes every component after the first twelve and appends the remaining rows in table
	 * order, three per row, leaving out the five grid rows when Defaults is selected. Count: 12
	 * fixed, plus 15 grid components, plus 36 for the twelve parameter rows gives 63, so the
	 * ground row starts at index 63, or at 48 without grid rows.
	 */
	final void rebuildLayout(boolean immediate) {
		if (immediate) {
			// A NullPointerException, such as one from a null initial-values selection, is
			// swallowed, leaving whatever components were added up to that point.
			try {
				/* Remove old components. */
				while (getComponentCount() > 12) {
					// Always removes index 12, because each removal shifts the later components
					// down into that slot.
					remove(12);
				}
				/* Add new components. */
				if (((String) initValuesBox.getSelectedItem()).compareTo(Messages.get("GridTempIndex_InitialValues_Grids")) == 0) {
					// Grid rows go directly after the four fixed rows, so the table places them in
					// rows 4 to 8, counting from 0.
					add(initSweLabel);
					add(initSweGridBox);
					add(initSweGridButton);
					add(initCcLabel);
					add(initCcGridBox);
					add(initCcGridButton);
					add(initLwLabel);
					add(initLwGridBox);
					add(initLwGridButton);
					add(initCcAtiLabel);
					add(initCcAtiGridBox);
					add(initCcAtiGridButton);
					add(initMeltLabel);
					add(initMeltGridBox);
					add(initMeltGridButton);

				}
				add(rainTempLabel);
				add(rainTempField);
				// Invisible placeholder buttons fill column 2 on rows without a chooser, keeping
				// every later component in its column.
				JButton buff = new JButton();
				buff.setVisible(false);
				add(buff);
				add(baseTempLabel);
				add(baseTempField);
				buff = new JButton();
				buff.setVisible(false);
				add(buff);
				add(wetRateLabel);
				add(wetRateField);
				buff = new JButton();
				buff.setVisible(false);
				add(buff);
				add(dryLimitLabel);
				add(dryLimitField);
				buff = new JButton();
				buff.setVisible(false);
				add(buff);
				add(dryRateLabel);
				add(dryRateField);
				buff = new JButton();
				buff.setVisible(false);
				add(buff);
                // Function and pattern rows carry their own chooser buttons, so no placeholder
                // follows them.
                add(dryRateFuncLabel);
                add(dryRateFuncBox);
                add(dryRateFuncButton);
                add(dryPatternLabel);
                add(dryPatternBox);
                add(dryPatternButton);
                add(snowLimitLabel);
                add(snowLimitField);
                buff = new JButton();
                buff.setVisible(false);
                add(buff);
                add(ccAtiLabel);
                add(ccAtiField);
                buff = new JButton();
                buff.setVisible(false);
                add(buff);
                add(ccFuncLabel);
                add(ccFuncBox);
                add(ccFuncButton);
                add(liquidLabel);
                add(liquidField);
                buff = new JButton();
                buff.setVisible(false);
                add(buff);
				add(groundMethodLabel);
				add(groundMethodBox);
				buff = new JButton();
				buff.setVisible(false);
				add(buff);

				// Appends the ground value or pattern row. The component count here is exactly 63
				// or 48, so rebuildGroundLayout removes nothing first.
				rebuildGroundLayout(true);
				// invalidate, validate and repaint make the changed component list take effect at
				// once.
				invalidate();
				validate();
				repaint();
			} catch (NullPointerException e) {
			}
		} else {
			// Queued mode defers to a RebuildGridPanelComponents task run later on the event
			// dispatch thread.
			RebuildGridPanelComponents task = new RebuildGridPanelComponents(this);
			SwingUtilities.invokeLater(task);
		}
	}

	/**
	 * Removes the last row at its fixed start index, calling remove three times because each call
	 * shifts the next component into that slot. It then appends the row for the selected ground
	 * method. Example with grid rows shown: 66 components, indexes 63 to 65 removed, leaving 63
	 * before the new row is added.
	 */
	final void rebuildGroundLayout(boolean immediate) {
		if (immediate) {
			try {
				// The ground row's start index depends on whether grid rows are shown: 63 with
				// them, 48 without.
				if (((String) initValuesBox.getSelectedItem()).compareTo(Messages.get("GridTempIndex_InitialValues_Grids")) == 0) {
					// The count check skips removal when the ground row has not been added yet, as
					// when called from rebuildLayout.
					if (getComponentCount() > 63) {
						remove(63);
						remove(63);
						remove(63);
					}
				} else {
					if (getComponentCount() > 48) {
					    remove(48);
					    remove(48);
					    remove(48);
					}
				}
				// A null ground-method selection throws here, and the catch below swallows it,
				// leaving the last row removed.
				final String selected = (String) groundMethodBox.getSelectedItem();
				// Fixed adds the value field followed by a placeholder. Pattern adds the pattern
				// selector and its chooser. Any other text adds nothing.
				if (selected.compareTo(Messages.get("GridTempIndex_GroundMethod_Fixed")) == 0) {
					add(groundMeltLabel);
					add(groundMeltField);
					JButton buff = new JButton();
					buff.setVisible(false);
					add(buff);
				} else if (selected.compareTo(Messages.get("GridTempIndex_GroundMethod_Pattern")) == 0) {
					add(groundPatternLabel);
					add(groundPatternBox);
					add(groundPatternButton);
				}
				invalidate();
				validate();
				repaint();
			} catch (NullPointerException e) {
			}
		} else {
			// Queued mode defers to a RebuildGroundMethodComponents task on the event dispatch
			// thread.
			RebuildGroundMethodComponents task = new RebuildGroundMethodComponents(this);
			SwingUtilities.invokeLater(task);
		}
	}


	/**
	 * Writes every widget's value into snowMethod and returns true in every case. Placeholder
	 * entries are saved as empty names, and all five initial-state grid names are written whatever
	 * the initial-values method.
	 */
	@Override
	public boolean saveChanges() {
		boolean isValid = false;
		// The snow-state watcher is released before the setters run, and a new one is created
		// after the last, so none is attached while the snow method is being changed.
		if (metDataWatcher != null) {
			metDataWatcher.release();
			metDataWatcher = null;
		}
		String val;
		// A selection equal to the no-grid text is stored as an empty name; any other text is
		// stored as the grid name.
		val = (String) tempGridBox.getSelectedItem();
		if (val.compareTo(Messages.get("GridTempIndex_NoGrid")) == 0) {
			snowMethod.setTemperatureGridName("");
		} else {
			snowMethod.setTemperatureGridName(val);
		}
		// Converts hours back to the stored form. For example, a spinner value of -3 is saved as
		// the string "-180".
		val = String.valueOf(((Integer) shiftSpinner.getValue()).intValue() * 60);
		snowMethod.setGridTimeShiftFromString(val);
		// A selection matching neither entry leaves the default-initial-values flag unchanged.
		String method = (String) initValuesBox.getSelectedItem();
		if (method.compareTo(Messages.get("GridTempIndex_InitialValues_Grids")) == 0) {
			snowMethod.setUseDefaultInitialValues(false);
		} else if (method.compareTo(Messages.get("GridTempIndex_InitialValues_Defaults")) == 0) {
			snowMethod.setUseDefaultInitialValues(true);
		}
		val = (String) initSweGridBox.getSelectedItem();
		if (val.compareTo(Messages.get("GridTempIndex_NoGrid")) == 0) {
			snowMethod.setSnowWaterEquivalentGridName("");
		} else {
			snowMethod.setSnowWaterEquivalentGridName(val);
		}
		val = (String) initCcGridBox.getSelectedItem();
		if (val.compareTo(Messages.get("GridTempIndex_NoGrid")) == 0) {
			snowMethod.setColdContentGridName("");
		} else {
			snowMethod.setColdContentGridName(val);
		}
		val = (String) initLwGridBox.getSelectedItem();
		if (val.compareTo(Messages.get("GridTempIndex_NoGrid")) == 0) {
			snowMethod.setLiquidWaterGridName("");
		} else {
			snowMethod.setLiquidWaterGridName(val);
		}
		val = (String) initCcAtiGridBox.getSelectedItem();
		if (val.compareTo(Messages.get("GridTempIndex_NoGrid")) == 0) {
			snowMethod.setColdContentATIGridName("");
		} else {
			snowMethod.setColdContentATIGridName(val);
		}
		val = (String) initMeltGridBox.getSelectedItem();
		if (val.compareTo(Messages.get("GridTempIndex_NoGrid")) == 0) {
			snowMethod.setMeltRateATIGridName("");
		} else {
			snowMethod.setMeltRateATIGridName(val);
		}
		// Field text is passed to the setters unchanged, so a cleared field passes an empty
		// string.
		snowMethod.setRainTemp(rainTempField.getText());
		snowMethod.setBaseTemp(baseTempField.getText());
		snowMethod.setWetRate(wetRateField.getText());
		snowMethod.setDryLimit(dryLimitField.getText());
		snowMethod.setDryRate(dryRateField.getText());
		// Function and pattern placeholders become empty names, matching the fallback the load
		// methods use when a stored name is empty.
		val = (String) dryRateFuncBox.getSelectedItem();
		if (val.compareTo(Messages.get("GridTempIndex_NoFunction")) == 0) {
			snowMethod.setDryRateFunctionName("");
		} else {
			snowMethod.setDryRateFunctionName(val);
		}
		val = (String) dryPatternBox.getSelectedItem();
		if (val.compareTo(Messages.get("GridTempIndex_NoPattern")) == 0) {
			snowMethod.setDryPatternName("");
		} else {
			snowMethod.setDryPatternName(val);
		}
		snowMethod.setSnowLimit(snowLimitField.getText());
		snowMethod.setCcAti(ccAtiField.getText());
		val = (String) ccFuncBox.getSelectedItem();
		if (val.compareTo(Messages.get("GridTempIndex_NoFunction")) == 0) {
			snowMethod.setCcFunctionName("");
		} else {
			snowMethod.setCcFunctionName(val);
		}
		snowMethod.setLiquid(liquidField.getText());
		// Fixed stores method 2 with the field's melt value and clears the pattern name. Pattern
		// stores method 1, clears the melt value and saves the pattern name, or an empty name for
		// the placeholder. Any other selection writes none of the three.
		val = (String) groundMethodBox.getSelectedItem();
		if (val.compareTo(Messages.get("GridTempIndex_GroundMethod_Fixed")) == 0) {
			snowMethod.setGroundMethod(2);
			snowMethod.setGroundMelt(groundMeltField.getText());
			snowMethod.setGroundPatternName("");
		} else if (val.compareTo(Messages.get("GridTempIndex_GroundMethod_Pattern")) == 0) {
			snowMethod.setGroundMelt("");
			snowMethod.setGroundMethod(1);
			val = (String) groundPatternBox.getSelectedItem();
			if (val.compareTo(Messages.get("GridTempIndex_NoPattern")) == 0) {
				snowMethod.setGroundPatternName("");
			} else {
				snowMethod.setGroundPatternName(val);
			}
		}
		// The new watcher is created against the same snowMethod that was just written.
		metDataWatcher = new SnowStateListener2(this, this, snowMethod);
		isValid = true;
		return isValid;
	}

	/**
	 * Dispatches on the action command. The two method selectors rebuild the layout at once, since
	 * action events arrive on the event dispatch thread. Each chooser button opens a chooser
	 * dialog for its own selector.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		String event = evt.getActionCommand();

		if (event.compareTo("groundmelt_method") == 0) {
			rebuildGroundLayout(true);
		} else if (event.compareTo("initial_values_method") == 0) {
			rebuildLayout(true);
		} else if (event.compareTo("temp_grid") == 0) {
			// The chooser gets a map from grid name to description, ordered by the same name
			// comparator as the list. The loop starts at 1 to skip the no-grid placeholder, so a
			// list holding only the placeholder gives an empty map.
			TreeMap<String, String> t = new TreeMap<String, String>(DataUtil.getNameComparator());
			int start = 1;
			int end = tempGridBox.getModel().getSize();
			for (int i = start; i < end; i++) {
				ParameterGrid tempGrid = null;
				String name = (String) tempGridBox.getModel().getElementAt(i);
				tempGrid = DataManager.findParameterGrid(name, ParameterGridType.TEMPERATURE);
				t.put(tempGrid.getBPart(), tempGrid.getDescription());
			}
			GridChooserDialog gcd = null;
			// The owner frame depends on where the panel sits. If the container four levels up is
			// an ExplorerPanel, the main application frame is used; if it is a JPanel, the Frame
			// three levels further up is used. ExplorerPanel is tested first, and any other
			// container opens no dialog.
			Component comp = getParent().getParent().getParent().getParent();
			if (comp instanceof ExplorerPanel) {
				// The dialog receives tempGridBox itself along with the map of names.
				gcd = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.GRID_MODE, tempGridBox, t);
			} else if (comp instanceof JPanel) {
				Frame f = (Frame) comp.getParent().getParent().getParent();
				gcd = new GridChooserDialog(f, GridChooserDialog.GRID_MODE, tempGridBox, t);
			}
			if (gcd != null) {
				gcd.showDialog();
			}
		} else if (event.compareTo("init_swe_grid") == 0) {
			// Same steps for the snow water equivalent selector, looking grids up with
			// SNOW_WATER_EQUIVALENT.
			TreeMap<String, String> t = new TreeMap<String, String>(DataUtil.getNameComparator());
			int start = 1;
			int end = initSweGridBox.getModel().getSize();
			for (int i = start; i < end; i++) {
				ParameterGrid tempGrid = null;
				String name = (String) initSweGridBox.getModel().getElementAt(i);
				tempGrid = DataManager.findParameterGrid(name, ParameterGridType.SNOW_WATER_EQUIVALENT);
				t.put(tempGrid.getBPart(), tempGrid.getDescription());
			}
			GridChooserDialog gcd = null;
			Component comp = getParent().getParent().getParent().getParent();
			if (comp instanceof ExplorerPanel) {
				gcd = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.GRID_MODE, initSweGridBox, t);
			} else if (comp instanceof JPanel) {
				Frame f = (Frame) comp.getParent().getParent().getParent();
				gcd = new GridChooserDialog(f, GridChooserDialog.GRID_MODE, initSweGridBox, t);
			}
			if (gcd != null) {
				gcd.showDialog();
			}
		} else if (event.compareTo("init_cc_grid") == 0) {
			// Same steps for the cold content selector, looking grids up with COLD_CONTENT.
			TreeMap<String, String> t = new TreeMap<String, String>(DataUtil.getNameComparator());
			int start = 1;
			int end = initCcGridBox.getModel().getSize();
			for (int i = start; i < end; i++) {
				ParameterGrid tempGrid = null;
				String name = (String) initCcGridBox.getModel().getElementAt(i);
				tempGrid = DataManager.findParameterGrid(name, ParameterGridType.COLD_CONTENT);
				t.put(tempGrid.getBPart(), tempGrid.getDescription());
			}
			GridChooserDialog gcd = null;
			Component comp = getParent().getParent().getParent().getParent();
			if (comp instanceof ExplorerPanel) {
				gcd = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.GRID_MODE, initCcGridBox, t);
			} else if (comp instanceof JPanel) {
				Frame f = (Frame) comp.getParent().getParent().getParent();
				gcd = new GridChooserDialog(f, GridChooserDialog.GRID_MODE, initCcGridBox, t);
			}
			if (gcd != null) {
				gcd.showDialog();
			}
		} else if (event.compareTo("init_liquid_grid") == 0) {
			// Same steps for the liquid water selector, looking grids up with
			// LIQUID_WATER_CONTENT.
			TreeMap<String, String> t = new TreeMap<String, String>(DataUtil.getNameComparator());
			int start = 1;
			int end = initLwGridBox.getModel().getSize();
			for (int i = start; i < end; i++) {
				ParameterGrid tempGrid = null;
				String name = (String) initLwGridBox.getModel().getElementAt(i);
				tempGrid = DataManager.findParameterGrid(name, ParameterGridType.LIQUID_WATER_CONTENT);
				t.put(tempGrid.getBPart(), tempGrid.getDescription());
			}
			GridChooserDialog gcd = null;
			Component comp = getParent().getParent().getParent().getParent();
			if (comp instanceof ExplorerPanel) {
				gcd = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.GRID_MODE, initLwGridBox, t);
			} else if (comp instanceof JPanel) {
				Frame f = (Frame) comp.getParent().getParent().getParent();
				gcd = new GridChooserDialog(f, GridChooserDialog.GRID_MODE, initLwGridBox, t);
			}
			if (gcd != null) {
				gcd.showDialog();
			}
		} else if (event.compareTo("init_cc_ati_grid") == 0) {
			// Same steps for the cold content ATI selector, looking grids up with
			// COLD_CONTENT_ATI.
			TreeMap<String, String> t = new TreeMap<String, String>(DataUtil.getNameComparator());
			int start = 1;
			int end = initCcAtiGridBox.getModel().getSize();
			for (int i = start; i < end; i++) {
				ParameterGrid tempGrid = null;
				String name = (String) initCcAtiGridBox.getModel().getElementAt(i);
				tempGrid = DataManager.findParameterGrid(name, ParameterGridType.COLD_CONTENT_ATI);
				t.put(tempGrid.getBPart(), tempGrid.getDescription());
			}
			GridChooserDialog gcd = null;
			Component comp = getParent().getParent().getParent().getParent();
			if (comp instanceof ExplorerPanel) {
				gcd = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.GRID_MODE, initCcAtiGridBox, t);
			} else if (comp instanceof JPanel) {
				Frame f = (Frame) comp.getParent().getParent().getParent();
				gcd = new GridChooserDialog(f, GridChooserDialog.GRID_MODE, initCcAtiGridBox, t);
			}
			if (gcd != null) {
				gcd.showDialog();
			}
		} else if (event.compareTo("init_melt_ati_grid") == 0) {
			// Same steps for the melt rate ATI selector, looking grids up with MELT_RATE_ATI.
			TreeMap<String, String> t = new TreeMap<String, String>(DataUtil.getNameComparator());
			int start = 1;
			int end = initMeltGridBox.getModel().getSize();
			for (int i = start; i < end; i++) {
				ParameterGrid tempGrid = null;
				String name = (String) initMeltGridBox.getModel().getElementAt(i);
				tempGrid = DataManager.findParameterGrid(name, ParameterGridType.MELT_RATE_ATI);
				t.put(tempGrid.getBPart(), tempGrid.getDescription());
			}
			GridChooserDialog gcd = null;
			Component comp = getParent().getParent().getParent().getParent();
			if (comp instanceof ExplorerPanel) {
				gcd = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.GRID_MODE, initMeltGridBox, t);
			} else if (comp instanceof JPanel) {
				Frame f = (Frame) comp.getParent().getParent().getParent();
				gcd = new GridChooserDialog(f, GridChooserDialog.GRID_MODE, initMeltGridBox, t);
			}
			if (gcd != null) {
				gcd.showDialog();
			}
		} else if (event.compareTo("dry_meltrate_ati_func") == 0) {
			// Paired branches key the map by display name and open a PairedChooserDialog in
			// PAIRED_MODE, passing the paired-data type as well as the selector.
			TreeMap<String, String> t = new TreeMap<String, String>(DataUtil.getNameComparator());
			int start = 1;
			int end = dryRateFuncBox.getModel().getSize();
			for (int i = start; i < end; i++) {
				PairedData pairedData = null;
				String name = (String) dryRateFuncBox.getModel().getElementAt(i);
				pairedData = DataManager.findPairedData(name, PairedDataType.ATI_MELTRATE);
				t.put(pairedData.getDisplayName(), pairedData.getDescription());
			}
			PairedChooserDialog pcd = null;
			Component comp = getParent().getParent().getParent().getParent();
			if (comp instanceof ExplorerPanel) {
				pcd = new PairedChooserDialog(Hms.hmsFrame(), GridChooserDialog.PAIRED_MODE, dryRateFuncBox, t, PairedDataType.ATI_MELTRATE);
			} else if (comp instanceof JPanel) {
				Frame f = (Frame) comp.getParent().getParent().getParent();
				pcd = new PairedChooserDialog(f, GridChooserDialog.PAIRED_MODE, dryRateFuncBox, t, PairedDataType.ATI_MELTRATE);
			}
			if (pcd != null) {
				pcd.showDialog();
			}
		} else if (event.compareTo("dry_meltrate_reduction_pattern") == 0) {
			// Dry melt-rate pattern chooser: entries after the placeholder are looked up as
			// PERCENT_PATTERN paired data.
			TreeMap<String, String> t = new TreeMap<String, String>(DataUtil.getNameComparator());
			int start = 1;
			int end = dryPatternBox.getModel().getSize();
			for (int i = start; i < end; i++) {
				PairedData pairedData = null;
				String name = (String) dryPatternBox.getModel().getElementAt(i);
				pairedData = DataManager.findPairedData(name, PairedDataType.PERCENT_PATTERN);
				t.put(pairedData.getDisplayName(), pairedData.getDescription());
			}
			PairedChooserDialog pcd = null;
			Component comp = getParent().getParent().getParent().getParent();
			if (comp instanceof ExplorerPanel) {
				pcd = new PairedChooserDialog(Hms.hmsFrame(), GridChooserDialog.PAIRED_MODE, dryPatternBox, t, PairedDataType.PERCENT_PATTERN);
			} else if (comp instanceof JPanel) {
				Frame f = (Frame) comp.getParent().getParent().getParent();
				pcd = new PairedChooserDialog(f, GridChooserDialog.PAIRED_MODE, dryPatternBox, t, PairedDataType.PERCENT_PATTERN);
			}
			if (pcd != null) {
				pcd.showDialog();
			}
		} else if (event.compareTo("cold_content_ati_function") == 0) {
			// Cold content function chooser: entries after the placeholder are looked up as
			// ATI_COLDRATE paired data.
			TreeMap<String, String> t = new TreeMap<String, String>(DataUtil.getNameComparator());
			int start = 1;
			int end = ccFuncBox.getModel().getSize();
			for (int i = start; i < end; i++) {
				PairedData pairedData = null;
				String name = (String) ccFuncBox.getModel().getElementAt(i);
				pairedData = DataManager.findPairedData(name, PairedDataType.ATI_COLDRATE);
				t.put(pairedData.getDisplayName(), pairedData.getDescription());
			}
			PairedChooserDialog pcd = null;
			Component comp = getParent().getParent().getParent().getParent();
			if (comp instanceof ExplorerPanel) {
				pcd = new PairedChooserDialog(Hms.hmsFrame(), GridChooserDialog.PAIRED_MODE, ccFuncBox, t, PairedDataType.ATI_COLDRATE);
			} else if (comp instanceof JPanel) {
				Frame f = (Frame) comp.getParent().getParent().getParent();
				pcd = new PairedChooserDialog(f, GridChooserDialog.PAIRED_MODE, ccFuncBox, t, PairedDataType.ATI_COLDRATE);
			}
			if (pcd != null) {
				pcd.showDialog();
			}
		} else if (event.compareTo("groundmelt_pattern") == 0) {
			// Ground pattern chooser: entries after the placeholder are looked up as
			// GROUNDMELT_PATTERN paired data. The button stays reachable only while the pattern
			// row is in the layout.
			TreeMap<String, String> t = new TreeMap<String, String>(DataUtil.getNameComparator());
			int start = 1;
			int end = groundPatternBox.getModel().getSize();
			for (int i = start; i < end; i++) {
				PairedData pairedData = null;
				String name = (String) groundPatternBox.getModel().getElementAt(i);
				pairedData = DataManager.findPairedData(name, PairedDataType.GROUNDMELT_PATTERN);
				t.put(pairedData.getDisplayName(), pairedData.getDescription());
			}
			PairedChooserDialog pcd = null;
			Component comp = getParent().getParent().getParent().getParent();
			if (comp instanceof ExplorerPanel) {
				pcd = new PairedChooserDialog(Hms.hmsFrame(), GridChooserDialog.PAIRED_MODE, groundPatternBox, t, PairedDataType.GROUNDMELT_PATTERN);
			} else if (comp instanceof JPanel) {
				Frame f = (Frame) comp.getParent().getParent().getParent();
				pcd = new PairedChooserDialog(f, GridChooserDialog.PAIRED_MODE, groundPatternBox, t, PairedDataType.GROUNDMELT_PATTERN);
			}
			if (pcd != null) {
				pcd.showDialog();
			}
		}
	}
}
