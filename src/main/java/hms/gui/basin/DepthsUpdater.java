package hms.gui.basin;

import hms.ParameterValue;
import hms.gui.table.EditableTableModel;
import hec.heclib.util.HecDoubleArray;

class DepthsUpdater implements Runnable {
  /**
   * Must hold at least twelve elements, because run reads indexes 0 through 11 without checking
   * the length.
   */
  private final HecDoubleArray values;
  final FrequencyPanel owner;

  DepthsUpdater(FrequencyPanel _owner, HecDoubleArray values) {
    owner = _owner;
    this.values = values;
  }

  public void run() {
    if (owner.disposed) return;

    owner.depthTable.refreshHeaders(true);

    EditableTableModel dmod = (EditableTableModel) owner.depthTable.getModel();
    // One ParameterValue serves every row. Each row with a positive value calls setHecValue on it
    // just before toString.
    ParameterValue pv = new ParameterValue();
    // A value of 0.00 or below, or an undefined element, is shown as a blank. For example, 0.0 or
    // -1.5 in slot 0 leaves row 0 empty instead of showing a number.
    if (values.element(0).isDefined() && values.element(0).value() > 0.00) {
      pv.setHecValue(values.element(0));
      dmod.setValueAt(pv.toString(), 0, 1);
      // The original value is given the same text as the cell, so right after the load the current
      // and original text match.
      dmod.setOriginalValue(pv.toString(), 0, 1);
    }
    else {
      dmod.setValueAt("", 0, 1);
      dmod.setOriginalValue("", 0, 1);
    }

    if (values.element(1).isDefined() && values.element(1).value() > 0.00) {
      pv.setHecValue(values.element(1));
      dmod.setValueAt(pv.toString(), 1, 1);
      dmod.setOriginalValue(pv.toString(), 1, 1);
    }
    else {
      dmod.setValueAt("", 1, 1);
      dmod.setOriginalValue("", 1, 1);
    }


    if (values.element(2).isDefined() && values.element(2).value() > 0.00) {
      pv.setHecValue(values.element(2));
      dmod.setValueAt(pv.toString(), 2, 1);
      dmod.setOriginalValue(pv.toString(), 2, 1);
    }
    else {
      dmod.setValueAt("", 2, 1);
      dmod.setOriginalValue("", 2, 1);
    }


    if (values.element(3).isDefined() && values.element(3).value() > 0.00) {
      pv.setHecValue(values.element(3));
      dmod.setValueAt(pv.toString(), 3, 1);
      dmod.setOriginalValue(pv.toString(), 3, 1);
    }
    else {
      dmod.setValueAt("", 3, 1);
      dmod.setOriginalValue("", 3, 1);
    }

    if (values.element(4).isDefined() && values.element(4).value() > 0.00) {
      pv.setHecValue(values.element(4));
      dmod.setValueAt(pv.toString(), 4, 1);
      dmod.setOriginalValue(pv.toString(), 4, 1);
    }
    else {
      dmod.setValueAt("", 4, 1);
      dmod.setOriginalValue("", 4, 1);
    }
    if (values.element(5).isDefined() && values.element(5).value() > 0.00) {
      pv.setHecValue(values.element(5));
      dmod.setValueAt(pv.toString(), 5, 1);
      dmod.setOriginalValue(pv.toString(), 5, 1);
    }
    else {
      dmod.setValueAt("", 5, 1);
      dmod.setOriginalValue("", 5, 1);
    }
    if (values.element(6).isDefined() && values.element(6).value() > 0.00) {
      pv.setHecValue(values.element(6));
      dmod.setValueAt(pv.toString(), 6, 1);
      dmod.setOriginalValue(pv.toString(), 6, 1);
    }
    else {
      dmod.setValueAt("", 6, 1);
      dmod.setOriginalValue("", 6, 1);
    }

    if (values.element(7).isDefined() && values.element(7).value() > 0.00) {
      pv.setHecValue(values.element(7));
      dmod.setValueAt(pv.toString(), 7, 1);
      dmod.setOriginalValue(pv.toString(), 7, 1);
    }
    else {
      dmod.setValueAt("", 7, 1);
      dmod.setOriginalValue("", 7, 1);
    }
    if (values.element(8).isDefined() && values.element(8).value() > 0.00) {
      pv.setHecValue(values.element(8));
      dmod.setValueAt(pv.toString(), 8, 1);
      dmod.setOriginalValue(pv.toString(), 8, 1);
    }
    else {
      dmod.setValueAt("", 8, 1);
      dmod.setOriginalValue("", 8, 1);
    }
    if (values.element(9).isDefined() && values.element(9).value() > 0.00) {
      pv.setHecValue(values.element(9));
      dmod.setValueAt(pv.toString(), 9, 1);
      dmod.setOriginalValue(pv.toString(), 9, 1);
    }
    else {
      dmod.setValueAt("", 9, 1);
      dmod.setOriginalValue("", 9, 1);
    }
    if (values.element(10).isDefined() && values.element(10).value() > 0.00) {
      pv.setHecValue(values.element(10));
      dmod.setValueAt(pv.toString(), 10, 1);
      dmod.setOriginalValue(pv.toString(), 10, 1);
    }
    else {
      dmod.setValueAt("", 10, 1);
      dmod.setOriginalValue("", 10, 1);

    }
    if (values.element(11).isDefined() && values.element(11).value() > 0.00) {

      pv.setHecValue(values.element(11));
      dmod.setValueAt(pv.toString(), 11, 1);
      dmod.setOriginalValue(pv.toString(), 11, 1);

    }
    else {
      // Row 11 is the last one written. The method neither repaints nor changes which cells are
      // editable.
      dmod.setValueAt("", 11, 1);
      dmod.setOriginalValue("", 11, 1);
    }
  }

}
