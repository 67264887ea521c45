/*
 * Swing panel that shows and edits the sediment settings of one reach: initial gradation curve,
 * erosion and deposition limits, water temperature source, and bed width, depth and active depth
 * factor. Controls are filled from the reach's sediment model and from the data managers' lists of
 * gages and diameter tables. applyChanges writes the selections back to that model. Methods taking
 * a boolean either act now (true) or queue a task that later re-runs them with true. Listeners
 * attached to the sediment model, its paired data and the managers are held in fields and detached
 * by release, after which queued tasks do nothing.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.PairedChooserDialog;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.gui.explorer.ExplorerPanel;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.sediment.DepositionLimitMethod;
import hms.model.basin.sediment.ErosionLimitMethod;
import hms.model.basin.sediment.SedimentModel;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Builds its controls in the constructor and listens to its own combo boxes and chooser buttons
 * for layout changes and chooser dialogs.
 */
public class SedimentInputPanel extends BasinTypedPanel implements ActionListener
{
	/**
	 * Taken from the superclass's basinRecord in a field initializer, so that record must already
	 * be set when the superclass constructor returns; every sync and apply reads and writes this
	 * one model object.
	 */
	private SedimentModel sediment = basinRecord.getSediment();
	protected JLabel elementIcon;
	protected ChoiceBox erosionLimitBox;
	protected ChoiceBox depositionLimitBox;
	protected FieldLabel tempMethodLabel;
	protected ChoiceBox tempMethodBox;
	protected FieldLabel tempAverageLabel;
	protected ValueField tempAverageField;
	protected FieldLabel tempGageLabel;
	protected ChoiceBox tempGageBox;
	protected JButton tempGageButton;
	protected FieldLabel bedWidthLabel;
	protected ValueField bedWidthField;
	protected FieldLabel bedDepthLabel;
	protected ValueField bedDepthField;
	protected FieldLabel activeFactorLabel;
	protected ValueField activeFactorField;
	protected ChoiceBox initGradeCurveBox;
	protected JButton initGradeCurveButton;
	/**
	 * Created alongside the model reference and replaced in applyChanges, so a listener is
	 * attached to the current sediment model whenever the panel is open.
	 */
	private GradeCurveListener gradeCurveListener = new GradeCurveListener(this, this, sediment);
	private DiameterListener diameterListener;
	private SedimentDiameterTableListener pairedDataListener;
	/**
	 * Watches the sediment model's paired data; it is detached and recreated together with
	 * gradeCurveListener in applyChanges.
	 */
	private GradeCurveWatcher gradeCurveWatcher = new GradeCurveWatcher(this, this, sediment.getPairedData());

	/**
	 * Constructor
	 */
	public SedimentInputPanel(Reach element, BasinModel basinModel)
	{
		super(element, basinModel);
		// These two listeners watch the time-series gage manager and the paired data manager; they
		// are created after super returns and before any control exists.
		diameterListener = new DiameterListener(this, this, DataManager.getTimeSeriesGageManager());
		pairedDataListener = new SedimentDiameterTableListener(this, this, DataManager.getPairedDataManager());
		buildControls();
	}

	/**
	 * Reports a pending edit only when the MODIFIED flag is set and at least one of the nine
	 * editable controls says it differs from its saved value; any other flag combination returns
	 * false.
	 */
	@Override
	public boolean accept(ChangeFlags flags)
	{
		boolean flag = false;
		if (flags.isSet(ChangeFlags.MODIFIED))
		{
			if (activeFactorField.isModified() || tempAverageField.isModified() || bedDepthField.isModified() || bedWidthField.isModified() || depositionLimitBox.isModified() || erosionLimitBox.isModified() || initGradeCurveBox.isModified() || tempGageBox.isModified() || tempMethodBox.isModified())
				flag = true;
		}
		return flag;
	}

	/**
	 * Detaches all four listeners, each guarded so a second call is harmless, then drops the model
	 * reference and marks the panel closed so rebuildLayout stops changing the component list.
	 */
	@Override
	public void release()
	{
		super.release();
		if (gradeCurveListener != null)
		{
			gradeCurveListener.release();
			gradeCurveListener = null;
		}
		if (gradeCurveWatcher != null)
		{
			gradeCurveWatcher.detach();
			gradeCurveWatcher = null;
		}
		if (diameterListener != null)
		{
			diameterListener.detach();
			diameterListener = null;
		}
		if (pairedDataListener != null)
		{
			pairedDataListener.detach();
			pairedDataListener = null;
		}
		// From here on sediment is null, so no sync, update or apply method may run against this
		// panel again.
		sediment = null;
		closed = true;
	}

