package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.EfficiencySediment;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.SedimentGradeScaleType;
import hms.model.data.DataTypes;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The sediment grade editor panel.
 */
public class SedimentGradeEditor extends BasinElementPanel {
  /**
   * The sediment component.
   */
  private EfficiencySediment sediment;

  /**
   * The element name label.
   */
  protected JLabel elementLabel;

  /**
   * The clay efficiency value field.
   */
  protected ValueField clayField;

  /**
   * The silt efficiency value field.
   */
  protected ValueField siltField;

  /**
   * The sand efficiency value field.
   */
  protected ValueField sandField;

  /**
   * The gravel efficiency value field.
   */
  protected ValueField gravelField;

  /**
   * The cobble efficiency value field.
   */
  protected ValueField cobbleField;

  /**
   * Cobble label.
   */
  protected FieldLabel cobbleLabel;

  /**
   * The boulder efficiency value field.
   */
  protected ValueField boulderField;

  /**
   * Boulder label.
   */
  protected FieldLabel boulderLabel;

  /**
   * Element change listener.
   */
  private BasinSourceAdapter elementHelper = new BasinSourceAdapter(this, this, basinSource);

  /**
   * Sediment change listener.
   */
  private GradeSelectionHelper gradeHelper;

  /**
   * Compute settings change listener.
   */
  private GradeScaleHelper scaleHelper = new GradeScaleHelper(this, this, basinModel.getComputeSettings());

  /**
   * Constructor.
   * @param source The element whose sediment is being edited.
   * @param basinModel The basin model.
   */
  public SedimentGradeEditor(Diversion source, BasinModel basinModel) {
    // The superclass supplies basinSource and basinModel; the elementHelper and scaleHelper field
    // initializers run right after this call and read them.
    super(source, basinModel);

    // The cast requires the diversion's sediment to be an EfficiencySediment. The grade helper and
    // buildControls both read this field, so it is set before them.
    sediment = (EfficiencySediment) basinSource.getSediment();

    // listen for sediment changes
    gradeHelper = new GradeSelectionHelper(this, this, sediment);

    // build the interface
    buildControls();
  }

  /**
   * Has any changes, returns true if so.
   * @param flags Change flags
   */
  @Override
  public boolean hasChanges(ChangeFlags flags) {
    // Field edits count as changes only when the flags include DIVERSION; with any other flags,
    // edited fields still report no changes.
    if (flags.contains(ChangeFlags.DIVERSION)) {
      return ((boulderField != null && boulderField.isModified()) || clayField.isModified() ||
              (cobbleField != null && cobbleField.isModified()) || gravelField.isModified() ||
              sandField.isModified() || siltField.isModified());
    }
    else {
      return false;
    }
  }

  /**
   * Releases resources used by the panel and disposes of sub-components.
   */
  @Override
  public void release() {
    super.release();

    // Each helper is disposed once and then nulled, so a second release skips it.
    if (elementHelper != null) {
      // dispose of the element change helper object
      elementHelper.detach();
      elementHelper = null;
    }

    if (gradeHelper != null) {
      // remove change listeners
      gradeHelper.dispose();
      gradeHelper = null;
    }

    if (scaleHelper != null) {
      // dispose of the compute settings helper
      scaleHelper.dispose();
      scaleHelper = null;
    }

    sediment = null;
    // Deferred updaters and updateGradeRows check this flag, so work queued before release does
    // nothing after it.
    released = true;
  }

