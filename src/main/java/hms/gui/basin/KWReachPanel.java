/*
 * Builds and runs the editor for a reach routed by kinematic wave. buildUI reads the route's
 * length, energy slope, Manning's n, subreach count, invert and section shape into fields, and
 * applyChanges writes the field text back through the route's setters. The shape combo decides
 * which dimension rows are labelled, filled and shown, through three update methods that run in
 * the order labels, values, visibility. Two listeners watch the element name and the route. A
 * route change calls refreshAll, which reads the model on the calling thread and posts Runnable
 * tasks to the event thread. Those tasks check the shared disposed flag, which dispose sets after
 * it detaches both listeners.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.KWShape;
import hms.model.basin.Reach;
import hms.model.basin.routing.KinematicWaveRoute;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class KWReachPanel extends ElementPanel<Reach> implements ActionListener {
  /**
   * Field initializers run after the superclass constructor, so this reads the element set there.
   * The cast throws ClassCastException if the element's router is not a kinematic wave route. It
   * is declared before modelListener, so the route is already non-null when that listener is built
   * from it.
   */
  protected KinematicWaveRoute reach = (KinematicWaveRoute) element.getRouter();

  // the following fields contain elements for entering the values:
  protected JLabel nameLabel;
  protected ValueField invertField;
  protected ValueField lengthField;
  protected ValueField slopeField;
  protected ValueField manningField;
  protected SpinnerField subreachSpinner;
  protected ChoiceBox shapeCombo;
  protected FieldLabel widthLabelField;
  protected ValueField widthField;
  protected FieldLabel sideLabelField;
  protected ValueField sideField;

  // listeners on the element and on the routing data:
  private ElementListener reachListener = new ElementListener(this, this, element);
  /**
   * applyChanges removes this listener while it writes values, then creates a new one on the same
   * route.
   */
  private RoutingListener modelListener = new RoutingListener(this, this, reach);

  public KWReachPanel(Reach rbo, BasinModel bmo) {
    super(rbo, bmo);
    this.buildUI();
  }

  @Override
  public boolean hasChanges(ChangeFlags flags) {
    // Only the PARAMETERS flag is checked, and the name label is not counted. Any one modified
    // field, or a modified spinner or combo, is enough to return true.
    if (flags.contains(ChangeFlags.PARAMETERS)) {
      if (invertField.isModified() || lengthField.isModified()
          || manningField.isModified() || slopeField.isModified()
          || subreachSpinner.isModified() || widthField.isModified()
          || sideField.isModified() || shapeCombo.isModified()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void dispose() {
    super.dispose();
    if (reachListener != null) {
      reachListener.remove();
      reachListener = null;
    } //if
    if (modelListener != null) {
      modelListener.remove();
      modelListener = null;
    }
    // reach is cleared before disposed is set. Queued tasks test disposed first, and
    // UpdateDimensionLabelsTask reads owner.reach, so it depends on that test to skip a disposed
    // panel.
    this.reach = null;
    disposed = true;
  }

  @Override
  public void buildUI() {
    super.buildUI();
    Font f = getFont();
    Font biggerFont = new Font(f.getName(), Font.BOLD, f.getSize());
    //----- Element Name -----
    JLabel lbl = new JLabel(Messages.getString("Element_Name_L"));
    lbl.setHorizontalTextPosition(SwingConstants.RIGHT);
    lbl.setToolTipText(Messages.getString("Element_Name_TT"));
    lbl.setFont(biggerFont);
    nameLabel = new JLabel(element.getName());
    nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
    nameLabel.setFont(biggerFont);
    // --- Reach Length ---
    String labelTxt = Messages.getString("HKW_Length_L")
        .concat(" (" + reach.getLength().getUnits() + ")");
    // Each value below follows the same pattern. A defined value seeds its field with its text,
    // and an undefined one leaves the field empty. Labels append the value's units in parentheses.
    FieldLabel reachLengthLbl = new FieldLabel(labelTxt, true);
    reachLengthLbl.setToolTipText(Messages.getString("HKW_Length_TT"));
    if (reach.getLength().isDefined()) {
      String ts = reach.getLength().toString();
      lengthField = new ValueField(ts, DataTypes.NUMBER
			  .getCode());
    }
    else {
      lengthField = new ValueField("", DataTypes.NUMBER
			  .getCode());
    } //if
    // --- Reach Slope ---
    labelTxt = Messages.getString("HKW_Slope_L")
        .concat(" (" + reach.getEnergySlope().getUnits() + ")");
    FieldLabel reachSlopeLbl = new FieldLabel(labelTxt, true);
    reachSlopeLbl.setToolTipText(Messages.getString("HKW_Slope_TT"));
    if (reach.getEnergySlope().isDefined()) {
      String ts = reach.getEnergySlope().toString();
      slopeField = new ValueField(ts, DataTypes.NUMBER
			  .getCode());
    }
    else {
      slopeField = new ValueField("", DataTypes.NUMBER
			  .getCode());
    } //if
    // --- Manning's roughness coefficient---
    FieldLabel manningLabel = new FieldLabel(Messages.getString("HKW_Manning_L"), true);
    manningLabel.setToolTipText(Messages.getString("HKW_Manning_TT"));
    if (reach.getManningsN().isDefined()) {
      manningField = new ValueField(reach.getManningsN().toString(), DataTypes.NUMBER
			  .getCode());
    }
    else {
      manningField = new ValueField("", DataTypes.NUMBER
			  .getCode());
    } //if
    // --- Subreaches ---
    FieldLabel subreachLabel = new FieldLabel(Messages.getString("HKW_Subreach_L"),
        false);
    subreachLabel.setToolTipText(Messages.getString("HKW_Subreach_TT"));
    // The stored count is clamped into the spinner's 2 to 99 range, so 1 becomes 2 and 150 becomes
    // 99. An undefined count starts at 2.
    if (reach.getNumberSteps().isDefined()) {
      int subreachVal = reach.getNumberSteps().getIntValue();
      if (subreachVal < 2) {
        subreachVal = 2;
      }
      else if (subreachVal > 99) {
        subreachVal = 99;
      } //if
      subreachSpinner = new SpinnerField(new SpinnerNumberModel(subreachVal, 2, 99, 1));
    }
    else {
      subreachSpinner = new SpinnerField(new SpinnerNumberModel(2, 2, 99, 1));
    } //if
    // --- Invert ---
    labelTxt = Messages.getString("HKW_Invert_L")
        .concat(" (" + reach.getInvertElevation().getUnits() + ")");
    FieldLabel invertLbl = new FieldLabel(labelTxt, false);
    invertLbl.setToolTipText(Messages.getString("HKW_Invert_TT"));
    if (reach.getInvertElevation().isDefined()) {
      invertField = new ValueField(reach.getInvertElevation().toString(), DataTypes.NUMBER
			  .getCode());
    }
    else {
      invertField = new ValueField("", DataTypes.NUMBER
			  .getCode());
    } //if
    // --- Section Shape ---
    FieldLabel shapeLabel = new FieldLabel(Messages.getString("HKW_Shape_L"), false);
    shapeLabel.setToolTipText(Messages.getString("HKW_Shape_TT"));
    // The same message keys are used later to select and to read back shapes, so the combo holds
    // only these five localized names.
    String onCircle = Messages.getString("HKW_Shape_Circle");
    String onDeep = Messages.getString("HKW_Shape_Deep");
    String onRectangle = Messages.getString("HKW_Shape_Rectangle");
    String onTrapezoid = Messages.getString("HKW_Shape_Trapezoid");
    String onTriangle = Messages.getString("HKW_Shape_Triangle");
    Vector shapesVec = new Vector();
    shapesVec.add(onCircle);
    shapesVec.add(onDeep);
    shapesVec.add(onRectangle);
    shapesVec.add(onTrapezoid);
    shapesVec.add(onTriangle);
    // sort the shape names
    Collections.sort(shapesVec, DataUtil.getNameComparator());
    // Sorting uses the localized names, so the combo's order depends on the messages. Shapes are
    // always matched by string, never by index.
    shapeCombo = new ChoiceBox(DataTypes.CHOICE.getCode());
    shapeCombo.setModel(new DefaultComboBoxModel(shapesVec));
    // The initial selection is made before this panel is added as action listener and before the
    // dimension fields exist. An action event reaching actionPerformed at this point would touch
    // null fields.
    this.updateShapeSelection(true);
    shapeCombo.setActionCommand("section");
    shapeCombo.addActionListener(this);
    // Dimension fields
    widthLabelField = new FieldLabel();
    widthLabelField.setRequired(true);
    widthField = new ValueField("", DataTypes.NUMBER.getCode());
    sideLabelField = new FieldLabel();
    sideLabelField.setRequired(true);
    sideField = new ValueField("", DataTypes.NUMBER.getCode());
    // The width and side rows start empty. These three updates fill them for the selected shape,
    // and they must follow updateShapeSelection because each one reads getSelectedShape.
    this.updateDimensionLabels(true);
    this.updateDimensionValues(true);
    this.updateDimensionVisibility(true);
    // --------- Layout ---------
    TableLayout tableLayout = new TableLayout(10, 2,
        TableLayout.FILL,
        TableLayout.CENTER,
        3, 0);
    // Ten rows of two columns match the twenty components added below: the header and spacer, then
    // nine label and field pairs.
    tableLayout.setColumnWeight(0, .75);
    tableLayout.setColumnWeight(1, .5);
    tableLayout.setColumnAlignment(0, TableLayout.LEFT);
    tableLayout.setColumnAlignment(1, TableLayout.FILL);
    tableLayout.setRowAlignment(0, TableLayout.CENTER);
    tableLayout.setRowAlignment(1, TableLayout.CENTER);
    tableLayout.setRowAlignment(2, TableLayout.CENTER);
    tableLayout.setRowAlignment(3, TableLayout.CENTER);
    tableLayout.setRowAlignment(4, TableLayout.CENTER);
    tableLayout.setRowAlignment(5, TableLayout.CENTER);
    tableLayout.setRowAlignment(6, TableLayout.CENTER);
    tableLayout.setRowAlignment(7, TableLayout.CENTER);
    tableLayout.setRowAlignment(8, TableLayout.CENTER);
    tableLayout.setRowAlignment(9, TableLayout.CENTER);
    tableLayout.setMargins(12, 4,4,4);
    tableLayout.setHorizontalGap(2);
    tableLayout.setVerticalGap(4);
    tableLayout.setCellAlignment(0, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(1, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(2, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(3, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(4, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(5, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(6, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(7, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(8, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(9, 0, TableLayout.LEFT);
    tableLayout.setRowFlag(0, 0, TableLayout.LEFT);
    tableLayout.setColFlag(0, 0, TableLayout.LEFT);
    tableLayout.setColumnWeight(0, 0.0);
    tableLayout.setColumnWeight(1, 1.0);
    this.setLayout(tableLayout);

    // --------- Add the components ----------
    this.add(headerLabel);
    this.add(headerSpacer);
    add(lbl);
    add(nameLabel);
    add(reachLengthLbl);
    add(lengthField);
    add(reachSlopeLbl);
    add(slopeField);
    add(manningLabel);
    add(manningField);
    add(subreachLabel);
    add(subreachSpinner);
    add(invertLbl);
    add(invertField);
    add(shapeLabel);
    add(shapeCombo);
    add(widthLabelField);
    add(widthField);
    add(sideLabelField);
    add(sideField);
    // The direct branch is used here, and savePermitted decides whether the eight editable
    // controls start enabled.
    this.setFieldsEnabled(true);
  }

  /**
   * Enables/Disables the fields for entering data based on write permission.
   *
   * @param isCurrent true to update the fields directly, false to post the
   *                  update to the event thread
   */
  public void setFieldsEnabled(final boolean isCurrent) {
    // Permission is read on the calling thread even when the update is posted, so the task applies
    // the value seen at call time.
    final boolean savePermitted = model.savePermitted();
    if (isCurrent) {
      // Set fields' states based on user's write permission
      if (savePermitted) {
        lengthField.setEnabled(true);
        slopeField.setEnabled(true);
        manningField.setEnabled(true);
        subreachSpinner.setEnabled(true);
        invertField.setEnabled(true);
        shapeCombo.setEnabled(true);
        widthField.setEnabled(true);
        sideField.setEnabled(true);
      } else { // no permissions, disable all fields
        lengthField.setEnabled(false);
        slopeField.setEnabled(false);
        manningField.setEnabled(false);
        subreachSpinner.setEnabled(false);
        invertField.setEnabled(false);
        shapeCombo.setEnabled(false);
        widthField.setEnabled(false);
        sideField.setEnabled(false);
      } //if
    }
    else { // post to the event thread
      SwingUtilities.invokeLater(new SetFieldsEnabledTask(this, 
				  savePermitted));
    }
  }

  /**
   * Matches the route's shape to its localized combo entry and records that entry as the saved
   * item as well as the selection. A shape with no branch, such as UNSPECIFIED_SHAPE, leaves the
   * combo unchanged.
   */
  private void updateShapeSelection(boolean isCurrent) {
    if (isCurrent) {
      KWShape onShape = reach.getShape();
      if (onShape.equals(KWShape.CIRCULAR)) {
        shapeCombo.setSelectedItem(Messages.getString("HKW_Shape_Circle"));
        shapeCombo.setSavedItem(Messages.getString("HKW_Shape_Circle"));
      }
      else if (onShape.equals(KWShape.DEEP)) {
        shapeCombo.setSelectedItem(Messages.getString("HKW_Shape_Deep"));
	shapeCombo.setSavedItem(Messages.getString("HKW_Shape_Deep"));
      }
      else if (onShape.equals(KWShape.TRAPEZOID)) {
        shapeCombo.setSelectedItem(Messages.getString("HKW_Shape_Trapezoid"));
	shapeCombo.setSavedItem(Messages.getString("HKW_Shape_Trapezoid"));
      }
      else if (onShape.equals(KWShape.TRIANGLE)) {
        shapeCombo.setSelectedItem(Messages.getString("HKW_Shape_Triangle"));
	shapeCombo.setSavedItem(Messages.getString("HKW_Shape_Triangle"));
      }
      else if (onShape.equals(KWShape.RECTANGLE)) {
        shapeCombo.setSelectedItem(Messages.getString("HKW_Shape_Rectangle"));
	shapeCombo.setSavedItem(Messages.getString("HKW_Shape_Rectangle"));
      }
    }
    else { // post to the event thread
      // The shape is read from the route now, not inside the task.
      KWShape onShape = reach.getShape();
      SwingUtilities.invokeLater(new SetShapeSelectionTask(this, 
				  onShape));
    }
  }

  /**
   * Update the dimension labels based on the shape selection.
   */
  private void updateDimensionLabels(boolean isCurrent) {
    // Labels follow the combo's selected entry, not the route's stored shape, so they track a
    // choice that has not been saved yet.
    if (isCurrent) {
      KWShape onShape = this.getSelectedShape();
      if (onShape.equals(KWShape.CIRCULAR)) {
        String label = Messages.getString("HKW_Diameter_L")
            .concat(" (" + reach.getWidth().getUnits() + ")");
        widthLabelField.setLabelText(label);
        widthLabelField.setToolTipText(Messages.getString("HKW_Diameter_TT"));
      }
      else if (onShape.equals(KWShape.DEEP)) {
        String label = Messages.getString("HKW_Width_L")
            .concat(" (" + reach.getWidth().getUnits() + ")");
        widthLabelField.setLabelText(label);
        widthLabelField.setToolTipText(Messages.getString("HKW_Width_TT"));
      }
      else if (onShape.equals(KWShape.RECTANGLE)) {
        String label = Messages.getString("HKW_Width_L")
            .concat(" (" + reach.getWidth().getUnits() + ")");
        widthLabelField.setLabelText(label);
        widthLabelField.setToolTipText(Messages.getString("HKW_Width_TT"));
      }
      else if (onShape.equals(KWShape.TRAPEZOID)) {
        // Trapezoid is the only shape that labels the side row, with bottom width above it and
        // side slope below.
        String label = Messages.getString("HKW_Bwidth_L")
            .concat(" (" + reach.getWidth().getUnits() + ")");
        widthLabelField.setLabelText(label);
        widthLabelField.setToolTipText(Messages.getString("HKW_Bwidth_TT"));
        label = Messages.getString("HKW_Side_L")
            .concat(" (" + reach.getSideSlope().getUnits() + ")");
        sideLabelField.setLabelText(label);
        sideLabelField.setToolTipText(Messages.getString("HKW_Side_TT"));
      }
      else if (onShape.equals(KWShape.TRIANGLE)) {
        // A triangle puts the side-slope label on the width row, and applyChanges reads that field
        // as side slope.
        String label = Messages.getString("HKW_Side_L")
            .concat(" (" + reach.getSideSlope().getUnits() + ")");
        widthLabelField.setLabelText(label);
        widthLabelField.setToolTipText(Messages.getString("HKW_Side_TT"));
      }
      // The label text changes length with the shape, so the panel is laid out again. This runs
      // even when no branch matched.
      this.invalidate();
      this.validate();
      this.repaint();
    }
    else { // post to the event thread
      SwingUtilities.invokeLater(new UpdateDimensionLabelsTask(this));
    }
  }

  /**
   * Update the dimension values based on the shape selection.
   */
 final void updateDimensionValues(boolean isCurrent) {
    if (isCurrent) {
      // Values come from the route's saved width and side slope. Switching shape therefore
      // replaces any unsaved text in the dimension fields with the model's values, and an
      // undefined value gives an empty field.
      KWShape onShape = this.getSelectedShape();
      if (onShape.equals(KWShape.CIRCULAR)) {
        String circleValue = "";
        if (reach.getWidth().isDefined()) {
          circleValue = reach.getWidth().toString();
        }
        widthField.setInitialText(circleValue);
      }
      else if (onShape.equals(KWShape.DEEP)) {
        String deepValue = "";
        if (reach.getWidth().isDefined()) {
          deepValue = reach.getWidth().toString();
        }
        widthField.setInitialText(deepValue);
      }
      else if (onShape.equals(KWShape.RECTANGLE)) {
        String rectangleValue = "";
        if (reach.getWidth().isDefined()) {
          rectangleValue = reach.getWidth().toString();
        }
        widthField.setInitialText(rectangleValue);
      }
      else if (onShape.equals(KWShape.TRAPEZOID)) {
        String bottomValue = "";
        if (reach.getWidth().isDefined()) {
          bottomValue = reach.getWidth().toString();
        }
        widthField.setInitialText(bottomValue);
        String sideValue = "";
        if (reach.getSideSlope().isDefined()) {
          sideValue = reach.getSideSlope().toString();
        }
        sideField.setInitialText(sideValue);
      }
      else if (onShape.equals(KWShape.TRIANGLE)) {
        // For a triangle the width field carries the side slope. sideField is reloaded only for a
        // trapezoid.
        String triangleValue = "";
        if (reach.getSideSlope().isDefined()) {
          triangleValue = reach.getSideSlope().toString();
        }
        widthField.setInitialText(triangleValue);
      }
    }
    else { // post to the event thread
      SwingUtilities.invokeLater(new UpdateDimensionValuesTask(this));
    }
  }

  /**
   * Update the dimension field visibility based on the shape selection.
   */
  private void updateDimensionVisibility(boolean isCurrent) {
    if (isCurrent) {
      // Only TRAPEZOID shows the side row. Every other listed shape shows just the width row, and
      // an unspecified shape leaves visibility as it was.
      KWShape onShape = this.getSelectedShape();
      if (onShape.equals(KWShape.CIRCULAR)) {
        widthLabelField.setVisible(true);
        widthField.setVisible(true);
        sideLabelField.setVisible(false);
        sideField.setVisible(false);
      }
      else if (onShape.equals(KWShape.DEEP)) {
        widthLabelField.setVisible(true);
        widthField.setVisible(true);
        sideLabelField.setVisible(false);
        sideField.setVisible(false);
      }
      else if (onShape.equals(KWShape.RECTANGLE)) {
        widthLabelField.setVisible(true);
        widthField.setVisible(true);
        sideLabelField.setVisible(false);
        sideField.setVisible(false);
      }
      else if (onShape.equals(KWShape.TRAPEZOID)) {
        widthLabelField.setVisible(true);
        widthField.setVisible(true);
        sideLabelField.setVisible(true);
        sideField.setVisible(true);
      }
      else if (onShape.equals(KWShape.TRIANGLE)) {
        widthLabelField.setVisible(true);
        widthField.setVisible(true);
        sideLabelField.setVisible(false);
        sideField.setVisible(false);
      }
    }
    else { // post to the event thread
      SwingUtilities.invokeLater(new UpdateDimensionVisibilityTask(this));
    }
  }

  /** Return the selection on the shape combo. */
  final KWShape getSelectedShape() {
    // A null selection makes compareTo throw NullPointerException. It is caught, so the method
    // falls through to UNSPECIFIED_SHAPE, and a string matching no localized name gives the same
    // result.
    try {
      String ov = (String) shapeCombo.getSelectedItem();
      if (ov.compareTo(Messages.getString("HKW_Shape_Circle")) == 0) {
        return KWShape.CIRCULAR;
      }
      else if (ov.compareTo(Messages.getString("HKW_Shape_Deep")) == 0) {
        return KWShape.DEEP;
      }
      else if (ov.compareTo(Messages.getString("HKW_Shape_Trapezoid")) == 0) {
        return KWShape.TRAPEZOID;
      }
      else if (ov.compareTo(Messages.getString("HKW_Shape_Triangle")) == 0) {
        return KWShape.TRIANGLE;
      }
      else if (ov.compareTo(Messages.getString("HKW_Shape_Rectangle")) == 0) {
        return KWShape.RECTANGLE;
      }
    }
    catch (NullPointerException npe) {}
    return KWShape.UNSPECIFIED_SHAPE;
  }

  /**
   * Save changes to the routing parameters.
   *
   * @return true if everything OK; else false
   */
  @Override
  public boolean applyChanges() {
    // The route listener is removed first, so the setter calls below cannot trigger refreshAll in
    // the middle of the apply. It is created again after the last setter.
    if (modelListener != null) {
      modelListener.remove();
      modelListener = null;
    } //if
    int shapeError = 0;
    int sideError = 0;
    boolean ok = true;
    // The invert setter's result is not kept, so it plays no part in the returned flag.
    reach.setInvertElevation(invertField.getText());
    //--- reach length ---
    int reachResult = reach.setLength(lengthField.getText());
    lengthField.setInitialText(reach.getLength().toString());
    //--- reach slope ---
    int slopeResult = reach.setEnergySlope(slopeField.getText());
    slopeField.setInitialText(reach.getEnergySlope().toString());
    //---Manning's Roughness Coefficient for the reach---
    int manningResult = reach.setManningsN(manningField.getText());
    manningField.setInitialText(reach.getManningsN().toString());
    //---Subreach---
    Integer subreachNum = (Integer) subreachSpinner.getValue();
    int subreachResult = reach.setNumberSteps(subreachNum.toString());
    subreachSpinner.setValue(new Integer(reach.getNumberSteps().getIntValue()));
    //---section shape and the bottom dimension ---
    KWShape onShape = this.getSelectedShape();
    if (onShape.equals(KWShape.CIRCULAR)) {
      reach.setShape("CIRCULAR");
      shapeError = reach.setWidth(widthField.getText());
      widthField.setInitialText(reach.getWidth().toString());
    }
    else if (onShape.equals(KWShape.DEEP)) {
      reach.setShape("DEEP");
      shapeError = reach.setWidth(widthField.getText());
      widthField.setInitialText(reach.getWidth().toString());
    }
    else if (onShape.equals(KWShape.RECTANGLE)) {
      reach.setShape("RECTANGLE");
      shapeError = reach.setWidth(widthField.getText());
      widthField.setInitialText(reach.getWidth().toString());
    }
    else if (onShape.equals(KWShape.TRAPEZOID)) {
      reach.setShape("TRAPEZOID");
      shapeError = reach.setWidth(widthField.getText());
      widthField.setInitialText(reach.getWidth().toString());
      //--- side slope ---
      sideError = reach.setSideSlope(sideField.getText());
      sideField.setInitialText(reach.getSideSlope()
          .toString());
    }
    else if (onShape.equals(KWShape.TRIANGLE)) {
      reach.setShape("TRIANGLE");
      // For a triangle the width field holds the side slope, so its text goes to setSideSlope and
      // the result counts as shapeError.
      shapeError = reach.setSideSlope(widthField.getText());
      widthField.setInitialText(reach.getSideSlope().toString());
    }
    //--- re-create modellistener  ---
    modelListener = new RoutingListener(this, this, reach);
    // Worked case: a trapezoid with every other result 0 but sideError 2 returns false. Other
    // shapes never set sideError, so it stays 0 for them.
    if (!(reachResult != 0 ||
	  slopeResult != 0 ||
	  manningResult != 0 ||
          subreachResult != 0 ||
          shapeError != 0)) {
      if (onShape.equals(KWShape.TRAPEZOID)) {
        if (sideError != 0) {
          ok = false;
        } //if
      } //if
    }
    else {
      ok = false;
    } //if
    return ok;
  }

  /**
   * Shows the status message on the event thread.
   */
  @Override
  public void showStatus(final String statmsg) {
    // The message is applied later on the event thread, and not at all once the panel is disposed.
    SwingUtilities.invokeLater(new ShowStatusTask(this, statmsg));
  }

  // Refreshes all fields from the routing data on the event thread.
  @Override
  public void refreshAll() {
    // Each refresh reads the route now and posts a task. invokeLater runs tasks in posting order,
    // so the shape selection is applied before the label, value and visibility tasks read
    // getSelectedShape.
    this.refreshLength();
    this.refreshSlope();
    this.refreshManning();
    this.refreshSubreach();
    this.refreshInvert();
    this.updateShapeSelection(false);
    this.updateDimensionLabels(false);
    this.updateDimensionValues(false);
    this.updateDimensionVisibility(false);
  }

 /**
  * The text is read here and handed to SetQFieldText on the event thread. An undefined length
  * becomes an empty string.
  */
 final void refreshLength() {
    String tempTxt = "";
    if (reach.getLength().isDefined()) {
      tempTxt = reach.getLength().toString();
    } //if
    final String text = tempTxt;
    SwingUtilities.invokeLater(new SetQFieldText(this, text));
 }

 /**
  * Same pattern, posting the slope text through SetQValueText.
  */
 final void refreshSlope() {
    String tempTxt = "";
    if (reach.getEnergySlope().isDefined()) {
      tempTxt = reach.getEnergySlope().toString();
    } //if
    final String text = tempTxt;
    SwingUtilities.invokeLater(new SetQValueText(this, text));
 }

 final void refreshInvert() {
    String tempTxt = "";
    if (reach.getInvertElevation().isDefined()) {
      tempTxt = reach.getInvertElevation().toString();
    } //if
    final String text = tempTxt;
    SwingUtilities.invokeLater(new SetInvertTextTask(this, text));
 }

 final void refreshManning() {
    String tempTxt = "";
    if (reach.getManningsN().isDefined()) {
      tempTxt = reach.getManningsN().toString();
    } //if
    final String text = tempTxt;
    SwingUtilities.invokeLater(new SetManningTextTask(this, text));
 }

 /**
  * A defined count is posted as stored, without the 2 to 99 clamp used in buildUI. An undefined
  * count posts 1 through ResetSubreachTask.
  */
 final void refreshSubreach() {
    if (reach.getNumberSteps().isDefined()) {
      int numOfSubreach = reach.getNumberSteps().getIntValue();
      Integer value = new Integer(numOfSubreach);
      SwingUtilities.invokeLater(new SetSubreachTask(this, value));
    } //if
    else {
      Integer value = new Integer(1);
      SwingUtilities.invokeLater(new ResetSubreachTask(this, value));
    } //if
 }

 /**
  * Called only within the event thread. Implements ActionListener interface.
  */
  @Override
  public void actionPerformed(ActionEvent ae) {
    // Only the combo's "section" command is handled. Because this runs on the event thread, the
    // three updates are applied directly, in the same order as in buildUI.
    if (ae.getActionCommand().compareTo("section") == 0) { // the selection has changed.
      // Modify the dimension labels and values.
      this.updateDimensionLabels(true);
      this.updateDimensionValues(true);
      this.updateDimensionVisibility(true);
    }
  }

	/**
	 * Applies a permission value read earlier, possibly on another thread, and mirrors the direct
	 * branch of setFieldsEnabled.
	 */
	static class SetFieldsEnabledTask implements Runnable {
	  final KWReachPanel panel;
	  private final boolean enabled;

	  SetFieldsEnabledTask(KWReachPanel panel, boolean setting) {
	    this.panel = panel;
	    this.enabled = setting;
	  }

	  @Override
	  public void run() {
	    if (enabled) {
	      panel.lengthField.setEnabled(true);
	      panel.slopeField.setEnabled(true);
	      panel.manningField.setEnabled(true);
	      panel.subreachSpinner.setEnabled(true);
	      panel.invertField.setEnabled(true);
	      panel.shapeCombo.setEnabled(true);
	      panel.widthField.setEnabled(true);
	      panel.sideField.setEnabled(true);
	    } else {
	      panel.lengthField.setEnabled(false);
	      panel.slopeField.setEnabled(false);
	      panel.manningField.setEnabled(false);
	      panel.subreachSpinner.setEnabled(false);
	      panel.invertField.setEnabled(false);
	      panel.shapeCombo.setEnabled(false);
	      panel.widthField.setEnabled(false);
	      panel.sideField.setEnabled(false);
	    } //if
	  } //run
	}

	/** Sets one of the reach fields on the event thread unless the panel was disposed. */
	static class SetInvertTextTask implements Runnable {
	  final KWReachPanel owner;
	  private final String text;

	  SetInvertTextTask(KWReachPanel panel, String text) {
	    this.owner = panel;
	    this.text = text;
	  }

	  @Override
	  public void run() {
	    if (owner.disposed) {
	      return;
	    }
	    owner.invertField.setInitialText(text);
	  }
	}

	/** The panel has no status line, so the message is shown as the panel's tool tip. */
	static class ShowStatusTask implements Runnable {
	  final KWReachPanel owner;
	  private final String message;

	  ShowStatusTask(KWReachPanel panel, String message) {
	    this.owner = panel;
	    this.message = message;
	  }

	  @Override
	  public void run() {
	    if (owner.disposed) {
	      return;
	    }
	    owner.setToolTipText(message);
	  }
	}

	/** Shows the reach's new name. After remove late callbacks do nothing. */
	static class ElementListener extends hms.model.basin.AbstractBasinElement {
	  /**
	   * remove sets this to null, and each callback checks it before posting the new name.
	   */
	  private KWReachPanel panel;

	  ElementListener(KWReachPanel owner, KWReachPanel panel, Reach reach) {
	    super(reach);
	    this.panel = panel;
	  }

	  public void remove() {
	    detach();
	    panel = null;
	  }

	  @Override
	  public void onStringPairChanged(String oldName, String newName) {
	    if (panel != null) {
	      SwingUtilities.invokeLater(new SetQLabelText(panel, newName));
	    }
	  }
	}

	/** Refreshes the fields when the kinematic wave route changes. After remove late callbacks do nothing. */
	static class RoutingListener extends hms.model.basin.routing.TableWatcher {
	  private KWReachPanel panel;

	  RoutingListener(KWReachPanel owner, KWReachPanel panel, KinematicWaveRoute route) {
	    super(route);
	    this.panel = panel;
	  }

	  public void remove() {
	    detach();
	    panel = null;
	  }

	  // The route tells every listener of each change of its channel or shape.
	  @Override
	  public void onRouteChanged() {
	    // After remove, panel is null, so refreshAll throws NullPointerException. It is caught
	    // here, which is how a change reported after removal ends up doing nothing.
	    try {
	      panel.refreshAll();
	    } catch (NullPointerException e) {
	    }
	  }
	}
}