	/**
	 * Initialize user interface components
	 */
	@Override
	public void buildControls()
	{
		// The superclass must build first because captionLabel and nameLabel, added to the layout
		// below, come from it.
		super.buildControls();
		JButton button = null;
		int i = 0;
		int j = 0;
		int k = 0;
		Font font1 = getFont();
		// Font style 1 is bold; both name labels share this bold copy of the panel font.
		Font font = new Font(font1.getName(), 1, font1.getSize());
		JLabel captionLabel1 = new JLabel(Messages.get("Element_Name_L"));
		captionLabel1.setHorizontalTextPosition(4);
		captionLabel1.setToolTipText(Messages.get("Element_Name_TT"));
		captionLabel1.setFont(font);
		elementIcon = new JLabel(basinRecord.getName());
		elementIcon.setHorizontalAlignment(10);
		elementIcon.setFont(font);
		FieldLabel initGradeCurveLabel = new FieldLabel(Messages.get("HUE_InitGradeCurve_L"), false);
		initGradeCurveLabel.setToolTipText(Messages.get("HUE_InitGradeCurve_TT"));
		initGradeCurveBox = new ChoiceBox(DataTypes.CHOICE.getType());
		initGradeCurveButton = new JButton(DialogStrings.get("DIALOG_PairedDataChooser"));
		// Makes the chooser button a square whose side follows the combo box height, e.g. a box
		// with preferred height 24 gets a 24x24 preferred button; maximum, minimum and current
		// sizes follow the same rule.
		i = (int)initGradeCurveBox.getMaximumSize().getHeight();
		j = (int)initGradeCurveBox.getMinimumSize().getHeight();
		k = (int)initGradeCurveBox.getPreferredSize().getHeight();
		initGradeCurveButton.setMaximumSize(new Dimension(i, i));
		initGradeCurveButton.setMinimumSize(new Dimension(j, j));
		initGradeCurveButton.setPreferredSize(new Dimension(k, k));
		i = (int)initGradeCurveBox.getSize().getHeight();
		initGradeCurveButton.setSize(i, i);
		initGradeCurveButton.setToolTipText(Messages.get("HUE_InitGradeCurve_Button_TT"));
		// The list must be loaded before syncInitGradeCurve, which can only select a curve name
		// the model already contains.
		loadInitGradeCurves();
		syncInitGradeCurve(true);
		initGradeCurveButton.setActionCommand("init_grade_curve_browse");
		initGradeCurveButton.addActionListener(this);
		FieldLabel erosionLimitLabel = new FieldLabel(Messages.get("HUE_ErosionLimit_L"), false);
		erosionLimitLabel.setToolTipText(Messages.get("HUE_ErosionLimit_TT"));
		erosionLimitBox = new ChoiceBox(DataTypes.CHOICE.getType());
		// The None entry is inserted at index 0 after sorting so it always stays first, whatever
		// the sort order of the real methods.
		Vector vector1 = new Vector();
		vector1.add(Messages.get("HUE_ErosionLimit_LDRatio"));
		Collections.sort(vector1, DataUtil.getNameComparator());
		// applyChanges and syncErosionLimit map between these localized strings and the enum
		// values, so the text added here must match theirs exactly.
		vector1.add(0, Messages.get("HUE_ErosionLimit_None"));
		erosionLimitBox.setModel(new DefaultComboBoxModel(vector1));
		syncErosionLimit(true);
		FieldLabel fieldLabel3 = new FieldLabel(Messages.get("HUE_DepositionLimit_L"), false);
		fieldLabel3.setToolTipText(Messages.get("HUE_DepositionLimit_TT"));
		depositionLimitBox = new ChoiceBox(DataTypes.CHOICE.getType());
		Vector<String> vector = new Vector<String>();
		vector.add(Messages.get("HUE_DepositionLimit_EffDepth"));
		Collections.sort(vector, DataUtil.getNameComparator());
		vector.add(0, Messages.get("HUE_DepositionLimit_None"));
		depositionLimitBox.setModel(new DefaultComboBoxModel(vector));
		syncDepositionLimit(true);
		// Only the deposition and temperature method boxes get action commands, because only their
		// choice changes which rows are shown.
		depositionLimitBox.setActionCommand("deposition_limit");
		depositionLimitBox.addActionListener(this);
		tempMethodLabel = new FieldLabel(Messages.get("HUE_TempMethod_L"), false);
		tempMethodLabel.setToolTipText(Messages.get("HUE_TempMethod_TT"));
		tempMethodBox = new ChoiceBox(DataTypes.CHOICE.getType());
		Vector vector2 = new Vector();
		vector2.add(Messages.get("HUE_TempMethod_Average"));
		vector2.add(Messages.get("HUE_TempMethod_Gage"));
		Collections.sort(vector2, DataUtil.getNameComparator());
		tempMethodBox.setModel(new DefaultComboBoxModel(vector2));
		syncTempMethod(true);
		tempMethodBox.setActionCommand("temperature_method");
		tempMethodBox.addActionListener(this);
		tempGageLabel = new FieldLabel(Messages.get("HUE_TempGage_L"), false);
		tempGageLabel.setToolTipText(Messages.get("HUE_TempGage_TT"));
		tempGageBox = new ChoiceBox(DataTypes.CHOICE.getType());
		loadTempGageModel();
		syncTempGage(true);
		tempGageButton = new JButton(DialogStrings.get("DIALOG_GageChooser"));
		i = (int)tempGageBox.getMaximumSize().getHeight();
		j = (int)tempGageBox.getMinimumSize().getHeight();
		k = (int)tempGageBox.getPreferredSize().getHeight();
		tempGageButton.setMaximumSize(new Dimension(i, i));
		tempGageButton.setMinimumSize(new Dimension(j, j));
		tempGageButton.setPreferredSize(new Dimension(k, k));
		i = (int)tempGageBox.getSize().getHeight();
		tempGageButton.setSize(i, i);
		tempGageButton.setToolTipText(Messages.get("HUE_TempGage_Chooser_TT"));
		tempGageButton.setActionCommand("temperature_gage");
		tempGageButton.addActionListener(this);
		// Each numeric label appends the model value's units in parentheses, e.g. a label text
		// "Bed Width" with units "ft" becomes "Bed Width (ft)".
		String labelText1 = Messages.get("HUE_TempAvg_L").concat(new StringBuilder().append(" (").append(sediment.getAverageWaterTemp().getUnits()).append(")").toString());
		tempAverageLabel = new FieldLabel(labelText1, true);
		tempAverageLabel.setToolTipText(Messages.get("HUE_TempAvg_TT"));
		// An undefined model value shows as empty text instead of its string form; the same rule
		// holds for the three fields below and for the update*Text methods.
		if (sediment.getAverageWaterTemp().isDefined())
			tempAverageField = new ValueField(sediment.getAverageWaterTemp().toString(), DataTypes.VALUE.getType());
		else
			tempAverageField = new ValueField("", DataTypes.VALUE.getType());
		labelText1 = Messages.get("HUE_BedWidth_L").concat(new StringBuilder().append(" (").append(sediment.getBedWidth().getUnits()).append(")").toString());
		bedWidthLabel = new FieldLabel(labelText1, true);
		bedWidthLabel.setToolTipText(Messages.get("HUE_BedWidth_TT"));
		if (sediment.getBedWidth().isDefined())
			bedWidthField = new ValueField(sediment.getBedWidth().toString(), DataTypes.VALUE.getType());
		else
			bedWidthField = new ValueField("", DataTypes.VALUE.getType());
		labelText1 = Messages.get("HUE_BedDepth_L").concat(new StringBuilder().append(" (").append(sediment.getBedDepth().getUnits()).append(")").toString());
		bedDepthLabel = new FieldLabel(labelText1, true);
		bedDepthLabel.setToolTipText(Messages.get("HUE_BedDepth_TT"));
		if (sediment.getBedDepth().isDefined())
			bedDepthField = new ValueField(sediment.getBedDepth().toString(), DataTypes.VALUE.getType());
		else
			bedDepthField = new ValueField("", DataTypes.VALUE.getType());
		activeFactorLabel = new FieldLabel(Messages.get("HUE_ActiveFactor_L"), true);
		activeFactorLabel.setToolTipText(Messages.get("HUE_ActiveFactor_TT"));
		if (sediment.getActiveDepthFactor().isDefined())
			activeFactorField = new ValueField(sediment.getActiveDepthFactor().toString(), DataTypes.VALUE.getType());
		else
			activeFactorField = new ValueField("", DataTypes.VALUE.getType());
		// Every row of this layout holds three cells: label, control and chooser button. Rows that
		// need no button get an invisible placeholder JButton so later components stay in their
		// columns.
		TableLayout tableLayout = new TableLayout(10, 3, TableLayout.CENTER, TableLayout.TOP, 3, 0);
		tableLayout.setRowWeight(0, 0.75);
		tableLayout.setRowWeight(1, 0.5);
		tableLayout.setRowWeight(2, 1.0);
		tableLayout.setRowAlignment(0, TableLayout.LEFT);
		tableLayout.setRowAlignment(1, TableLayout.FILL);
		tableLayout.setRowAlignment(2, TableLayout.CENTER);
		tableLayout.setColumnAlignment(0, TableLayout.TOP);
		tableLayout.setColumnAlignment(1, TableLayout.TOP);
		tableLayout.setColumnAlignment(2, TableLayout.TOP);
		tableLayout.setColumnAlignment(3, TableLayout.TOP);
		tableLayout.setColumnAlignment(4, TableLayout.TOP);
		tableLayout.setColumnAlignment(5, TableLayout.TOP);
		tableLayout.setColumnAlignment(6, TableLayout.TOP);
		tableLayout.setColumnAlignment(7, TableLayout.TOP);
		tableLayout.setColumnAlignment(8, TableLayout.TOP);
		tableLayout.setColumnAlignment(9, TableLayout.TOP);
		tableLayout.setMargins(12, 4, 4, 4);
		tableLayout.setHorizontalGap(2);
		tableLayout.setVerticalGap(4);
		tableLayout.setCellAlignment(0, 0, TableLayout.DEFAULT);
		tableLayout.setCellAlignment(1, 0, TableLayout.DEFAULT);
		tableLayout.setCellAlignment(2, 0, TableLayout.DEFAULT);
		tableLayout.setCellAlignment(3, 0, TableLayout.DEFAULT);
		tableLayout.setCellAlignment(4, 0, TableLayout.DEFAULT);
		tableLayout.setCellAlignment(5, 0, TableLayout.DEFAULT);
		tableLayout.setCellAlignment(6, 0, TableLayout.DEFAULT);
		tableLayout.setCellAlignment(7, 0, TableLayout.DEFAULT);
		tableLayout.setCellAlignment(8, 0, TableLayout.DEFAULT);
		tableLayout.setCellAlignment(9, 0, TableLayout.DEFAULT);
		tableLayout.setCellFill(0, 0, TableLayout.DEFAULT);
		tableLayout.setCellAlignment(0, 0, TableLayout.DEFAULT);
		tableLayout.setColumnWeight(0, 0.0);
		tableLayout.setColumnWeight(1, 1.0);
		tableLayout.setColumnWeight(2, 0.0);
		setLayout(tableLayout);
		// These five rows make up the first 15 components: name, element, grade curve, erosion
		// limit and deposition limit. rebuildLayout keeps exactly this prefix and rebuilds
		// everything after it.
		add(captionLabel);
		add(nameLabel);
		button = new JButton();
		button.setVisible(false);
		add(button);
		add(captionLabel1);
		add(elementIcon);
		button = new JButton();
		button.setVisible(false);
		add(button);
		add(initGradeCurveLabel);
		add(initGradeCurveBox);
		add(initGradeCurveButton);
		add(erosionLimitLabel);
		add(erosionLimitBox);
		button = new JButton();
		button.setVisible(false);
		add(button);
		add(fieldLabel3);
		add(depositionLimitBox);
		button = new JButton();
		button.setVisible(false);
		add(button);
		// Adds the rows that depend on the current deposition and temperature choices, then sets
		// enabled states once every control exists.
		rebuildLayout(true);
		updateEnabled(true);
	}

