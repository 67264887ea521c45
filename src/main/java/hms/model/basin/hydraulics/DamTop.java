/*
 * Abstract dam-top outflow control for a reservoir, built around one ModelParameter (read and
 * written as the overflow coefficient) and a BroadCrestedSpillwayCalculator. loadData fills the
 * outlet flag and the coefficient from property records, validate checks the coefficient, update
 * caches its SI value in topElevation, and writeData prints it back out. readValue and
 * readAlternateValue rescale the coefficient by the square root of 0.3048 when the value comes in
 * under the matching system. parameterSet must be assigned before validate, update, writeData,
 * copyFrom, setOrdinal or the setters run, because the component constructor leaves it null.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Parameterized;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.ReservoirElement;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

public abstract class DamTop extends OutflowControl implements Parameterized {
  /**
   * Holds the single parameter that the setters, validate, update and writeData work on; the copy
   * constructor deep-copies it from the master.
   */
  protected ModelParameter        parameterSet;
  protected BroadCrestedSpillwayCalculator    damTopSettings;
  /**
   * setOutletGate assigns this; nothing in this class reads it.
   */
  protected DamBreach             outletGate = null;
  /**
   * Filled by update from the SI value of the parameter set, so it is stale until update runs
   * after the last change.
   */
  protected double                topElevation;

  /**
   * Constructs a dam top without a parameter set
   *
   * @param component The parent basin component
   */
  public DamTop(ReservoirElement component) {
    // parameterSet stays null here, so validate, update, writeData and the setters need it assigned
    // before use.
    super(component);
    // The calculator takes the component's unit system at construction, so a later setOrdinal does
    // not reach it.
    damTopSettings = new BroadCrestedSpillwayCalculator(component.getUnitSystem());
  }

  /**
   * Copy constructor
   *
   * @param master The structure to copy parameters from
   * @param component The parent basin component
   */
  public DamTop(DamTop master, ReservoirElement component) {
    super(master, component);
    parameterSet = new ModelParameter(master.getParameterSet());
    // The copied parameter set is attached to this instance with setUnit rather than left pointing
    // at the master.
    parameterSet.setUnit(this);
    damTopSettings = new BroadCrestedSpillwayCalculator(master.damTopSettings);
  }

  /**
   * Disposes the dam top
   */
  @Override
  public void dispose() {
    super.dispose();
  }

  /*
   * Converts an overflow coefficient given in parse mode 2 by dividing
   * by the square root of 0.3048
   */
  @Override
  public HecDouble readValue(ParameterValue source) {
    HecDouble result = new HecDouble(source.getValue());
    // Only system 2 with an overflow-coefficient model is rescaled; for example, value2 = 3.0
    // gives 3.0 / 0.5521 ≈ 5.434, kept at the original value's precision, and every other case
    // returns the value unchanged.
    if (source.getSystem() == 2) {
      if (source.getModel().equals(LevelDamTopParameterType.OVERFLOW_COEFFICIENT) || source.getModel().equals(NonLevelDamTopParameterType.OVERFLOW_COEFFICIENT)) {
        double value2 = source.getValue2();
        int precision = source.getValue().precision();
        result.set(value2 / Math.sqrt(0.3048), precision);
      }
    }
    return result;
  }

  /*
  * Converts an overflow coefficient given in parse mode 1 by multiplying
  * with the square root of 0.3048
  */
  @Override
  public HecDouble readAlternateValue(ParameterValue source) {
    HecDouble result = new HecDouble(source.getValue());
    // Inverse of readValue for system 1: value2 = 3.0 gives 3.0 × 0.5521 ≈ 1.656, at the same
    // precision as the source value.
    if (source.getSystem() == 1) {
      if (source.getModel().equals(LevelDamTopParameterType.OVERFLOW_COEFFICIENT) || source.getModel().equals(NonLevelDamTopParameterType.OVERFLOW_COEFFICIENT)) {
        double value2 = source.getValue2();
        int precision = source.getValue().precision();
        result.set(value2 * Math.sqrt(0.3048), precision);
      }
    }
    return result;
  }

  public synchronized int setOverflowCoefficient(String s) {
    return setStringValue(getParameterSet(), s);
  }

  public synchronized int setDoubleValue(HecDouble v) {
    return setDoubleValue(getParameterSet(), v);
  }

  @Override
  public synchronized void setOrdinal(int ordinal) {
    // The ordinal is also pushed into the parameter set as its unit system, after the superclass
    // has taken it.
    super.setOrdinal(ordinal);
    getParameterSet().setUnitSystem(ordinal);
  }

  public void setOutletGate(DamBreach breach) {
    outletGate = breach;
  }

  public synchronized ParameterValue getOverflowCoefficient() {
    return new ParameterValue(getParameterSet().getValue());
  }

  protected ModelParameter getParameterSet() {
    return parameterSet;
  }

  @Override
  public OutflowControlType getControlType() {
    return OutflowControlType.UNDEFINED_DAM_TOP;
  }

  /**
   * Reports at most one error, so it returns 0 or 1: code 40310 when the value is undefined, or
   * 40311 when it is defined but checkStatus is nonzero, both with the index and basin name as
   * arguments.
   */
  @Override
  public int validate() {
    int numErrors = 0;
    ParameterValue pv;
    pv = getParameterSet().getValue();
    Object[] args = new Object[2];

    if (!pv.isDefined()) {
      args[0] = Integer.toString(index);
      args[1] = basin.getName();
      ErrorProcessor.notifyError(40310, args,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      numErrors++;
    } else if (pv.checkStatus() != 0) {
      args[0] = Integer.toString(index);
      args[1] = basin.getName();
      ErrorProcessor.notifyError(40311, args,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      numErrors += 1;
    }

    return numErrors;
  }

  @Override
  public void update() {
    // The superclass update runs first, then topElevation is refreshed from the parameter's SI
    // value.
    super.update();
    topElevation = getParameterSet().getValue().getSiValue().value();
  }

  @Override
  public synchronized void copyFrom(OutflowControl master) {
    DamTop dt;
    // A master that is not a DamTop is ignored entirely, including the superclass copy; otherwise
    // the coefficient goes through setDoubleValue.
    if (master instanceof DamTop) {
      super.copyFrom(master);
      dt = (DamTop) master;

      setDoubleValue(dt.getOverflowCoefficient().getValue());
    }
  }

  @Override
  public synchronized void writeData(PrintWriter out) {
    out.println();
    out.println("     Dam Top: " + getControlType().toString());
    // The outlet is written as "Auxiliary" or "Main", the same words loadData reads back through
    // DamTopOutlet.
    out.println("     Dam Top Outlet: " + (isDiversion() ? "Auxiliary" : "Main"));
    getParameterSet().writeValue(out);
  }

  @Override
  public void loadData(List properties) {
    PropertyRecord pr;
    int len = properties.size();
    // Records already marked used are skipped, and each record this method recognises is marked
    // used. The scan does not stop at "end", and unknown keys stay unused for other readers.
    for (int i = 0; i < len; ++i) {
      pr = (PropertyRecord) properties.get(i);
      if (pr.used) {
        continue;
      }
      if (pr.key.equalsIgnoreCase("DamTopOutlet")) {
        // Any outlet value other than "Auxiliary", in any case, selects the main outlet.
        setDiversion(pr.value.equalsIgnoreCase("Auxiliary"));
        pr.used = true;
      } else if (pr.key.compareToIgnoreCase("overflowcoefficient") == 0) {
        ParameterValue pv = new ParameterValue();
        // The coefficient is parsed in mode 2, the same system that readValue rescales.
        pv.setParseMode(2);
        pv.parseValue(pr.value);
        setDoubleValue(pv.getValue());
        pr.used = true;
      } else if (pr.key.compareToIgnoreCase("end") == 0) {
        pr.used = true;
      }
    }
  }
}
