/*
 * Sluice gate whose submergence, ratio and depth exponents and submergence ratio are pinned to
 * fixed values. They are set in the new-gate constructor and restored on copyFrom instead of being
 * taken from the source.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;

import java.io.PrintWriter;

public class SimpleGate extends GateStructure {

  public SimpleGate(Spillway spillway) {
    super(spillway);
    submergenceExponent.setValueWithPrecision(0.0, 1);
    ratioExponent.setValueWithPrecision(1.0, 1);
    depthExponent.setValueWithPrecision(0.5, 1);
    submergenceRatio.setValueWithPrecision(1.0, 0);
  }

  public SimpleGate(SimpleGate gate, Spillway spillway) {
    super(gate, spillway);
  }

  @Override
  public GateType getType() {
    return GateType.SLUICE;
  }

  @Override
  public void writeDetails(PrintWriter writer) {
    super.writeDetails(writer);
    writer.println("     End Gate:");
  }

  @Override
  public void copyFrom(GateStructure rhs) {
    if (rhs instanceof SimpleGate) {
      super.copyFrom(rhs);

      // After the base copy, each of the four parameters is reset to its fixed value. A change
      // event fires only for those that differed, so a source with other values yields up to four
      // events.
      HecDouble tmp = new HecDouble(0.0, 1);
      if (! submergenceExponent.getValue().equals(tmp) ) {
        submergenceExponent.setValue(tmp);
        fireAfterChange();
      }
      
      tmp = new HecDouble(1.0, 1);
      if (! ratioExponent.getValue().equals(tmp) ) {
        ratioExponent.setValue(tmp);
        fireAfterChange();
      }

      tmp = new HecDouble(0.5, 1);
      if (! depthExponent.getValue().equals(tmp) ) {
        depthExponent.setValue(tmp);
        fireAfterChange();
      }
      
      tmp = new HecDouble(1.0, 0);
      if (! submergenceRatio.getValue().equals(tmp) ) {
        submergenceRatio.setValue(tmp);
        fireAfterChange();
      }
    }
  }

}