  /**
   * Initializes the user interface controls.
   */
  @Override
  public void buildControls() {
    super.buildControls();

    // font
    Font font = getFont();
    // Bold copy of the panel font at the same size, shared by the name caption and the element
    // name.
    Font font1 = new Font(font.getName(), Font.BOLD, font.getSize());

    // element name label
    JLabel label = new JLabel(Messages.getMessage("Element_Name_L"));
    label.setHorizontalTextPosition(SwingConstants.RIGHT);
    label.setToolTipText(Messages.getMessage("Element_Name_TT"));
    label.setFont(font1);

    // element name label
    elementLabel = new JLabel(basinSource.getName());
    elementLabel.setHorizontalAlignment(SwingConstants.LEADING);
    elementLabel.setFont(font1);

    // clay label and field
    String clayTitle = Messages.getMessage("DPE_Clay_L").concat(" (" + sediment.getEfficiency(0).getUnits() + ")");

    // Efficiency indices are fixed: 0 clay, 1 silt, 2 sand, 3 gravel, 4 cobble, 5 boulder. A grade
    // with no value shows as an empty field.
    FieldLabel clayLabel = new FieldLabel(clayTitle, true);
    clayLabel.setToolTipText(Messages.getMessage("DPE_Clay_TT"));
    if (sediment.getEfficiency(0).isDefined()) {
      clayField = new ValueField(sediment.getEfficiency(0).toString(), DataTypes.BLOCK_14.getSize());
    }

    else {
      clayField = new ValueField("", DataTypes.BLOCK_14.getSize());
    }

    // silt label and field
    String siltTitle = Messages.getMessage("DPE_Silt_L").concat(" (" + sediment.getEfficiency(1).getUnits() + ")");

    FieldLabel siltLabel = new FieldLabel(siltTitle, true);
    siltLabel.setToolTipText(Messages.getMessage("DPE_Silt_TT"));
    if (sediment.getEfficiency(1).isDefined()) {
      siltField = new ValueField(sediment.getEfficiency(1).toString(), DataTypes.BLOCK_14.getSize());
    }

    else {
      siltField = new ValueField("", DataTypes.BLOCK_14.getSize());
    }

    // sand label and field
    String sandTitle = Messages.getMessage("DPE_Sand_L").concat(" (" + sediment.getEfficiency(2).getUnits() + ")");

    FieldLabel sandLabel = new FieldLabel(sandTitle, true);
    sandLabel.setToolTipText(Messages.getMessage("DPE_Sand_TT"));
    if (sediment.getEfficiency(2).isDefined()) {
      sandField = new ValueField(sediment.getEfficiency(2).toString(), DataTypes.BLOCK_14.getSize());
    }

    else {
      sandField = new ValueField("", DataTypes.BLOCK_14.getSize());
    }

    // gravel label and field
    String gravelTitle = Messages.getMessage("DPE_Gravel_L").concat(" (" + sediment.getEfficiency(3).getUnits() + ")");

    FieldLabel gravelLabel = new FieldLabel(gravelTitle, true);
    gravelLabel.setToolTipText(Messages.getMessage("DPE_Gravel_TT"));
    if (sediment.getEfficiency(3).isDefined()) {
      gravelField = new ValueField(sediment.getEfficiency(3).toString(), DataTypes.BLOCK_14.getSize());
    }

    else {
      gravelField = new ValueField("", DataTypes.BLOCK_14.getSize());
    }

    // Cobble and boulder labels and fields are created only when the scale is AGU_20 at build
    // time. Otherwise they stay null, updateGradeRows leaves their rows out, and the enable code
    // catches the resulting null pointer exception.
    if (basinModel.getComputeSettings().getGradeScale().getScaleType().equals(SedimentGradeScaleType.AGU_20)) {
      // cobble label and field
      String cobbleTitle = Messages.getMessage("DPE_Cobble_L").concat(" (" + sediment.getEfficiency(4).getUnits() + ")");

      cobbleLabel = new FieldLabel(cobbleTitle, true);
      cobbleLabel.setToolTipText(Messages.getMessage("DPE_Cobble_TT"));
      if (sediment.getEfficiency(4).isDefined()) {
        cobbleField = new ValueField(sediment.getEfficiency(4).toString(), DataTypes.BLOCK_14.getSize());
      }

      else {
        cobbleField = new ValueField("", DataTypes.BLOCK_14.getSize());
      }

      // boulder label and field
      String boulderTitle = Messages.getMessage("DPE_Boulder_L").concat(" (" + sediment.getEfficiency(5).getUnits() + ")");

      boulderLabel = new FieldLabel(boulderTitle, true);
      boulderLabel.setToolTipText(Messages.getMessage("DPE_Boulder_TT"));
      if (sediment.getEfficiency(5).isDefined()) {
        boulderField = new ValueField(sediment.getEfficiency(5).toString(), DataTypes.BLOCK_14.getSize());
      }

      else {
        boulderField = new ValueField("", DataTypes.BLOCK_14.getSize());
      }
    }

    // set layout
    TableLayout layout = new TableLayout(8, 2, TableLayout.FILL,
        TableLayout.CENTER, 3, 0);
    // Eight rows of two columns: caption and name, element caption and name, then clay, silt,
    // sand, gravel, cobble and boulder. The last two rows stay empty on other scales.
    layout.setRowWeight(0, 0.75);
    layout.setRowWeight(1, 0.5);
    layout.setColumnAlignment(0, TableLayout.LEFT);
    layout.setColumnAlignment(1, TableLayout.FILL);
    layout.setRowAlignment(0, TableLayout.CENTER);
    layout.setRowAlignment(1, TableLayout.CENTER);
    layout.setRowAlignment(2, TableLayout.CENTER);
    layout.setRowAlignment(3, TableLayout.CENTER);
    layout.setRowAlignment(4, TableLayout.CENTER);
    layout.setRowAlignment(5, TableLayout.CENTER);
    layout.setRowAlignment(6, TableLayout.CENTER);
    layout.setRowAlignment(7, TableLayout.CENTER);
    layout.setMargins(12, 4, 4, 4);
    layout.setHorizontalGap(2);
    layout.setVerticalGap(4);
    layout.setCellAlignment(0, 0, TableLayout.TOP);
    layout.setCellAlignment(1, 0, TableLayout.TOP);
    layout.setCellAlignment(2, 0, TableLayout.TOP);
    layout.setCellAlignment(3, 0, TableLayout.TOP);
    layout.setCellAlignment(4, 0, TableLayout.TOP);
    layout.setCellAlignment(5, 0, TableLayout.TOP);
    layout.setCellAlignment(6, 0, TableLayout.TOP);
    layout.setCellAlignment(7, 0, TableLayout.TOP);
    layout.setCellHorizontalAlignment(0, 0, TableLayout.TOP);
    layout.setCellVerticalAlignment(0, 0, TableLayout.TOP);
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    setLayout(layout);

    // add controls to the panel
    add(captionLabel);
    // Components fill the table row by row, left cell then right. These twelve always come first,
    // which is why updateGradeRows keeps indices 0 to 11.
    add(nameLabel);
    add(label);
    add(elementLabel);
    add(clayLabel);
    add(clayField);
    add(siltLabel);
    add(siltField);
    add(sandLabel);
    add(sandField);
    add(gravelLabel);
    add(gravelField);
    // The optional rows are added at once here, then the enabled state is set from save
    // permission.
    updateGradeRows(true);
    setFieldsEnabled(true);
  }  // end buildControls()


