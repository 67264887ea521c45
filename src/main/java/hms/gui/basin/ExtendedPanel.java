/*
 * Swing property panel that edits the dam breach of a reservoir element, whose routing is cast to
 * ControlledOutflowRoute, in one of two forms: an OvertopBreach or a PipingBreachControl. The
 * constructor picks the form from the reservoir's current breach, and initGui builds the fixed top
 * rows and that form's widgets. rebuildComponents, updateTriggerFields and updateProgressionFields
 * then lay out the lower rows by position in the panel's component list, so the number of
 * components added before each step must match the indices those methods cut back to. Combo and
 * button events arrive in actionPerformed, and applyEdits writes field text back to the breach
 * object. loadData refreshes the widgets through tasks queued on the Swing event thread, while
 * watcher and listener objects held in fields are released on dispose and around applyEdits.
 */
package hms.gui.basin;

import hec.heclib.util.HecTime;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.PairedChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.ReservoirElement;
import hms.model.basin.hydraulics.DamBreach;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.hydraulics.OvertopBreach;
import hms.model.basin.hydraulics.PipingBreachControl;
import hms.model.basin.hydraulics.TerminationType;
import hms.model.basin.hydraulics.WaveformType;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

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

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Editor panel for Reservoir Elements.  Provides the user access to all values
 * related to this entity.
 *
 */
