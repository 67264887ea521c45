/*
 * Builds and maintains a Swing form for the sediment parameters of one reach: dispersion and
 * travel time for each grain class, the initial gradation curve, the erosion and deposition
 * limits, the water-temperature source, and bed width, bed depth and active-depth factor.
 * buildControls reads the SedimentModel and its FischerSedimentRouter into widgets and adds a
 * fixed block of ten three-cell rows. updateComponentLayout then appends the rows that depend on
 * the grade scale and on the deposition-limit and temperature-method choices, and rebuilds them
 * whenever those boxes fire. applyChanges writes every widget back through the model's setters,
 * while accept only reports pending edits. Model and data-manager listeners answer outside changes
 * by queuing reload tasks on the event thread; each task does nothing once the panel is closed,
 * and release detaches every listener.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.PairedChooserDialog;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.sediment.DepositionLimitMethod;
import hms.model.basin.sediment.ErosionLimitMethod;
import hms.model.basin.sediment.GrainType;
import hms.model.basin.sediment.SedimentGradeScaleType;
import hms.model.basin.sediment.SedimentModel;
import hms.model.basin.sediment.FischerSedimentRouter;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;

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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel for entering sediment data.
 */
public class SedimentPanel2 extends BasinTypedPanel implements ActionListener {

	/**
	 * Sediment model of the reach being edited, taken from basinRecord in the constructor. Every
	 * load, update and apply method reads or writes through it. release sets it to null, so none
	 * of those methods may run after release.
	 */
	private SedimentModel model;

	// title

	/**
	 * Label for element name.
	 */
	protected JLabel elementLabel;

	// dispersions

	/**
	 * ValueField for clay dispersion parameter
	 */
	protected ValueField clayDispersionField;

	/**
	 * ValueField for clay travel-time parameter
	 */
	protected ValueField clayTravelField;

	/**
	 * ValueField for silt dispersion parameter
	 */
	protected ValueField siltDispersionField;

	/**
	 * ValueField for silt travel-time parameter
	 */
	protected ValueField siltTravelField;

	/**
	 * ValueField for sand dispersion parameter
	 */
	protected ValueField sandDispersionField;

	/**
	 * ValueField for sand travel-time parameter
	 */
	protected ValueField sandTravelField;

	/**
	 * ValueField for gravel dispersion parameter
	 */
	protected ValueField gravelDispersionField;

	/**
	 * ValueField for gravel travel-time parameter
	 */
	protected ValueField gravelTravelField;

	/**
	 * FieldLabel for cobble dispersion parameter
	 */
	protected FieldLabel cobbleDispersionLabel;

	/**
	 * ValueField for cobble dispersion parameter
	 */
	protected ValueField cobbleDispersionField;

	/**
	 * FieldLabel for cobble travel-time parameter
	 */
	protected FieldLabel cobbleTravelLabel;

	/**
	 * ValueField for cobble travel-time parameter
	 */
	protected ValueField cobbleTravelField;

	/**
	 * FieldLabel for boulder dispersion parameter
	 */
	protected FieldLabel boulderDispersionLabel;

	/**
	 * ValueField for boulder dispersion parameter
	 */
	protected ValueField boulderDispersionField;

	/**
	 * FieldLabel for boulder travel-time parameter
	 */
	protected FieldLabel boulderTravelLabel;

	/**
	 * ValueField for boulder travel-time parameter
	 */
	protected ValueField boulderTravelField;

	// Erosion limit

	/**
	 * Label for erosion limit parameters
	 */
	protected FieldLabel erosionLimitLabel;

	/**
	 * ChoiceBox for erosion limit ComboBoxs
	 */
	protected ChoiceBox erosionLimitBox;

	// deposition limit

	/**
	 * Label for deposition limit parameters
	 */
	protected FieldLabel depositionLimitLabel;

	/**
	 * ChoiceBox for deposition limit ComboBoxs
	 */
	protected ChoiceBox depositionLimitBox;

	// tempeature method

	/**
	 * Label for temperature method parameters
	 */
	protected FieldLabel tempMethodLabel;

	/**
	 * Choicebox for temperature method
	 */
	protected ChoiceBox tempMethodBox;

	/**
	 * FieldLabel for temperature method parameters
	 */
	protected FieldLabel avgTempLabel;

	/**
	 * ValueField for average temperature parameter
	 */
	protected ValueField avgTempField;

	/**
	 * FieldLabel for temperature gage method parameters
	 */
	protected FieldLabel tempGageLabel;

	/**
	 * ChoiceBox for temperature gage method parameters
	 */
	protected ChoiceBox tempGageBox;
	
	/**
	 * Catalog button for temperature gage
	 */
	protected JButton tempGageButton;

	// other parameters

	/**
	 * Label for bed width parameter
	 */
	protected FieldLabel bedWidthLabel;

	/**
	 * ValueField for bed width parameters
	 */
	protected ValueField bedWidthField;

	/**
	 * Label for bed depth parameter
	 */
	protected FieldLabel bedDepthLabel;

	/**
	 * ValueField for bed depth parameters
	 */
	protected ValueField bedDepthField;

	/**
	 * FieldLabel for active depth parameter
	 */
	protected FieldLabel activeFactorLabel;

	/**
	 * ValueField for active depth factor parameter
	 */
	protected ValueField activeFactorField;

	// initialize Sediment

	/**
	 * Label for initial grade curve parameter
	 */
	protected FieldLabel initGradeCurveLabel;

	/**
	 * ChoiceBox for initial grade curve parameter
	 */
	protected ChoiceBox initGradeCurveBox;

	/**
	 * Opens the paired-data chooser for the initial gradation curve. It is sized square to the
	 * curve box's height, and it is enabled only while the box lists at least one table besides
	 * the None entry.
	 */
	protected JButton initGradeCurveButton;

	/**
	 * Creates the panel.
	 * 
	 * @param el
	 *            the reach to work with
	 * @param tm
	 *            the basin model
	 */
	public SedimentPanel2(Reach el, BasinModel tm) {
		// basinRecord and modelData, used on the next lines, are fields of the parent class and
		// are read only after the parent constructor has run.
		super(el, tm);
		model = basinRecord.getSediment();
		// The listeners are created before buildControls and after model is set, because several
		// of them are built from the model's sediment route, paired data or compute settings.
		layerListener = new SedimentLayerListener(this, this, modelData.getComputeSettings());

		itemListener = new SedimentItemListener(this, this, model);
		// The cast requires the model's sediment route to be a FischerSedimentRouter;
		// buildControls, the update methods and applyChanges all make the same cast.
		sedimentRouteListener = new SedimentRouteListener(this, this, (FischerSedimentRouter) model.getSedimentRoute());
		gradeCurveListener = new GradeCurveListener(this, this, model.getPairedData());
		gageManagerListener = new GageManagerListener(this, this, DataManager.getTimeSeriesGageManager());
		pairedDataManagerListener = new PairedDataManagerListener(this, this, DataManager.getPairedDataManager());
		
		// Comes last because it reads model and sr values into every widget.
		buildControls();
	}

	/**
	 * This should be called to accept pending information in the 
	 * components of this viewer.
	 */
	@Override
	public boolean accept(ChangeFlags change) {

		// Only reports whether something is pending; nothing is written to the model here, that is
		// done by applyChanges. When the flags lack DATA the result is false even if fields were
		// edited.
		boolean changed = false;

		if (change.contains(ChangeFlags.DATA) == true) {
			// One modified widget is enough to return true. The cobble and boulder fields are
			// checked even when the grade scale hides their rows, so an edit made before a scale
			// change still counts.
			if (activeFactorField.isModified() || bedDepthField.isModified()
					|| bedWidthField.isModified()
					|| avgTempField.isModified()
					|| boulderDispersionField.isModified()
					|| boulderTravelField.isModified()
					|| clayDispersionField.isModified()
					|| clayTravelField.isModified()
					|| cobbleDispersionField.isModified()
					|| cobbleTravelField.isModified()
					|| depositionLimitBox.isModified()
					|| erosionLimitBox.isModified()
					|| gravelDispersionField.isModified()
					|| gravelTravelField.isModified()
					|| initGradeCurveBox.isModified()
					|| sandDispersionField.isModified()
					|| sandTravelField.isModified()
					|| siltDispersionField.isModified()
					|| siltTravelField.isModified()
					|| tempMethodBox.isModified()
					|| tempGageBox.isModified()) 
				changed = true;
		}
		return changed;

	}

	@Override
	public void release() {
		// The parent is released first. Each listener is then detached and its field nulled, so a
		// second call to release skips them instead of detaching twice.
		super.release();

		if (itemListener != null) {
			itemListener.release();
			itemListener = null;
		}

		// The route and layer listeners are ended with detach, while the others use their own
		// release, which also drops their panel reference.
		if (sedimentRouteListener != null) {
			sedimentRouteListener.detach();
			sedimentRouteListener = null;
		}

		if (gradeCurveListener != null) {
			gradeCurveListener.release();
			gradeCurveListener = null;
		}

		if (gageManagerListener != null) {
			gageManagerListener.release();
			gageManagerListener = null;
		}
    if (pairedDataManagerListener != null) {
      pairedDataManagerListener.release();
      pairedDataManagerListener = null;
    }
    
    if (layerListener != null) {
    	layerListener.detach();
    	layerListener=null;
    }
		
		// Setting released makes any later updateComponentLayout(true) return at once. The load
		// and update methods dereference model, so they must not run after this point.
		model = null;
		released = true;
	}