  /**
   * Updates the grade rows.
   * @param first true to update immediately, false to update on the event thread
   */
  public void updateGradeRows(boolean first) {
    if (first) {
      // A released panel is left untouched.
      if (released) {
        return;
      }

      // remove existing components
      int count = getComponentCount();
      // Removing index 12 repeatedly drops everything after the twelve fixed components. For
      // example, 16 components become 12 after four removals. The cobble and boulder rows are then
      // re-added only for AGU_20.
      if (count > 12) {
        for (int i = count; i > 12; i--) {
          remove(12);
        }
      }

      // Panels built on another scale have no cobble and boulder rows to add.
      if (cobbleField != null && basinModel.getComputeSettings().getGradeScale().getScaleType().equals(SedimentGradeScaleType.AGU_20)) {
        add(cobbleLabel);
        add(cobbleField);
        add(boulderLabel);
        add(boulderField);
      }
    }

    else {
      // update on the event thread
      SwingUtilities.invokeLater(new GradeRowsUpdater(this));
    }
  }

  /**
   * Sets the enabled state of the grade fields
   * @param first true to update immediately, false to update on the event thread
   */
  public void setFieldsEnabled(boolean first) {
    // Save permission is read now on the calling thread; the deferred path uses this captured
    // value.
    boolean writable = basinModel.savePermitted();

    if(first) {
      if(writable) {
        clayField.setEnabled(true);
        siltField.setEnabled(true);
        sandField.setEnabled(true);
        gravelField.setEnabled(true);

        // cobbleField and boulderField are null unless built on AGU_20; the caught exception skips
        // both.
        try {
          cobbleField.setEnabled(true);
          boulderField.setEnabled(true);
        }
        
        catch(NullPointerException np) {
          // cobble and boulder fields exist only on the AGU 20 scale
        }
      }

      else {
        clayField.setEnabled(false);
        siltField.setEnabled(false);
        sandField.setEnabled(false);
        gravelField.setEnabled(false);

        try {
          cobbleField.setEnabled(false);
          boulderField.setEnabled(false);
        }
        
        catch(NullPointerException np) {
          // cobble and boulder fields exist only on the AGU 20 scale
        }
      }
    }

    else {
     SwingUtilities.invokeLater(new EnabledUpdater(this, writable));
    }
  }