public class ExtendedPanel extends ReservoirEditorPanel
    implements ActionListener
{
  /**
   * Routing of the element, cast in the constructor; its getBreach decides which breach form is
   * edited, and its setBreach replaces the breach when the user switches method.
   */
  protected ControlledOutflowRoute reservoir;
  /**
   * In the shown code paths at most one of overtopBreach and pipingBreach is non-null at a time;
   * the non-null one selects the widget set, the row layout and which branch of applyEdits runs.
   */
  protected OvertopBreach overtopBreach = null;
  protected PipingBreachControl pipingBreach = null;

  /**
   * Shows the element name; initGui declares a local of the same name for the caption, so this
   * field is reached there through this.
   */
  protected JLabel nameLabel;              // Name of this Reservoir entity

  /**
   * Its action listener is attached only after the initial selection is set, so building the panel
   * does not enter actionPerformed through it.
   */
  protected ChoiceBox methodCombo;       // Dam breach method

  protected FieldLabel directionLabel;
  protected ChoiceBox directionCombo;

  protected ValueField bottomElevField;
  protected FieldLabel bottomElevLabel;

  protected ValueField widthField;
  protected FieldLabel widthLabel;

  protected ValueField rightSideField;
  protected FieldLabel rightSideLabel;

  protected ValueField leftSideField;
  protected FieldLabel leftSideLabel;

  protected ValueField topElevField;
  protected FieldLabel topElevLabel;

  protected ValueField timeField;
  protected FieldLabel timeLabel;

  /**
   * Its selected text, compared by string equality with message strings, decides which trigger
   * rows updateTriggerFields adds and which trigger setters applyEdits calls.
   */
  protected ChoiceBox triggerMethodCombo;
  protected FieldLabel triggerMethodLabel;

  protected ValueField triggerDateField;
  protected FieldLabel triggerDateLabel;

  protected ValueField triggerTimeField;
  protected FieldLabel triggerTimeLabel;

  protected ValueField triggerElevField;
  protected FieldLabel triggerElevLabel;

  protected ValueField triggerDurField;
  protected FieldLabel triggerDurLabel;

  /**
   * Only the user-specified entry of this combo makes updateProgressionFields add the curve row.
   */
  protected ChoiceBox progressionCombo;
  protected FieldLabel progressionLabel;

  /**
   * The first entry is always the none label inserted by fillCurveChoices, with percent table
   * names after it.
   */
  protected ChoiceBox curveCombo;
  protected FieldLabel curveLabel;
  /**
   * Square button whose sizes copy curveCombo's heights; it takes the third cell of the curve row
   * in place of a hidden filler.
   */
  protected JButton curveChooserButton;  // Table/Curve choices button

  /**
   * The pipe fields exist only once the piping form has been built; hasChanges and
   * setFieldsEnabled touch them only while pipingBreach is set.
   */
  protected ValueField pipeElevField;
  protected FieldLabel pipeElevLabel;

  protected ValueField pipeCoefField;
  protected FieldLabel pipeCoefLabel;

/**
 * Created in the constructor and again at the end of applyEdits; disposed in dispose and at the
 * start of applyEdits.
 */
private ReservoirValueWatcher editor;

/**
 * Built on the shared paired data manager; only dispose releases it, applyEdits leaves it
 * attached.
 */
private PairedCurveWatcher pairedDataEditor;  // Interface for Paired Data

/**
 * Each listener is paired with the breach of the same form: created whenever that breach object is
 * set, and detached and nulled when the form is switched, when edits are applied, or on dispose.
 */
private ExtendedStructureListener overtopEditor;
private ExtendedHydraulicsListener pipingEditor;

/**
 * Construct property panel editor linked to a Reservoir element.
 * @param basinModel basin model owning the element
 * @param node Reservoir element
 */
public ExtendedPanel(BasinModel basinModel, ReservoirElement node)
{
  // element and model, used later in this class, are not declared here, so they come from the
  // superclass this call sets up.
  super(node, basinModel);
  // The cast throws ClassCastException for any other routing type; the rest of the panel relies on
  // getBreach and setBreach from this route.
  reservoir = (ControlledOutflowRoute )node.getRouting();

  // The form is chosen by runtime type; if the breach is neither type, both breach fields stay
  // null and no breach listener is created.
  DamBreach dambreach = reservoir.getBreach();
  if (dambreach instanceof OvertopBreach) {
    overtopBreach = (OvertopBreach )dambreach;
    overtopEditor = new ExtendedStructureListener(this, this, overtopBreach);
  }
  else if (dambreach instanceof PipingBreachControl) {
    pipingBreach = (PipingBreachControl )dambreach;
    pipingEditor = new ExtendedHydraulicsListener(this, this, pipingBreach);
  }

  // Both watchers receive this panel for their first two arguments and are created before any
  // widget exists.
  editor = new ReservoirValueWatcher(this, this, element);
  pairedDataEditor = new PairedCurveWatcher(this, this,
      DataManager.getPairedDataManager());

  // initGui must run after the breach fields are set, because it builds the widgets only for the
  // non-null form.
  initGui();
}
@Override
public boolean hasChanges(ChangeFlags cf)
{
  // Only the DATA flag is checked, so other flags alone yield false; the pipe fields are consulted
  // only for the piping form, since the overtop build never creates them.
  if(cf.isSet(ChangeFlags.DATA)) {
    if( methodCombo.isModified()       ||
        directionCombo.isModified()    ||
        bottomElevField.isModified()   ||
        widthField.isModified()        ||
        timeField.isModified()         ||
        leftSideField.isModified()     ||
        curveCombo.isModified()        ||
        progressionCombo.isModified()  ||
        rightSideField.isModified()    ||
        topElevField.isModified()      ||
        triggerDateField.isModified()  ||
        triggerTimeField.isModified()  ||
        triggerDurField.isModified()   ||
        triggerElevField.isModified()  ||
        triggerMethodCombo.isModified()||
        (pipingBreach != null &&
         (pipeCoefField.isModified()   ||
          pipeElevField.isModified())) )
         {
        return true;
    }
  }
  return false;
}
/**
 * cleanup code when the panel is removed
 */
@Override
public void dispose()
{
  super.dispose();

// Each release sits in its own try, so a null reference, such as the listener of the form not in
// use, throws, is swallowed, and does not stop the releases after it.
try { editor.dispose();    editor            = null; }
  catch(NullPointerException e){}
try { pairedDataEditor.dispose();    pairedDataEditor            = null; }
  catch(NullPointerException e){}
try { overtopEditor.detach(); overtopEditor = null; }
  catch(NullPointerException e){}
try { pipingEditor.detach(); pipingEditor = null; }
  catch(NullPointerException e){}

  // Breach references are cleared only after their listeners are detached; disposed is a
  // superclass flag set last.
  reservoir = null;
  overtopBreach = null;
  pipingBreach = null;
  disposed = true;
}
/**
 * Defines the fields and arrangement as they initially begin displaying
 */
@Override
public void initGui()
{
  // The superclass supplies headerLabel, headerField and headerRight, which are placed first
  // below.
  super.initGui();

  // Define commonly used variables to be reused
  Font font = this.getFont();
  // Bold copy of the panel font, shared by the name caption and the name value.
  Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

    // Element name label
  JLabel nameLabel = new JLabel(Messages.getString("Element_Name_L"));
  // This local nameLabel is the caption and shadows the field; the field, assigned just below
  // through this, shows the element's name.
  nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
  nameLabel.setToolTipText(Messages.getString("Element_Name_TT"));
  nameLabel.setFont(boldFont);

    // Element name
  this.nameLabel = new JLabel(element.getName());
  this.nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
  this.nameLabel.setFont(boldFont);

  final JLabel methodLabel =
      new JLabel(Messages.getString("ElementReservoir_DamBreak_Method_L"));
  methodLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
  methodLabel.setToolTipText(Messages.getString("ElementReservoir_DamBreak_Method_TT"));

    // Populate dam breach method combo box
  Vector methodVector = new Vector();
  // Two breach method names, sorted with the shared name comparator, so display order follows that
  // comparator rather than the order added here.
  methodVector.add(Messages.getString("ROB_Name"));
  methodVector.add(Messages.getString("RPI_Name"));
  Collections.sort(methodVector, DataUtil.getNameComparator());

  // Width hint from DataTypes.BLOCK_32, the size every combo in this panel uses; the text fields
  // use BLOCK_14.
  methodCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
  methodCombo.setModel(new DefaultComboBoxModel(methodVector));
  // When a form was found, one branch selects its method name, records the same item as saved, and
  // builds that form's widgets before the layout exists; with neither form, no breach widgets are
  // built.
  if (overtopBreach != null) {
    methodCombo.setSelectedItem(Messages.getString("ROB_Name"));
    methodCombo.setSavedItem(Messages.getString("ROB_Name"));
    buildOvertopFields();
  }
  else if (pipingBreach != null) {
    methodCombo.setSelectedItem(Messages.getString("RPI_Name"));
    methodCombo.setSavedItem(Messages.getString("RPI_Name"));
    buildPipingFields();
  }

  // The listener is registered after the selection above, so that initial selection does not reach
  // actionPerformed.
  methodCombo.setActionCommand("dambreak_method");
  methodCombo.addActionListener(this);  // Event Listener

  // Seventeen rows by three columns. The tallest case is the piping form with a two-row trigger
  // and a user curve: 3 fixed rows, 10 form rows, 2 trigger rows, 1 progression row and 1 curve
  // row make 17.
  TableLayout layout = new TableLayout(17, 3, TableLayout.FILL,
      TableLayout.CENTER, 3, 0);
  // Column 0 holds captions, column 1 the value widgets, and column 2 the hidden fillers or, in
  // the curve row, the chooser button.
  layout.setColumnWeight(0, 0.75);
  layout.setColumnWeight(1, 0.50);
  layout.setColumnWeight(2, 1.00);
  layout.setColumnAlignment(0, TableLayout.LEFT);
  layout.setColumnAlignment(1, TableLayout.RIGHT);
  layout.setColumnAlignment(2, TableLayout.FILL);
  layout.setRowAlignment(0, TableLayout.CENTER);
  layout.setRowAlignment(1, TableLayout.CENTER);
  layout.setRowAlignment(2, TableLayout.CENTER);
  layout.setRowAlignment(3, TableLayout.CENTER);
  layout.setRowAlignment(4, TableLayout.CENTER);
  layout.setRowAlignment(5, TableLayout.CENTER);
  layout.setRowAlignment(6, TableLayout.CENTER);
  layout.setRowAlignment(7, TableLayout.CENTER);
  layout.setRowAlignment(8, TableLayout.CENTER);
  layout.setRowAlignment(9, TableLayout.CENTER);
  layout.setRowAlignment(10, TableLayout.CENTER);
  layout.setRowAlignment(11, TableLayout.CENTER);
  layout.setRowAlignment(12, TableLayout.CENTER);
  layout.setRowAlignment(13, TableLayout.CENTER);
  layout.setRowAlignment(14, TableLayout.CENTER);
  layout.setRowAlignment(15, TableLayout.CENTER);
  layout.setRowAlignment(16, TableLayout.CENTER);
  layout.setMargins(12, 4, 4, 4);
  layout.setHorizontalGap(2);
  layout.setVerticalGap(4);
  layout.setCellAlignment(0, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(1, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(2, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(3, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(4, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(5, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(6, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(7, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(8, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(9, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(10, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(11, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(12, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(13, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(14, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(15, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(16, 0, TableLayout.DEFAULT);
  layout.setCellFill(0, 0, TableLayout.DEFAULT);
  layout.setCellAlignment(0, 0, TableLayout.DEFAULT);
  layout.setRowWeight(0, 0);
  layout.setRowWeight(1, 1);
  layout.setRowWeight(2, 0);
  setLayout(layout);

  // Components go in row by row, three per row, with a hidden JButton filling the third cell when
  // a row has no third control. These first nine components, the header, name and method rows, are
  // the fixed prefix that rebuildComponents keeps.
  add(headerLabel);
  add(headerField);
  add(headerRight);
  add(nameLabel);
  add(this.nameLabel);
  JButton idFiller = new JButton();
  idFiller.setVisible(false);
  add(idFiller);
  add(methodLabel);
  add(methodCombo);
  JButton methodFiller = new JButton();
  methodFiller.setVisible(false);
  add(methodFiller);

  // Adds the form rows immediately on the calling thread rather than through a queued task.
  rebuildComponents(true);
} // initGUI()

private void buildPipingFields()
{
  // Creates new widget objects for the piping form, replacing any built for the overtop form; the
  // old objects stay in the panel until rebuildComponents removes everything after the first nine
  // components.
  directionLabel = new FieldLabel(Messages.getString("ROB_Direction_L"), false);
  directionLabel.setToolTipText(Messages.getString("ROB_Direction_TT"));

  // Filled and set to the current direction right away; this combo gets no action listener, so
  // direction changes reach the breach only through applyEdits.
  directionCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());

  fillPipingDirections();
  selectPipingDirection();

  // Each numeric row follows one pattern: caption text plus the units of the matching breach value
  // in parentheses, so units U give "caption (U)", and field text from that value, or empty when
  // it is undefined.
  String bottomElevLabelText = Messages.getString("ROB_BElev_L")
      .concat(" (" + pipingBreach.getCrestElevationValue().getUnits() + ")") ;
  bottomElevLabel = new FieldLabel(bottomElevLabelText, true);
  bottomElevLabel.setToolTipText(Messages.getString("ROB_BElev_TT"));
  if (pipingBreach.getCrestElevationValue().isDefined()) {
    bottomElevField = new ValueField(pipingBreach.getCrestElevationValue()
        .toString(), DataTypes.BLOCK_14.getSize());
  }
  else {
    bottomElevField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String widthLabelText = Messages.getString("ROB_BWidth_L")
      .concat(" (" + pipingBreach.getTopElevationValue().getUnits() + ")") ;
  widthLabel = new FieldLabel(widthLabelText, true);
  widthLabel.setToolTipText(Messages.getString("ROB_BWidth_TT"));
  if (pipingBreach.getTopElevationValue().isDefined()) {
    widthField = new ValueField(pipingBreach.getTopElevationValue()
        .toString(), DataTypes.BLOCK_14.getSize());
  }
  else {
    widthField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String rightSideLabelText = Messages.getString("ROB_RightSide_L")
      .concat(" (" + pipingBreach.getCrestWidthValue().getUnits() + ")") ;
  rightSideLabel = new FieldLabel(rightSideLabelText, true);
  rightSideLabel.setToolTipText(Messages.getString("ROB_RightSide_TT"));
  if (pipingBreach.getCrestWidthValue().isDefined()) {
    rightSideField = new ValueField(pipingBreach.getCrestWidthValue().toString(),
        DataTypes.BLOCK_14.getSize());
  }
  else {
    rightSideField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String leftSideLabelText = Messages.getString("ROB_LeftSide_L")
      .concat(" (" + pipingBreach.getBreachWidthValue().getUnits() + ")") ;
  leftSideLabel = new FieldLabel(leftSideLabelText, true);
  leftSideLabel.setToolTipText(Messages.getString("ROB_LeftSide_TT"));
  if (pipingBreach.getBreachWidthValue().isDefined()) {
    leftSideField = new ValueField(pipingBreach.getBreachWidthValue().toString(),
        DataTypes.BLOCK_14.getSize());
  }
  else {
    leftSideField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String topElevLabelText = Messages.getString("ROB_TopElev_L")
      .concat(" (" + pipingBreach.getBottomElevationValue().getUnits() + ")") ;
  topElevLabel = new FieldLabel(topElevLabelText, true);
  topElevLabel.setToolTipText(Messages.getString("ROB_TopElev_TT"));
  if (pipingBreach.getBottomElevationValue().isDefined()) {
    topElevField = new ValueField(pipingBreach.getBottomElevationValue().toString(),
        DataTypes.BLOCK_14.getSize());
  }
  else {
    topElevField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String pipeElevLabelText = Messages.getString("RPI_PipeElev_L")
      .concat(" (" + pipingBreach.getStartElevation().getUnits() + ")") ;
  pipeElevLabel = new FieldLabel(pipeElevLabelText, true);
  pipeElevLabel.setToolTipText(Messages.getString("RPI_PipeElev_TT"));
  if (pipingBreach.getStartElevation().isDefined()) {
    pipeElevField = new ValueField(pipingBreach.getStartElevation().toString(),
        DataTypes.BLOCK_14.getSize());
  }
  else {
    pipeElevField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  // The pipe coefficient caption carries no units, unlike the other numeric captions.
  pipeCoefLabel = new FieldLabel(Messages.getString("RPI_PipeCoef_L"), true);
  pipeCoefLabel.setToolTipText(Messages.getString("RPI_PipeCoef_TT"));
  if (pipingBreach.getTopValue().isDefined()) {
    pipeCoefField = new ValueField(pipingBreach.getTopValue().toString(),
        DataTypes.BLOCK_14.getSize());
  }
  else {
    pipeCoefField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String timeLabelText = Messages.getString("ROB_Time_L")
      .concat(" (" + pipingBreach.getSecondaryElevationValue().getUnits() + ")") ;
  timeLabel = new FieldLabel(timeLabelText, true);
  timeLabel.setToolTipText(Messages.getString("ROB_Time_TT"));
  if (pipingBreach.getSecondaryElevationValue().isDefined()) {
    timeField = new ValueField(pipingBreach.getSecondaryElevationValue().toString(),
        DataTypes.BLOCK_14.getSize());
  }
  else {
    timeField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  triggerMethodLabel = new FieldLabel(Messages.getString("ROB_TriggerMethod_L"), false);
  triggerMethodLabel.setToolTipText(Messages.getString("ROB_TriggerMethod_TT"));

  // The three trigger names are sorted with the name comparator, so their display order need not
  // match the order added.
  Vector triggerMethodVector = new Vector();
  triggerMethodVector.add(Messages.getString("ROB_TriggerMethod_Elev"));
  triggerMethodVector.add(Messages.getString("ROB_TriggerMethod_ElevDur"));
  triggerMethodVector.add(Messages.getString("ROB_TriggerMethod_Time"));
  Collections.sort(triggerMethodVector, DataUtil.getNameComparator());

  triggerMethodCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
  triggerMethodCombo.setModel(new DefaultComboBoxModel(triggerMethodVector));
  // The selection is made before the listener below is attached, so building does not start a
  // trigger rebuild.
  selectTriggerMethod(true);  // build (as opposed to refresh)

  triggerMethodCombo.setActionCommand("ov_trigger_method");
  triggerMethodCombo.addActionListener(this);  // Event Listener

  String triggerElevLabelText = Messages.getString("ROB_TriggerElev_L")
      .concat(" (" + pipingBreach.getStartElevationValue().getUnits() + ")") ;
  triggerElevLabel = new FieldLabel(triggerElevLabelText, true);
  triggerElevLabel.setToolTipText(Messages.getString("ROB_TriggerElev_TT"));
  if (pipingBreach.getStartElevationValue().isDefined()) {
    triggerElevField = new ValueField(pipingBreach.getStartElevationValue().toString(),
        DataTypes.BLOCK_14.getSize());
  }
  else {
    triggerElevField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String triggerDurLabelText = Messages.getString("ROB_TriggerDur_L")
      .concat(" (" + pipingBreach.getEndElevationValue().getUnits() + ")") ;
  triggerDurLabel = new FieldLabel(triggerDurLabelText, true);
  triggerDurLabel.setToolTipText(Messages.getString("ROB_TriggerDur_TT"));
  if (pipingBreach.getEndElevationValue().isDefined()) {
    triggerDurField = new ValueField(pipingBreach.getEndElevationValue().toString(),
        DataTypes.BLOCK_14.getSize());
  }
  else {
    triggerDurField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  // One trigger time feeds both the date and the time fields; the text is formatted even when the
  // time is undefined but is placed in the fields only when it is defined.
  HecTime hecTime = pipingBreach.getTriggerTime();
  String dateText = DataUtil.formatDate(hecTime);
  triggerDateLabel = new FieldLabel(Messages.getString("ROB_TriggerDate_L"), true);
  triggerDateLabel.setToolTipText(Messages.getString("ROB_TriggerDate_TT"));
  if (hecTime.isDefined()) {
    triggerDateField = new ValueField(dateText, DataTypes.BLOCK_14.getSize());
  }
  else {
    triggerDateField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String timeText = DataUtil.getTime(hecTime, false);
  triggerTimeLabel = new FieldLabel(Messages.getString("ROB_TriggerTime_L"), true);
  triggerTimeLabel.setToolTipText(Messages.getString("ROB_TriggerTime_TT"));
  if (hecTime.isDefined()) {
    triggerTimeField = new ValueField(timeText, DataTypes.BLOCK_14.getSize());
  }
  else {
    triggerTimeField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  progressionLabel = new FieldLabel(Messages.getString("ROB_ProgressionMethod_L"), false);
  progressionLabel.setToolTipText(Messages.getString("ROB_ProgressionMethod_TT"));

  Vector progressionVector = new Vector();
  progressionVector.add(Messages.getString("ROB_ProgressionMethod_Linear"));
  progressionVector.add(Messages.getString("ROB_ProgressionMethod_Sine"));
  progressionVector.add(Messages.getString("ROB_ProgressionMethod_User"));
  Collections.sort(progressionVector, DataUtil.getNameComparator());

  progressionCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
  progressionCombo.setModel(new DefaultComboBoxModel(progressionVector));
  // Same order as the trigger combo: select first, then attach the listener.
  selectProgressionMethod(true);  // build (as opposed to refresh)

  progressionCombo.setActionCommand("ov_progression_method");
  progressionCombo.addActionListener(this);  // Event Listener

  curveLabel = new FieldLabel(Messages.getString("ROB_ProgressionCurve_L"), true);
  curveLabel.setToolTipText(Messages.getString("ROB_ProgressionCurve_TT"));

  // Created with no choices; fillCurveChoices supplies its model further down.
  curveCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());

  // Construct curve/table chooser button
  curveChooserButton = new JButton(DialogStrings.getIcon("DIALOG_PairedDataChooser"));

  // The chooser button copies the combo's maximum, minimum and preferred heights as square sizes
  // so it matches the combo in the curve row; getSize reads the combo before any layout pass, when
  // a new component's size is still zero.
  int maxHeight = (int )curveCombo.getMaximumSize().getHeight();
  int minHeight = (int )curveCombo.getMinimumSize().getHeight();
  int prefHeight = (int )curveCombo.getPreferredSize().getHeight();
  curveChooserButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
  curveChooserButton.setMinimumSize(new Dimension(minHeight, minHeight));
  curveChooserButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
  int bestHeight = (int )curveCombo.getSize().getHeight();
  curveChooserButton.setSize(bestHeight, bestHeight);

  curveChooserButton.setToolTipText(Messages.getString("ROB_ProcressionChooser_TT"));
  curveChooserButton.setActionCommand("ov_curve_chooser");
  curveChooserButton.addActionListener(this);  // Event Listener

  // Choices are loaded before selectCurve, which tries to select the stored table name among them.
  fillCurveChoices();
  selectCurve(true);

} // buildPipingFields()

/**
 * define labels and input fields for the overtop breach method
 */
private void buildOvertopFields()
{
  // Same steps as buildPipingFields, but reading overtopBreach and without the pipe elevation and
  // pipe coefficient widgets.
  directionLabel = new FieldLabel(Messages.getString("ROB_Direction_L"), false);
  directionLabel.setToolTipText(Messages.getString("ROB_Direction_TT"));

  directionCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());

  fillOvertopDirections();
  selectOvertopDirection();

  String bottomElevLabelText = Messages.getString("ROB_BElev_L")
      .concat(" (" + overtopBreach.getCrestElevationValue().getUnits()
      + ")") ;
  bottomElevLabel = new FieldLabel(bottomElevLabelText, true);
  bottomElevLabel.setToolTipText(Messages.getString("ROB_BElev_TT"));
  if (overtopBreach.getCrestElevationValue().isDefined()) {
    bottomElevField = new ValueField(overtopBreach.getCrestElevationValue()
        .toString(), DataTypes.BLOCK_14.getSize());
  }
  else {
    bottomElevField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String widthLabelText = Messages.getString("ROB_BWidth_L")
      .concat(" (" + overtopBreach.getTopElevationValue().getUnits() + ")") ;
  widthLabel = new FieldLabel(widthLabelText, true);
  widthLabel.setToolTipText(Messages.getString("ROB_BWidth_TT"));
  if (overtopBreach.getTopElevationValue().isDefined()) {
    widthField = new ValueField(overtopBreach.getTopElevationValue()
        .toString(), DataTypes.BLOCK_14.getSize());
  }
  else {
    widthField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String rightSideLabelText = Messages.getString("ROB_RightSide_L")
      .concat(" (" + overtopBreach.getCrestWidthValue().getUnits() + ")") ;
  rightSideLabel = new FieldLabel(rightSideLabelText, true);
  rightSideLabel.setToolTipText(Messages.getString("ROB_RightSide_TT"));
  if (overtopBreach.getCrestWidthValue().isDefined()) {
    rightSideField = new ValueField(overtopBreach.getCrestWidthValue()
        .toString(), DataTypes.BLOCK_14.getSize());
  }
  else {
    rightSideField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String leftSideLabelText = Messages.getString("ROB_LeftSide_L")
      .concat(" (" + overtopBreach.getBreachWidthValue().getUnits() + ")") ;
  leftSideLabel = new FieldLabel(leftSideLabelText, true);
  leftSideLabel.setToolTipText(Messages.getString("ROB_LeftSide_TT"));
  if (overtopBreach.getBreachWidthValue().isDefined()) {
    leftSideField = new ValueField(overtopBreach.getBreachWidthValue()
        .toString(), DataTypes.BLOCK_14.getSize());
  }
  else {
    leftSideField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String topElevLabelText = Messages.getString("ROB_TopElev_L")
      .concat(" (" + overtopBreach.getBottomElevationValue().getUnits() + ")") ;
  topElevLabel = new FieldLabel(topElevLabelText, true);
  topElevLabel.setToolTipText(Messages.getString("ROB_TopElev_TT"));
  if (overtopBreach.getBottomElevationValue().isDefined()) {
    topElevField = new ValueField(overtopBreach.getBottomElevationValue()
        .toString(), DataTypes.BLOCK_14.getSize());
  }
  else {
    topElevField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String timeLabelText = Messages.getString("ROB_Time_L")
      .concat(" (" + overtopBreach.getSecondaryElevationValue().getUnits() + ")") ;
  timeLabel = new FieldLabel(timeLabelText, true);
  timeLabel.setToolTipText(Messages.getString("ROB_Time_TT"));
  if (overtopBreach.getSecondaryElevationValue().isDefined()) {
    timeField = new ValueField(overtopBreach.getSecondaryElevationValue()
        .toString(), DataTypes.BLOCK_14.getSize());
  }
  else {
    timeField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  triggerMethodLabel = new FieldLabel(Messages.getString("ROB_TriggerMethod_L"), false);
  triggerMethodLabel.setToolTipText(Messages.getString("ROB_TriggerMethod_TT"));

  Vector triggerMethodVector = new Vector();
  triggerMethodVector.add(Messages.getString("ROB_TriggerMethod_Elev"));
  triggerMethodVector.add(Messages.getString("ROB_TriggerMethod_ElevDur"));
  triggerMethodVector.add(Messages.getString("ROB_TriggerMethod_Time"));
  Collections.sort(triggerMethodVector, DataUtil.getNameComparator());

  triggerMethodCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
  triggerMethodCombo.setModel(new DefaultComboBoxModel(triggerMethodVector));
  selectTriggerMethod(true);  // build (as opposed to refresh)

  triggerMethodCombo.setActionCommand("ov_trigger_method");
  triggerMethodCombo.addActionListener(this);  // Event Listener

  String triggerElevLabelText = Messages.getString("ROB_TriggerElev_L")
      .concat(" (" + overtopBreach.getStartElevationValue().getUnits() + ")") ;
  triggerElevLabel = new FieldLabel(triggerElevLabelText, true);
  triggerElevLabel.setToolTipText(Messages.getString("ROB_TriggerElev_TT"));
  if (overtopBreach.getStartElevationValue().isDefined()) {
    triggerElevField = new ValueField(overtopBreach.getStartElevationValue()
        .toString(), DataTypes.BLOCK_14.getSize());
  }
  else {
    triggerElevField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String triggerDurLabelText = Messages.getString("ROB_TriggerDur_L")
      .concat(" (" + overtopBreach.getEndElevationValue().getUnits() + ")") ;
  triggerDurLabel = new FieldLabel(triggerDurLabelText, true);
  triggerDurLabel.setToolTipText(Messages.getString("ROB_TriggerDur_TT"));
  if (overtopBreach.getEndElevationValue().isDefined()) {
    triggerDurField = new ValueField(overtopBreach.getEndElevationValue()
        .toString(), DataTypes.BLOCK_14.getSize());
  }
  else {
    triggerDurField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  // The same date and time split as in the piping build: both fields get text only when the
  // trigger time is defined.
  HecTime hecTime = overtopBreach.getTriggerTime();
  String dateText = DataUtil.formatDate(hecTime);
  triggerDateLabel = new FieldLabel(Messages.getString("ROB_TriggerDate_L"), true);
  triggerDateLabel.setToolTipText(Messages.getString("ROB_TriggerDate_TT"));
  if (hecTime.isDefined()) {
    triggerDateField = new ValueField(dateText, DataTypes.BLOCK_14.getSize());
  }
  else {
    triggerDateField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  String timeText = DataUtil.getTime(hecTime, false);
  triggerTimeLabel = new FieldLabel(Messages.getString("ROB_TriggerTime_L"), true);
  triggerTimeLabel.setToolTipText(Messages.getString("ROB_TriggerTime_TT"));
  if (hecTime.isDefined()) {
    triggerTimeField = new ValueField(timeText, DataTypes.BLOCK_14.getSize());
  }
  else {
    triggerTimeField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }

  progressionLabel = new FieldLabel(Messages.getString("ROB_ProgressionMethod_L"), false);
  progressionLabel.setToolTipText(Messages.getString("ROB_ProgressionMethod_TT"));

  Vector progressionVector = new Vector();
  progressionVector.add(Messages.getString("ROB_ProgressionMethod_Linear"));
  progressionVector.add(Messages.getString("ROB_ProgressionMethod_Sine"));
  progressionVector.add(Messages.getString("ROB_ProgressionMethod_User"));
  Collections.sort(progressionVector, DataUtil.getNameComparator());

  progressionCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
  progressionCombo.setModel(new DefaultComboBoxModel(progressionVector));
  selectProgressionMethod(true);  // build (as opposed to refresh)

  progressionCombo.setActionCommand("ov_progression_method");
  progressionCombo.addActionListener(this);  // Event Listener

  curveLabel = new FieldLabel(Messages.getString("ROB_ProgressionCurve_L"), true);
  curveLabel.setToolTipText(Messages.getString("ROB_ProgressionCurve_TT"));

  curveCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());

  // Construct curve/table chooser button
  curveChooserButton = new JButton(DialogStrings.getIcon("DIALOG_PairedDataChooser"));

  int maxHeight = (int )curveCombo.getMaximumSize().getHeight();
  int minHeight = (int )curveCombo.getMinimumSize().getHeight();
  int prefHeight = (int )curveCombo.getPreferredSize().getHeight();
  curveChooserButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
  curveChooserButton.setMinimumSize(new Dimension(minHeight, minHeight));
  curveChooserButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
  int bestHeight = (int )curveCombo.getSize().getHeight();
  curveChooserButton.setSize(bestHeight, bestHeight);

  curveChooserButton.setToolTipText(Messages.getString("ROB_ProcressionChooser_TT"));
  curveChooserButton.setActionCommand("ov_curve_chooser");
  curveChooserButton.addActionListener(this);  // Event Listener

  fillCurveChoices();
  selectCurve(true);

} // buildOvertopFields()

/**
 * Control whether the user can change data fields based on permissions.
 * @param state update now (true) or later on the event thread (false)
 */
public void setFieldsEnabled(boolean state)
{
  // Permission is read on the calling thread before branching, so the deferred path hands the
  // value from the moment of the call to EnableStateUpdater2.
  final boolean enabled = model.savePermitted();

  if(state) {
    if(enabled) {
        methodCombo.setEnabled(true);

        if (overtopBreach != null) {
          directionCombo.setEnabled(true);
          topElevField.setEnabled(true);
          bottomElevField.setEnabled(true);
          widthField.setEnabled(true);
          leftSideField.setEnabled(true);
          rightSideField.setEnabled(true);
          timeField.setEnabled(true);
          triggerMethodCombo.setEnabled(true);
          triggerElevField.setEnabled(true);
          triggerDurField.setEnabled(true);
          triggerDateField.setEnabled(true);
          triggerTimeField.setEnabled(true);
          progressionCombo.setEnabled(true);
          // A size below 2 means the model holds only the none entry, so there is no table to
          // choose and both the combo and the chooser button stay disabled; with one table or more
          // the size is at least 2.
          if (curveCombo.getModel().getSize() < 2) {  // includes (none) item
            curveCombo.setEnabled(false);
            curveChooserButton.setEnabled(false);
          }
          else {
            curveCombo.setEnabled(true);
            curveChooserButton.setEnabled(true);
          }
        }
        if (pipingBreach != null) {
          directionCombo.setEnabled(true);
          topElevField.setEnabled(true);
          bottomElevField.setEnabled(true);
          widthField.setEnabled(true);
          leftSideField.setEnabled(true);
          rightSideField.setEnabled(true);
          timeField.setEnabled(true);
          triggerMethodCombo.setEnabled(true);
          triggerElevField.setEnabled(true);
          triggerDurField.setEnabled(true);
          triggerDateField.setEnabled(true);
          triggerTimeField.setEnabled(true);
          progressionCombo.setEnabled(true);
          if (curveCombo.getModel().getSize() < 2) {  // includes (none) item
            curveCombo.setEnabled(false);
            curveChooserButton.setEnabled(false);
          }
          else {
            curveCombo.setEnabled(true);
            curveChooserButton.setEnabled(true);
          }
          // The pipe fields exist only for the piping form, so only this block enables them.
          pipeElevField.setEnabled(true);
          pipeCoefField.setEnabled(true);
        }
    }
    else {
      // Without save permission every control of the active form is disabled, the curve controls
      // included whatever their choices.
      methodCombo.setEnabled(false);

      if (overtopBreach != null) {
        directionCombo.setEnabled(false);
        topElevField.setEnabled(false);
        bottomElevField.setEnabled(false);
        widthField.setEnabled(false);
        leftSideField.setEnabled(false);
        rightSideField.setEnabled(false);
        timeField.setEnabled(false);
        triggerMethodCombo.setEnabled(false);
        triggerElevField.setEnabled(false);
        triggerDurField.setEnabled(false);
        triggerDateField.setEnabled(false);
        triggerTimeField.setEnabled(false);
        progressionCombo.setEnabled(false);
        curveCombo.setEnabled(false);
        curveChooserButton.setEnabled(false);
      }
      if (pipingBreach != null) {
        directionCombo.setEnabled(false);
        topElevField.setEnabled(false);
        bottomElevField.setEnabled(false);
        widthField.setEnabled(false);
        leftSideField.setEnabled(false);
        rightSideField.setEnabled(false);
        timeField.setEnabled(false);
        triggerMethodCombo.setEnabled(false);
        triggerElevField.setEnabled(false);
        triggerDurField.setEnabled(false);
        triggerDateField.setEnabled(false);
        triggerTimeField.setEnabled(false);
        progressionCombo.setEnabled(false);
        curveCombo.setEnabled(false);
        curveChooserButton.setEnabled(false);
        pipeElevField.setEnabled(false);
        pipeCoefField.setEnabled(false);
      }
    }
  }
  else {
    SwingUtilities.invokeLater(new EnableStateUpdater2(this, enabled));
  }
} // setFieldsEnabled()

void rebuildComponents(boolean synchronous)
{
  // The true path changes the component list at once; the false path posts RebuildComponentsTask
  // to the event queue instead.
  if (synchronous) {
    // Keep the header, name and method rows
    int cnt = getComponentCount();
    // Removing index 9 repeatedly drops everything after the first nine components; with 45
    // components the loop runs 36 times and leaves 9.
    if (cnt > 9) {
      for (int i = cnt; i > 9; i--) {
        remove(9);
      }
    }

    // Rows are added in a fixed order because the trigger and progression methods find the end of
    // this block by count: the overtop form adds 8 rows, 24 components, so its trigger area starts
    // at index 33.
    if (overtopBreach != null) {
      add(directionLabel);
      add(directionCombo);
      JButton directionFiller = new JButton();
      directionFiller.setVisible(false);
      add(directionFiller);

      add(topElevLabel);
      add(topElevField);
      JButton topElevFiller = new JButton();
      topElevFiller.setVisible(false);
      add(topElevFiller);

      add(bottomElevLabel);
      add(bottomElevField);
      JButton bottomElevFiller = new JButton();
      bottomElevFiller.setVisible(false);
      add(bottomElevFiller);

      add(widthLabel);
      add(widthField);
      JButton widthFiller = new JButton();
      widthFiller.setVisible(false);
      add(widthFiller);

      add(leftSideLabel);
      add(leftSideField);
      JButton leftSideFiller = new JButton();
      leftSideFiller.setVisible(false);
      add(leftSideFiller);

      add(rightSideLabel);
      add(rightSideField);
      JButton rightSideFiller = new JButton();
      rightSideFiller.setVisible(false);
      add(rightSideFiller);

      add(timeLabel);
      add(timeField);
      JButton timeFiller = new JButton();
      timeFiller.setVisible(false);
      add(timeFiller);

      add(triggerMethodLabel);
      add(triggerMethodCombo);
      JButton triggerMethodFiller = new JButton();
      triggerMethodFiller.setVisible(false);
      add(triggerMethodFiller);

      // Adds the trigger rows and the progression row, and through updateProgressionFields the
      // curve row when the user-specified progression is selected.
      updateTriggerFields(true);  // begin logic subtree
    }
    else if (pipingBreach != null) {
      add(directionLabel);
      add(directionCombo);
      JButton directionFiller = new JButton();
      directionFiller.setVisible(false);
      add(directionFiller);

      add(topElevLabel);
      add(topElevField);
      JButton topElevFiller = new JButton();
      topElevFiller.setVisible(false);
      add(topElevFiller);

      add(bottomElevLabel);
      add(bottomElevField);
      JButton bottomElevFiller = new JButton();
      bottomElevFiller.setVisible(false);
      add(bottomElevFiller);

      add(widthLabel);
      add(widthField);
      JButton widthFiller = new JButton();
      widthFiller.setVisible(false);
      add(widthFiller);

      add(leftSideLabel);
      add(leftSideField);
      JButton leftSideFiller = new JButton();
      leftSideFiller.setVisible(false);
      add(leftSideFiller);

      add(rightSideLabel);
      add(rightSideField);
      JButton rightSideFiller = new JButton();
      rightSideFiller.setVisible(false);
      add(rightSideFiller);

      add(pipeElevLabel);
      add(pipeElevField);
      JButton pipeElevLabelFiller = new JButton();
      pipeElevLabelFiller.setVisible(false);
      add(pipeElevLabelFiller);

      add(pipeCoefLabel);
      add(pipeCoefField);
      JButton pipeCoefFiller = new JButton();
      pipeCoefFiller.setVisible(false);
      add(pipeCoefFiller);

      add(timeLabel);
      add(timeField);
      JButton timeFiller = new JButton();
      timeFiller.setVisible(false);
      add(timeFiller);

      add(triggerMethodLabel);
      add(triggerMethodCombo);
      JButton triggerMethodFiller = new JButton();
      triggerMethodFiller.setVisible(false);
      add(triggerMethodFiller);

      updateTriggerFields(true);  // begin logic subtree
    }

    // Enable state is applied again because build methods may have just created these widgets; the
    // layout is then recomputed and repainted.
    setFieldsEnabled(true);
    this.invalidate();
    this.validate();
    this.repaint();
  }
  else {
    SwingUtilities.invokeLater(new RebuildComponentsTask(this));
  }

} // rebuildComponents()

final void updateTriggerFields(boolean synchronous)
{
  if (synchronous) {
/// <remarks>Revisit:  this may prove unstable if the exact number of
///   components are not added/remove</remarks>

    // Remove any existing trigger fields
    int cnt = getComponentCount();
    // Cuts the list back to the end of the trigger method row: index 33 for the overtop form and
    // 39 for piping. With neither form set, nothing is removed here.
    if (overtopBreach != null) {
      if (cnt > 33) {  // end of triggerMethodCombo filler
        for (int i = cnt; i > 33; i--) {
          remove(33);
        }
      }
    }
    else if (pipingBreach != null) {
      if (cnt > 39) {  // end of triggerMethodCombo filler
        for (int i = cnt; i > 39; i--) {
          remove(39);
        }
      }
    }

    // The selected text is compared with the message strings; text matching none of the three adds
    // no trigger rows, but the progression row below is still added.
    String triggerMethod = (String )triggerMethodCombo.getSelectedItem();
    if (triggerMethod.equals(Messages.getString("ROB_TriggerMethod_Elev"))) {
      add(triggerElevLabel);
      add(triggerElevField);
      JButton triggerElevFiller = new JButton();
      triggerElevFiller.setVisible(false);
      add(triggerElevFiller);
    }
    else if (triggerMethod.equals(Messages.getString("ROB_TriggerMethod_ElevDur"))) {
      // Elevation with duration adds two rows, the elevation row and then the duration row, six
      // components in all.
      add(triggerElevLabel);
      add(triggerElevField);
      JButton triggerElevFiller = new JButton();
      triggerElevFiller.setVisible(false);
      add(triggerElevFiller);

      add(triggerDurLabel);
      add(triggerDurField);
      JButton triggerDurFiller = new JButton();
      triggerDurFiller.setVisible(false);
      add(triggerDurFiller);
    }
    else if (triggerMethod.equals(Messages.getString("ROB_TriggerMethod_Time"))) {
      // The time trigger adds the date row and the time row, which applyEdits later joins into one
      // trigger time.
      add(triggerDateLabel);
      add(triggerDateField);
      JButton triggerDateFiller = new JButton();
      triggerDateFiller.setVisible(false);
      add(triggerDateFiller);

      add(triggerTimeLabel);
      add(triggerTimeField);
      JButton triggerTimeFiller = new JButton();
      triggerTimeFiller.setVisible(false);
      add(triggerTimeFiller);
    }

    // The progression row always follows the trigger rows, whichever trigger was chosen.
    add(progressionLabel);
    add(progressionCombo);
    JButton progressionFiller = new JButton();
    progressionFiller.setVisible(false);
    add(progressionFiller);

    // Runs after these rows are in place, so its start index, computed from the same trigger
    // choice, lands just after the progression row.
    updateProgressionFields(true);  // next level down in logic subtree
  }
  else {
    // The trigger choice is read now, on the calling thread, and handed to
    // RefreshTriggerMethodTask.
    String triggerMethod = (String )triggerMethodCombo.getSelectedItem();
    SwingUtilities.invokeLater(new RefreshTriggerMethodTask(this, triggerMethod));
  }

} // updateTriggerFields()

final void updateProgressionFields(boolean synchronous)
{
  if (synchronous) {
    String triggerMethod = (String )triggerMethodCombo.getSelectedItem();
    // startX ends up just past the progression row. Overtop with the elevation trigger: 33 plus 3
    // for the elevation row and 3 for the progression row gives 39; with elevation and duration or
    // with time, 33 plus 9 gives 42. For piping the base is 39, giving 45 or 48.
    int startX = 0;

    if (overtopBreach != null) {
      startX = 33;  // end of triggerMethodCombo filler
    }
    else if (pipingBreach != null) {
      startX = 39;  // end of triggerMethodCombo filler
    }

    // trigger rows plus the progression row
    if (triggerMethod.equals(Messages.getString("ROB_TriggerMethod_Elev"))) {
      startX += 6;
    }
    else if (triggerMethod.equals(Messages.getString("ROB_TriggerMethod_ElevDur"))) {
      startX += 9;
    }
    else if (triggerMethod.equals(Messages.getString("ROB_TriggerMethod_Time"))) {
      startX += 9;
    }

    int cnt = getComponentCount();
    // Only the curve row can lie past startX, so this removes it when present before deciding
    // whether to add it again.
    if (cnt > startX) {  // triggerMethod dependent
      for (int i = cnt; i > startX; i--) {
        remove(startX);
      }
    }

    // Only the user-specified choice adds the curve row, whose third cell is the chooser button
    // instead of a hidden filler; linear and sine leave the layout ending at the progression row.
    String progression = (String )progressionCombo.getSelectedItem();
    if (progression.equals(Messages.getString("ROB_ProgressionMethod_User"))) {
      add(curveLabel);
      add(curveCombo);
      add(curveChooserButton);
    }
  }
  else {
    SwingUtilities.invokeLater(new RefreshElevationComboTask(this));
  }
} // updateProgressionFields()

  /**
   * Extract data from Text Fields and updates the source object
   *
   * @return true when no changes made, otherwise false
   */
@Override
public boolean applyEdits()
{
  // The direction text is matched against these two strings; any other selected text leaves the
  // diversion flag unchanged.
  final String MAIN = Messages.getString("ROB_DirectionMain");
  final String AUX = Messages.getString("ROB_DirectionAuxillary");

  // The element watcher and the breach listeners are released before any setter runs and recreated
  // at the end, so none of them is attached while this method writes the breach; a null one throws
  // and is swallowed, as in dispose.
  try { editor.dispose();    editor           = null; }
    catch(NullPointerException e){}
  try { overtopEditor.detach(); overtopEditor = null; }
    catch(NullPointerException e){}
  try { pipingEditor.detach(); pipingEditor = null; }
    catch(NullPointerException e){}

  // noChanges starts true and turns false once any counted setter returns nonzero; the result of
  // setDiversion is not read, so a direction change alone is not counted.
  boolean noChanges = true;
  String rtn = "";

  if (overtopBreach != null) {
    rtn = (String )directionCombo.getSelectedItem();
    if (rtn.compareTo(MAIN) == 0) {
      overtopBreach.setDiversion(false);
    }
    else if (rtn.compareTo(AUX) == 0) {
      overtopBreach.setDiversion(true);
    }

    // Trigger and curve results not reached for the current choices keep 0 and count as no change,
    // so only the trigger and curve values matching the chosen methods are written.
    int triggerMethod = 0;
    int progression = 0;
    int triggerElev = 0;
    int triggerDur = 0;
    int triggerTime = 0;
    int progressionMethod = 0;
  
    // Each setter receives the raw field text; its int result is counted below, zero as no change
    // and anything else as a change.
    int bottomElev = overtopBreach.setCrestElevation(bottomElevField.getText());
    int width = overtopBreach.setTopElevation(widthField.getText());
    int rightSide = overtopBreach.setCrestWidth(rightSideField.getText());
    int leftSide = overtopBreach.setBreachWidth(leftSideField.getText());
    int series = overtopBreach.setBottomElevation(topElevField.getText());
    int time = overtopBreach.setSecondaryElevation(timeField.getText());

    rtn = (String )triggerMethodCombo.getSelectedItem();
    if (rtn.equals(Messages.getString("ROB_TriggerMethod_Elev"))) {
      triggerMethod = overtopBreach.setTriggerType(TerminationType.W_S_ELEVATION.toString());
      triggerElev = overtopBreach.setStartElevation(triggerElevField.getText());
    }
    else if (rtn.equals(Messages.getString("ROB_TriggerMethod_ElevDur"))) {
      triggerMethod = overtopBreach.setTriggerType(TerminationType.W_S_ELEVATION_AND_DURATION.toString());
      triggerElev = overtopBreach.setStartElevation(triggerElevField.getText());
      triggerDur = overtopBreach.setEndElevation(triggerDurField.getText());
    }
    else if (rtn.equals(Messages.getString("ROB_TriggerMethod_Time"))) {
      triggerMethod = overtopBreach.setTriggerType(TerminationType.TIME.toString());
      String dateText = triggerDateField.getText();
      String timeText = triggerTimeField.getText();
      // Date and time text are joined with a comma and a space into one string for
      // DataUtil.parseTime.
      triggerTime = overtopBreach.setTriggerTime(DataUtil.parseTime(dateText + ", " + timeText));
    }

    rtn = (String )progressionCombo.getSelectedItem();
    if (rtn.equals(Messages.getString("ROB_ProgressionMethod_Linear"))) {
      progression = overtopBreach.setProgressionType(WaveformType.LINEAR.toString());
    }
    else if (rtn.equals(Messages.getString("ROB_ProgressionMethod_Sine"))) {
      progression = overtopBreach.setProgressionType(WaveformType.SINE_WAVE.toString());
    }
    else if (rtn.equals(Messages.getString("ROB_ProgressionMethod_User"))) {
      progression = overtopBreach.setProgressionType(WaveformType.SPECIFIED.toString());
      String tableName = (String )curveCombo.getSelectedItem();
      // The none entry is stored as an empty table name; selectCurve maps an empty name back to
      // the none entry.
      if (tableName.equals(Messages.getString("ROB_ProgressionCurve_None"))) {
        progressionMethod = overtopBreach.setProgressionTableName("");
      }
      else {
        progressionMethod = overtopBreach.setProgressionTableName(tableName);
      }
    }

    if (bottomElev != 0) noChanges = false;
    if (width != 0) noChanges = false;
    if (rightSide != 0) noChanges = false;
    if (leftSide != 0) noChanges = false;
    if (series != 0) noChanges = false;
    if (time != 0) noChanges = false;

    if (triggerMethod != 0) noChanges = false;
    if (triggerElev != 0) noChanges = false;
    if (triggerTime != 0) noChanges = false;
    if (triggerDur != 0) noChanges = false;
    if (progression != 0) noChanges = false;
    if (progressionMethod != 0) noChanges = false;
  } // if (overtopBreach != null)
  else if (pipingBreach != null) {
    rtn = (String )directionCombo.getSelectedItem();
    if (rtn.compareTo(MAIN) == 0) {
      pipingBreach.setDiversion(false);
    }
    else if (rtn.compareTo(AUX) == 0) {
      pipingBreach.setDiversion(true);
    }

    int triggerMethod = 0;
    int progression = 0;
    int triggerElev = 0;
    int triggerDur = 0;
    int triggerTime = 0;
    int progressionMethod = 0;

    int bottomElev = pipingBreach.setCrestElevation(bottomElevField.getText());
    int width = pipingBreach.setTopElevation(widthField.getText());
    int rightSide = pipingBreach.setCrestWidth(rightSideField.getText());
    int leftSide = pipingBreach.setBreachWidth(leftSideField.getText());
    int topElev = pipingBreach.setBottomElevation(topElevField.getText());
    int pipeElev = pipingBreach.setBottomFromString(pipeElevField.getText());
    int pipeCoef = pipingBreach.setTopFromString(pipeCoefField.getText());
    int time = pipingBreach.setSecondaryElevation(timeField.getText());

    rtn = (String )triggerMethodCombo.getSelectedItem();
    if (rtn.equals(Messages.getString("ROB_TriggerMethod_Elev"))) {
      triggerMethod = pipingBreach.setTriggerType(TerminationType.W_S_ELEVATION.toString());
      triggerElev = pipingBreach.setStartElevation(triggerElevField.getText());
    }
    else if (rtn.equals(Messages.getString("ROB_TriggerMethod_ElevDur"))) {
      triggerMethod = pipingBreach.setTriggerType(TerminationType.W_S_ELEVATION_AND_DURATION.toString());
      triggerElev = pipingBreach.setStartElevation(triggerElevField.getText());
      triggerDur = pipingBreach.setEndElevation(triggerDurField.getText());
    }
    else if (rtn.equals(Messages.getString("ROB_TriggerMethod_Time"))) {
      triggerMethod = pipingBreach.setTriggerType(TerminationType.TIME.toString());
      String dateText = triggerDateField.getText();
      String timeText = triggerTimeField.getText();
      triggerTime = pipingBreach.setTriggerTime(DataUtil.parseTime(dateText + ", " + timeText));
    }

    rtn = (String )progressionCombo.getSelectedItem();
    if (rtn.equals(Messages.getString("ROB_ProgressionMethod_Linear"))) {
      progression = pipingBreach.setProgressionType(WaveformType.LINEAR.toString());
    }
    else if (rtn.equals(Messages.getString("ROB_ProgressionMethod_Sine"))) {
      progression = pipingBreach.setProgressionType(WaveformType.SINE_WAVE.toString());
    }
    else if (rtn.equals(Messages.getString("ROB_ProgressionMethod_User"))) {
      progression = pipingBreach.setProgressionType(WaveformType.SPECIFIED.toString());
      String tableName = (String )curveCombo.getSelectedItem();
      if (tableName.equals(Messages.getString("ROB_ProgressionCurve_None"))) {
        progressionMethod = pipingBreach.setProgressionTableName("");
      }
      else {
        progressionMethod = pipingBreach.setProgressionTableName(tableName);
      }
    }

    if (bottomElev != 0) noChanges = false;
    if (width != 0) noChanges = false;
    if (rightSide != 0) noChanges = false;
    if (leftSide != 0) noChanges = false;
    if (topElev != 0) noChanges = false;
    if (time != 0) noChanges = false;

    if (triggerMethod != 0) noChanges = false;
    if (triggerElev != 0) noChanges = false;
    if (triggerTime != 0) noChanges = false;
    if (triggerDur != 0) noChanges = false;
    if (progression != 0) noChanges = false;
    if (progressionMethod != 0) noChanges = false;
    if (pipeElev != 0) noChanges = false;
    if (pipeCoef != 0) noChanges = false;
  } // else if (pipingBreach != null)

  // Watchers are recreated against the same breach objects the setters just wrote; the paired data
  // watcher was never released here.
  editor = new ReservoirValueWatcher(this, this, element);

  if (overtopBreach != null) {
    overtopEditor = new ExtendedStructureListener(this, this, overtopBreach);
  }
  if (pipingBreach != null) {
    pipingEditor = new ExtendedHydraulicsListener(this, this, pipingBreach);
  }

  // true means every counted setter returned 0.
  return noChanges;
} // applyEdits()

private void fillOvertopDirections()
{
  // Guarded against a null combo; the two direction names are sorted with the name comparator
  // before becoming the model.
  if (directionCombo != null) {
    Vector vector = new Vector();
    vector.add(Messages.getString("ROB_DirectionAuxillary"));
    vector.add(Messages.getString("ROB_DirectionMain"));
    Collections.sort(vector, DataUtil.getNameComparator());
    directionCombo.setModel(new DefaultComboBoxModel(vector));
  }
} // fillOvertopDirections()

private void selectOvertopDirection()
{
  // A breach that is not a diversion shows the main direction, otherwise the auxiliary one, the
  // reverse of the mapping applyEdits uses when writing back.
  if (overtopBreach.isNotDiversion()) {
    directionCombo.setSelectedItem(Messages.getString("ROB_DirectionMain"));
    directionCombo.setSavedItem(Messages.getString("ROB_DirectionMain"));
  }
  else {
    directionCombo.setSelectedItem(Messages.getString("ROB_DirectionAuxillary"));
    directionCombo.setSavedItem(Messages.getString("ROB_DirectionAuxillary"));
  }
} // selectOvertopDirection()

final void refreshOvertopDirection()
{
  // The flag is read now, and SetDirectionTask applies it later on the event thread.
  boolean b = overtopBreach.isNotDiversion();
  SwingUtilities.invokeLater(new SetDirectionTask(this, b));
} // refreshOvertopDirection()

private void fillPipingDirections()
{
  // Same list as fillOvertopDirections, so switching forms keeps the same two choices.
  if (directionCombo != null) {
    Vector vector = new Vector();
    vector.add(Messages.getString("ROB_DirectionAuxillary"));
    vector.add(Messages.getString("ROB_DirectionMain"));
    Collections.sort(vector, DataUtil.getNameComparator());
    directionCombo.setModel(new DefaultComboBoxModel(vector));
  }
} // fillPipingDirections()

private void selectPipingDirection()
{
  if (pipingBreach.isNotDiversion()) {
    directionCombo.setSelectedItem(Messages.getString("ROB_DirectionMain"));
    directionCombo.setSavedItem(Messages.getString("ROB_DirectionMain"));
  }
  else {
    directionCombo.setSelectedItem(Messages.getString("ROB_DirectionAuxillary"));
    directionCombo.setSavedItem(Messages.getString("ROB_DirectionAuxillary"));
  }
} // selectPipingDirection()

final void refreshPipingDirection()
{
  // The piping counterpart of refreshOvertopDirection, read now and applied by
  // SetPipingDirectionTask.
  boolean b = pipingBreach.isNotDiversion();
  SwingUtilities.invokeLater(new SetPipingDirectionTask(this, b));
} // refreshPipingDirection()

final void selectTriggerMethod(boolean synchronous)
{
  if (synchronous) {
    // Starts at UNKNOWN so that when no breach is set none of the three branches matches and the
    // combo keeps its current selection.
    TerminationType type = TerminationType.UNKNOWN;
    if (overtopBreach != null) {
      type = overtopBreach.getTriggerType();
    }
    else if (pipingBreach != null) {
      type = pipingBreach.getTriggerType();
    }

    if (type.equals(TerminationType.W_S_ELEVATION)) {
      triggerMethodCombo.setSelectedItem(Messages.getString("ROB_TriggerMethod_Elev"));
      triggerMethodCombo.setSavedItem(Messages.getString("ROB_TriggerMethod_Elev"));
    }
    else if (type.equals(TerminationType.W_S_ELEVATION_AND_DURATION)) {
      triggerMethodCombo.setSelectedItem(Messages.getString("ROB_TriggerMethod_ElevDur"));
      triggerMethodCombo.setSavedItem(Messages.getString("ROB_TriggerMethod_ElevDur"));
    }
    else if (type.equals(TerminationType.TIME)) {
      triggerMethodCombo.setSelectedItem(Messages.getString("ROB_TriggerMethod_Time"));
      triggerMethodCombo.setSavedItem(Messages.getString("ROB_TriggerMethod_Time"));
    }
  }
  else {
    // The deferred path resolves the type now and hands it to UpdateTriggerFieldsTask.
    TerminationType type = TerminationType.UNKNOWN;
    if (overtopBreach != null) {
      type = overtopBreach.getTriggerType();
    }
    else if (pipingBreach != null) {
      type = pipingBreach.getTriggerType();
    }
    SwingUtilities.invokeLater(new UpdateTriggerFieldsTask(this, type));
  }
} // selectTriggerMethod()

final void selectProgressionMethod(boolean synchronous)
{
  if (synchronous) {
    // As with triggers, an UNKNOWN or unmatched progression type leaves the combo as it was.
    WaveformType type = WaveformType.UNKNOWN;
    if (overtopBreach != null) {
      type = overtopBreach.getProgressionType();
    }
    else if (pipingBreach != null) {
      type = pipingBreach.getProgressionType();
    }

    if (type.equals(WaveformType.LINEAR)) {
      progressionCombo.setSelectedItem(Messages.getString("ROB_ProgressionMethod_Linear"));
      progressionCombo.setSavedItem(Messages.getString("ROB_ProgressionMethod_Linear"));
    }
    else if (type.equals(WaveformType.SINE_WAVE)) {
      progressionCombo.setSelectedItem(Messages.getString("ROB_ProgressionMethod_Sine"));
      progressionCombo.setSavedItem(Messages.getString("ROB_ProgressionMethod_Sine"));
    }
    else if (type.equals(WaveformType.SPECIFIED)) {
      progressionCombo.setSelectedItem(Messages.getString("ROB_ProgressionMethod_User"));
      progressionCombo.setSavedItem(Messages.getString("ROB_ProgressionMethod_User"));
    }
  }
  else {
    // The type is resolved now and applied by SetProgressionMethodTask.
    WaveformType type = WaveformType.UNKNOWN;
    if (overtopBreach != null) {
      type = overtopBreach.getProgressionType();
    }
    else if (pipingBreach != null) {
      type = pipingBreach.getProgressionType();
    }
    SwingUtilities.invokeLater(new SetProgressionMethodTask(this, type));
  }
} // selectProgressionMethod()

/**
 * Loads a combo box with all known percent tables.
 */
protected void fillCurveChoices() {
  // Collects the names of all percent tables from the shared paired data manager, sorts them, and
  // inserts the none label at index 0 after sorting so it always comes first; two tables give a
  // three-entry model. A NullPointerException anywhere inside is swallowed and the combo's model
  // is left unchanged.
  try {
    List percentTables = DataManager.getPairedDataManager().
        findPairedDatas(PairedDataType.PERCENT_TABLE);
    Vector curves = new Vector(percentTables.size());
    for(int i = 0; i < percentTables.size(); i++) {
      curves.add(((PairedDataTable)percentTables.get(i)).getName());
    }
    Collections.sort(curves, DataUtil.getNameComparator());
    curves.add(0, Messages.getString("ROB_ProgressionCurve_None"));  // first entry

    curveCombo.setModel(new DefaultComboBoxModel(curves));
  }
  catch(NullPointerException e) {}
}

protected void selectCurve(boolean synchronous)
{
  if (synchronous) {
    String tableName = "";
    if (overtopBreach != null) {
      tableName = overtopBreach.getProgressionTableName();
    }
    else if (pipingBreach != null) {
      tableName = pipingBreach.getProgressionTableName();
    }
    // A null or empty stored name selects the none entry.
    if (tableName != null && tableName.length() > 0) {
      curveCombo.setSelectedItem(tableName);
      curveCombo.setSavedItem(tableName);
      // If the combo reports no selection after trying the stored name, both the selected and the
      // saved item revert to none.
      if (curveCombo.getSelectedItem() == null) {  // not among the choices
        curveCombo.setSelectedItem(Messages.getString("ROB_ProgressionCurve_None"));
        curveCombo.setSavedItem(Messages.getString("ROB_ProgressionCurve_None"));
      }
    }
    else {
      curveCombo.setSelectedItem(Messages.getString("ROB_ProgressionCurve_None"));
      curveCombo.setSavedItem(Messages.getString("ROB_ProgressionCurve_None"));
    }
  } // synchronous
  else {
    String tableName = "";
    if (overtopBreach != null) {
      tableName = overtopBreach.getProgressionTableName();
    }
    else if (pipingBreach != null) {
      tableName = pipingBreach.getProgressionTableName();
    }
    // The name is read now and SetCurveTask applies it later on the event thread.
    SwingUtilities.invokeLater(new SetCurveTask(this, tableName));
  }
} // selectCurve()

protected void refreshData()
{
  // Only posts RefreshDataTask; nothing is read on the calling thread.
  SwingUtilities.invokeLater(new RefreshDataTask(this));
}

@Override
public void onValueChanged(String id)
{
  // The id is handed to OnValueChangedTask on the event thread, so no widget is touched on the
  // calling thread.
  SwingUtilities.invokeLater(new OnValueChangedTask(this, id));
}

/**
 * This method will load data for the table element from the application
 * classes and set the view as appropriate
 */
@Override
public void loadData()
{
  // The method combo is synced first, from the breach the reservoir holds now.
  syncBreachType();

  if (overtopBreach != null) {
    loadOvertopFields();
    // The rebuild task is posted after all the value tasks queued by loadOvertopFields, and the
    // event queue runs tasks in posting order.
    rebuildComponents(false);
  }
  else if (pipingBreach != null) {
    loadPipingFields();
    rebuildComponents(false);
  }
} // loadData()

private void loadOvertopFields()
{
  // Each call reads one value now and posts one task; the order here is the order they run on the
  // event thread.
  refreshOvertopDirection();
  showOvertopBottomElev();
  showOvertopWidth();
  showOvertopRightSide();
  showOvertopLeftSide();
  showOvertopTopElev();
  showOvertopTime();
  selectTriggerMethod(false);
  showOvertopTriggerElev();
  showOvertopTriggerDur();
  showOvertopTriggerTime();
  selectProgressionMethod(false);
  selectCurve(false);
} // loadOvertopFields()

private void loadPipingFields()
{
  // Piping counterpart, adding the pipe elevation and pipe coefficient values between the top
  // elevation and the time value.
  refreshPipingDirection();
  showPipingBottomElev();
  showPipingWidth();
  showPipingRightSide();
  showPipingLeftSide();
  showPipingTopElev();
  showPipingPipeElev();
  showPipingPipeCoef();
  showPipingTime();
  selectTriggerMethod(false);
  showPipingTriggerElev();
  showPipingTriggerDur();
  showPipingTriggerTime();
  selectProgressionMethod(false);
  selectCurve(false);
}

private void syncBreachType()
{
  DamBreach breach = reservoir.getBreach();
  // The control type, not the Java class the constructor tested, decides the method text; any
  // other type leaves the combo unchanged.
  if (breach.getControlType().equals(OutflowControlType.OVERTOP_BREACH)) {
    methodCombo.setSelectedItem(Messages.getString("ROB_Name"));
    methodCombo.setSavedItem(Messages.getString("ROB_Name"));
  }
  else if (breach.getControlType().equals(OutflowControlType.PIPING_BREACH)) {
    methodCombo.setSelectedItem(Messages.getString("RPI_Name"));
    methodCombo.setSavedItem(Messages.getString("RPI_Name"));
  }
} // syncBreachType()

final void showOvertopBottomElev()
{
  // Every show method follows this pattern: turn the breach value into text on the calling thread,
  // empty when undefined, then post a task that carries the text.
  String value;
  if (overtopBreach.getCrestElevationValue().isDefined()) {
    value = overtopBreach.getCrestElevationValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetKFieldTask(this, value));
} // showOvertopBottomElev()

final void showPipingBottomElev()
{
  String value;
  if (pipingBreach.getCrestElevationValue().isDefined()) {
    value = pipingBreach.getCrestElevationValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetPipingBottomElevTask(this, value));
} // showPipingBottomElev()

final void showOvertopWidth()
{
  String value;
  if (overtopBreach.getTopElevationValue().isDefined()) {
    value = overtopBreach.getTopElevationValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetOvertopWidthTask(this, value));
} // showOvertopWidth()

final void showPipingWidth()
{
  String value;
  if (pipingBreach.getTopElevationValue().isDefined()) {
    value = pipingBreach.getTopElevationValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetPipingWidthTask(this, value));
} // showPipingWidth()

final void showOvertopRightSide()
{
  String value;
  if (overtopBreach.getCrestWidthValue().isDefined()) {
    value = overtopBreach.getCrestWidthValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetOvertopRightSideTask(this, value));
} // showOvertopRightSide()

final void showPipingRightSide()
{
  String value;
  if (pipingBreach.getCrestWidthValue().isDefined()) {
    value = pipingBreach.getCrestWidthValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetPipingRightSideTask(this, value));
} // showPipingRightSide()

final void showOvertopLeftSide()
{
  String value;
  if (overtopBreach.getBreachWidthValue().isDefined()) {
    value = overtopBreach.getBreachWidthValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetOvertopLeftSideTask(this, value));
} // showOvertopLeftSide()

final void showPipingLeftSide()
{
  String value;
  if (pipingBreach.getBreachWidthValue().isDefined()) {
    value = pipingBreach.getBreachWidthValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetPipingLeftSideTask(this, value));
} // showPipingLeftSide()

final void showOvertopTopElev()
{
  String value;
  if (overtopBreach.getBottomElevationValue().isDefined()) {
    value = overtopBreach.getBottomElevationValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetOvertopTopElevTask(this, value));
} // showOvertopTopElev()

final void showPipingTopElev()
{
  String value;
  if (pipingBreach.getBottomElevationValue().isDefined()) {
    value = pipingBreach.getBottomElevationValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetPipingTopElevTask(this, value));
} // showPipingTopElev()

final void showOvertopTime()
{
  String value;
  if (overtopBreach.getSecondaryElevationValue().isDefined()) {
    value = overtopBreach.getSecondaryElevationValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetOvertopTimeTask(this, value));
} // showOvertopTime()

final void showPipingTime()
{
  String value;
  if (pipingBreach.getSecondaryElevationValue().isDefined()) {
    value = pipingBreach.getSecondaryElevationValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetPipingTimeTask(this, value));
} // showPipingTime()

final void showOvertopTriggerElev()
{
  String value;
  if (overtopBreach.getStartElevationValue().isDefined()) {
    value = overtopBreach.getStartElevationValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetElevationValueTextTask(this, value));
} // showOvertopTriggerElev()

final void showPipingTriggerElev()
{
  String value;
  if (pipingBreach.getStartElevationValue().isDefined()) {
    value = pipingBreach.getStartElevationValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetElevationValueAuxTextTask(this, value));
} // showPipingTriggerElev()

final void showOvertopTriggerDur()
{
  String value;
  if (overtopBreach.getEndElevationValue().isDefined()) {
    value = overtopBreach.getEndElevationValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetDurationValueTextTask(this, value));
} // showOvertopTriggerDur()

final void showPipingTriggerDur()
{
  String value;
  if (pipingBreach.getEndElevationValue().isDefined()) {
    value = pipingBreach.getEndElevationValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetDurationValueAuxTextTask(this, value));
} // showPipingTriggerDur()

final void showOvertopTriggerTime()
{
  String dateValue, timeValue;
  HecTime hecTime = overtopBreach.getTriggerTime();
  // Date and time both become empty when the trigger time is undefined, so the two fields clear
  // together.
  if (hecTime.isDefined()) {
    dateValue = DataUtil.formatDate(hecTime);
    timeValue = DataUtil.getTime(hecTime, false);
  }
  else {
    dateValue = "";
    timeValue = "";
  }
  SwingUtilities.invokeLater(new SetTimeEntriesTextTask(this, dateValue, timeValue));
} // showOvertopTriggerTime()

final void showPipingTriggerTime()
{
  String dateValue, timeValue;
  HecTime hecTime = pipingBreach.getTriggerTime();
  if (hecTime.isDefined()) {
    dateValue = DataUtil.formatDate(hecTime);
    timeValue = DataUtil.getTime(hecTime, false);
  }
  else {
    dateValue = "";
    timeValue = "";
  }
  SwingUtilities.invokeLater(new SetTimeEntriesAuxTextTask(this, dateValue, timeValue));
} // showPipingTriggerTime()

final void showPipingPipeElev()
{
  String value;
  // The pipe elevation text comes from getStartElevation, the same getter buildPipingFields uses
  // for this field.
  if (pipingBreach.getStartElevation().isDefined()) {
    value = pipingBreach.getStartElevation().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetFirstValueTextTask(this, value));
} // showPipingPipeElev()

final void showPipingPipeCoef()
{
  String value;
  // The pipe coefficient text comes from getTopValue, as in buildPipingFields.
  if (pipingBreach.getTopValue().isDefined()) {
    value = pipingBreach.getTopValue().toString();
  }
  else {
    value = "";
  }
  SwingUtilities.invokeLater(new SetSecondValueTextTask(this, value));
} // showPipingPipeCoef()


private void detachPipingEditor()
{
  // Switches the reservoir to an overtop breach: releases the piping listener, clears
  // pipingBreach, releases any old overtop listener, then has the reservoir create a breach of the
  // overtop type and attaches a new listener to it. The cast requires setBreach to return an
  // OvertopBreach for that type.
  try { pipingEditor.detach(); pipingEditor = null; }
  catch(NullPointerException e){}
  pipingBreach = null;
  try { overtopEditor.detach(); overtopEditor = null; }
  catch(NullPointerException e){}
  overtopBreach = (OvertopBreach )reservoir.setBreach(
      OutflowControlType.OVERTOP_BREACH);
  overtopEditor = new ExtendedStructureListener(this, this, overtopBreach);
}

private void detachOvertopEditor()
{
  // Mirror of detachPipingEditor: switches the reservoir to a piping breach and attaches a new
  // piping listener, casting the result of setBreach to PipingBreachControl.
  try { overtopEditor.detach(); overtopEditor = null; }
  catch(NullPointerException e){}
  overtopBreach = null;
  try { pipingEditor.detach(); pipingEditor = null; }
  catch(NullPointerException e){}
  pipingBreach = (PipingBreachControl )reservoir.setBreach(
      OutflowControlType.PIPING_BREACH);
  pipingEditor = new ExtendedHydraulicsListener(this, this, pipingBreach);
}

@Override
public void actionPerformed(ActionEvent evt)
{
  String cmd = evt.getActionCommand();
  // Commands are the strings given to setActionCommand in this class; any other command does
  // nothing.
  if (cmd.compareTo("dambreak_method") == 0) {
    String rtn = (String )methodCombo.getSelectedItem();

    if (rtn.compareTo(Messages.getString("ROB_Name")) == 0) {
      // The model switches form first, then widgets for the new form are built, then every row
      // after the fixed nine is replaced; the reservoir's breach changes as soon as the method is
      // picked, before applyEdits.
      detachPipingEditor();
      buildOvertopFields();
      rebuildComponents(true);
    }
    else if (rtn.compareTo(Messages.getString("RPI_Name")) == 0) {
      detachOvertopEditor();
      buildPipingFields();
      rebuildComponents(true);
    }
  }
  else if (cmd.compareTo("ov_trigger_method") == 0) {
    // Trigger and progression changes rebuild only from their own start index and then revalidate
    // the layout.
    updateTriggerFields(true);  // begin logic subtree
    invalidate();
    validate();
  } // if (cmd.compareTo("ov_trigger_method") == 0)
  else if (cmd.compareTo("ov_progression_method") == 0) {
    updateProgressionFields(true);  // next logic subtree
    invalidate();
    validate();
  }
  else if (cmd.compareTo("ov_curve_chooser") == 0) {
    // Maps each table name to its description, ordered by the shared name comparator.
    TreeMap tableNamesTime = new TreeMap(DataUtil.getNameComparator());

    // skip the (none) entry
    for(int i = 1; i < curveCombo.getModel().getSize(); i++) {
      // Index 0 is the none entry and is skipped; each remaining name is looked up again as a
      // percent table.
      PairedDataTable table = DataManager.findPairedDataTable((String )
          curveCombo.getModel().getElementAt(i), PairedDataType.PERCENT_TABLE);
      tableNamesTime.put(table.getName(), table.getDescription());
    }

    PairedChooserDialog dialog = null;
    // Climbs four parents to choose the dialog's owner frame: under an ExplorerPanel the
    // application frame is used, and under another JPanel three more parents are climbed and cast
    // to a Frame. Any other ancestor leaves dialog null, so nothing opens.
    Component parent = getParent().getParent().getParent().getParent();

    if (parent instanceof ExplorerPanel) {
      dialog = new PairedChooserDialog(Hms.hmsFrame(),
          GridChooserDialog.PD_MODE, curveCombo, tableNamesTime,
          PairedDataType.PERCENT_TABLE);
    }
    else if (parent instanceof JPanel) {
      Frame topFrame = (Frame )(parent.getParent().getParent().getParent());
      dialog = new PairedChooserDialog(topFrame, GridChooserDialog.PD_MODE,
          curveCombo, tableNamesTime, PairedDataType.PERCENT_TABLE);
    }

    if (dialog != null) {
      dialog.open();
    }
  }
} // actionPerformed()

}
