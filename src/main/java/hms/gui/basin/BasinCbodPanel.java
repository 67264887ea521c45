/*
 * Edits four rate parameters of a basin's aquatic properties: K1, K3 and their temperature
 * corrections. They appear in a two-column form under a bold basin-name header. The constructor
 * attaches a name listener and a water-quality listener, then buildLayout reads the current values
 * into the fields, and undefined values show as empty text. refresh re-reads all four values and
 * posts each text change to the Swing event thread. applyValues writes the field text back into
 * the model while the water-quality listener is detached. release detaches both listeners and
 * marks the panel closed.
 */
package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.waterquality.AquaticProperties;
import hms.model.data.DataTypes;

public class BasinCbodPanel extends EditorPanel
{
  protected BasinModel basin;
  protected AquaticProperties quality;
  protected JLabel nameLabel;
  protected ValueField k1Field;
  protected ValueField k3Field;
  protected ValueField k1CorrectField;
  protected ValueField k3CorrectField;
  private BasinNameListener basinListener;
  private BasinWaterQualityListener qualityListener;

  /**
   * Order matters: basin and quality must be set before buildLayout, which reads the name, the
   * units and the values from them.
   */
  public BasinCbodPanel(BasinModel paramBasinModel)
  {
    this.basin = paramBasinModel;
    this.basinListener = new BasinNameListener(this, this.basin, this);
    this.quality = this.basin.getComputeSettings().getAquaticProperties();
    this.qualityListener = new BasinWaterQualityListener(this, this.quality, this);
    buildLayout(); }