	/**
	 * Creates the display controls (ValueFields, Labels, etc.)
	 */
	@Override
	public void buildControls() {
		super.buildControls();
		// The bold font copies the panel's current font name and size, so the element-name row
		// matches the rest of the form apart from weight.
		Font labelFont = this.getFont();
		Font boldLabelFont = new Font(labelFont.getName(), Font.BOLD, labelFont.getSize());

		// element name
		JLabel elemNameLabel = new JLabel(Messages.getString("Element_Name_L"));
		elemNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		elemNameLabel.setToolTipText(Messages.getString("Element_Name_TT"));
		elemNameLabel.setFont(boldLabelFont);
		elementLabel = new JLabel(basinRecord.getName());
		// 10 is SwingConstants.LEADING, so the element name starts at the leading edge of its
		// cell.
		elementLabel.setHorizontalAlignment(10);
		elementLabel.setFont(boldLabelFont);

		// dispersion parameters
		FischerSedimentRouter sr = (FischerSedimentRouter) model
				.getSedimentRoute();

		// clay dispersion
		String label1 = Messages.getString("HFD_ClayDispersion_L").concat(
				" (" + sr.getDispersion(GrainType.CLAY).getUnits() + ")");
		// Each grain label is the localized text with the route's units appended in parentheses,
		// so message text L with units U reads "L (U)".
		FieldLabel clay_label1 = new FieldLabel(label1, true);
		clay_label1.setToolTipText(Messages.getString("HFD_ClayDispersion_TT"));
		// An undefined value shows as an empty field instead of the value's toString text. Every
		// numeric field in this method follows the same rule, and the update*Text methods repeat
		// it on refresh.
		if (sr.getDispersion(GrainType.CLAY).isDefined())
			clayDispersionField = new ValueField(sr.getDispersion(GrainType.CLAY).toString(),
					DataTypes.NUMBER.getId());
		else
			clayDispersionField = new ValueField("", DataTypes.NUMBER.getId());

		// clay travel
		label1 = Messages.getString("HFD_ClayTravel_L").concat(
				" (" + sr.getTravelTime(GrainType.CLAY).getUnits() + ")");
		// The travel-time label takes its units from the travel-time value, which may differ from
		// the dispersion units on the row above.
		FieldLabel clay_label1b = new FieldLabel(label1, true);
		clay_label1b.setToolTipText(Messages.getString("HFD_ClayTravel_TT"));
		if (sr.getTravelTime(GrainType.CLAY).isDefined())
			clayTravelField = new ValueField(sr.getTravelTime(GrainType.CLAY).toString(),
					DataTypes.NUMBER.getId());
		else
			clayTravelField = new ValueField("", DataTypes.NUMBER.getId());

		// silt
		label1 = Messages.getString("HFD_SiltDispersion_L").concat(
				" (" + sr.getDispersion(GrainType.SILT).getUnits() + ")");
		FieldLabel silt_label1 = new FieldLabel(label1, true);
		silt_label1.setToolTipText(Messages.getString("HFD_SiltDispersion_TT"));
		if (sr.getDispersion(GrainType.SILT).isDefined())
			siltDispersionField = new ValueField(sr.getDispersion(GrainType.SILT).toString(),
					DataTypes.NUMBER.getId());
		else
			siltDispersionField = new ValueField("", DataTypes.NUMBER.getId());

		// silt travel
		label1 = Messages.getString("HFD_SiltTravel_L").concat(
				" (" + sr.getTravelTime(GrainType.SILT).getUnits() + ")");
		FieldLabel silt_label1b = new FieldLabel(label1, true);
		silt_label1b.setToolTipText(Messages.getString("HFD_SiltTravel_TT"));
		if (sr.getTravelTime(GrainType.SILT).isDefined())
			siltTravelField = new ValueField(sr.getTravelTime(GrainType.SILT).toString(),
					DataTypes.NUMBER.getId());
		else
			siltTravelField = new ValueField("", DataTypes.NUMBER.getId());

		// sand
		label1 = Messages.getString("HFD_SandDispersion_L").concat(
				" (" + sr.getDispersion(GrainType.SAND).getUnits() + ")");
		FieldLabel sand_label1 = new FieldLabel(label1, true);
		sand_label1.setToolTipText(Messages.getString("HFD_SandDispersion_TT"));
		if (sr.getDispersion(GrainType.SAND).isDefined())
			sandDispersionField = new ValueField(sr.getDispersion(GrainType.SAND).toString(),
					DataTypes.NUMBER.getId());
		else
			sandDispersionField = new ValueField("", DataTypes.NUMBER.getId());

		// sand travel
		label1 = Messages.getString("HFD_SandTravel_L").concat(
				" (" + sr.getTravelTime(GrainType.SAND).getUnits() + ")");
		FieldLabel sand_label1b = new FieldLabel(label1, true);
		sand_label1b.setToolTipText(Messages.getString("HFD_SandTravel_TT"));
		if (sr.getTravelTime(GrainType.SAND).isDefined())
			sandTravelField = new ValueField(sr.getTravelTime(GrainType.SAND).toString(),
					DataTypes.NUMBER.getId());
		else
			sandTravelField = new ValueField("", DataTypes.NUMBER.getId());

		// gravel
		label1 = Messages.getString("HFD_GravelDispersion_L").concat(
				" (" + sr.getDispersion(GrainType.GRAVEL).getUnits() + ")");
		FieldLabel gravel_label1 = new FieldLabel(label1, true);
		gravel_label1.setToolTipText(Messages.getString("HFD_GravelDispersion_TT"));
		if (sr.getDispersion(GrainType.GRAVEL).isDefined())
			gravelDispersionField = new ValueField(sr.getDispersion(GrainType.GRAVEL).toString(),
					DataTypes.NUMBER.getId());
		else
			gravelDispersionField = new ValueField("", DataTypes.NUMBER.getId());

		// gravel travel
		label1 = Messages.getString("HFD_GravelTravel_L").concat(
				" (" + sr.getTravelTime(GrainType.GRAVEL).getUnits() + ")");
		FieldLabel gravel_label1b = new FieldLabel(label1, true);
		gravel_label1b.setToolTipText(Messages.getString("HFD_GravelTravel_TT"));
		if (sr.getTravelTime(GrainType.GRAVEL).isDefined())
			gravelTravelField = new ValueField(sr.getTravelTime(GrainType.GRAVEL).toString(),
					DataTypes.NUMBER.getId());
		else
			gravelTravelField = new ValueField("", DataTypes.NUMBER.getId());

		// cobble
		label1 = Messages.getString("HFD_CobbleDispersion_L").concat(
				" (" + sr.getDispersion(GrainType.COBBLE).getUnits() + ")");
		// Unlike the clay to gravel labels, the cobble and boulder labels are kept in fields,
		// because updateComponentLayout adds them again on every rebuild when the grade scale is
		// AGU_20.
		cobbleDispersionLabel = new FieldLabel(label1, true);
		cobbleDispersionLabel
				.setToolTipText(Messages.getString("HFD_CobbleDispersion_TT"));
		if (sr.getDispersion(GrainType.COBBLE).isDefined())
			cobbleDispersionField = new ValueField(sr.getDispersion(GrainType.COBBLE)
					.toString(), DataTypes.NUMBER.getId());
		else
			cobbleDispersionField = new ValueField("", DataTypes.NUMBER.getId());

		// cobble travel
		label1 = Messages.getString("HFD_CobbleTravel_L").concat(
				" (" + sr.getTravelTime(GrainType.COBBLE).getUnits() + ")");
		cobbleTravelLabel = new FieldLabel(label1, true);
		cobbleTravelLabel.setToolTipText(Messages.getString("HFD_CobbleTravel_TT"));
		if (sr.getTravelTime(GrainType.COBBLE).isDefined())
			cobbleTravelField = new ValueField(sr.getTravelTime(GrainType.COBBLE)
					.toString(), DataTypes.NUMBER.getId());
		else
			cobbleTravelField = new ValueField("", DataTypes.NUMBER.getId());

		// boulder
		label1 = Messages.getString("HFD_BoulderDispersion_L").concat(
				" (" + sr.getDispersion(GrainType.BOULDER).getUnits() + ")");
		boulderDispersionLabel = new FieldLabel(label1, true);
		boulderDispersionLabel.setToolTipText(Messages
				.getString("HFD_BoulderDispersion_TT"));
		if (sr.getDispersion(GrainType.BOULDER).isDefined())
			boulderDispersionField = new ValueField(sr.getDispersion(GrainType.BOULDER)
					.toString(), DataTypes.NUMBER.getId());
		else
			boulderDispersionField = new ValueField("", DataTypes.NUMBER.getId());

		// boulder travel
		label1 = Messages.getString("HFD_BoulderTravel_L").concat(
				" (" + sr.getTravelTime(GrainType.BOULDER).getUnits() + ")");
		boulderTravelLabel = new FieldLabel(label1, true);
		boulderTravelLabel.setToolTipText(Messages
				.getString("HFD_BoulderTravel_TT"));
		if (sr.getTravelTime(GrainType.BOULDER).isDefined())
			boulderTravelField = new ValueField(sr.getTravelTime(GrainType.BOULDER)
					.toString(), DataTypes.NUMBER.getId());
		else
			boulderTravelField = new ValueField("", DataTypes.NUMBER.getId());

		// ----------------------------------------
		// initial grade curve
		
		initGradeCurveLabel = new FieldLabel(Messages
				.getString("HFD_InitGradeCurve_L"), false);
		initGradeCurveLabel.setToolTipText(Messages
				.getString("HFD_InitGradeCurve_TT"));
		// The box is created empty; populateGradeCurves fills it a few lines below.
		initGradeCurveBox = new ChoiceBox(DataTypes.TEXT
				.getId());
		initGradeCurveButton = new JButton(
				DialogStrings.getString("DIALOG_PairedDataChooser"));
		// The browse button is made square, each side set from the curve box's maximum, minimum
		// and preferred heights in turn, so it matches the height of the box beside it in the same
		// row.
		int initGradeCurveMaxImageHeight = (int) initGradeCurveBox.getMaximumSize()
		.getHeight();
		int initGradeCurveMinImageHeight = (int) initGradeCurveBox.getMinimumSize()
				.getHeight();
		int initGradeCurvePreferredImageHeight = (int) initGradeCurveBox
				.getPreferredSize().getHeight();
		initGradeCurveButton.setMaximumSize(new Dimension(
				initGradeCurveMaxImageHeight, initGradeCurveMaxImageHeight));
		initGradeCurveButton.setMinimumSize(new Dimension(
				initGradeCurveMinImageHeight, initGradeCurveMinImageHeight));
		initGradeCurveButton.setPreferredSize(new Dimension(
				initGradeCurvePreferredImageHeight,
				initGradeCurvePreferredImageHeight));
		int initGradeCurveImageHeight = (int) initGradeCurveBox.getSize()
				.getHeight();
		initGradeCurveButton.setSize(initGradeCurveImageHeight,
				initGradeCurveImageHeight);
		initGradeCurveButton
				.setToolTipText(Messages.getString("HFD_InitGradeCurve_Button_TT"));
		// Populate must run before the load. Installing a new DefaultComboBoxModel selects its
		// first entry, None, and loadInitGradeCurve then selects the model's stored curve and
		// records it with setSavedItem.
		populateGradeCurves();
		loadInitGradeCurve(true);
		
		// ----------
		initGradeCurveButton.setActionCommand("init_grade_curve_browse");
		// The panel handles the click itself; actionPerformed matches the
		// "init_grade_curve_browse" command set just above.
		initGradeCurveButton.addActionListener(this);
		
		// ----------------------------------------------
		// erosion limit
		
		this.erosionLimitLabel = new FieldLabel(Messages.getString("HVR_ErosionLimit_L"),
				false);
		this.erosionLimitLabel.setToolTipText(Messages.getString("HVR_ErosionLimit_TT"));
		this.erosionLimitBox = new ChoiceBox(DataTypes.TEXT
				.getId());
		// The named methods are sorted first and None is inserted at index 0 afterwards, so None
		// stays first whatever the comparator does. With one named method the sort has nothing to
		// reorder.
		Vector elBoxList = new Vector();
		elBoxList.add(Messages.getString("HVR_ErosionLimit_LDRatio"));
		Collections.sort(elBoxList, DataUtil.getNameComparator());
		elBoxList.add(0, Messages.getString("HVR_ErosionLimit_None"));
		this.erosionLimitBox.setModel(new DefaultComboBoxModel(elBoxList));
		// No action listener is added to the erosion box, because its choice does not change which
		// rows are shown.
		loadErosionLimit(true);
		
		// -----------------------------------------------
		// deposition limit
		
		depositionLimitLabel = new FieldLabel(Messages.getString("HVR_DepositionLimit_L"),
				false);
		depositionLimitLabel.setToolTipText(Messages
				.getString("HVR_DepositionLimit_TT"));
		depositionLimitBox = new ChoiceBox(DataTypes.TEXT
				.getId());
		Vector dlBoxList = new Vector();
		dlBoxList.add(Messages.getString("HVR_DepositionLimit_EffDepth"));
		Collections.sort(dlBoxList, DataUtil.getNameComparator());
		dlBoxList.add(0, Messages.getString("HVR_DepositionLimit_None"));
		depositionLimitBox.setModel(new DefaultComboBoxModel(dlBoxList));
		loadDepositionLimit(true);
		
		// -----------------------------------------------------
		
		depositionLimitBox.setActionCommand("deposition_limit");
		depositionLimitBox.addActionListener(this);
		
		// ---------------------------------------------------
		// temperature method
		
		tempMethodLabel = new FieldLabel(Messages.getString("HVR_TempMethod_L"),
				false);
		tempMethodLabel
				.setToolTipText(Messages.getString("HVR_TempMethod_TT"));
		tempMethodBox = new ChoiceBox(DataTypes.TEXT
				.getId());
		Vector tempBoxList = new Vector();
		tempBoxList.add(Messages.getString("HVR_TempMethod_Average"));
		tempBoxList.add(Messages.getString("HVR_TempMethod_Gage"));
		// Unlike the limit boxes this list has no None entry. The two methods are sorted by name,
		// so their order follows the localized text.
		Collections.sort(tempBoxList, DataUtil.getNameComparator());
		tempMethodBox.setModel(new DefaultComboBoxModel(tempBoxList));
		loadTemperatureMethod(true);
		
		// ---------------------------------------------------

		tempMethodBox.setActionCommand("temperature_method");
		tempMethodBox.addActionListener(this);
		
		// --------------------------------------------------------------
		// temperature gage method
		
		tempGageLabel = new FieldLabel(Messages.getString("HVR_TempGage_L"),
				false);
		tempGageLabel.setToolTipText(Messages.getString("HVR_TempGage_TT"));
		tempGageBox = new ChoiceBox(DataTypes.TEXT
				.getId());
		// Same order as for the grade curve: fill the gage list first, then select the model's
		// gage in it.
		populateTemperatureGages();
		loadTemperatureGage(true);

		// -----------------------------------------------------------
		// temperature catalog button
		
	   tempGageButton = new JButton(
	        DialogStrings.getString("DIALOG_GageChooser"));
	    // The gage chooser button gets the same square sizing, taken from the gage box's heights.
	    int tempGageMaxImageHeight = (int) tempGageBox.getMaximumSize()
	        .getHeight();
	    int tempGageMinImageHeight = (int) tempGageBox.getMinimumSize()
	        .getHeight();
	    int tempGagePreferredImageHeight = (int) tempGageBox
	        .getPreferredSize().getHeight();
	    tempGageButton.setMaximumSize(new Dimension(tempGageMaxImageHeight,
	        tempGageMaxImageHeight));
	    tempGageButton.setMinimumSize(new Dimension(tempGageMinImageHeight,
	        tempGageMinImageHeight));
	    tempGageButton.setPreferredSize(new Dimension(
	        tempGagePreferredImageHeight, tempGagePreferredImageHeight));
	    int tempGageImageHeight = (int) tempGageBox.getSize()
	        .getHeight();
	    tempGageButton.setSize(tempGageImageHeight, tempGageImageHeight);
	    tempGageButton
	        .setToolTipText(Messages.getString("HVR_TempGage_Chooser_TT"));
	    
	    // -----------------------------------------------------------------
	    
	    tempGageButton.setActionCommand("temperature_gage");
	    // Clicks arrive in actionPerformed under the "temperature_gage" command and open the gage
	    // chooser.
	    tempGageButton.addActionListener(this);

		// ----------------------------------------------------
		// average water temperature
		
		label1 = Messages.getString("HVR_TempAvg_L").concat(
				" (" + model.getAverageWaterTemp().getUnits() + ")");
		// The average-temperature widgets are always created, but updateComponentLayout shows them
		// only for the average method under the effective-depth limit.
		avgTempLabel = new FieldLabel(label1, true);
		avgTempLabel.setToolTipText(Messages.getString("HVR_TempAvg_TT"));
		if (model.getAverageWaterTemp().isDefined())
			avgTempField = new ValueField(model.getAverageWaterTemp().toString(),
					DataTypes.NUMBER.getId());
		else
			avgTempField = new ValueField("", DataTypes.NUMBER.getId());

		// ----------------------------------------------------
		
		// -----------------------------------------------------------------------------------
		// Bed Width
		
		label1 = Messages.getString("HVR_BedWidth_L").concat(
				" (" + model.getBedWidth().getUnits() + ")");
		bedWidthLabel = new FieldLabel(label1, true);
		bedWidthLabel.setToolTipText(Messages.getString("HVR_BedWidth_TT"));
		// Bed width, bed depth and active factor follow the same rule as the grain fields: an
		// undefined model value gives an empty field.
		if (model.getBedWidth().isDefined())
			bedWidthField = new ValueField(model.getBedWidth().toString(),
					DataTypes.NUMBER.getId());
		else
			bedWidthField = new ValueField("", DataTypes.NUMBER.getId());

		// ------------------------------------------------------------------
		// Bed Depth
		
		label1 = Messages.getString("HVR_BedDepth_L").concat(
				" (" + model.getBedDepth().getUnits() + ")");
		bedDepthLabel = new FieldLabel(label1, true);
		bedDepthLabel.setToolTipText(Messages.getString("HVR_BedDepth_TT"));
		if (model.getBedDepth().isDefined())
			bedDepthField = new ValueField(model.getBedDepth().toString(),
					DataTypes.NUMBER.getId());
		else
			bedDepthField = new ValueField("", DataTypes.NUMBER.getId());

		// ------------------------------------------------------------
		
		activeFactorLabel = new FieldLabel(Messages.getString("HVR_ActiveFactor_L"),
				true);
		activeFactorLabel.setToolTipText(Messages.getString("HVR_ActiveFactor_TT"));
		if (model.getActiveDepthFactor().isDefined())
			activeFactorField = new ValueField(model.getActiveDepthFactor().toString(),
					DataTypes.NUMBER.getId());
		else
			activeFactorField = new ValueField("", DataTypes.NUMBER.getId());

		// ----------------------------------------------------
		
		//
		// set layout

		TableLayout tl = new TableLayout(22, 3, TableLayout.FILL, 
				TableLayout.CENTER, 3, 0);
		tl.setColumnWidth(0, .75);
		tl.setColumnWidth(1, .50);
		tl.setColumnWidth(2, 1.0);
		tl.setColumnAlignment(0, TableLayout.LEFT);
		tl.setColumnAlignment(1, TableLayout.RIGHT);
		tl.setColumnAlignment(2, TableLayout.FILL);

		tl.setRowAlignment(0, TableLayout.CENTER);
		tl.setRowAlignment(1, TableLayout.CENTER);
		tl.setRowAlignment(2, TableLayout.CENTER);
		tl.setRowAlignment(3, TableLayout.CENTER);
		tl.setRowAlignment(4, TableLayout.CENTER);
		tl.setRowAlignment(5, TableLayout.CENTER);
		tl.setRowAlignment(6, TableLayout.CENTER);
		tl.setRowAlignment(7, TableLayout.CENTER);
		tl.setRowAlignment(8, TableLayout.CENTER);
		tl.setRowAlignment(9, TableLayout.CENTER);
		tl.setRowAlignment(10, TableLayout.CENTER);
		tl.setRowAlignment(11, TableLayout.CENTER);
		tl.setRowAlignment(12, TableLayout.CENTER);
		tl.setRowAlignment(13, TableLayout.CENTER);
		tl.setRowAlignment(14, TableLayout.CENTER);
		tl.setRowAlignment(15, TableLayout.CENTER);
		tl.setRowAlignment(16, TableLayout.CENTER);
		tl.setRowAlignment(17, TableLayout.CENTER);
		tl.setRowAlignment(18, TableLayout.CENTER);
		tl.setRowAlignment(19, TableLayout.CENTER);
		tl.setRowAlignment(20, TableLayout.CENTER);
		tl.setRowAlignment(21, TableLayout.CENTER);
		// ----------------------------------
		tl.setMargins(12, 4, 4, 4);

		tl.setHorizontalGap(2);
		tl.setVerticalGap(4);

		tl.setCellAlignment(0, 0, TableLayout.TOP);
		tl.setCellAlignment(1, 0, TableLayout.TOP);
		tl.setCellAlignment(2, 0, TableLayout.TOP);
		tl.setCellAlignment(3, 0, TableLayout.TOP);
		tl.setCellAlignment(4, 0, TableLayout.TOP);
		tl.setCellAlignment(5, 0, TableLayout.TOP);
		tl.setCellAlignment(6, 0, TableLayout.TOP);
		tl.setCellAlignment(7, 0, TableLayout.TOP);
		tl.setCellAlignment(8, 0, TableLayout.TOP);
		tl.setCellAlignment(9, 0, TableLayout.TOP);
		tl.setCellAlignment(10, 0, TableLayout.TOP);
		tl.setCellAlignment(11, 0, TableLayout.TOP);
		tl.setCellAlignment(12, 0, TableLayout.TOP);
		tl.setCellAlignment(13, 0, TableLayout.TOP);
		tl.setCellAlignment(14, 0, TableLayout.TOP);
		tl.setCellAlignment(15, 0, TableLayout.TOP);
		tl.setCellAlignment(16, 0, TableLayout.TOP);
		tl.setCellAlignment(17, 0, TableLayout.TOP);
		tl.setCellAlignment(18, 0, TableLayout.TOP);
		tl.setCellAlignment(19, 0, TableLayout.TOP);
		tl.setCellAlignment(20, 0, TableLayout.TOP);
		tl.setCellAlignment(21, 0, TableLayout.TOP);

		tl.setCellHorizontalAlignment(0, 0, TableLayout.TOP);
		tl.setCellVerticalAlignment(0, 0, TableLayout.TOP);

		// Column 1, which holds the value widgets, is the only column given a nonzero weight.
		tl.setColumnWeight(0, 0.0);
		tl.setColumnWeight(1, 1.0);
		tl.setColumnWeight(2, 0.0);

		// Components fill this grid three per row in the order they are added, so every row below
		// must add exactly three.
		setLayout(tl);

		// captionLabel and nameLabel come from the parent class. The invisible button fills the
		// third cell, so the element-name label starts the next row.
		add(captionLabel);
		add(nameLabel);
		JButton button = new JButton();
		button.setVisible(false);
		add(button);
		add(elemNameLabel);
		add(elementLabel);

		// Each following row repeats label, value widget and an invisible placeholder button. The
		// placeholder keeps the count at three per row where there is no real button.
		JButton button1 = new JButton();
		button1.setVisible(false);
		add(button1);
		add(clay_label1);
		add(clayDispersionField);

		JButton button2 = new JButton();
		button2.setVisible(false);
		add(button2);
		add(clay_label1b);
		add(clayTravelField);

		JButton button3 = new JButton();
		button3.setVisible(false);
		add(button3);
		add(silt_label1);
		add(siltDispersionField);

		JButton button4 = new JButton();
		button4.setVisible(false);
		add(button4);
		add(silt_label1b);
		add(siltTravelField);

		JButton button5 = new JButton();
		button5.setVisible(false);
		add(button5);
		add(sand_label1);
		add(sandDispersionField);

		JButton button6 = new JButton();
		button6.setVisible(false);
		add(button6);
		add(sand_label1b);
		add(sandTravelField);

		JButton button7 = new JButton();
		button7.setVisible(false);
		add(button7);
		add(gravel_label1);
		add(gravelDispersionField);

		JButton button8 = new JButton();
		button8.setVisible(false);
		add(button8);
		add(gravel_label1b);
		add(gravelTravelField);

		JButton button9 = new JButton();
		button9.setVisible(false);
		// button9 is the thirtieth component added here, which completes ten rows;
		// updateComponentLayout keeps exactly thirty fixed components.
		add(button9);

		// Adds the variable rows and lays them out. setFieldsEnabled runs afterwards so that the
		// enabled state reflects the filled lists and the save permission.
		updateComponentLayout(true);
		setFieldsEnabled(true);

	}