  /**
   * Applys the grade data to the sediment object.
   */
  @Override
  public boolean applyGrades() {
    boolean empty = true;

    // The sediment listener is removed while the fields are written back, so this panel is not
    // notified of its own writes. It is recreated afterward.
    if (gradeHelper != null) {
      // remove change listeners
      gradeHelper.dispose();
      gradeHelper = null;
    }

    int respClay = 0;
    int respSilt = 0;
    int respSand = 0;
    int respGravel = 0;
    int respCobble = 0;
    int respBoulder = 0;

    ElementSet elementSet = basinModel.getComputeSettings().getGradeScale();

    // apply new grades
    if (elementSet.getScaleType().equals(SedimentGradeScaleType.AGU_20)) {
      // Resizing first gives the sediment six slots, so indices 4 and 5 exist before they are set.
      // SIMPLE_4 uses four slots.
      sediment.resize(6);

      respClay = sediment.setEfficiency(0, clayField.getText());
      respSilt = sediment.setEfficiency(1, siltField.getText());
      respSand = sediment.setEfficiency(2, sandField.getText());
      respGravel = sediment.setEfficiency(3, gravelField.getText());
      respCobble = cobbleField == null ? 0 : sediment.setEfficiency(4, cobbleField.getText());
      respBoulder = boulderField == null ? 0 : sediment.setEfficiency(5, boulderField.getText());
    }

    else if (elementSet.getScaleType().equals(SedimentGradeScaleType.SIMPLE_4)) {
      sediment.resize(4);

      respClay = sediment.setEfficiency(0, clayField.getText());
      respSilt = sediment.setEfficiency(1, siltField.getText());
      respSand = sediment.setEfficiency(2, sandField.getText());
      respGravel = sediment.setEfficiency(3, gravelField.getText());
    }

    // add change listener
    gradeHelper = new GradeSelectionHelper(this, this, sediment);

    // Returns true only when every setEfficiency response is 0; any other response gives false.
    // Responses for grades not written stay 0. A scale other than AGU_20 or SIMPLE_4 writes
    // nothing and returns true.
    if (respClay != 0 || respSilt != 0 || respSand != 0 ||
    respGravel != 0 || respCobble != 0 || respBoulder != 0) {
      empty = false;
    }

    return empty;
  }

  /**
  * Called when the element name has changed.
  * @param name The new element name
  */
  @Override
  public void onNameChanged(String name) {
    // The label update is queued on the event thread rather than done here.
    SwingUtilities.invokeLater(new LabelTextUpdater5(this, name));
  }

  /**
  * Updates the clay text.
  */
  protected void updateClayText() {
    String text;

    // The value is read now and shown later on the event thread; no value clears the field.
    if (sediment.getEfficiency(0).isDefined()) {
      text = sediment.getEfficiency(0).toString();
    }

    else {
      text = "";
    }

    SwingUtilities.invokeLater(new ClayTextUpdater(this, text));
  }

  /**
  * Updates the silt text.
  */
  protected void updateSiltText() {
    String text;

    if (sediment.getEfficiency(1).isDefined()) {
      text = sediment.getEfficiency(1).toString();
    }

    else {
      text = "";
    }

    SwingUtilities.invokeLater(new SiltTextUpdater(this, text));
  }

  /**
  * Updates the sand text.
  */
  protected void updateSandText() {
    String text;

    if (sediment.getEfficiency(2).isDefined()) {
      text = sediment.getEfficiency(2).toString();
    }

    else {
      text = "";
    }

    SwingUtilities.invokeLater(new SandTextUpdater(this, text));
  }

  /**
  * Updates the gravel text.
  */
  protected void updateGravelText() {
    String text;

    if (sediment.getEfficiency(3).isDefined()) {
      text = sediment.getEfficiency(3).toString();
    }

    else {
      text = "";
    }

    SwingUtilities.invokeLater(new GravelTextUpdater(this, text));
  }

  /**
  * Updates the cobble text.
  */
  protected void updateCobbleText() {
    // Only the AGU_20 scale has the cobble field and slot 4; other scales skip this update.
    if (basinModel.getComputeSettings().getGradeScale().getScaleType().equals(SedimentGradeScaleType.AGU_20)) {
      String text;

      if (sediment.getEfficiency(4).isDefined()) {
        text = sediment.getEfficiency(4).toString();
      }

      else {
        text = "";
      }

      SwingUtilities.invokeLater(new CobbleTextUpdater(this, text));
    }
  }

  /**
  * Updates the boulder text.
  */
  protected void updateBoulderText() {
    // Only the AGU_20 scale has the boulder field and slot 5.
    if (basinModel.getComputeSettings().getGradeScale().getScaleType().equals(SedimentGradeScaleType.AGU_20)) {
      String text;

      if (sediment.getEfficiency(5).isDefined()) {
        text = sediment.getEfficiency(5).toString();
      }

      else {
        text = "";
      }

      SwingUtilities.invokeLater(new BoulderTextUpdater(this, text));
    }
  }

  /**
  * Refreshes all fields.
  */
  @Override
  public void refreshAll() {
    // Each update queues its own event-thread task, so the fields refresh in this order.
    updateClayText();
    updateSiltText();
    updateSandText();
    updateGravelText();
    updateCobbleText();
    updateBoulderText();
  }
}