  /**
   * Reports pending changes only for a request holding EDIT, and then only if at least one of the
   * four value fields reports itself modified. Any other flags give false.
   */
  @Override
  public boolean accept(ChangeFlags paramChangeFlags) {
    if (paramChangeFlags.contains(ChangeFlags.EDIT)) {
      if ((this.k1Field.isModified()) || (this.k3Field.isModified()) || (this.k1CorrectField.isModified()) || (this.k3CorrectField.isModified()))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Repeated calls skip the detach steps because each listener is nulled after it is detached.
   * closed is set last.
   */
  @Override
  public void release() {
    if (this.basinListener != null) {
      this.basinListener.detach();
      this.basinListener = null;
    }
    if (this.qualityListener != null) {
      this.qualityListener.detach();
      this.qualityListener = null;
    }
    this.basin = null;
    this.quality = null;
    this.closed = true;
  }

  public void buildLayout()
  {
    JLabel localJLabel1 = new JLabel(Messages.getString("Basin_Name_L"));
    localJLabel1.setHorizontalTextPosition(4);
    localJLabel1.setToolTipText(Messages.getString("Basin_Name_TT"));
    Font localFont1 = getFont();
    // Style 1 is Font.BOLD, so the header label and the basin name share a bold copy of the panel
    // font at the same size.
    Font localFont2 = new Font(localFont1.getName(), 1, localFont1.getSize());
    localJLabel1.setFont(localFont2);
    this.nameLabel = new JLabel(this.basin.name());
    this.nameLabel.setHorizontalAlignment(10);
    this.nameLabel.setFont(localFont2);
    // The label is the localized K1 text followed by the parameter's units in parentheses; units
    // text U gives "<label> (U)".
    String str1 = Messages.getString("BasinCBOD_K1_L").concat(new StringBuilder(" (").append(this.quality.getK1().getUnits()).append(")").toString());
    FieldLabel localFieldLabel1 = new FieldLabel(str1, true);
    localFieldLabel1.setToolTipText(Messages.getString("BasinCBOD_K1_TT"));
    // An undefined parameter starts as an empty field rather than as a formatted number.
    if (this.quality.getK1().isDefined())
      this.k1Field = new ValueField(this.quality.getK1().toString(), DataTypes.NUMBER.getFormat());
    else
      this.k1Field = new ValueField("", DataTypes.NUMBER.getFormat());
    FieldLabel localFieldLabel2 = new FieldLabel(Messages.getString("BasinCBOD_K1Correct_L"), true);
    localFieldLabel2.setToolTipText(Messages.getString("BasinCBOD_K1Correct_TT"));
    if (this.quality.getKTemperatureCorrect1().isDefined())
      this.k1CorrectField = new ValueField(this.quality.getKTemperatureCorrect1().toString(), DataTypes.NUMBER.getFormat());
    else {
      this.k1CorrectField = new ValueField("", DataTypes.NUMBER.getFormat());
    }
    String str2 = Messages.getString("BasinCBOD_K3_L").concat(new StringBuilder(" (").append(this.quality.getK3().getUnits()).append(")").toString());
    FieldLabel localFieldLabel3 = new FieldLabel(str2, true);
    localFieldLabel3.setToolTipText(Messages.getString("BasinCBOD_K3_TT"));
    if (this.quality.getK3().isDefined())
      this.k3Field = new ValueField(this.quality.getK3().toString(), DataTypes.NUMBER.getFormat());
    else
      this.k3Field = new ValueField("", DataTypes.NUMBER.getFormat());
    FieldLabel localFieldLabel4 = new FieldLabel(Messages.getString("BasinCBOD_K3Correct_L"), true);
    localFieldLabel4.setToolTipText(Messages.getString("BasinCBOD_K3Correct_TT"));
    if (this.quality.getKTemperatureCorrect3().isDefined())
      this.k3CorrectField = new ValueField(this.quality.getKTemperatureCorrect3().toString(), DataTypes.NUMBER.getFormat());
    else {
      this.k3CorrectField = new ValueField("", DataTypes.NUMBER.getFormat());
    }
    // Five rows by two columns hold exactly the ten components added below: the name pair, K1, the
    // K1 correction, K3 and the K3 correction.
    TableLayout localTableLayout = new TableLayout(5, 2, TableLayout.FILL, TableLayout.CENTER, 3, 0);
    localTableLayout.setColumnWidth(0, 0.75D);
    localTableLayout.setColumnWidth(1, 0.5D);
    localTableLayout.setColumnAlignment(0, TableLayout.LEFT);
    localTableLayout.setColumnAlignment(1, TableLayout.RIGHT);
    localTableLayout.setRowAlignment(0, TableLayout.CENTER);
    localTableLayout.setRowAlignment(1, TableLayout.CENTER);
    localTableLayout.setRowAlignment(2, TableLayout.CENTER);
    localTableLayout.setRowAlignment(3, TableLayout.CENTER);
    localTableLayout.setRowAlignment(4, TableLayout.CENTER);
    localTableLayout.setMargins(12, 4, 4, 4);
    localTableLayout.setHorizontalGap(2);
    localTableLayout.setVerticalGap(4);
    localTableLayout.setCellAlignment(0, 0, TableLayout.TOP);
    localTableLayout.setCellAlignment(1, 0, TableLayout.TOP);
    localTableLayout.setCellAlignment(2, 0, TableLayout.TOP);
    localTableLayout.setCellAlignment(3, 0, TableLayout.TOP);
    localTableLayout.setCellAlignment(4, 0, TableLayout.TOP);
    localTableLayout.setCellHorizontalAlignment(0, 0, TableLayout.TOP);
    localTableLayout.setCellVerticalAlignment(0, 0, TableLayout.TOP);

    // Only the second column gets a nonzero weight (1.0); the first gets 0.
    localTableLayout.setColumnWeight(0, 0.0D);
    localTableLayout.setColumnWeight(1, 1.0D);
    setLayout(localTableLayout);

    // Each label is added directly before its field, and this add order is what pairs them in the
    // grid.
    add(localJLabel1);
    add(this.nameLabel);
    add(localFieldLabel1);
    add(this.k1Field);
    add(localFieldLabel2);
    add(this.k1CorrectField);
    add(localFieldLabel3);
    add(this.k3Field);
    add(localFieldLabel4);
    add(this.k3CorrectField);
    // Passing true applies the enabled state at once instead of through a queued task.
    setFieldsEnabled(true);
  }

  @Override
  public void refresh() {
    updateK1();
    updateK3();
    updateK1Correct();
    updateK3Correct();
  }

  /**
   * Computes the text on the calling thread and queues ParamTextUpdate with it. An undefined K1
   * becomes empty text, and the other three update methods follow the same pattern.
   */
  final void updateK1() {
    String str;
    if (this.quality.getK1().isDefined())
      str = this.quality.getK1().toString();
    else {
      str = "";
    }
    SwingUtilities.invokeLater(new ParamTextUpdate(this, str));
  }

  final void updateK3() {
    String str;
    if (this.quality.getK3().isDefined())
      str = this.quality.getK3().toString();
    else {
      str = "";
    }
    SwingUtilities.invokeLater(new SetK3TextTask(this, str));
  }

  final void updateK1Correct() {
    String str;
    if (this.quality.getKTemperatureCorrect1().isDefined())
      str = this.quality.getKTemperatureCorrect1().toString();
    else {
      str = "";
    }
    SwingUtilities.invokeLater(new SetK1CorrectTextTask(this, str));
  }

  final void updateK3Correct() {
    String str;
    if (this.quality.getKTemperatureCorrect3().isDefined())
      str = this.quality.getKTemperatureCorrect3().toString();
    else {
      str = "";
    }
    SwingUtilities.invokeLater(new SetK3CorrectTextTask(this, str));
  }

  /**
   * Detaching first keeps the four model setters below from notifying this panel through its own
   * listener. A fresh listener is attached only after all the writes.
   */
  @Override
  public boolean applyValues() {
    if (this.qualityListener != null) {
      this.qualityListener.detach();
      this.qualityListener = null;
    }
    boolean bool = true;
    // All four setters run even if an earlier one reports failure, because each result is stored
    // before any is tested. A nonzero code counts as failure.
    int i = this.quality.setK1(this.k1Field.getText());
    int j = this.quality.setKTemperatureCorrect1(this.k1CorrectField.getText());

    int k = this.quality.setK3(this.k3Field.getText());
    int m = this.quality.setKTemperatureCorrect3(this.k3CorrectField.getText());

    // Example: codes 0, 0, 2, 0 give false, even though the other three setters have already run.
    if ((i != 0) || (j != 0) || (k != 0) || (m != 0))
    {
      bool = false;
    }

    this.qualityListener = new BasinWaterQualityListener(this, this.quality, this);

    return bool;
  }

  /**
   * Posts SetLabelTextTask with the text through invokeLater instead of changing any component
   * directly.
   */
  public void setMessage(String paramString) {
    SwingUtilities.invokeLater(new SetLabelTextTask(this, paramString));
  }

  /**
   * The argument picks immediate or queued handling, not the enabled state. With true, the four
   * fields are enabled exactly when the basin permits saving. With false, that same permission
   * flag is passed to SetFieldsEnabledTask on the event thread.
   */
  public void setFieldsEnabled(boolean paramBoolean)
  {
    boolean bool = this.basin.savePermitted();
    if (paramBoolean)
    {
      if (bool)
      {
        this.k1Field.setEnabled(true);
        this.k3Field.setEnabled(true);
        this.k1CorrectField.setEnabled(true);
        this.k3CorrectField.setEnabled(true);
      } else {
        this.k1Field.setEnabled(false);
        this.k3Field.setEnabled(false);
        this.k1CorrectField.setEnabled(false);
        this.k3CorrectField.setEnabled(false);
      }
    }
    else
      SwingUtilities.invokeLater(new SetFieldsEnabledTask(this, bool));
  }
}