	/**
	 * Rebuilds the rows below the fixed part of the panel so that the layout
	 * follows the current grade scale and selections.
	 * 
	 * @param now
	 *            set false if refresh should be scheduled
	 */
	final void updateComponentLayout(boolean now) {
		// With now false the whole rebuild is handed to an UpdateLayoutTask on the event thread.
		if (now) {
			// rebuild control grid

			// filter redundant requests
			if (released) {
				// After release the panel is never rebuilt.
				return;
			}

			// trim control set back to what is always present
			int numKeepers = 30;
			// Thirty is the number of components buildControls adds before its first call here:
			// ten rows of three cells, from the caption row through gravel travel time.
			int componentCount = this.getComponentCount();
			if (componentCount > numKeepers) {
				// Removing index 30 repeatedly shifts the next component down each time. With 51
				// components the loop runs 21 times and leaves exactly 30, after which all
				// variable rows are appended again from scratch.
				for (int ic = componentCount; ic > numKeepers; ic--) {
					this.remove(numKeepers);
				}
			}

			// Cobble and boulder rows appear only under the AGU_20 grade scale. Otherwise their
			// fields stay loaded but are not shown, and applyChanges still writes them.
			if( modelData.getComputeSettings().getGradeScale().getScaleType().equals(SedimentGradeScaleType.AGU_20) ) {
				// add cobble & boulder 
				add(cobbleDispersionLabel);
				add(cobbleDispersionField);
				JButton button33 = new JButton();
				button33.setVisible(false);
				add(button33);
				add(cobbleTravelLabel);
				add(cobbleTravelField);
				JButton button44 = new JButton();
				button44.setVisible(false);
				add(button44);
				add(boulderDispersionLabel);
				add(boulderDispersionField);
				JButton button55 = new JButton();
				button55.setVisible(false);
				add(button55);
				add(boulderTravelLabel);
				add(boulderTravelField);
				JButton button66 = new JButton();
				button66.setVisible(false);
				add(button66);			   
			}
			
			// The curve row uses its real browse button in the third cell, so it needs no
			// placeholder.
			add(this.initGradeCurveLabel);
			add(this.initGradeCurveBox);
			add(initGradeCurveButton);

			add(this.erosionLimitLabel);
			add(this.erosionLimitBox);
			JButton button33 = new JButton();
			button33.setVisible(false);
			add(button33);

			add(depositionLimitLabel);
			add(depositionLimitBox);
			JButton button34 = new JButton();
			button34.setVisible(false);
			add(button34);

			// only add temperature method and value field if deposition limit is effective depth
			String dlBoxVal = (String) depositionLimitBox.getSelectedItem();
			// The selected entry is matched against the localized effective-depth text; compareTo
			// returning 0 means the strings are equal.
			if (dlBoxVal.compareTo(Messages.getString("HVR_DepositionLimit_EffDepth")) == 0) {
				add(tempMethodLabel);
				add(tempMethodBox);
				JButton button35 = new JButton();
				button35.setVisible(false);
				add(button35);

				// only add average temperature if user has chosen to use it
				String tempMethod = (String) this.tempMethodBox.getSelectedItem();
				// Only one of the average field or the gage row is added. If the selection matches
				// neither text, no row is added for it.
				if (tempMethod.compareTo(Messages.getString("HVR_TempMethod_Average")) == 0) {
					add(avgTempLabel);
					add(avgTempField);
					JButton button37 = new JButton();
					button37.setVisible(false);
					add(button37);
				} else if (tempMethod.compareTo(Messages.getString("HVR_TempMethod_Gage")) == 0) {
					// The gage row uses the real chooser button in its third cell instead of a
					// placeholder.
					add(tempGageLabel);
					add(tempGageBox);
					add(tempGageButton);

				}
			}
			
			add(bedWidthLabel);
			add(bedWidthField);

			JButton button37 = new JButton();
			button37.setVisible(false);
			add(button37);

			add(bedDepthLabel);
			add(bedDepthField);

			JButton button38 = new JButton();
			button38.setVisible(false);
			add(button38);

			add(activeFactorLabel);
			add(activeFactorField);
			JButton button311 = new JButton();
			button311.setVisible(false);
			add(button311);

			// The layout is recomputed for the new component set, and repaint clears the areas of
			// removed rows.
			invalidate();
			validate();
			repaint();

		} else {
			SwingUtilities.invokeLater(new UpdateLayoutTask(this));
		}

	}

