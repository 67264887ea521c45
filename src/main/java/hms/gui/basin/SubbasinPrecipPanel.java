/*
 * Builds a form that shows the meteorologic model name and the subbasin name, plus one editable
 * field picked by the subbasin's precipitation type. A specified hyetograph gets a combo box of
 * precipitation gage names, and any other type is treated as a standard project storm and gets a
 * transposition value field. Only one of gageBox and transpositionField is ever created, and
 * accept and applyChanges branch on whether gageBox is null. applyChanges writes the field back to
 * the precipitation object and then resets the field's baseline, so later modification checks
 * compare against what was written.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.ParameterValue;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.precip.MetComponent;
import hms.model.met.precip.SpecifiedAveragePrecip;
import hms.model.met.precip.StandardProjectStormPrecip;

import java.awt.Font;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Editor of a subbasin's own precipitation value in a meteorologic model: the precipitation gage
 * of a specified hyetograph, or the transposition of a standard project storm.
 */
public class SubbasinPrecipPanel extends ElementPanel {

  protected Meteorology metModel;
  protected MetComponent precip;
  /**
   * Stays null unless the precipitation is a specified hyetograph.
   */
  protected ChoiceBox gageBox;
  /**
   * Created only when gageBox is not.
   */
  protected ValueField transpositionField;

  public SubbasinPrecipPanel(Meteorology model, String subbasinName) {
    metModel = model;
    precip = model.getBasin(subbasinName).getPrecipitation();
    buildLayout(subbasinName);
  }

  @Override
  public boolean accept(ChangeFlags flags) {
    // A null gageBox means the transposition field is the one being edited.
    return gageBox != null ? gageBox.isModified() : transpositionField.isModified();
  }

  @Override
  public void release() {
    metModel = null;
    precip = null;
    closed = true;
  }

  private void buildLayout(String subbasinName) {
    Font font = getFont();
    Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
    JLabel metLabel = new JLabel(Messages.getString("Met_Name_L"));
    metLabel.setFont(bold);
    JLabel metValue = new JLabel(metModel.name());
    metValue.setFont(bold);
    JLabel subbasinLabel = new JLabel(Messages.getString("Met_Subbasin_Name_L"));
    subbasinLabel.setFont(bold);
    JLabel subbasinValue = new JLabel(subbasinName);
    subbasinValue.setFont(bold);

    FieldLabel label;
    JComponent field;
    if (precip instanceof SpecifiedAveragePrecip) {
      label = new FieldLabel(Messages.getString("SpecAvg_Gage_L"), true);
      Vector names = new Vector();
      for (Object gage : DataManager.getTimeSeriesGageManager().getGages(TimeSeriesGageType.PRECIP_GAGE)) {
        names.add(((TimeSeriesGage) gage).getName());
      }
      Collections.sort(names, DataUtil.getNameComparator());
      // The no-gage entry is inserted after sorting so it stays at index 0, ahead of the sorted
      // gage names.
      names.add(0, Messages.getString("SubbasinAtmos_NoGage"));
      gageBox = new ChoiceBox(DataTypes.DEFAULT.getValue());
      gageBox.setModel(new DefaultComboBoxModel(names));
      String gageName = ((SpecifiedAveragePrecip) precip).getGageName();
      // A stored name that is not listed, such as an empty or deleted gage, falls back to the
      // no-gage entry.
      Object selected = names.contains(gageName) ? gageName : names.get(0);
      gageBox.setSelectedItem(selected);
      // Records the baseline that isModified compares against.
      gageBox.setInitialSelection(selected);
      field = gageBox;
    } else {
      label = new FieldLabel(Messages.getString("SPS_Transposition_L"), true);
      ParameterValue value = ((StandardProjectStormPrecip) precip).getTransposition();
      transpositionField = new ValueField(value.isDefined() ? value.toString() : "", DataTypes.NUMBER.id());
      field = transpositionField;
    }
    // The field is editable only when the model permits saving.
    field.setEnabled(metModel.savePermitted());

    TableLayout layout = new TableLayout(3, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
    layout.setMargins(12, 4, 4, 4);
    layout.setHorizontalGap(2);
    layout.setVerticalGap(4);
    // Column 0 gets no extra width, so column 1 takes it all.
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    setLayout(layout);
    // Components fill the table in label and value pairs, one pair per row.
    add(metLabel);
    add(metValue);
    add(subbasinLabel);
    add(subbasinValue);
    add(label);
    add(field);
  }

  /** Writes the chosen gage, "no gage" as an empty name, or the typed transposition. */
  @Override
  public boolean applyChanges() {
    if (gageBox != null) {
      ((SpecifiedAveragePrecip) precip).setGageName(gageBox.getSelectedIndex() == 0 ? "" : (String) gageBox.getSelectedItem());
      gageBox.setInitialSelection(gageBox.getSelectedItem());
      return true;
    }
    // A nonzero result from setTranspositionText makes the result false.
    boolean valid = ((StandardProjectStormPrecip) precip).setTranspositionText(transpositionField.getText()) == 0;
    transpositionField.setInitialText(transpositionField.getText());
    return valid;
  }
}