	/**
	 * With true it works directly on the current thread; with false it queues a RebuildLayoutTask
	 * that calls back with true on the event thread.
	 */
	final void rebuildLayout(boolean flag)
	{
		if (flag)
		{
			// A released panel is left as it is.
			if (closed)
				return;
			int i = getComponentCount();
			// Removes everything after the 15 fixed components, always at index 15, so the list
			// shrinks from the end, e.g. 30 components need 15 removals.
			if (i > 15)
			{
				for (int j = i; j > 15; j--)
					remove(15);
			}
			// Temperature rows appear only when deposition uses the effective-depth choice.
			// Component counts: 24 with None, 30 with effective depth and either temperature
			// method.
			if (((String)depositionLimitBox.getSelectedItem()).compareTo(Messages.get("HUE_DepositionLimit_EffDepth")) == 0)
			{
				add(tempMethodLabel);
				add(tempMethodBox);
				JButton button = new JButton();
				button.setVisible(false);
				add(button);
				String s = (String)tempMethodBox.getSelectedItem();
				if (s.compareTo(Messages.get("HUE_TempMethod_Average")) == 0)
				{
					add(tempAverageLabel);
					add(tempAverageField);
					button = new JButton();
					button.setVisible(false);
					add(button);
				}
				else if (s.compareTo(Messages.get("HUE_TempMethod_Gage")) == 0)
				{
					add(tempGageLabel);
					add(tempGageBox);
					add(tempGageButton);
				}
			}
			// Bed width, bed depth and active factor rows are always present, below any
			// temperature rows.
			add(bedWidthLabel);
			add(bedWidthField);
			JButton button = new JButton();
			button.setVisible(false);
			add(button);
			add(bedDepthLabel);
			add(bedDepthField);
			button = new JButton();
			button.setVisible(false);
			add(button);
			add(activeFactorLabel);
			add(activeFactorField);
			button = new JButton();
			button.setVisible(false);
			add(button);
			// The component list changed, so layout is marked invalid, recomputed and repainted at
			// once.
			invalidate();
			validate();
			repaint();
		}
		else
			SwingUtilities.invokeLater(new RebuildLayoutTask(this));
	}