	/*
	 * schedules a refresh on the event thread
	 */
	final void refreshLater() {
		// RefreshTask repopulates both chooser lists and then selects the model's stored names in
		// them.
		SwingUtilities.invokeLater(new RefreshTask(this));
	}

	// populate the gage comboBox "available" choices
	private void populateTemperatureGages() {
		// Skipped when the gage box has not been created yet.
		if (this.tempGageBox != null) {
			// just add all the gages to this list
			Iterator itr = DataManager
					.findTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE).iterator();
			Vector vector = new Vector();
			while (itr.hasNext()) {
				vector.add(((TimeSeriesGage) itr.next()).getName());
			}
			Collections.sort(vector, DataUtil.getNameComparator());
			// None goes to index 0 after sorting. actionPerformed and setFieldsEnabled depend on
			// this: their loops start at index 1, and enabling needs a size above 1.
			vector.add(0, Messages.getString("HVR_TempGage_None"));
			tempGageBox.setModel(new DefaultComboBoxModel(vector));
		}

	}

	// load the model's temperature gage into its box
	final void loadTemperatureGage(boolean now) {
		if (now) {
			// A stored name is selected and also recorded with setSavedItem. A null or blank name
			// selects None instead.
			String n = model.getWaterTempGageName();
			if (n != null && n.length() > 0) {
				tempGageBox.setSelectedItem(n);
				tempGageBox.setSavedItem(n);
				// If trying the stored name leaves the box with no selection, None is selected and
				// saved instead.
				if (tempGageBox.getSelectedItem() == null) {
					tempGageBox.setSelectedItem(Messages.getString("HVR_TempGage_None"));
					tempGageBox.setSavedItem(Messages.getString("HVR_TempGage_None"));
				}
			} else {
				tempGageBox.setSelectedItem(Messages.getString("HVR_TempGage_None"));
				tempGageBox.setSavedItem(Messages.getString("HVR_TempGage_None"));

			}
		} else {
			// With now false a TempGageLoader runs on the event thread; it calls this method with
			// true, so the model is read when the task runs.
			final String n = model.getWaterTempGageName();
			SwingUtilities.invokeLater(new TempGageLoader(this, n));
		}

	}

	/**
	 * toggles the enabled/disabled state of the fields in the Panel
	 * 
	 * @param now
	 *            control flag
	 */
	public void setFieldsEnabled(boolean now) {
		// Permission is read at call time. For now false, the FieldEnabler calls this method again
		// with true, which reads savePermitted again on the event thread.
		boolean enable = modelData.savePermitted();

		if (now) {
			if (enable) {
				// With save permitted, the cobble and boulder fields are enabled even when their
				// rows are hidden.
				clayDispersionField.setEnabled(true);
				clayTravelField.setEnabled(true);
				siltDispersionField.setEnabled(true);
				siltTravelField.setEnabled(true);
				sandDispersionField.setEnabled(true);
				sandTravelField.setEnabled(true);
				gravelDispersionField.setEnabled(true);
				gravelTravelField.setEnabled(true);
				this.cobbleDispersionField.setEnabled(true);
				this.cobbleTravelField.setEnabled(true);
				boulderDispersionField.setEnabled(true);
				boulderTravelField.setEnabled(true);

				// The curve box and its button are enabled only if the list holds more than the
				// None entry; a size of 1 means no diameter-percent tables exist.
				if (this.initGradeCurveBox.getModel().getSize() > 1) {
					initGradeCurveBox.setEnabled(true);
					initGradeCurveButton.setEnabled(true);

				} else {
					initGradeCurveBox.setEnabled(false);
					initGradeCurveButton.setEnabled(false);
				}
				erosionLimitBox.setEnabled(true);
				depositionLimitBox.setEnabled(true);
				tempMethodBox.setEnabled(true);
				// The same rule applies to gages: with only None listed, the gage box and its
				// chooser stay disabled even when saving is permitted.
				if (this.tempGageBox.getModel().getSize() > 1) {
					this.tempGageBox.setEnabled(true);
					this.tempGageButton.setEnabled(true);
				} else {
					this.tempGageBox.setEnabled(false);
					this.tempGageButton.setEnabled(false);
				}
				avgTempField.setEnabled(true);
				bedWidthField.setEnabled(true);
				bedDepthField.setEnabled(true);
				activeFactorField.setEnabled(true);
			} else {
				// Without save permission every widget is disabled, whatever the list sizes.
				clayDispersionField.setEnabled(false);
				clayTravelField.setEnabled(false);
				siltDispersionField.setEnabled(false);
				siltTravelField.setEnabled(false);
				sandDispersionField.setEnabled(false);
				sandTravelField.setEnabled(false);
				gravelDispersionField.setEnabled(false);
				gravelTravelField.setEnabled(false);
				this.cobbleDispersionField.setEnabled(false);
				this.cobbleTravelField.setEnabled(false);
				boulderDispersionField.setEnabled(false);
				boulderTravelField.setEnabled(false);
				initGradeCurveBox.setEnabled(false);
				initGradeCurveButton.setEnabled(false);
				erosionLimitBox.setEnabled(false);
				depositionLimitBox.setEnabled(false);
				tempMethodBox.setEnabled(false);
				tempGageBox.setEnabled(false);
				tempGageButton.setEnabled(false);
				avgTempField.setEnabled(false);
				bedWidthField.setEnabled(false);
				bedDepthField.setEnabled(false);
				activeFactorField.setEnabled(false);

			}
		} else {
			final boolean b = enable;
			SwingUtilities.invokeLater(new FieldEnabler(this, b));
		}

	}

	final void loadTemperatureMethod(boolean now) {
		if (now) {
			// The model's boolean picks between the two localized entries, which are both selected
			// and recorded as saved.
			if (model.isUseWaterTempGage()) {
				tempMethodBox.setSelectedItem(Messages.getString("HVR_TempMethod_Gage"));
				tempMethodBox.setSavedItem(Messages.getString("HVR_TempMethod_Gage"));
			} else {
				tempMethodBox.setSelectedItem(Messages.getString("HVR_TempMethod_Average"));
				tempMethodBox.setSavedItem(Messages.getString("HVR_TempMethod_Average"));
			}
		} else {
			final boolean u = model.isUseWaterTempGage();
			SwingUtilities.invokeLater(new TempMethodLoader(this, u));
		}
	}

	/**
	 * loads the data from the model into the components.
	 */
	final void loadErosionLimit(boolean now) {
		if (now) {
			ErosionLimitMethod m = (model.getErosionLimit()).getMethod();
			// Only CHARACTERISTIC_LENGTH and NONE are mapped, to the length-ratio and None
			// entries. Any other method leaves the box as it was.
			if (m.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH)) {
				erosionLimitBox.setSelectedItem(Messages
						.getString("HVR_ErosionLimit_LDRatio"));
				erosionLimitBox.setSavedItem(Messages
						.getString("HVR_ErosionLimit_LDRatio"));
			} else if (m.equals(ErosionLimitMethod.NONE)) {
				erosionLimitBox
						.setSelectedItem(Messages.getString("HVR_ErosionLimit_None"));
				erosionLimitBox.setSavedItem(Messages.getString("HVR_ErosionLimit_None"));
			}
		} else {
			final ErosionLimitMethod m = (model.getErosionLimit()).getMethod();
			// Runs later through ErosionLimitLoader, which calls this method with true, so the
			// model is read again when the task runs.
			SwingUtilities.invokeLater(new ErosionLimitLoader(this, m));
		}
	}

	// load the value of the deposition limit into it's component
	/**
	 * loads the data from the model into the components.
	 */
	final void loadDepositionLimit(boolean now) {
		if (now) {
			DepositionLimitMethod m = (model.getDepositionLimit()).getMethod();
			// FALL_VELOCITY is shown as the effective-depth entry, and applyChanges maps that
			// entry back to FALL_VELOCITY. Any method other than it and NONE leaves the box
			// unchanged.
			if (m.equals(DepositionLimitMethod.FALL_VELOCITY)) {
				depositionLimitBox.setSelectedItem(Messages
						.getString("HVR_DepositionLimit_EffDepth"));
				depositionLimitBox.setSavedItem(Messages
						.getString("HVR_DepositionLimit_EffDepth"));
			} else if (m.equals(DepositionLimitMethod.NONE)) {
				depositionLimitBox.setSelectedItem(Messages
						.getString("HVR_DepositionLimit_None"));
				depositionLimitBox.setSavedItem(Messages
						.getString("HVR_DepositionLimit_None"));
			}
		} else {
			final DepositionLimitMethod m = (model.getDepositionLimit()).getMethod();
			SwingUtilities.invokeLater(new DepositionLimitLoader(this, m));
		}

	}

	final void updateAvgTempText() {
		// The text is computed from the model on the calling thread, empty when the value is
		// undefined. Only the final copy t1 is handed to AvgTempUpdater, which sets the field
		// later on the event thread.
		String t = "";
		if (model.getAverageWaterTemp().isDefined())
			t = model.getAverageWaterTemp().toString();
		final String t1 = t;
		SwingUtilities.invokeLater(new AvgTempUpdater(this, t1));

	}

	final void updateBedWidthText() {
		// Same pattern as the average temperature: read now, set later through BedWidthUpdater.
		String t = "";
		if (model.getBedWidth().isDefined())
			t = model.getBedWidth().toString();
		final String t1 = t;
		SwingUtilities.invokeLater(new BedWidthUpdater(this, t1));
	}

	final void updateBedDepthText() {
		String t = "";
		if (model.getBedDepth().isDefined())
			t = model.getBedDepth().toString();
		final String t1 = t;
		SwingUtilities.invokeLater(new BedDepthUpdater(this, t1));
	}
	
	final void updateActiveFactorText() {
		// Active depth factor text goes through ActiveFactorUpdater in the same way; an undefined
		// value clears the field.
		String t = "";
		if (model.getActiveDepthFactor().isDefined())
			t = model.getActiveDepthFactor().toString();
		final String t1 = t;
		SwingUtilities.invokeLater(new ActiveFactorUpdater(this, t1));
	}
	/**
	 * Each listener links the panel to one source of change. applyChanges replaces the item, route
	 * and grade-curve listeners, and release ends all six.
	 */
	private SedimentItemListener itemListener;
	private GageManagerListener gageManagerListener;
	private PairedDataManagerListener pairedDataManagerListener;
	private SedimentRouteListener sedimentRouteListener;
	private GradeCurveListener gradeCurveListener;

	private SedimentLayerListener layerListener;
	// set clay dispersion value
	final void updateClayDispersionText() {
		// Route values use the same pattern: the grain's dispersion is read from the router now,
		// empty if undefined, and written to the field later by the updater task.
		FischerSedimentRouter sr = (FischerSedimentRouter) model
				.getSedimentRoute();
		String t = "";
		if (sr.getDispersion(GrainType.CLAY).isDefined())
			t = sr.getDispersion(GrainType.CLAY).toString();
		final String t1 = t;
		SwingUtilities.invokeLater(new ClayDispersionUpdater(this, t1));
	}

	// set clay travel value
	final void updateClayTravelText() {
		FischerSedimentRouter sr = (FischerSedimentRouter) model
				.getSedimentRoute();
		String t = "";
		if (sr.getTravelTime(GrainType.CLAY).isDefined())
			t = sr.getTravelTime(GrainType.CLAY).toString();
		final String t1 = t;
		SwingUtilities.invokeLater(new ClayTravelUpdater(this, t1));
	}

	// set silt dispersion value
	final void updateSiltDispersionText() {
		FischerSedimentRouter sr = (FischerSedimentRouter) model
				.getSedimentRoute();
		String t = "";
		if (sr.getDispersion(GrainType.SILT).isDefined())
			t = sr.getDispersion(GrainType.SILT).toString();
		final String t1 = t;
		SwingUtilities.invokeLater(new SiltDispersionUpdater(this, t1));
	}

	// set silt travel value
	final void updateSiltTravelText() {
		FischerSedimentRouter sr = (FischerSedimentRouter) model
				.getSedimentRoute();
		String t = "";
		if (sr.getTravelTime(GrainType.SILT).isDefined())
			t = sr.getTravelTime(GrainType.SILT).toString();
		final String t1 = t;
		SwingUtilities.invokeLater(new SiltTravelUpdater(this, t1));
	}

	// set sand dispersion value
	final void updateSandDispersionText() {
		FischerSedimentRouter sr = (FischerSedimentRouter) model
				.getSedimentRoute();
		String t = "";
		if (sr.getDispersion(GrainType.SAND).isDefined())
			t = sr.getDispersion(GrainType.SAND).toString();
		final String t1 = t;
		SwingUtilities.invokeLater(new SandDispersionUpdater(this, t1));
	}

	// set sand travel value
	final void updateSandTravelText() {
		FischerSedimentRouter sr = (FischerSedimentRouter) model
				.getSedimentRoute();
		String t = "";
		if (sr.getTravelTime(GrainType.SAND).isDefined())
			t = sr.getTravelTime(GrainType.SAND).toString();
		final String t1 = t;
		SwingUtilities.invokeLater(new SandTravelUpdater(this, t1));
	}

	// set gravel dispersion value
	final void updateGravelDispersionText() {
		FischerSedimentRouter sr = (FischerSedimentRouter) model
				.getSedimentRoute();
		String t = "";
		if (sr.getDispersion(GrainType.GRAVEL).isDefined())
			t = sr.getDispersion(GrainType.GRAVEL).toString();
		final String t1 = t;
		SwingUtilities.invokeLater(new GravelDispersionUpdater(this, t1));
	}

	// set gravel travel value
	final void updateGravelTravelText() {
		FischerSedimentRouter sr = (FischerSedimentRouter) model
				.getSedimentRoute();
		String t = "";
		if (sr.getTravelTime(GrainType.GRAVEL).isDefined())
			t = sr.getTravelTime(GrainType.GRAVEL).toString();
		final String t1 = t;
		SwingUtilities.invokeLater(new GravelTravelUpdater(this, t1));
	}

	// cobble
	// cobbleDispersionField set method
	final void updateCobbleDispersionText() {
		// Cobble and boulder text is refreshed even when those rows are hidden, so the fields are
		// current if the grade scale later shows them.
		FischerSedimentRouter sr = (FischerSedimentRouter) model.getSedimentRoute();
		String t = "";
		if (sr.getDispersion(GrainType.COBBLE).isDefined()) {
			t = sr.getDispersion(GrainType.COBBLE).toString();
		}
		final String t1 = t;
		SwingUtilities.invokeLater(new CobbleDispersionUpdater(this, t1));
	}

	// cobbleTravelField set method
	final void updateCobbleTravelText() {
		FischerSedimentRouter sr = (FischerSedimentRouter) model
				.getSedimentRoute();
		String t = "";
		if (sr.getTravelTime(GrainType.COBBLE).isDefined())
			t = sr.getTravelTime(GrainType.COBBLE).toString();
		final String t1 = t;
		SwingUtilities.invokeLater(new CobbleTravelUpdater(this, t1));
	}

	// boulder
	// boulderDispersionField set method
	final void updateBoulderDispersionText() {
		FischerSedimentRouter sr = (FischerSedimentRouter) model
				.getSedimentRoute();
		String t = "";
		if (sr.getDispersion(GrainType.BOULDER).isDefined()) {
			t = sr.getDispersion(GrainType.BOULDER).toString();
		}
		final String t1 = t;
		SwingUtilities.invokeLater(new BoulderDispersionUpdater(this, t1));
	}

	// boulderTravelField set method
	final void updateBoulderTravelText() {
		FischerSedimentRouter sr = (FischerSedimentRouter) model
				.getSedimentRoute();
		String t = "";
		if (sr.getTravelTime(GrainType.BOULDER).isDefined())
			t = sr.getTravelTime(GrainType.BOULDER).toString();
		final String t1 = t;
		SwingUtilities.invokeLater(new BoulderTravelUpdater(this, t1));
	}

	/**
	 * loads the data from the model into the components.
	 */
	@Override
	public void refresh() {
		// refresh only queues work. Each call reads the model now and schedules the widget update
		// for the event thread, so nothing on screen changes until those tasks run.
		updateClayDispersionText();
		updateClayTravelText();
		updateSiltDispersionText();
		updateSiltTravelText();
		updateSandDispersionText();
		updateSandTravelText();
		updateGravelDispersionText();
		updateGravelTravelText();
		updateCobbleDispersionText();
		updateCobbleTravelText();
		updateBoulderDispersionText();
		updateBoulderTravelText();
		loadInitGradeCurve(false);
		loadErosionLimit(false);
		loadDepositionLimit(false);
		loadTemperatureMethod(false);
		loadTemperatureGage(false);
		updateAvgTempText();
		updateBedWidthText();
		updateBedDepthText();
		updateActiveFactorText();
	}

	/**
	 * Queries the paired data manager and populates the grade curve box with
	 * the available diameter-percent tables.
	 */
	protected void populateGradeCurves() {
		// A NullPointerException anywhere in this block ends the method silently without reporting
		// it.
		try {
			List pdtList = DataManager
					.getPairedDataManager().getTables(
							PairedDataType.DIAMETER_PERCENT_TABLE);
			// The vector is sized to the number of tables, and only their names go into it.
			Vector v = new Vector(pdtList.size());
			PairedDataTable pdt;
			for (int i = 0; i < pdtList.size(); i++) {
				pdt = (PairedDataTable) pdtList.get(i);
				v.add(pdt.getName());
			}
			// Names are sorted before None is put at index 0, so None always heads the list.
			Collections.sort(v, DataUtil.getNameComparator());
			v.add(0, Messages.getString("HFD_InitGradeCurve_None"));
			initGradeCurveBox.setModel(new DefaultComboBoxModel(v));
			// Fewer than two entries means only None is present, so the box and button are
			// disabled regardless of permission.
			if (this.initGradeCurveBox.getModel().getSize() < 2) {
				initGradeCurveBox.setEnabled(false);
				initGradeCurveButton.setEnabled(false);
			} else {
				// Otherwise both follow the model's save permission, matching setFieldsEnabled.
				initGradeCurveBox.setEnabled(modelData.savePermitted());
				initGradeCurveButton.setEnabled(modelData.savePermitted());
			}
		} catch (NullPointerException npex) {
			return;
		}

	}

	// need to refresh the viewer only
	protected void refreshView() {
		// Lays out and repaints on the event thread without reloading any values.
		SwingUtilities.invokeLater(new ViewRefresher(this));

	}

	protected void loadInitGradeCurve(boolean now) {
		if (now) {
			// Same steps as loadTemperatureGage, using the curve name held by the model's paired
			// data.
			String n = model.getPairedData().getCurveName();
			if (n != null && n.length() > 0) {
				initGradeCurveBox.setSelectedItem(n);
				initGradeCurveBox.setSavedItem(n);
				if (initGradeCurveBox.getSelectedItem() == null) {
					initGradeCurveBox
							.setSelectedItem(Messages.getString("HFD_InitGradeCurve_None"));
					initGradeCurveBox.setSavedItem(Messages
							.getString("HFD_InitGradeCurve_None"));
				}
			} else {
				initGradeCurveBox.setSelectedItem(Messages
						.getString("HFD_InitGradeCurve_None"));
				initGradeCurveBox
						.setSavedItem(Messages.getString("HFD_InitGradeCurve_None"));
			}
		} else {
			final String n = model.getPairedData().getCurveName();
			// GradeCurveLoader calls this method with true later, reading the curve name afresh at
			// that time.
			SwingUtilities.invokeLater(new GradeCurveLoader(this, n));
		}

	}

	/**
	 * Writes the values of the components into the sediment model.
	 * 
	 * @return true if every value was accepted by the model
	 */
	@Override
	public boolean applyChanges() {

		// disable listeners temporarily
		if (itemListener != null) {
			// The three model listeners are detached while the model is written and rebuilt at the
			// end. GradeCurveListener, for one, would otherwise queue a curve reload for each
			// curve change made here.
			itemListener.release();
			itemListener = null;
		}
		if (sedimentRouteListener != null) {
			sedimentRouteListener.detach();
			sedimentRouteListener = null;
		}
		if (gradeCurveListener != null) {
			gradeCurveListener.release();
			gradeCurveListener = null;
		}

		int result;
		int result2;
		int result3;
		int result4;
		int result5;
		int result6;
		int result7;
		int result8;
		// result9 starts at 0 because it is set only in the average-temperature branch; under the
		// gage method it stays 0 and does not fail the check.
		int result9 = 0;
		int result10;
		int result11;
		int result12;
		int result13;
		int result14;
		int result15;
		int result16 = 0;

		// Stays true unless some setter returns a nonzero result.
		boolean b = true;
		
		// -----------------------------------------------------------------------
		// get the route data
		
		FischerSedimentRouter sr = (FischerSedimentRouter) model
				.getSedimentRoute();

		// ----------------------------------------------------------------------------------
		// get the value of the fields from the GUI
		
		result = sr.setDispersion(GrainType.CLAY, clayDispersionField.getText());
		// Each setter receives the field's raw text and returns an int, 0 meaning accepted. All
		// twelve run even after an earlier one fails, so one rejected field does not keep the
		// others from being written.
		result2 = sr.setTravelTime(GrainType.CLAY, clayTravelField.getText());
		result3 = sr.setDispersion(GrainType.SILT, siltDispersionField.getText());
		result4 = sr.setTravelTime(GrainType.SILT, siltTravelField.getText());
		result5 = sr.setDispersion(GrainType.SAND, sandDispersionField.getText());
		result6 = sr.setTravelTime(GrainType.SAND, sandTravelField.getText());
		result7 = sr
				.setDispersion(GrainType.GRAVEL, gravelDispersionField.getText());
		result8 = sr.setTravelTime(GrainType.GRAVEL, gravelTravelField.getText());
		result10 = sr.setDispersion(GrainType.COBBLE, cobbleDispersionField
				.getText());
		result11 = sr.setTravelTime(GrainType.COBBLE, cobbleTravelField.getText());
		result12 = sr.setDispersion(GrainType.BOULDER, boulderDispersionField
				.getText());
		result13 = sr.setTravelTime(GrainType.BOULDER, boulderTravelField.getText());

		// initial grade curve
		String igc = (String) this.initGradeCurveBox.getSelectedItem();
		// The None entry is stored as an empty curve name, the same blank value that
		// loadInitGradeCurve turns back into None.
		if (igc.compareTo(Messages.getString("HFD_InitGradeCurve_None")) == 0) {
			model.getPairedData().setCurveName("");
		} else {
			model.getPairedData().setCurveName(igc);

		}

		// erosion limit
		String el = (String) this.erosionLimitBox.getSelectedItem();
		// Text matching neither entry leaves the erosion method unchanged.
		if (el.compareTo(Messages.getString("HVR_ErosionLimit_None")) == 0) {
			model.setErosionLimitMethod(ErosionLimitMethod.NONE);
		} else if (el.compareTo(Messages.getString("HVR_ErosionLimit_LDRatio")) == 0) {
			model.setErosionLimitMethod(ErosionLimitMethod.CHARACTERISTIC_LENGTH);
		}

		// deposition limit
		String dl = (String) depositionLimitBox.getSelectedItem();
		// The effective-depth entry is written as FALL_VELOCITY, the mapping that
		// loadDepositionLimit reverses.
		if (dl.compareTo(Messages.getString("HVR_DepositionLimit_None")) == 0) {
			model.setDepositionLimitMethod(DepositionLimitMethod.NONE);
		} else if (dl.compareTo(Messages.getString("HVR_DepositionLimit_EffDepth")) == 0) {
			model.setDepositionLimitMethod(DepositionLimitMethod.FALL_VELOCITY);
		}

		// -------------------------------------------------
		
		result14 = model.setBedDepth(bedDepthField.getText());
		result15 = model.setBedWidth(bedWidthField.getText());
		result16 = model.setActiveDepthFactor(activeFactorField.getText());

		// get the temperature method and use the appropriate entity
		String tm = (String) tempMethodBox.getSelectedItem();
		// Only the chosen temperature source is written. The average branch clears the gage flag
		// and stores the field text; the gage branch sets the flag and stores the gage name. The
		// other source's stored value is left as it was.
		if (tm.compareTo(Messages.getString("HVR_TempMethod_Average")) == 0) {
			model.setUseWaterTempGage(false);
			result9 = model.setAverageWaterTemp(avgTempField.getText());
		} else if (tm.compareTo(Messages.getString("HVR_TempMethod_Gage")) == 0) {
			model.setUseWaterTempGage(true);
			String tg = (String) tempGageBox.getSelectedItem();
			// None is stored as an empty gage name, which loadTemperatureGage turns back into
			// None.
			if (tg.compareTo(Messages.getString("HVR_TempGage_None")) == 0) {
				model.setWaterTempGageName("");
			} else {
				model.setWaterTempGageName(tg);
			}
		}

		// -------------------------------------------------------
		
		// reestablish the listeners
		itemListener = new SedimentItemListener(this, this, model);
		sedimentRouteListener = new SedimentRouteListener(this, this,
				(FischerSedimentRouter) model.getSedimentRoute());
		gradeCurveListener = new GradeCurveListener(this, this, model.getPairedData());

		// check the returned values from above
		if (result != 0 || result2 != 0 || result3 != 0 || result4 != 0
				|| result5 != 0 || result6 != 0) {
			b = false;
		}

		if (result7 != 0 || result8 != 0 || result10 != 0 || result11 != 0
				|| result12 != 0 || result13 != 0) {
			b = false;
		}

		if (result14 != 0 || result15 != 0 || result9 != 0 || result16 != 0) {
			b = false;
		}

		return b;
	}

	/**
	 * handles the action events from the deposition limit and temperature
	 * method boxes and from the "browse" buttons for temperature gage and
	 * initial grade curve
	 * 
	 * @param e
	 *            The ActionEvent to handle.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// The command strings set in buildControls choose the branch. The first two only rebuild
		// the variable rows.
		if (e.getActionCommand().compareTo("deposition_limit") == 0) {
			updateComponentLayout(true);
		} else if (e.getActionCommand().compareTo("temperature_method") == 0) {
			updateComponentLayout(true);
		} else if (e.getActionCommand().compareTo("temperature_gage") == 0) {
			// Maps each listed gage name to its description, sorted with the same name comparator
			// as the list. The loop starts at 1 to skip None.
			TreeMap elementMap = new TreeMap(DataUtil.getNameComparator());

			for (int ig = 1; ig < tempGageBox.getModel()
					.getSize(); ig++) {

				String name = (String) tempGageBox.getModel()
						.getElementAt(ig);
				TimeSeriesGage elem = DataManager.findTimeSeriesGage(name,
						TimeSeriesGageType.TEMPERATURE_GAGE);
				elementMap.put(elem.getName(), elem.getDescription());
			}

			GridChooserDialog dialog = null;
			// The owner of the dialog depends on the component four levels up. Under an
			// ExplorerPanel the main frame from Hms.hmsFrame() is used; under a plain JPanel, the
			// ancestor three levels above that is cast to Frame. In any other case no dialog
			// opens.
			Component parent = this.getParent().getParent().getParent()
					.getParent();
			if (parent instanceof ExplorerPanel) {
				dialog = new GridChooserDialog(Hms.hmsFrame(),
						GridChooserDialog.GAGE_MODE, tempGageBox, elementMap);
			} else if (parent instanceof JPanel) {
				Frame frame = (Frame) parent.getParent().getParent().getParent();
				dialog = new GridChooserDialog(frame,
						GridChooserDialog.GAGE_MODE, tempGageBox,
						elementMap);
				
			}

			if (dialog != null)
				dialog.open();
			return;

		} else if (e.getActionCommand().compareTo("init_grade_curve_browse") == 0) {

			// The same steps for gradation curves, looking up diameter-percent tables by name and
			// skipping the None entry at index 0.
			TreeMap elementMap = new TreeMap(DataUtil.getNameComparator());

			for (int ig = 1; ig < this.initGradeCurveBox.getModel()
					.getSize(); ig++) {

				String name = (String) this.initGradeCurveBox.getModel()
						.getElementAt(ig);
				PairedDataTable elem = DataManager.findPairedDataTable(name,
						PairedDataType.DIAMETER_PERCENT_TABLE);
				elementMap.put(elem.getName(), elem.getDescription());
			}

			PairedChooserDialog dialog = null;
			Component parent = this.getParent().getParent().getParent()
					.getParent();
			if (parent instanceof ExplorerPanel) {
				// The paired chooser is opened in GridChooserDialog's PAIRED_DATA_MODE and is
				// given the curve box and the diameter-percent table type.
				dialog = new PairedChooserDialog(Hms.hmsFrame(),
						GridChooserDialog.PAIRED_DATA_MODE,
						initGradeCurveBox, elementMap,
						PairedDataType.DIAMETER_PERCENT_TABLE);
			} else if (parent instanceof JPanel) {
				Frame frame = (Frame) parent.getParent().getParent().getParent();
				dialog = new PairedChooserDialog(frame,
						GridChooserDialog.PAIRED_DATA_MODE,
						initGradeCurveBox, elementMap,
						PairedDataType.DIAMETER_PERCENT_TABLE);
			}

			if (dialog != null)
				dialog.open();
			return;
		}

	}


	/** Sets a field's original text on the event thread unless the panel was closed. */
	static class FieldTextTask implements Runnable {
		/**
		 * The owner and target field are captured when the task is built, so the field is the one
		 * that existed at scheduling time.
		 */
		private final SedimentPanel2 owner;
		private final ValueField field;
		private final String text;

		FieldTextTask(SedimentPanel2 owner, ValueField field, String text) {
			this.owner = owner;
			this.field = field;
			this.text = text;
		}

		public void run() {
			// A panel closed between scheduling and running drops the update.
			if (owner.closed) {
				return;
			}
			// The text is applied through setInitialText, not a plain text setter.
			field.setInitialText(text);
		}
	}

	static class AvgTempUpdater extends FieldTextTask {
		AvgTempUpdater(SedimentPanel2 owner, String text) {
			// Each updater subclass only chooses which of the owner's fields the base task writes.
			super(owner, owner.avgTempField, text);
		}
	}

	static class CobbleDispersionUpdater extends FieldTextTask {
		CobbleDispersionUpdater(SedimentPanel2 owner, String text) {
			super(owner, owner.cobbleDispersionField, text);
		}
	}

	static class CobbleTravelUpdater extends FieldTextTask {
		CobbleTravelUpdater(SedimentPanel2 owner, String text) {
			super(owner, owner.cobbleTravelField, text);
		}
	}

	static class BoulderDispersionUpdater extends FieldTextTask {
		BoulderDispersionUpdater(SedimentPanel2 owner, String text) {
			super(owner, owner.boulderDispersionField, text);
		}
	}

	static class BoulderTravelUpdater extends FieldTextTask {
		BoulderTravelUpdater(SedimentPanel2 owner, String text) {
			super(owner, owner.boulderTravelField, text);
		}
	}

	static class TempGageLoader implements Runnable {
		private final SedimentPanel2 owner;

		/**
		 * Deferred form of loadTemperatureGage: run reads the model's gage name when it runs.
		 */
		TempGageLoader(SedimentPanel2 owner, String name) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.loadTemperatureGage(true);
		}
	}

	static class TempMethodLoader implements Runnable {
		private final SedimentPanel2 owner;

		/**
		 * Deferred form of loadTemperatureMethod; run reads the model's flag when it executes.
		 */
		TempMethodLoader(SedimentPanel2 owner, Object method) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.loadTemperatureMethod(true);
		}
	}

	static class ErosionLimitLoader implements Runnable {
		private final SedimentPanel2 owner;

		/**
		 * Deferred form of loadErosionLimit, run on the event thread.
		 */
		ErosionLimitLoader(SedimentPanel2 owner, Object method) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.loadErosionLimit(true);
		}
	}

	static class DepositionLimitLoader implements Runnable {
		private final SedimentPanel2 owner;

		/**
		 * Deferred form of loadDepositionLimit, run on the event thread.
		 */
		DepositionLimitLoader(SedimentPanel2 owner, Object method) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.loadDepositionLimit(true);
		}
	}

	static class GradeCurveLoader implements Runnable {
		private final SedimentPanel2 owner;

		/**
		 * Deferred form of loadInitGradeCurve, so the selection reflects the model's curve name at
		 * run time.
		 */
		GradeCurveLoader(SedimentPanel2 owner, String name) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.loadInitGradeCurve(true);
		}
	}

	static class FieldEnabler implements Runnable {
		private final SedimentPanel2 owner;

		FieldEnabler(SedimentPanel2 owner, boolean enabled) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			// Calls setFieldsEnabled with true, which reads the save permission again at this
			// point.
			owner.setFieldsEnabled(true);
		}
	}

	static class ViewRefresher implements Runnable {
		private final SedimentPanel2 owner;

		ViewRefresher(SedimentPanel2 owner) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			// Only lays out and repaints; no values are reloaded.
			owner.invalidate();
			owner.validate();
			owner.repaint();
		}
	}

	static class RefreshTask implements Runnable {
		private final SedimentPanel2 owner;

		RefreshTask(SedimentPanel2 owner) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			// Both lists are filled before the selections are reloaded. Installing new combo
			// models selects None, and the loads then select the stored curve and gage again.
			owner.populateGradeCurves();
			owner.populateTemperatureGages();
			owner.loadInitGradeCurve(true);
			owner.loadTemperatureGage(true);
		}
	}

	/** Refreshes the panel when its gradation curve changes. After release late callbacks do nothing. */
	static class GradeCurveListener extends hms.model.basin.sediment.CurveListener {
		/**
		 * Nulled by release, which turns every later callback into a no-op.
		 */
		private SedimentPanel2 panel;

		GradeCurveListener(SedimentPanel2 owner, SedimentPanel2 panel, hms.model.basin.sediment.GradationCurve curve) {
			super(curve);
			this.panel = panel;
		}

		void release() {
			// Detaches from the curve first, then drops the panel. Any callback still arriving
			// finds panel null; the NullPointerException is caught and ignored.
			detach();
			panel = null;
		}

		@Override
		public void onChanged() {
			try {
				// A change to the curve's content only reloads the curve selection, through a
				// deferred load.
				panel.loadInitGradeCurve(false);
			} catch (NullPointerException e) {
			}
		}

		@Override
		public void onNameChanged(String name) {
			try {
				// A change of name needs the full refresh, which also refills both lists, because
				// the curve names are the box entries.
				panel.refreshLater();
			} catch (NullPointerException e) {
			}
		}
	}

	/** Reloads the temperature gage list when gages are added, removed or renamed. */
	static class GageManagerListener extends hms.model.data.GageChangeObserver {
		private SedimentPanel2 panel;

		GageManagerListener(SedimentPanel2 owner, SedimentPanel2 panel, hms.model.data.DssProject gages) {
			super(gages);
			this.panel = panel;
		}

		void release() {
			// dispose ends the gage observation before the panel reference is dropped.
			dispose();
			panel = null;
		}

		@Override
		public void gageAdded(TimeSeriesGage gage) {
			// Added, removed and renamed gages all lead to the same refresh of both lists.
			refresh();
		}

		@Override
		public void gageRemoved(TimeSeriesGage gage) {
			refresh();
		}

		@Override
		public void gageRenamed(String oldName, TimeSeriesGage gage) {
			refresh();
		}

		/**
		 * Once release has nulled panel, the NullPointerException is caught and the event is
		 * ignored.
		 */
		private void refresh() {
			try {
				panel.refreshLater();
			} catch (NullPointerException e) {
			}
		}
	}

	/** Reloads the gradation curve list when paired data tables change. */
	static class PairedDataManagerListener extends hms.model.data.DataEventAdapter {
		private SedimentPanel2 panel;

		PairedDataManagerListener(SedimentPanel2 owner, SedimentPanel2 panel, hms.model.data.PairedDataStore store) {
			super(store);
			this.panel = panel;
		}

		void release() {
			// Detaches from the paired-data store, then drops the panel reference.
			detach();
			panel = null;
		}

		@Override
		public void onRecordAdded(hms.model.data.PairedData data) {
			// Every record event refreshes both lists, whatever the table type of the record.
			refresh();
		}

		@Override
		public void onRecordRemoved(hms.model.data.PairedData data) {
			refresh();
		}

		@Override
		public void onRecordChanged(String oldName, hms.model.data.PairedData data) {
			refresh();
		}

		private void refresh() {
			try {
				panel.refreshLater();
			} catch (NullPointerException e) {
			}
		}
	}
}
