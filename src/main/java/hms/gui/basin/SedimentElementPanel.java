/*
 * Edits the sediment settings of one reach: six grain-class retention times on the route, an
 * initial grade curve, erosion and deposition limit methods, a water temperature source, and bed
 * width, depth and active depth factor. buildControls creates the controls and fills them from the
 * SedimentModel. updateLayout adds or drops rows according to the grade scale and the deposition
 * and temperature choices. isDataValid writes the controls back into the model and reports setter
 * errors. Methods called with immediate false, and the refresh methods, read model values on the
 * calling thread and apply them later through tasks on the Swing event thread; the closed flag set
 * by release lets queued work return early.
 */
package hms.gui.basin;

import hms.Hms;
import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Messages;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.sediment.DepositionLimitMethod;
import hms.model.basin.sediment.GrainSedimentRouter;
import hms.model.basin.sediment.ErosionLimitMethod;
import hms.model.basin.sediment.SedimentGradeScaleType;
import hms.model.basin.sediment.SedimentModel;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.gui.GridChooserDialog;
import hms.gui.PairedChooserDialog;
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

import hms.model.data.DssProject;
import hms.model.data.DssProjectAdapter;
/**
 * The Sediment Element panel.
 */
public class SedimentElementPanel extends BasinTypedPanel
    implements ActionListener {

  // The Sediment model associated with the element being viewed.
  private SedimentModel basin = basinRecord.getSediment();

  //  Label showing the element.
  protected JLabel elementIconLabel;

  //  Input fields for sediment grade routing information.
  protected ValueField clayRetentionField;
  protected ValueField siltRetentionField;
  protected ValueField sandRetentionField;
  protected ValueField gravelRetentionField;
  protected ValueField cobbleRetentionField;
  /**
   * The cobble and boulder labels are kept as fields, unlike the clay to gravel labels, because
   * updateLayout re-adds them to the panel only for the AGU_20 grade scale.
   */
  protected FieldLabel cobbleRetentionLabel;
  protected ValueField boulderRetentionField;
  protected FieldLabel boulderRetentionLabel;

  /**
   * Each limit combo lists the None text first and one method entry after it.
   */
  protected ChoiceBox erosionLimitCombo;
  protected FieldLabel erosionLimitLabel;
  protected ChoiceBox depositionLimitCombo;
  protected FieldLabel depositionLimitLabel;

  /**
   * The temperature rows are shown only while the deposition combo holds the effective depth
   * entry; tempMethodCombo then decides whether the average field row or the gage combo row with
   * its chooser button appears.
   */
  protected FieldLabel tempMethodLabel;
  protected ChoiceBox tempMethodCombo;
  protected FieldLabel tempAverageLabel;
  protected ValueField tempAverageField;
  protected FieldLabel tempGageLabel;
  protected ChoiceBox tempGageCombo;
  protected JButton tempGageButton;


  //  Input fields for bed depth and width data.
  protected FieldLabel bedWidthLabel;
  /**
   * The bed width, bed depth and active factor rows are always the last rows updateLayout adds.
   */
  protected ValueField bedWidthField;
  protected FieldLabel bedDepthLabel;
  protected ValueField bedDepthField;
  protected FieldLabel activeFactorLabel;
  protected ValueField activeFactorField;

  //  Combo box, label and chooser button for the initial grade curve.
  protected ChoiceBox initGradeCurveCombo;
  /**
   * Entry 0 of initGradeCurveCombo is always the None text, with the sorted curve names after it.
   */
  protected FieldLabel initGradeCurveLabel;
  protected JButton initGradeCurveButton;

  // Listener on this element's SedimentModel.
  private SedimentEventListener erosionListener;

  // Listener on the sediment route of this element's SedimentModel.
  private SedimentStateListener depositionListener;

  // Listener on the time-series data manager.
  private TemperatureGageListener tempGageListener;

  // Listener on the paired data manager.
  private DiameterTableListener initGradeListener;

  // Listener on the initial grade curve reference of this element's
  // SedimentModel.
  private SedimentListener basinListener;

  // Listener on the model context.
  private BasinListener sedimentListener;

  /**
   * Constructs an SedimentElementPanel.
   */
  public SedimentElementPanel(Reach reach, BasinModel model) {
    // super runs first so that basinRecord is available to the basin field initializer, which Java
    // runs right after super returns and before the listener lines below.
    super(reach, model);
    // The compute settings hold the grade scale that updateLayout reads to decide whether the
    // cobble and boulder rows appear.
    this.sedimentListener = new BasinListener(this, this, modelData.getComputeSettings());
    erosionListener = new SedimentEventListener(this, this, basin);
    tempGageListener = new TemperatureGageListener(this, this,
                                                   DataManager.
                                                   getTimeSeriesGageManager());
    initGradeListener = new DiameterTableListener(this, this,
                                                  DataManager.
                                                  getPairedDataManager());
    // The cast assumes the element's sediment route is a GrainSedimentRouter; any other router
    // type throws ClassCastException here, and the same cast recurs in buildControls, the
    // retention refresh methods and isDataValid.
    depositionListener = new SedimentStateListener(this, this,
        (GrainSedimentRouter) basin.getSedimentRoute());
    basinListener = new SedimentListener(this, this, basin.getPairedData());

    // Controls are built only after basin is set, because buildControls reads every initial value
    // from it.
    buildControls();
  }

  /**
   * Determines if given ChangeFlags report a data change while any input
   * control holds a modified value.
   *
   * @return true if the flags report a data change and a control is modified.
   */
  @Override
  public boolean accept(ChangeFlags cf) {
    // If flags do not indicate updated data, then don't update.
    if (!cf.has(ChangeFlags.DATA)) {
      // Without the DATA flag nothing is accepted, whatever the controls hold.
      return false;
    }
    else if (!clayRetentionField.isModified() &&
             !siltRetentionField.isModified() &&
             !gravelRetentionField.isModified() &&
             !boulderRetentionField.isModified() &&
             !sandRetentionField.isModified() &&
             !cobbleRetentionField.isModified() &&
             !erosionLimitCombo.isModified() &&
             !bedWidthField.isModified() &&
             !depositionLimitCombo.isModified() &&
             !tempAverageField.isModified() &&
             !initGradeCurveCombo.isModified() &&
             !bedDepthField.isModified() &&
             !activeFactorField.isModified() &&
             !tempGageCombo.isModified() &&
             !tempMethodCombo.isModified()) {
      // All fifteen input controls report unmodified, so there is nothing to accept.
      return false;
    }
    // Reached only when the DATA flag is set and at least one control is modified; for example
    // DATA plus an edited bedWidthField returns true.
    return true;
  }

  /**
   * Releases resources used by this object and sets associated objects to null.
   */
  @Override
  public void release() {
    // The superclass is released first. Each listener below is detached only if non-null and then
    // cleared, so a second call skips them.
    super.release();

    if (erosionListener != null) {
      // This listener is stopped with release rather than detach, the same way isDataValid stops
      // it.
      erosionListener.release();
      erosionListener = null;
    }
    if (depositionListener != null) {
      depositionListener.detach();
      depositionListener = null;
    }
    if (basinListener != null) {
      basinListener.detach();
      basinListener = null;
    }
    if (tempGageListener != null) {
      tempGageListener.detach();
      tempGageListener = null;
    }
    if (initGradeListener != null) {
      initGradeListener.detach();
      initGradeListener = null;
    }
    if(sedimentListener != null){
      sedimentListener.detach();
      sedimentListener = null;
    }

    // After this point the methods that read basin cannot be used; queued tasks consult closed
    // instead.
    basin = null;

    // updateLayout and GradeCurveSelectTask check closed, so work already queued on the event
    // thread returns without touching the controls.
    closed = true;
  }

  // Builds GUI controls that are specific to this panel, as well as
  // attaching the appropriate listeners to them.
  @Override
  public void buildControls() {
    // The superclass builds its own controls first, including captionLabel and nameLabel, which
    // head this panel's grid below.
    super.buildControls();

    // The following will be used to set Fonts for used Labels.
    Font f = getFont();
    // A bold copy of the panel font, with the same name and size, used for the element name
    // caption and the element label.
    Font bf = new Font(f.getName(), Font.BOLD, f.getSize());

    // Initialize the following Labels.
    JLabel elementNameLabel = new JLabel(Messages.get("Element_Name_L"));
    elementNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    elementNameLabel.setToolTipText(Messages.get("Element_Name_TT"));
    elementNameLabel.setFont(bf);

    // Shows the element's own name from basinRecord, not a translated caption.
    elementIconLabel = new JLabel(basinRecord.getName());
    elementIconLabel.setHorizontalAlignment(SwingConstants.LEADING);
    elementIconLabel.setFont(bf);

    // Build grade retention fields.
    GrainSedimentRouter route = (GrainSedimentRouter) basin.getSedimentRoute();

    // The label text is the translated caption followed by the units in parentheses, so units U
    // give "caption (U)". The true flag is passed for every label that heads a ValueField, and
    // false for every label that heads a combo.
    FieldLabel clayRetentionLabel = new FieldLabel(Messages.get("HLR_ClayRetention_L") +
                                                   " (" + route.getRetentionTime(0).getUnits() + ")", true);
    clayRetentionLabel.setToolTipText(Messages.get("HLR_ClayRetention_TT"));
    // An undefined retention time shows as an empty field instead of its string form; isDataValid
    // later hands the field text, empty or not, back to setRetentionTime.
    if (route.getRetentionTime(0).isDefined()) {
        clayRetentionField = new ValueField(route.getRetentionTime(0).toString(),
                                            DataTypes.NUMBER_FORMAT.create());
    }
    else {
        clayRetentionField = new ValueField("",
                                            DataTypes.NUMBER_FORMAT.create());
    }

    FieldLabel siltRetentionLabel = new FieldLabel(Messages.get("HLR_SiltRetention_L") +
                                                   " (" + route.getRetentionTime(1).getUnits() + ")", true);
    siltRetentionLabel.setToolTipText(Messages.get("HLR_SiltRetention_TT"));
    if (route.getRetentionTime(1).isDefined()) {
        siltRetentionField = new ValueField(route.getRetentionTime(1).toString(),
                                            DataTypes.NUMBER_FORMAT.create());
    }
    else {
        siltRetentionField = new ValueField("",
                                            DataTypes.NUMBER_FORMAT.create());
    }

    FieldLabel sandRetentionLabel = new FieldLabel(Messages.get("HLR_SandRetention_L") +
                                                   " (" + route.getRetentionTime(2).getUnits() + ")", true);
    sandRetentionLabel.setToolTipText(Messages.get("HLR_SandRetention_TT"));
    if(route.getRetentionTime(2).isDefined()){
      sandRetentionField = new ValueField(route.getRetentionTime(2).toString(),
                                          DataTypes.NUMBER_FORMAT.create());
    }
    else{
      sandRetentionField = new ValueField("",
                                          DataTypes.NUMBER_FORMAT.create());
    }

    FieldLabel gravelRetentionLabel = new FieldLabel(Messages.get("HLR_GravelRetention_L") +
          " (" + route.getRetentionTime(3).getUnits() + ")", true);
    gravelRetentionLabel.setToolTipText(Messages.get("HLR_GravelRetention_TT"));
    if(route.getRetentionTime(3).isDefined()){
      gravelRetentionField = new ValueField(route.getRetentionTime(3).toString(),
                                            DataTypes.NUMBER_FORMAT.create());
    }
    else{
      gravelRetentionField = new ValueField("",
                                            DataTypes.NUMBER_FORMAT.create());
    }

    // The cobble and boulder controls are always built, even when the grade scale keeps them off
    // the panel, because updateEnabled and isDataValid read them in every case.
    cobbleRetentionLabel = new FieldLabel(Messages.get("HLR_CobbleRetention_L") +
                                          " (" + route.getRetentionTime(4).getUnits() + ")", true);
    cobbleRetentionLabel.setToolTipText(Messages.get("HLR_CobbleRetention_TT"));
    if(route.getRetentionTime(4).isDefined()){
      cobbleRetentionField = new ValueField(route.getRetentionTime(4).toString(),
                                            DataTypes.NUMBER_FORMAT.create());
    }
    else{
      cobbleRetentionField = new ValueField("",
                                            DataTypes.NUMBER_FORMAT.create());

    }

    boulderRetentionLabel = new FieldLabel(Messages.get("HLR_BoulderRetention_L") +
                                           " (" + route.getRetentionTime(5).getUnits() + ")", true);
    boulderRetentionLabel.setToolTipText(Messages.get("HLR_BoulderRetention_TT"));
    if(route.getRetentionTime(5).isDefined()){
      boulderRetentionField = new ValueField(route.getRetentionTime(5).toString(),
                                             DataTypes.NUMBER_FORMAT.create());
    }
    else{
      boulderRetentionField = new ValueField("",
                                             DataTypes.NUMBER_FORMAT.create());
    }

    //  Build initial grade curve controls.
    //----------------------------------------
    initGradeCurveLabel = new FieldLabel(Messages.get("HLR_InitGradeCurve_L"), false);
    initGradeCurveLabel.setToolTipText(Messages.get("HLR_InitGradeCurve_TT"));
    // This starting model is replaced by loadInitGradeCurves a few lines below.
    initGradeCurveCombo = new ChoiceBox(DataTypes.CHOICE_MODEL.create());
    // Set browse button.
    initGradeCurveButton = new JButton(DialogStrings.get("DIALOG_PairedDataChooser"));
    // The chooser button is made square: its maximum, minimum and preferred sides each equal the
    // matching height of the combo beside it.
    int btnHeight = (int) initGradeCurveCombo.getMaximumSize().
        getHeight();
    int btnHeightm = (int) initGradeCurveCombo.getMinimumSize().
        getHeight();
    int btnHeightp = (int) initGradeCurveCombo.getPreferredSize().
        getHeight();
    initGradeCurveButton.setMaximumSize(new Dimension(
        btnHeight, btnHeight));
    initGradeCurveButton.setMinimumSize(new Dimension(
        btnHeightm, btnHeightm));
    initGradeCurveButton.setPreferredSize(
        new Dimension(btnHeightp, btnHeightp));

    // setSize uses the combo's current height, separately from the size hints above.
    int btnsize = (int) initGradeCurveCombo.getSize().
        getHeight();
    initGradeCurveButton.setSize(btnsize, btnsize);
    initGradeCurveButton.setToolTipText(Messages.get(
        "HLR_InitGradeCurve_Button_TT"));
    // Build List of modeled Grade Curves.
    loadInitGradeCurves();
    updateInitGradeCurve(true);

    // actionPerformed matches this command to open the paired data chooser.
    initGradeCurveButton.setActionCommand("init_grade_curve_browse");
    initGradeCurveButton.addActionListener(this);

    //  Build controls for sediment limit info

    erosionLimitLabel = new FieldLabel(Messages.get("HLR_ErosionLimit_L"), false);
    erosionLimitLabel.setToolTipText(Messages.get("HLR_ErosionLimit_TT"));

    erosionLimitCombo = new ChoiceBox(DataTypes.CHOICE_MODEL.create());
    Vector erosionVec = new Vector();
    erosionVec.add(Messages.get("HLR_ErosionLimit_LDRatio"));
    // The sort runs before the None text is inserted, so None is always entry 0 and only the
    // method names are ordered.
    Collections.sort(erosionVec, DataUtil.getNameComparator());
    erosionVec.add(0, Messages.get("HLR_ErosionLimit_None"));
    erosionLimitCombo.setModel(new DefaultComboBoxModel(erosionVec));

    // This selects the model's method. erosionLimitCombo is not registered with this panel as an
    // action listener, so changing it does not rebuild the layout.
    updateErosionLimit(true);

    depositionLimitLabel = new FieldLabel(Messages.get("HLR_DepositionLimit_L"), false);
    depositionLimitLabel.setToolTipText(Messages.get("HLR_DepositionLimit_TT"));

    depositionLimitCombo = new ChoiceBox(DataTypes.CHOICE_MODEL.create());
    Vector depositionVec = new Vector();
    depositionVec.add(Messages.get("HLR_DepositionLimit_EffDepth"));
    Collections.sort(depositionVec, DataUtil.getNameComparator());
    depositionVec.add(0, Messages.get("HLR_DepositionLimit_None"));
    depositionLimitCombo.setModel(new DefaultComboBoxModel(depositionVec));

    // The deposition selection must be set before updateLayout runs, because updateLayout casts
    // and compares the selected item to decide whether the temperature rows appear.
    updateDepositionLimit(true);

    // Changing the deposition limit rebuilds the layout, which adds or removes the temperature
    // rows.
    depositionLimitCombo.setActionCommand("deposition_limit");
    depositionLimitCombo.addActionListener(this);

    tempMethodLabel = new FieldLabel(Messages.get("HLR_TempMethod_L"), false);
    tempMethodLabel.setToolTipText(Messages.get("HLR_TempMethod_TT"));

    tempMethodCombo = new ChoiceBox(DataTypes.CHOICE_MODEL.create());
    Vector tempVec = new Vector();
    tempVec.add(Messages.get("HLR_TempMethod_Average"));
    tempVec.add(Messages.get("HLR_TempMethod_Gage"));
    // The temperature methods have no None entry. Both names are sorted, so their order on screen
    // follows the name comparator.
    Collections.sort(tempVec, DataUtil.getNameComparator());
    tempMethodCombo.setModel(new DefaultComboBoxModel(tempVec));

    // As with the deposition combo, a method must be selected here before updateLayout reads it.
    updateTempMethod(true);

    // Switching the method swaps the average field row for the gage row through updateLayout.
    tempMethodCombo.setActionCommand("temperature_method");
    tempMethodCombo.addActionListener(this);

    tempGageLabel = new FieldLabel(Messages.get("HLR_TempGage_L"), false);
    tempGageLabel.setToolTipText(Messages.get("HLR_TempGage_TT"));

    // Build List of modeled Temperature Gages.
    tempGageCombo = new ChoiceBox(DataTypes.CHOICE_MODEL.create());
    // tempGageCombo exists by now, so the null guard in loadTempGageChoices passes and the list is
    // filled before updateTempGage selects from it.
    loadTempGageChoices();

    updateTempGage(true);

    // Set browse button.
    tempGageButton = new JButton(DialogStrings.get("DIALOG_GageChooser"));
    int btnHeightTemp = (int) tempGageCombo.getMaximumSize().
        getHeight();
    int btnHeightMTemp = (int) tempGageCombo.getMinimumSize().
        getHeight();
    int btnHeightPTemp = (int) tempGageCombo.getPreferredSize().
        getHeight();
    tempGageButton.setMaximumSize(new Dimension(
        btnHeightTemp, btnHeightTemp));
    tempGageButton.setMinimumSize(new Dimension(
        btnHeightMTemp, btnHeightMTemp));
    tempGageButton.setPreferredSize(new Dimension(btnHeightPTemp,
        btnHeightPTemp));

    int tempBtnsize = (int) tempGageCombo.getSize().getHeight();
    tempGageButton.setSize(tempBtnsize, tempBtnsize);
    tempGageButton.setToolTipText(Messages.get("HLR_TempGage_Chooser_TT"));
    // actionPerformed matches this command to open the gage chooser dialog.
    tempGageButton.setActionCommand("temperature_gage");
    tempGageButton.addActionListener(this);

    // The average temperature, bed width, bed depth and active factor fields follow the same rule
    // as the retention times: an undefined model value appears as empty text.
    tempAverageLabel = new FieldLabel(Messages.get("HLR_TempAvg_L") +
                                      " (" +
                                      basin.getAverageWaterTemp().getUnits() + ")", true);
    tempAverageLabel.setToolTipText(Messages.get("HLR_TempAvg_TT"));
    if (basin.getAverageWaterTemp().isDefined()) {
      tempAverageField = new ValueField(basin.getAverageWaterTemp().toString(),
                                        DataTypes.NUMBER_FORMAT.create());
    }
    else {
      tempAverageField = new ValueField("",
                                        DataTypes.NUMBER_FORMAT.create());
    }

    bedWidthLabel = new FieldLabel(Messages.get("HLR_BedWidth_L") +
                                   " (" +
                                   basin.getBedWidth().getUnits() + ")", true);
    bedWidthLabel.setToolTipText(Messages.get("HLR_BedWidth_TT"));
    if (basin.getBedWidth().isDefined()) {
      bedWidthField = new ValueField(basin.getBedWidth().toString(),
                                     DataTypes.NUMBER_FORMAT.create());
    }
    else {
      bedWidthField = new ValueField("",
                                     DataTypes.NUMBER_FORMAT.create());
    }

    bedDepthLabel = new FieldLabel(Messages.get("HLR_BedDepth_L") +
                                   " (" +
                                   basin.getBedDepth().getUnits() + ")", true);
    bedDepthLabel.setToolTipText(Messages.get("HLR_BedDepth_TT"));
    if (basin.getBedDepth().isDefined()) {
      bedDepthField = new ValueField(basin.getBedDepth().toString(),
                                     DataTypes.NUMBER_FORMAT.create());
    }
    else {
      bedDepthField = new ValueField("",
                                     DataTypes.NUMBER_FORMAT.create());
    }

    // The active factor label has no units suffix, unlike the other numeric rows.
    activeFactorLabel = new FieldLabel(Messages.get("HLR_ActiveFactor_L"), true);
    activeFactorLabel.setToolTipText(Messages.get("HLR_ActiveFactor_TT"));
    if (basin.getActiveDepthFactor().isDefined()) {
      activeFactorField = new ValueField(basin.getActiveDepthFactor().
                                         toString(),
                                         DataTypes.NUMBER_FORMAT.create());
    }
    else {
      activeFactorField = new ValueField("",
                                         DataTypes.NUMBER_FORMAT.create());
    }

    // Set up table layout for this panel.
    TableLayout puLayout = new TableLayout(
        16, 3,
        TableLayout.LEFT, TableLayout.CENTER, 3, 0);

    // Set column layout weights.
    puLayout.setColumnWeight(0, 0.75);
    puLayout.setColumnWeight(1, 0.5);
    puLayout.setColumnWeight(2, 1.0);

    // Set alignment for the first three rows.
    puLayout.setRowAlignment(0, TableLayout.RIGHT);
    puLayout.setRowAlignment(1, TableLayout.TOP);
    puLayout.setRowAlignment(2, TableLayout.LEFT);

    // Set column alignment.
    puLayout.setColumnAlignment(0, TableLayout.CENTER);
    puLayout.setColumnAlignment(1, TableLayout.CENTER);
    puLayout.setColumnAlignment(2, TableLayout.CENTER);
    puLayout.setColumnAlignment(3, TableLayout.CENTER);
    puLayout.setColumnAlignment(4, TableLayout.CENTER);
    puLayout.setColumnAlignment(5, TableLayout.CENTER);
    puLayout.setColumnAlignment(6, TableLayout.CENTER);
    puLayout.setColumnAlignment(7, TableLayout.CENTER);
    puLayout.setColumnAlignment(8, TableLayout.CENTER);
    puLayout.setColumnAlignment(9, TableLayout.CENTER);
    puLayout.setColumnAlignment(10, TableLayout.CENTER);
    puLayout.setColumnAlignment(11, TableLayout.CENTER);
    puLayout.setColumnAlignment(12, TableLayout.CENTER);
    puLayout.setColumnAlignment(13, TableLayout.CENTER);
    puLayout.setColumnAlignment(14, TableLayout.CENTER);
    puLayout.setColumnAlignment(15, TableLayout.CENTER);

    puLayout.setMargins(12, 4, 4, 4);

    // Set spacing
    puLayout.setHorizontalGap(2);
    puLayout.setVerticalGap(4);

    puLayout.setCellFill(0, 0, TableLayout.FILL);
    puLayout.setCellFill(1, 0, TableLayout.FILL);
    puLayout.setCellFill(2, 0, TableLayout.FILL);
    puLayout.setCellFill(3, 0, TableLayout.FILL);
    puLayout.setCellFill(4, 0, TableLayout.FILL);
    puLayout.setCellFill(5, 0, TableLayout.FILL);
    puLayout.setCellFill(6, 0, TableLayout.FILL);
    puLayout.setCellFill(7, 0, TableLayout.FILL);
    puLayout.setCellFill(8, 0, TableLayout.FILL);
    puLayout.setCellFill(9, 0, TableLayout.FILL);
    puLayout.setCellFill(10, 0, TableLayout.FILL);
    puLayout.setCellFill(11, 0, TableLayout.FILL);
    puLayout.setCellFill(12, 0, TableLayout.FILL);
    puLayout.setCellFill(13, 0, TableLayout.FILL);
    puLayout.setCellFill(14, 0, TableLayout.FILL);
    puLayout.setCellFill(15, 0, TableLayout.FILL);

    puLayout.setCellAlignment(0, 0, TableLayout.FILL);
    puLayout.setCellAlignment(0, 0, TableLayout.FILL);

    // Set row layout.
    puLayout.setRowWeight(0, 0.0);

    // Row 1 takes all the extra vertical space; rows 0 and 2 take none.
    puLayout.setRowWeight(1, 1.0);
    puLayout.setRowWeight(2, 0.0);

    setLayout(puLayout);

    // Now place components (Fields, Labels, etc.) on the panel
    // and do some additional initializations.

    //  Add name controls.
    add(captionLabel);
    add(nameLabel);
    // Every group is three components: a label, a control, and then either a chooser button or an
    // invisible button that fills the third slot.
    JButton jb = new JButton();
    jb.setVisible(false);
    add(jb);

    //  Add element/Icon controls.
    add(elementNameLabel);
    add(elementIconLabel);
    // Use invisible button for vertical spacing.
    jb = new JButton();
    jb.setVisible(false);
    add(jb);

    add(clayRetentionLabel);
    add(clayRetentionField);

    //  Use invisible button for vertical spacing.
    jb = new JButton();
    jb.setVisible(false);
    add(jb);

    add(siltRetentionLabel);
    add(siltRetentionField);

    //  Use invisible button for vertical spacing.
    jb = new JButton();
    jb.setVisible(false);
    add(jb);

    add(sandRetentionLabel);
    add(sandRetentionField);

    //  Use invisible button for vertical spacing.
    jb = new JButton();
    jb.setVisible(false);
    add(jb);

    // Gravel's three components end the fixed block. One name group, one element group and four
    // retention groups of three give the 18 components that updateLayout keeps.
    add(gravelRetentionLabel);
    add(gravelRetentionField);

    //  Use invisible button for vertical spacing.
    jb = new JButton();
    jb.setVisible(false);
    add(jb);

    // Set Layout for rows based on the current sediment grade scale.
    updateLayout(true);

    // Enable/disable controls based on whether saving is permitted.
    updateEnabled(true);
  }

  //  Refresh and revalidate GUI table layout.
  final void updateLayout(boolean immediate) {
    // Rebuild the layout right away when running on the event thread.
    if (immediate) {
        // A released panel is left as it is, so a call made after release does nothing.
        if (closed)
            return;

      // Remove all components after the first 18 fixed ones.
      int last = getComponentCount();
      // remove(18) is repeated because each removal shifts the next component down to index 18.
      // With 33 components the loop runs 15 times and leaves the fixed 18.
      if (last > 18) {
        for (int i = last; i > 18; i--) {
          remove(18);
        }
      }

      // The cobble and boulder rows are added only for the AGU_20 scale; under any other scale
      // those controls stay built but are not on the panel.
      SedimentGradeScaleType gradeType = modelData.getComputeSettings().getGradeScale().getScaleType();
      if (gradeType.equals(SedimentGradeScaleType.AGU_20)) {
        add(cobbleRetentionLabel);
        add(cobbleRetentionField);
        // Use invisible button for vertical spacing.
        JButton jb = new JButton();
        jb.setVisible(false);
        add(jb);

        add(boulderRetentionLabel);
        add(boulderRetentionField);
        //  Use invisible button for vertical spacing.
        jb = new JButton();
        jb.setVisible(false);
        add(jb);
      }

      //  Add the rest of the Components.
      add(initGradeCurveLabel);
      add(initGradeCurveCombo);
      add(initGradeCurveButton);

      add(erosionLimitLabel);
      add(erosionLimitCombo);
      // Use invisible button for vertical spacing.
      JButton jb = new JButton();
      jb.setVisible(false);
      add(jb);

      add(depositionLimitLabel);
      add(depositionLimitCombo);
      // Use invisible button for vertical spacing.
      jb = new JButton();
      jb.setVisible(false);
      add(jb);

      // The temperature rows follow the deposition combo's current selection, not the saved model
      // value, so an unsaved change shows at once.
      if (((String) depositionLimitCombo.getSelectedItem()).compareTo(Messages.
          get(
          "HLR_DepositionLimit_EffDepth")) == 0) {
        add(tempMethodLabel);
        add(tempMethodCombo);
        // Use invisible button for vertical spacing.
        jb = new JButton();
        jb.setVisible(false);
        add(jb);

        // Which method is selected?
        String selThermalEffectiveMethod = (String) tempMethodCombo.
            getSelectedItem();

        // Either the average row or the gage row is added, never both; a selection that matches
        // neither adds no temperature value row.
        if (selThermalEffectiveMethod.compareTo(Messages.get("HLR_TempMethod_Average")) ==
            0) {
          add(tempAverageLabel);
          add(tempAverageField);
          // Use invisible button for vertical spacing.
          jb = new JButton();
          jb.setVisible(false);
          add(jb);
        }
        else if (selThermalEffectiveMethod.compareTo(Messages.
            get("HLR_TempMethod_Gage")) ==
                 0) {
          // The gage row uses its chooser button as the third component, so it needs no filler.
          add(tempGageLabel);
          add(tempGageCombo);
          add(tempGageButton);
        }
      }

      add(bedWidthLabel);
      add(bedWidthField);
      // Use invisible button for vertical spacing.
      jb = new JButton();
      jb.setVisible(false);
      add(jb);

      add(bedDepthLabel);
      add(bedDepthField);
      // Use invisible button for vertical spacing.
      jb = new JButton();
      jb.setVisible(false);
      add(jb);

      add(activeFactorLabel);
      add(activeFactorField);
      // Use invisible button for vertical spacing.
      jb = new JButton();
      jb.setVisible(false);
      add(jb);

      // Components were removed and added, so the panel is revalidated and repainted to lay out
      // and draw the new set.
      invalidate();
      validate();
      repaint();
    }
    // Otherwise rebuild the layout later on the event thread.
    else {
      // When called off the event thread, the rebuild is deferred to RefreshLayoutTask, since
      // Swing components are to be changed on the event thread.
      SwingUtilities.invokeLater(new RefreshLayoutTask(this));
    }
  }

  /**
   * TemperatureGageListener calls this whenever a temperature gage is added, removed or renamed.
   */
  final void refreshAll2() {
      // Schedule the reload of the temperature gage list on the event thread.
      SwingUtilities.invokeLater(new RefreshTempGageCombo(this));
    }

  /**
   * sets GUI correlated to current list of available temperature gages.
   */
  private void loadTempGageChoices() {
    // The guard lets this run before buildControls has created the combo; in that case it does
    // nothing.
    if (tempGageCombo != null) {
      // The names of the temperature gages are sorted and the None text is put at index 0, so the
      // combo always has at least one entry. With no gages its size is 1, which updateEnabled
      // treats as nothing to choose.
      List gages = DataManager.findTimeSeriesGages(
          TimeSeriesGageType.TEMPERATURE_GAGE);
      Iterator gageIter = gages.iterator();
      Vector gageNames = new Vector();
      while (gageIter.hasNext()) {
        TimeSeriesGage gage = (TimeSeriesGage) gageIter.next();
        gageNames.add(gage.getGageName());
      }
      Collections.sort(gageNames, DataUtil.getNameComparator());
      gageNames.add(0, Messages.get("HLR_TempGage_None"));
      // A new DefaultComboBoxModel built from a vector selects its first entry, the None text, so
      // updateTempGage must run afterwards to reselect the model's gage.
      tempGageCombo.setModel(new DefaultComboBoxModel(gageNames));
    }
  }

  /**
   * Update Temperature Gage combo box (immediate assumes running in AWT event thread).
   *
   * @param immediate true if running on gui thread
   */
  final void updateTempGage(boolean immediate) {
    if (immediate) {
      // A null or empty gage name selects the None entry.
      String temp = basin.getWaterTempGageName();
      if (temp != null && temp.length() > 0) {
        tempGageCombo.setSelectedItem(temp);
        tempGageCombo.setSavedItem(temp);
        // If the combo reports no selection after the stored name is tried, the None entry is used
        // instead.
        if (tempGageCombo.getSelectedItem() == null) {
          tempGageCombo.setSelectedItem(Messages.get("HLR_TempGage_None"));
          tempGageCombo.setSavedItem(Messages.get("HLR_TempGage_None"));
        }
      }
      else {
        tempGageCombo.setSelectedItem(Messages.get("HLR_TempGage_None"));
        tempGageCombo.setSavedItem(Messages.get("HLR_TempGage_None"));
      }
    }
    else {
      // The name is read now, on the calling thread, and TempGageSelectTask applies it later on
      // the event thread.
      String temp = basin.getWaterTempGageName();
      SwingUtilities.invokeLater(new TempGageSelectTask(this, temp));
    }
  }

  /*
   * Enables/disables certain input fields based on whether
   * saving is permitted.
   */
  public void updateEnabled(boolean immediate) {
    // Permission is read once on the calling thread; the deferred branch passes the same value to
    // EnableControlsTask2.
    boolean allowed = modelData.savePermitted();
    if (immediate) {
      if (allowed) {
        clayRetentionField.setEnabled(true);
        siltRetentionField.setEnabled(true);
        sandRetentionField.setEnabled(true);
        gravelRetentionField.setEnabled(true);
        cobbleRetentionField.setEnabled(true);
        boulderRetentionField.setEnabled(true);
        // The curve combo and its button are enabled only when the list has more than one entry,
        // meaning at least one real curve besides None. A size of 1 keeps them off even when
        // saving is allowed.
        if (initGradeCurveCombo.getModel().getSize() > 1) {
          initGradeCurveCombo.setEnabled(true);
          initGradeCurveButton.setEnabled(true);
        }
        else {
          initGradeCurveCombo.setEnabled(false);
          initGradeCurveButton.setEnabled(false);
        }
        erosionLimitCombo.setEnabled(true);
        depositionLimitCombo.setEnabled(true);
        tempMethodCombo.setEnabled(true);
        // The gage combo and its button follow the same rule: they are enabled only when at least
        // one temperature gage is listed besides None.
        if (tempGageCombo.getModel().getSize() > 1) {
          tempGageCombo.setEnabled(true);
          tempGageButton.setEnabled(true);
        }
        else {
          tempGageCombo.setEnabled(false);
          tempGageButton.setEnabled(false);
        }
        tempAverageField.setEnabled(true);
        bedWidthField.setEnabled(true);
        bedDepthField.setEnabled(true);
        activeFactorField.setEnabled(true);
      }
      else {
        // Without save permission every input and both chooser buttons are disabled, whatever the
        // list sizes.
        clayRetentionField.setEnabled(false);
        siltRetentionField.setEnabled(false);
        sandRetentionField.setEnabled(false);
        gravelRetentionField.setEnabled(false);
        cobbleRetentionField.setEnabled(false);
        boulderRetentionField.setEnabled(false);
        initGradeCurveCombo.setEnabled(false);
        initGradeCurveButton.setEnabled(false);
        erosionLimitCombo.setEnabled(false);
        depositionLimitCombo.setEnabled(false);
        tempMethodCombo.setEnabled(false);
        tempGageCombo.setEnabled(false);
        tempGageButton.setEnabled(false);
        tempAverageField.setEnabled(false);
        bedWidthField.setEnabled(false);
        bedDepthField.setEnabled(false);
        activeFactorField.setEnabled(false);
      }
    }
    else {
      SwingUtilities.invokeLater(new EnableControlsTask2(this, allowed));
    }
  }

  final void updateTempMethod(boolean immediate) {
    if (immediate) {
      // The model's boolean selects the Gage entry when true and the Average entry when false, so
      // one of the two is always selected.
      if (basin.isUseWaterTempGage()) {
        tempMethodCombo.setSelectedItem(Messages.get("HLR_TempMethod_Gage"));
        tempMethodCombo.setSavedItem(Messages.get("HLR_TempMethod_Gage"));
      }
      else {
        tempMethodCombo.setSelectedItem(Messages.get("HLR_TempMethod_Average"));
        tempMethodCombo.setSavedItem(Messages.get(
            "HLR_TempMethod_Average"));
      }
    }
    else {
      // The flag is captured now and handed to TempMethodTask to apply on the event thread.
      boolean temp = basin.isUseWaterTempGage();
      SwingUtilities.invokeLater(new TempMethodTask(this, temp));
    }
  }

  final void updateErosionLimit(boolean immediate) {
    if (immediate) {
      ErosionLimitMethod thisMethod = basin.getErosionLimit().getMethod();
      // Only CHARACTERISTIC_LENGTH and NONE have entries; for any other method the combo keeps its
      // current selection.
      if (thisMethod.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH)) {
        erosionLimitCombo.setSelectedItem(Messages.get("HLR_ErosionLimit_LDRatio"));
        erosionLimitCombo.setSavedItem(Messages.get(
        "HLR_ErosionLimit_LDRatio"));
      } else if(thisMethod.equals(ErosionLimitMethod.NONE)) {
        erosionLimitCombo.setSelectedItem(Messages.get("HLR_ErosionLimit_None"));
        erosionLimitCombo.setSavedItem(Messages.get(
        "HLR_ErosionLimit_None"));
      }
    }
    else{
      ErosionLimitMethod thisMethod = basin.getErosionLimit().getMethod();
      SwingUtilities.invokeLater(new ErosionLimitTask(this, thisMethod));
    }
  }

  final void updateDepositionLimit(boolean immediate) {
    if (immediate) {
      DepositionLimitMethod thisMethod = basin.getDepositionLimit().getMethod();
      // FALL_VELOCITY maps to the effective depth entry, which is also the entry that makes
      // updateLayout show the temperature rows.
      if (thisMethod.equals(DepositionLimitMethod.FALL_VELOCITY)) {
        depositionLimitCombo.setSelectedItem(Messages.get("HLR_DepositionLimit_EffDepth"));
        depositionLimitCombo.setSavedItem(Messages.get(
        "HLR_DepositionLimit_EffDepth"));
      } else if(thisMethod.equals(DepositionLimitMethod.NONE)) {
        depositionLimitCombo.setSelectedItem(Messages.get("HLR_DepositionLimit_None"));
        depositionLimitCombo.setSavedItem(Messages.get(
        "HLR_DepositionLimit_None"));
      }
    }
    else{
      DepositionLimitMethod thisMethod = basin.getDepositionLimit().getMethod();
      SwingUtilities.invokeLater(new DepositionLimitTask(this, thisMethod));
    }
  }

  /**
   * Refreshes average temperature field
   */
  final void refreshAvgTemp() {
    // The model value is turned into text here, with an undefined value giving an empty string,
    // and only that string is passed to the event thread through SetComboTextTask.
    String temp = "";
    if (basin.getAverageWaterTemp().isDefined()) {
      temp = basin.getAverageWaterTemp().toString();
    }
    SwingUtilities.invokeLater(new SetComboTextTask(this, temp));
  }

  final void refreshBedWidth() {
    // Uses the same empty-when-undefined rule for bed width, then hands the text to
    // SetBedWidthTask.
    String temp = "";
    if(basin.getBedWidth().isDefined()){
      temp = basin.getBedWidth().toString();
    }
    SwingUtilities.invokeLater(new SetBedWidthTask(this, temp));
  }

  final void refreshBedDepth() {
    String temp = "";
    if(basin.getBedDepth().isDefined()){
      temp = basin.getBedDepth().toString();
    }
    SwingUtilities.invokeLater(new SetBedDepthTask(this, temp));
  }

  final void refreshActiveFactor() {
    String temp = "";
    if(basin.getActiveDepthFactor().isDefined()){
      temp = basin.getActiveDepthFactor().toString();
    }
    SwingUtilities.invokeLater(new SetActiveFactorTask(this, temp));
  }

  /**
   * Refreshes clay retention field
   */
  final void refreshClayRetention() {
    // Uses the same index mapping as buildControls and isDataValid; index 0 here is clay.
    GrainSedimentRouter route = (GrainSedimentRouter) basin.getSedimentRoute();
    String temp = "";
    if (route.getRetentionTime(0).isDefined()) {
        temp = route.getRetentionTime(0).toString();
    }
    SwingUtilities.invokeLater(new SetClayRetentionTask(this, temp));
  }

  /**
   * Refreshes silt retention field
   */
  final void refreshSiltRetention() {
    GrainSedimentRouter route = (GrainSedimentRouter) basin.getSedimentRoute();
    String temp = "";
    if (route.getRetentionTime(1).isDefined()) {
        temp = route.getRetentionTime(1).toString();
    }
    SwingUtilities.invokeLater(new SetSiltRetentionTask(this, temp));
  }

  /**
   * Refreshes sand retention field
   */
  final void refreshSandRetention() {
    GrainSedimentRouter route = (GrainSedimentRouter) basin.getSedimentRoute();
    String temp = "";
    if(route.getRetentionTime(2).isDefined()){
        temp = route.getRetentionTime(2).toString();
    }
    SwingUtilities.invokeLater(new SetSandRetentionTask(this, temp));
  }

  /**
   * Refreshes gravel retention field
   */
  final void refreshGravelRetention() {
    GrainSedimentRouter route = (GrainSedimentRouter) basin.getSedimentRoute();
    String temp = "";
    if(route.getRetentionTime(3).isDefined()){
        temp = route.getRetentionTime(3).toString();
    }
    SwingUtilities.invokeLater(new SetGravelRetentionTask(this, temp));
  }

  /**
   * Refreshes cobble retention field
   */
  final void refreshCobbleRetention() {
    GrainSedimentRouter route = (GrainSedimentRouter) basin.getSedimentRoute();
    String temp = "";
    if(route.getRetentionTime(4).isDefined()){
        temp = route.getRetentionTime(4).toString();
    }
    SwingUtilities.invokeLater(new SetCobbleRetentionTask(this, temp));
  }

  /**
   * Refreshes boulder retention field
   */
  final void refreshBoulderRetention() {
    GrainSedimentRouter route = (GrainSedimentRouter) basin.getSedimentRoute();
    String temp = "";
    if(route.getRetentionTime(5).isDefined()){
        temp = route.getRetentionTime(5).toString();
    }
    SwingUtilities.invokeLater(new SetBoulderRetentionTask(this, temp));
  }

  /**
   * Constructs list of diameter-percent curves [initial states].
   */
  protected void loadInitGradeCurves() {
    //  List for combobox GUI.
    List curves = null;

    // Use try/catch blocks to catch any data access problems.
    try {
      // Get a list of paired data tables from the paired data
      // manager that are diameter-percent tables.
      curves = DataManager.getPairedDataManager()
          .getPairedDataList(PairedDataType.DIAMETER_PERCENT_TABLE);
      // Names are collected from the diameter-percent tables and sorted, and the None text is
      // inserted at index 0 after sorting so it stays first.
      Vector temp = new Vector(curves.size());

      for (int i = 0, j = curves.size(); i < j; i++) {
        temp.add(((PairedDataTable) curves.get(i)).getName());
      }
      Collections.sort(temp, DataUtil.getNameComparator());
      temp.add(0, Messages.get("HLR_InitGradeCurve_None"));

      // Replace the model to combobox of Initial Grade curves.
      initGradeCurveCombo.setModel(new DefaultComboBoxModel(
          temp));
      // Set up button only if enabled combo box has choices.
      if (initGradeCurveCombo.getModel().getSize() < 2) {
        // Fewer than two entries means only None is listed, so the combo and button are disabled;
        // for example, zero tables give a size of 1.
        initGradeCurveCombo.setEnabled(false);
        initGradeCurveButton.setEnabled(false);
      }
      else {
        initGradeCurveCombo.setEnabled(true);
        initGradeCurveButton.setEnabled(true);
      }
    }
    catch (NullPointerException e) {
      // A NullPointerException anywhere above ends the load, and the combo keeps whatever model
      // and enabled state it had at that moment.
      return;
    }
  }

  /**
   * Later update for the initial grade curve list
   */
  protected void refreshInitGradeCurveLater() {
    // This only schedules RefreshInitGradeCurveTask; the reload itself runs on the event thread.
    SwingUtilities.invokeLater(new RefreshInitGradeCurveTask(this));
  }

  /**
   * Update GUI to reflect name of current Initial Grade scale curve
   *
   * @param immediate true if running on gui thread
   */
  protected void updateInitGradeCurve(boolean immediate) {
    if (immediate) {
      //  Reset name of Initial Grade curve on this edit panel.
      String temp = basin.getPairedData().getCurveName();
      // Follows the same rule as updateTempGage: a null or empty name, or a name the combo cannot
      // select, ends on the None entry.
      if (temp != null && temp.length() > 0) {
        initGradeCurveCombo.setSelectedItem(temp);
        initGradeCurveCombo.setSavedItem(temp);
        if(initGradeCurveCombo.getSelectedItem() == null){
          initGradeCurveCombo.setSelectedItem(Messages.get("HLR_InitGradeCurve_None"));
          initGradeCurveCombo.setSavedItem(Messages.get("HLR_InitGradeCurve_None"));
        }
      }else{
        initGradeCurveCombo.setSelectedItem(Messages.get("HLR_InitGradeCurve_None"));
        initGradeCurveCombo.setSavedItem(Messages.get("HLR_InitGradeCurve_None"));
      }
    }
    else {
      // The curve name is read now and applied later by GradeCurveSelectTask, which skips the work
      // if the panel has been closed by then.
      String temp = basin.getPairedData().getCurveName();
      SwingUtilities.invokeLater(new GradeCurveSelectTask(this, temp));
    }
  }

  /**
   * Refresh associated GUI data based on current model.
   */
  @Override
  public void refresh() {
    // Every step schedules its work with invokeLater after reading the model on the calling
    // thread. The event queue runs those tasks in the order they were posted, which is the order
    // of these calls.
    refreshClayRetention();
    refreshSiltRetention();
    refreshSandRetention();
    refreshGravelRetention();
    refreshCobbleRetention();
    refreshBoulderRetention();
    updateInitGradeCurve(false);
    updateErosionLimit(false);
    updateDepositionLimit(false);
    updateTempMethod(false);
    updateTempGage(false);
    refreshAvgTemp();
    refreshBedWidth();
    refreshBedDepth();
    refreshActiveFactor();
  }

  /**
   * Updates and validates data in this GUI dataset.
   *
   * @return true if data is valid for runs, false otherwise.
   */
  @Override
  public boolean isDataValid() {
    // Release current listeners that can respond to possible changes in
    // this Basin Model's data.
    if (erosionListener != null) {
      // The three listeners on basin, its route and its paired data are removed before the writes
      // below and re-created after them, so those writes happen while none of them is attached.
      erosionListener.release();
      erosionListener = null;
    }
    if (depositionListener != null) {
      depositionListener.detach();
      depositionListener = null;
    }
    if (basinListener != null) {
      basinListener.detach();
      basinListener = null;
    }

    // Every setter runs even if an earlier one fails. Each returns a code that is tested against
    // zero, and the codes are combined only at the end.
    boolean isValid = true;
    // Check to see that user has supplied the required input data.
    int clayErr = 0;
    int siltErr = 0;
    int sandErr = 0;
    int gravelErr = 0;
    int cobbleErr = 0;
    int boulderErr = 0;
    int avgTempErr = 0;
    int bedDepthErr = 0;
    int bedWidthErr = 0;
    int activeFactorErr = 0;

    //  Check for valid data in all fields.
    GrainSedimentRouter route = (GrainSedimentRouter) basin.getSedimentRoute();
    // Indices 0 to 5 match buildControls: clay, silt, sand, gravel, cobble and boulder. Cobble and
    // boulder are written even when updateLayout has left their rows off the panel.
    clayErr = route.setRetentionTime(0, clayRetentionField.getText());
    siltErr = route.setRetentionTime(1, siltRetentionField.getText());
    sandErr = route.setRetentionTime(2, sandRetentionField.getText());
    gravelErr = route.setRetentionTime(3, gravelRetentionField.getText());
    cobbleErr = route.setRetentionTime(4, cobbleRetentionField.getText());
    boulderErr = route.setRetentionTime(5, boulderRetentionField.getText());

    //  Save name of the selected initial grade curve.
    //------------------------------------------------------------
    String temp = (String) initGradeCurveCombo.getSelectedItem();
    // The None entry is saved as an empty curve name; any other selection is saved under its
    // displayed name.
    if(temp.compareTo(Messages.get("HLR_InitGradeCurve_None")) == 0){
      basin.getPairedData().setCurveName("");
    }
    else{
      basin.getPairedData().setCurveName(temp);
    }

    temp = (String) erosionLimitCombo.getSelectedItem();
    // A selection that matches neither entry leaves the model's erosion method unchanged; the
    // deposition combo below works the same way.
    if(temp.compareTo(Messages.get("HLR_ErosionLimit_None")) == 0){
      basin.setErosionLimitMethod(ErosionLimitMethod.NONE);
    }
    else if(temp.compareTo(Messages.get("HLR_ErosionLimit_LDRatio")) == 0){
      basin.setErosionLimitMethod(ErosionLimitMethod.CHARACTERISTIC_LENGTH);
    }

    temp = (String) depositionLimitCombo.getSelectedItem();
    if(temp.compareTo(Messages.get("HLR_DepositionLimit_None")) == 0){
      basin.setDepositionLimitMethod(DepositionLimitMethod.NONE);
    }
    else if(temp.compareTo(Messages.get("HLR_DepositionLimit_EffDepth")) == 0){
      basin.setDepositionLimitMethod(DepositionLimitMethod.FALL_VELOCITY);
    }

    bedDepthErr = basin.setBedDepth(bedDepthField.getText());
    bedWidthErr = basin.setBedWidth(bedWidthField.getText());
    activeFactorErr = basin.setActiveDepthFactor(activeFactorField.getText());

    temp = (String) tempMethodCombo.getSelectedItem();
    // Only the chosen method's value is written. Average writes the temperature field and can set
    // avgTempErr; Gage writes the gage name and leaves avgTempErr at 0. In each case the model
    // keeps the other method's value as it was.
    if(temp.compareTo(Messages.get("HLR_TempMethod_Average")) == 0){
      basin.setUseWaterTempGage(false);
      avgTempErr = basin.setAverageWaterTemp(tempAverageField.getText());
    }
    else if(temp.compareTo(Messages.get("HLR_TempMethod_Gage")) == 0){
      basin.setUseWaterTempGage(true);
      temp = (String) tempGageCombo.getSelectedItem();
      // The None entry gives an empty gage name, as with the curve name above.
      if(temp.compareTo(Messages.get("HLR_TempGage_None")) == 0){
        basin.setWaterTempGageName("");
      }
      else{
        basin.setWaterTempGageName(temp);
      }
    }

    // Re-register listeners that can respond to possible changes in
    // this element model's data.
    erosionListener = new SedimentEventListener(this, this, basin);
    // New listener objects are attached to the current basin, route and paired data, so later
    // model changes reach the panel again.
    depositionListener = new SedimentStateListener(this, this,
        (GrainSedimentRouter) basin.getSedimentRoute());
    basinListener = new SedimentListener(this, this, basin.getPairedData());

    // Any non-zero code makes the result false. For example, a rejected bed depth with every other
    // field accepted still returns false, although the accepted values are already stored.
    if ( (bedDepthErr != 0) ||
        bedWidthErr != 0 ||
        activeFactorErr != 0 ||
        avgTempErr != 0) {
      isValid = false;
    }

    if ( clayErr != 0 ||
        siltErr != 0 ||
        sandErr != 0 ||
        gravelErr != 0 ||
        cobbleErr != 0 ||
        boulderErr != 0) {
      isValid = false;
    }

    return isValid;
  }

  /**
   * Implementation for ActionListener.
   * Handles "deposition_limit" and "temperature_method" (rebuilding the
   * layout), "temperature_gage" (opening the temperature gage chooser) and
   * "init_grade_curve_browse" (opening the initial grade curve chooser).
   *
   * @param event ActionEvent
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    // Deposition and temperature method changes only rebuild the layout, because those two choices
    // decide which rows are shown.
    if (event.getActionCommand().compareTo("deposition_limit") == 0) {
      updateLayout(true);
    }
    else if (event.getActionCommand().compareTo("temperature_method") == 0) {
      // Update table layout.
      updateLayout(true);
   }
   else if (event.getActionCommand().compareTo("temperature_gage") == 0) {
      // build Map of gages
      TimeSeriesGage thisGage = null;
      // The loop starts at index 1 to skip the None entry and maps each gage name to its
      // description, ordered by the name comparator.
      TreeMap gages = new TreeMap(DataUtil.getNameComparator());
      for (int i = 1; i < tempGageCombo.getModel().getSize(); i++) {
        thisGage = DataManager.findTimeSeriesGage( (String) tempGageCombo.
                                                  getModel().getElementAt(i),
            TimeSeriesGageType.TEMPERATURE_GAGE);
        gages.put(thisGage.getGageName(), thisGage.getDescription());
      }
      GridChooserDialog dialog = null;
      // find out which frame to pass to dialog chooser
      Component c = this.getParent().getParent().getParent().getParent();
      // ExplorerPanel is tested first, so it takes this branch even when it is also a JPanel.
      if (c instanceof ExplorerPanel) {
        dialog = new GridChooserDialog(Hms.hmsFrame(),
                                       GridChooserDialog.GAGE_MODE,
                                       tempGageCombo, gages);
      }
      else if (c instanceof JPanel) {
        Frame tempFrame = (Frame) c.getParent().getParent().getParent();
        dialog = new GridChooserDialog(tempFrame,
                                       GridChooserDialog.GAGE_MODE,
                                       tempGageCombo, gages);
      }
      // Nothing is shown when neither container case matched.
      if (dialog != null) {
        dialog.showDialog();
      }
    }

    else if (event.getActionCommand().compareTo("init_grade_curve_browse") ==
             0) {
      // build Map of Sediment Grade Curves
      PairedDataTable thisTable = null;
      // Like the gage map, this skips entry 0, the None text, and maps each diameter-percent table
      // name to its description.
      TreeMap tables = new TreeMap(DataUtil.getNameComparator());
      for (int i = 1; i < initGradeCurveCombo.getModel().getSize(); i++) {
        thisTable = DataManager.findPairedDataTable( (String) initGradeCurveCombo.
                                                getModel().getElementAt(i),
                                                PairedDataType.DIAMETER_PERCENT_TABLE);
        tables.put(thisTable.getName(), thisTable.getDescription());
      }

      PairedChooserDialog dialog = null;
      // find out which frame to pass to dialog chooser
      Component c = this.getParent().getParent().getParent().getParent();
      if (c instanceof ExplorerPanel) {
        // The combo itself is passed to the chooser, in PAIRED_MODE here and GAGE_MODE for the
        // gage dialog above.
        dialog = new PairedChooserDialog(Hms.hmsFrame(),
                                         GridChooserDialog.PAIRED_MODE,
                                         initGradeCurveCombo,
                                         tables,
                                         PairedDataType.DIAMETER_PERCENT_TABLE);
      }
      else if (c instanceof JPanel) {
        Frame tempFrame = (Frame) c.getParent().getParent().getParent();
        dialog = new PairedChooserDialog(tempFrame,
                                         GridChooserDialog.PAIRED_MODE,
                                         initGradeCurveCombo, tables,
                                         PairedDataType.DIAMETER_PERCENT_TABLE);
      }
      if (dialog != null) {
        dialog.showDialog();
      }
    }
  }

	/**
	 * Selects the initial grade curve in the combo box.
	 */
	static class GradeCurveSelectTask implements Runnable {
		/**
		 * The panel and title are captured when the task is created; updateInitGradeCurve reads
		 * the title from the model on the calling thread.
		 */
		GradeCurveSelectTask(final SedimentElementPanel panel, final String gradeCurveTitle) {
			owner = panel;
			this.gradeCurveTitle = gradeCurveTitle;
		}

		@Override
		public void run() {
			// A panel released before this task runs is left untouched.
			if (owner.closed) {
				return;
			}
			// Follows the same selection rule as the immediate branch of updateInitGradeCurve, but
			// fetches the None text through Messages.getString.
			if (gradeCurveTitle != null && gradeCurveTitle.length() > 0) {
				owner.initGradeCurveCombo.setSelectedItem(gradeCurveTitle);
				owner.initGradeCurveCombo.setSavedItem(gradeCurveTitle);
				if (owner.initGradeCurveCombo.getSelectedItem() == null) {
					owner.initGradeCurveCombo.setSelectedItem(Messages.getString("HLR_InitGradeCurve_None"));
					owner.initGradeCurveCombo.setSavedItem(Messages.getString("HLR_InitGradeCurve_None"));
				}
			} else {
				owner.initGradeCurveCombo.setSelectedItem(Messages.getString("HLR_InitGradeCurve_None"));
				owner.initGradeCurveCombo.setSavedItem(Messages.getString("HLR_InitGradeCurve_None"));
			}
		}

		final SedimentElementPanel owner;
		private final String gradeCurveTitle;
	}

	/**
	 * This class enables the panel to respond to changes in its model.
	 */
	static class TemperatureGageListener extends DssProjectAdapter {
		/**
		 * super(p) binds the adapter to the given DssProject; the panel's constructor passes the
		 * time-series gage manager.
		 */
		public TemperatureGageListener(final SedimentElementPanel owner, final SedimentElementPanel basinPanel, final DssProject p) {
			super(p);
			this.owner = owner;
			panel = basinPanel;
		}

		@Override
		public void detach() {
			// After the adapter detaches, panel is cleared. A callback arriving later then throws
			// NullPointerException inside the try blocks below, where it is caught and ignored.
			super.detach();
			panel = null;
		}

		/**
		 * The method called when a time-series gage is added to the DSS
		 * project.
		 * 
		 * @param timeSeriesGage The time-series gage added to the project.
		 */
		@Override
		public void gageAdded(final TimeSeriesGage timeSeriesGage) {
			try {
				// Only temperature gages trigger a reload of the gage list; other gage types are
				// ignored, and a null gage or gage type ends in the caught exception.
				if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
					panel.refreshAll2();
				}
			} catch (NullPointerException e) {
				// can ignore
			}
		}

		/**
		 * The method called when a time-series gage is removed from the DSS
		 * project.
		 * 
		 * @param timeSeriesGage The time-series gage to be removed from the
		 *        project.
		 */
		@Override
		public void gageRemoved(final TimeSeriesGage timeSeriesGage) {
			// Removing a temperature gage reloads the list the same way adding one does, so the
			// removed name leaves the combo.
			try {
				if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
					panel.refreshAll2();
				}
			} catch (NullPointerException e) {
				// can ignore
			}
		}

		/**
		 * The method called when a time-series gage changes its name.
		 * 
		 * @param oldName The former name of the time-series gage.
		 * @param newSeries The time-series gage.
		 */
		@Override
		public void gageRenamed(final String oldName, final TimeSeriesGage newSeries) {
			try {
				// The type of the renamed gage is checked, and the old name is not used; the
				// reload rebuilds the whole list under the current names.
				if (newSeries.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
					panel.refreshAll2();
				}
			} catch (NullPointerException e) {
				// can ignore
			}
		}

		/**
		 * Cleared by detach. The constructor also stores owner, and the panel's constructor passes
		 * the same panel for both.
		 */
		private SedimentElementPanel panel;
		final SedimentElementPanel owner;
	}
}