	/**
	 * Queues refresh() on the event thread; the task skips it if the panel has been released by
	 * then.
	 */
	final void scheduleRefresh()
	{
		SwingUtilities.invokeLater(new ScheduleRefreshTask(this));
	}

	/**
	 * Lists every temperature gage name from the data manager, sorted, with None first. The box is
	 * left untouched if it has not been created yet.
	 */
	private void loadTempGageModel()
	{
		if (tempGageBox != null)
		{
			Iterator iterator = DataManager.findTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE).iterator();
			Vector<String> vector = new Vector<String>();
			while (iterator.hasNext())
			{
				TimeSeriesGage gage = (TimeSeriesGage)iterator.next();
				vector.add(gage.getGageName());
			}
			Collections.sort(vector, DataUtil.getNameComparator());
			// Because None is always index 0, updateEnabled treats a model of size 1 as having no
			// real gage, and the chooser loop in actionPerformed starts at 1.
			vector.add(0, Messages.get("HUE_TempGage_None"));
			tempGageBox.setModel(new DefaultComboBoxModel(vector));
		}
	}

	/**
	 * Selects the model's gage name and records it as the saved value so the box does not read as
	 * modified; an empty or null name selects None.
	 */
	final void syncTempGage(boolean flag)
	{
		if (flag)
		{
			String s = sediment.getWaterTempGageName();
			if (s != null && s.length() > 0)
			{
				tempGageBox.setSelectedItem(s);
				tempGageBox.setSavedItem(s);
				// If the box reports no selection after trying the stored name, None is selected
				// and saved instead.
				if (tempGageBox.getSelectedItem() == null)
				{
					tempGageBox.setSelectedItem(Messages.get("HUE_TempGage_None"));
					tempGageBox.setSavedItem(Messages.get("HUE_TempGage_None"));
				}
			}
			else
			{
				tempGageBox.setSelectedItem(Messages.get("HUE_TempGage_None"));
				tempGageBox.setSavedItem(Messages.get("HUE_TempGage_None"));
			}
		}
		else
		{
			// The deferred task reads the gage name from the model again when it runs.
			String s1 = sediment.getWaterTempGageName();
			SwingUtilities.invokeLater(new SyncTempGageTask(this, s1));
		}
	}

	/**
	 * savePermitted is read before the branch; when deferred, the queued task calls back with true
	 * and reads it again.
	 */
	public void updateEnabled(boolean flag)
	{
		boolean flag1 = modelData.savePermitted();
		if (flag)
		{
			if (flag1)
			{
				// When saving is allowed, the grade curve and gage controls are still disabled if
				// their list holds only the None entry; all other controls are enabled.
				if (initGradeCurveBox.getModel().getSize() > 1)
				{
					initGradeCurveBox.setEnabled(true);
					initGradeCurveButton.setEnabled(true);
				}
				else
				{
					initGradeCurveBox.setEnabled(false);
					initGradeCurveButton.setEnabled(false);
				}
				erosionLimitBox.setEnabled(true);
				depositionLimitBox.setEnabled(true);
				tempMethodBox.setEnabled(true);
				if (tempGageBox.getModel().getSize() > 1)
				{
					tempGageBox.setEnabled(true);
					tempGageButton.setEnabled(true);
				}
				else
				{
					tempGageBox.setEnabled(false);
					tempGageButton.setEnabled(false);
				}
				tempAverageField.setEnabled(true);
				bedWidthField.setEnabled(true);
				bedDepthField.setEnabled(true);
				activeFactorField.setEnabled(true);
			}
			else
			{
				initGradeCurveBox.setEnabled(false);
				initGradeCurveButton.setEnabled(false);
				erosionLimitBox.setEnabled(false);
				depositionLimitBox.setEnabled(false);
				tempMethodBox.setEnabled(false);
				tempGageBox.setEnabled(false);
				tempGageButton.setEnabled(false);
				tempAverageField.setEnabled(false);
				bedWidthField.setEnabled(false);
				bedDepthField.setEnabled(false);
				activeFactorField.setEnabled(false);
			}
		}
		else
			SwingUtilities.invokeLater(new UpdateEnabledTask(this, flag1));
	}

	/**
	 * Maps the model's use-gage flag to the Gage or Average entry and saves that as the unmodified
	 * value; the deferred form re-reads the flag on the event thread.
	 */
	final void syncTempMethod(boolean flag)
	{
		if (flag)
		{
			if (sediment.isUseWaterTempGage())
			{
				tempMethodBox.setSelectedItem(Messages.get("HUE_TempMethod_Gage"));
				tempMethodBox.setSavedItem(Messages.get("HUE_TempMethod_Gage"));
			}
			else
			{
				tempMethodBox.setSelectedItem(Messages.get("HUE_TempMethod_Average"));
				tempMethodBox.setSavedItem(Messages.get("HUE_TempMethod_Average"));
			}
		}
		else
		{
			boolean flag1 = sediment.isUseWaterTempGage();
			SwingUtilities.invokeLater(new SyncTempMethodTask(this, flag1));
		}
	}

	/**
	 * Only the CHARACTERISTIC_LENGTH and NONE methods are mapped; for any other method the box
	 * keeps its current selection and saved item.
	 */
	final void syncErosionLimit(boolean flag)
	{
		if (flag)
		{
			ErosionLimitMethod erosionlimitmethod = sediment.getErosionLimit().getMethod();
			if (erosionlimitmethod.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH))
			{
				erosionLimitBox.setSelectedItem(Messages.get("HUE_ErosionLimit_LDRatio"));
				erosionLimitBox.setSavedItem(Messages.get("HUE_ErosionLimit_LDRatio"));
			}
			else if (erosionlimitmethod.equals(ErosionLimitMethod.NONE))
			{
				erosionLimitBox.setSelectedItem(Messages.get("HUE_ErosionLimit_None"));
				erosionLimitBox.setSavedItem(Messages.get("HUE_ErosionLimit_None"));
			}
		}
		else
		{
			ErosionLimitMethod erosionlimitmethod1 = sediment.getErosionLimit().getMethod();
			SwingUtilities.invokeLater(new SyncErosionLimitTask(this, erosionlimitmethod1));
		}
	}

	/**
	 * FALL_VELOCITY maps to the effective-depth entry and NONE to None; any other method leaves
	 * the box unchanged.
	 */
	final void syncDepositionLimit(boolean flag)
	{
		if (flag)
		{
			DepositionLimitMethod depositionlimitmethod = sediment.getDepositionLimit().getMethod();
			if (depositionlimitmethod.equals(DepositionLimitMethod.FALL_VELOCITY))
			{
				depositionLimitBox.setSelectedItem(Messages.get("HUE_DepositionLimit_EffDepth"));
				depositionLimitBox.setSavedItem(Messages.get("HUE_DepositionLimit_EffDepth"));
			}
			else if (depositionlimitmethod.equals(DepositionLimitMethod.NONE))
			{
				depositionLimitBox.setSelectedItem(Messages.get("HUE_DepositionLimit_None"));
				depositionLimitBox.setSavedItem(Messages.get("HUE_DepositionLimit_None"));
			}
		}
		else
		{
			DepositionLimitMethod depositionlimitmethod1 = sediment.getDepositionLimit().getMethod();
			SwingUtilities.invokeLater(new SyncDepositionLimitTask(this, depositionlimitmethod1));
		}
	}

	/**
	 * Reads the model value now and queues a task that sets the text on the event thread, with an
	 * empty string for an undefined value; the three methods below follow the same pattern.
	 */
	final void updateTempAverageText()
	{
		String s;
		if (sediment.getAverageWaterTemp().isDefined())
			s = sediment.getAverageWaterTemp().toString();
		else
			s = "";
		SwingUtilities.invokeLater(new TempAverageTextTask(this, s));
	}

	final void updateBedWidthText()
	{
		String s;
		if (sediment.getBedWidth().isDefined())
			s = sediment.getBedWidth().toString();
		else
			s = "";
		SwingUtilities.invokeLater(new BedWidthTextTask(this, s));
	}

	final void updateBedDepthText()
	{
		String s;
		if (sediment.getBedDepth().isDefined())
			s = sediment.getBedDepth().toString();
		else
			s = "";
		SwingUtilities.invokeLater(new BedDepthTextTask(this, s));
	}

	final void updateActiveFactorText()
	{
		String s;
		if (sediment.getActiveDepthFactor().isDefined())
			s = sediment.getActiveDepthFactor().toString();
		else
			s = "";
		SwingUtilities.invokeLater(new ActiveFactorTextTask(this, s));
	}

	/**
	 * Populate Initial Gradation Curve list box with names from Paired Data Manager
	 */
	protected void loadInitGradeCurves()
	{
		// Rebuilds the grade curve list from the paired data manager's diameter-percent tables,
		// sorted with None first, then re-runs updateEnabled because the list size decides whether
		// the box is enabled. A NullPointerException raised anywhere in the block ends the method
		// without rethrowing.
		try
		{
			List list = DataManager.getPairedDataManager().getPairedDataList(PairedDataType.DIAMETER_PERCENT_TABLE);
			Vector<String> vector = new Vector<String>(list.size());
			for (int i = 0; i < list.size(); i++)
				vector.add(((PairedDataTable)list.get(i)).getName());
			Collections.sort(vector, DataUtil.getNameComparator());
			vector.add(0, Messages.get("HUE_InitGradeCurve_None"));
			initGradeCurveBox.setModel(new DefaultComboBoxModel(vector));
			updateEnabled(true);
		}
		catch (NullPointerException nullpointerexception)
		{
			return;
		}
	}

	/**
	 * Reloads the gradation curve list on the event thread, unless the panel has been released by
	 * the time the task runs.
	 */
	protected void refreshDisplay()
	{
		SwingUtilities.invokeLater(new RefreshDisplayTask(this));
	}

	/**
	 * Select initial gradation curve in list or select 'None', if not assigned
	 */
	protected void syncInitGradeCurve(boolean flag)
	{
		// Same rules as syncTempGage, using the model's curve name: an empty, null or unmatched
		// name selects and saves None.
		if (flag)
		{
			String s = sediment.getPairedData().getCurveName();
			if (s != null && s.length() > 0)
			{
				initGradeCurveBox.setSelectedItem(s);
				initGradeCurveBox.setSavedItem(s);
				if (initGradeCurveBox.getSelectedItem() == null)
				{
					initGradeCurveBox.setSelectedItem(Messages.get("HUE_InitGradeCurve_None"));
					initGradeCurveBox.setSavedItem(Messages.get("HUE_InitGradeCurve_None"));
				}
			}
			else
			{
				initGradeCurveBox.setSelectedItem(Messages.get("HUE_InitGradeCurve_None"));
				initGradeCurveBox.setSavedItem(Messages.get("HUE_InitGradeCurve_None"));
			}
		}
		else
		{
			String s1 = sediment.getPairedData().getCurveName();
			SwingUtilities.invokeLater(new SyncInitGradeCurveTask(this, s1));
		}
	}

	/**
	 * Queues re-syncs of every control from the model. The boxes get new saved items and the
	 * fields new saved text, so edits not yet applied are replaced.
	 */
	@Override
	public void refresh()
	{
		syncInitGradeCurve(false);
		syncErosionLimit(false);
		syncDepositionLimit(false);
		syncTempMethod(false);
		syncTempGage(false);
		updateTempAverageText();
		updateBedWidthText();
		updateBedDepthText();
		updateActiveFactorText();
	}

	@Override
	public boolean applyChanges()
	{
		// The grade-curve listener and watcher are detached while this method writes the model and
		// recreated at the end, so no callbacks from them run during the writes.
		if (gradeCurveListener != null)
		{
			gradeCurveListener.release();
			gradeCurveListener = null;
		}
		if (gradeCurveWatcher != null)
		{
			gradeCurveWatcher.detach();
			gradeCurveWatcher = null;
		}
		int i = 0;
		boolean flag = true;
		// The None entry is stored as an empty curve name, which syncInitGradeCurve maps back to
		// None.
		String s = (String)initGradeCurveBox.getSelectedItem();
		if (s.compareTo(Messages.get("HUE_InitGradeCurve_None")) == 0)
			sediment.getPairedData().setCurveName("");
		else
			sediment.getPairedData().setCurveName(s);
		String s1 = (String)erosionLimitBox.getSelectedItem();
		if (s1.compareTo(Messages.get("HUE_ErosionLimit_None")) == 0)
			sediment.setErosionLimitMethod(ErosionLimitMethod.NONE);
		else if (s1.compareTo(Messages.get("HUE_ErosionLimit_LDRatio")) == 0)
			sediment.setErosionLimitMethod(ErosionLimitMethod.CHARACTERISTIC_LENGTH);
		String s2 = (String)depositionLimitBox.getSelectedItem();
		if (s2.compareTo(Messages.get("HUE_DepositionLimit_None")) == 0)
			sediment.setDepositionLimitMethod(DepositionLimitMethod.NONE);
		else if (s2.compareTo(Messages.get("HUE_DepositionLimit_EffDepth")) == 0)
			sediment.setDepositionLimitMethod(DepositionLimitMethod.FALL_VELOCITY);
		// Each numeric setter returns a status code that decides the result below.
		int i1 = sediment.setBedDepth(bedDepthField.getText());
		int i2 = sediment.setBedWidth(bedWidthField.getText());
		int i3 = sediment.setActiveDepthFactor(activeFactorField.getText());
		// Average temperature is parsed only under the Average method, so its status i stays 0
		// when a gage is used; the gage name is written only under the Gage method.
		String s3 = (String)tempMethodBox.getSelectedItem();
		if (s3.compareTo(Messages.get("HUE_TempMethod_Average")) == 0)
		{
			sediment.setUseWaterTempGage(false);
			i = sediment.setAverageWaterTemp(tempAverageField.getText());
		}
		else if (s3.compareTo(Messages.get("HUE_TempMethod_Gage")) == 0)
		{
			sediment.setUseWaterTempGage(true);
			String s4 = (String)tempGageBox.getSelectedItem();
			if (s4.compareTo(Messages.get("HUE_TempGage_None")) == 0)
				sediment.setWaterTempGageName("");
			else
				sediment.setWaterTempGageName(s4);
		}
		// The new listener and watcher are attached to the same sediment model and its current
		// paired data.
		gradeCurveListener = new GradeCurveListener(this, this, sediment);
		gradeCurveWatcher = new GradeCurveWatcher(this, this, sediment.getPairedData());
		// Returns false if any setter reported a nonzero status; selections written earlier stay
		// in the model either way.
		if (i1 != 0 || i2 != 0 || i3 != 0 || i != 0)
			flag = false;
		return flag;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		// Deposition and temperature method changes only reshape the form; the chooser commands
		// open dialogs.
		if (actionevent.getActionCommand().compareTo("deposition_limit") == 0)
			rebuildLayout(true);
		else if (actionevent.getActionCommand().compareTo("temperature_method") == 0)
			rebuildLayout(true);
		else if (actionevent.getActionCommand().compareTo("temperature_gage") == 0)
		{
			// Builds a name-to-description map of all listed temperature gages, sorted by the name
			// comparator and starting at index 1 to skip None.
			TreeMap<String, String> treemap = new TreeMap<String, String>(DataUtil.getNameComparator());
			for (int i = 1; i < tempGageBox.getModel().getSize(); i++)
			{
				TimeSeriesGage timeseriesgage = DataManager.findTimeSeriesGage((String)tempGageBox.getModel().getElementAt(i), TimeSeriesGageType.TEMPERATURE_GAGE);
				treemap.put(timeseriesgage.getGageName(), timeseriesgage.getDescription());
			}
			GridChooserDialog gridchooserdialog = null;
			// Walks four parents up to find the host. Inside an ExplorerPanel the application's
			// main frame owns the dialog; inside a plain JPanel the frame is three more parents
			// up. For any other host no dialog opens.
			Component component = getParent().getParent().getParent().getParent();
			if (component instanceof ExplorerPanel)
				gridchooserdialog = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.TEMPERATURE_GAGE, tempGageBox, treemap);
			else if (component instanceof JPanel)
			{
				// This cast assumes the component three levels above a JPanel host is a Frame; any
				// other type raises ClassCastException.
				Frame frame = (Frame)component.getParent().getParent().getParent();
				gridchooserdialog = new GridChooserDialog(frame, GridChooserDialog.TEMPERATURE_GAGE, tempGageBox, treemap);
			}
			if (gridchooserdialog != null)
				gridchooserdialog.open();
		}
		else if (actionevent.getActionCommand().compareTo("init_grade_curve_browse") == 0)
		{
			// Same steps as the gage chooser, using the diameter-percent tables listed in the
			// grade curve box.
			TreeMap<String, String> treemap1 = new TreeMap<String, String>(DataUtil.getNameComparator());
			for (int j = 1; j < initGradeCurveBox.getModel().getSize(); j++)
			{
				PairedDataTable paireddatatable = DataManager.findPairedData((String)initGradeCurveBox.getModel().getElementAt(j), PairedDataType.DIAMETER_PERCENT_TABLE);
				treemap1.put(paireddatatable.getName(), paireddatatable.getDescription());
			}
			PairedChooserDialog pairedchooserdialog = null;
			Component component1 = getParent().getParent().getParent().getParent();
			if (component1 instanceof ExplorerPanel)
				pairedchooserdialog = new PairedChooserDialog(Hms.hmsFrame(), GridChooserDialog.DIAMETER_PERCENT, initGradeCurveBox, treemap1, PairedDataType.DIAMETER_PERCENT_TABLE);
			else if (component1 instanceof JPanel)
			{
				Frame frame1 = (Frame)component1.getParent().getParent().getParent();
				pairedchooserdialog = new PairedChooserDialog(frame1, GridChooserDialog.DIAMETER_PERCENT, initGradeCurveBox, treemap1, PairedDataType.DIAMETER_PERCENT_TABLE);
			}
			if (pairedchooserdialog != null)
				pairedchooserdialog.open();
		}
	}

	/** Sets a field's original text on the event thread unless the panel was released. */
	static class FieldTextTask implements Runnable {
		private final SedimentInputPanel owner;
		private final hms.gui.widgets.ValueField field;
		private final String text;

		/**
		 * Holds the owner, the target field and the text to apply later on the event thread.
		 */
		FieldTextTask(SedimentInputPanel owner, hms.gui.widgets.ValueField field, String text) {
			this.owner = owner;
			this.field = field;
			this.text = text;
		}

		/**
		 * Records the text as the field's saved value, so the field does not read as modified
		 * afterwards.
		 */
		public void run() {
			if (!owner.released) {
				field.setSavedText(text);
			}
		}
	}

	/**
	 * Binds the task to bedWidthField when it is built, not when it runs.
	 */
	static class BedWidthTextTask extends FieldTextTask {
		BedWidthTextTask(SedimentInputPanel owner, String text) {
			super(owner, owner.bedWidthField, text);
		}
	}

	static class BedDepthTextTask extends FieldTextTask {
		BedDepthTextTask(SedimentInputPanel owner, String text) {
			super(owner, owner.bedDepthField, text);
		}
	}

	static class ActiveFactorTextTask extends FieldTextTask {
		ActiveFactorTextTask(SedimentInputPanel owner, String text) {
			super(owner, owner.activeFactorField, text);
		}
	}

	/**
	 * Deferred form of rebuildLayout(true), skipped once the owner is released.
	 */
	static class RebuildLayoutTask implements Runnable {
		private final SedimentInputPanel owner;

		RebuildLayoutTask(SedimentInputPanel owner) {
			this.owner = owner;
		}

		public void run() {
			if (owner.released) {
				return;
			}
			owner.rebuildLayout(true);
		}
	}

	/**
	 * Runs the owner's refresh on the event thread unless the owner has been released.
	 */
	static class ScheduleRefreshTask implements Runnable {
		private final SedimentInputPanel owner;

		ScheduleRefreshTask(SedimentInputPanel owner) {
			this.owner = owner;
		}

		public void run() {
			if (owner.released) {
				return;
			}
			owner.refresh();
		}
	}

	/**
	 * Runs loadInitGradeCurves on the event thread, which also re-runs updateEnabled.
	 */
	static class RefreshDisplayTask implements Runnable {
		private final SedimentInputPanel owner;

		RefreshDisplayTask(SedimentInputPanel owner) {
			this.owner = owner;
		}

		public void run() {
			if (owner.released) {
				return;
			}
			owner.loadInitGradeCurves();
		}
	}

	/**
	 * Calls syncTempGage(true) when run, which reads the gage name from the model at that moment.
	 */
	static class SyncTempGageTask implements Runnable {
		private final SedimentInputPanel owner;

		SyncTempGageTask(SedimentInputPanel owner, String name) {
			this.owner = owner;
		}

		public void run() {
			if (owner.released) {
				return;
			}
			owner.syncTempGage(true);
		}
	}

	/**
	 * Calls updateEnabled(true) when run, which reads savePermitted again.
	 */
	static class UpdateEnabledTask implements Runnable {
		private final SedimentInputPanel owner;

		UpdateEnabledTask(SedimentInputPanel owner, boolean enabled) {
			this.owner = owner;
		}

		public void run() {
			if (owner.released) {
				return;
			}
			owner.updateEnabled(true);
		}
	}

	/**
	 * Calls syncTempMethod(true) when run, which reads the use-gage flag from the model at that
	 * moment.
	 */
	static class SyncTempMethodTask implements Runnable {
		private final SedimentInputPanel owner;

		SyncTempMethodTask(SedimentInputPanel owner, boolean flag) {
			this.owner = owner;
		}

		public void run() {
			if (owner.released) {
				return;
			}
			owner.syncTempMethod(true);
		}
	}

	/**
	 * Calls syncErosionLimit(true) when run, which reads the erosion limit method from the model
	 * at that moment.
	 */
	static class SyncErosionLimitTask implements Runnable {
		private final SedimentInputPanel owner;

		SyncErosionLimitTask(SedimentInputPanel owner, hms.model.basin.sediment.ErosionLimitMethod method) {
			this.owner = owner;
		}

		public void run() {
			if (owner.released) {
				return;
			}
			owner.syncErosionLimit(true);
		}
	}

	/**
	 * Calls syncInitGradeCurve(true) when run, which reads the curve name from the model at that
	 * moment.
	 */
	static class SyncInitGradeCurveTask implements Runnable {
		private final SedimentInputPanel owner;

		SyncInitGradeCurveTask(SedimentInputPanel owner, String name) {
			this.owner = owner;
		}

		public void run() {
			if (owner.released) {
				return;
			}
			owner.syncInitGradeCurve(true);
		}
	}
}
