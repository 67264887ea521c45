/*
 * Radial gate that exposes its trunnion height, trunnion exponent, opening exponent and head
 * exponent through the base's submergence ratio, submergence exponent, ratio exponent and depth
 * exponent. Each setter skips unchanged values; otherwise it stores the value and notifies by
 * firing the base change event, then handing each GateChangeListener a new value built from the
 * parameter. readProperties fills these from property records up to EndGate before the base reads
 * the rest. validate adds definition, status and exponent-sum checks, and writeDetails prints them
 * under their trunnion names.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrunnionGate extends GateStructure {

  public TrunnionGate(Spillway spillway) {
    // New gates start with exponents 0.0, 1.0 and 0.5, which sum to the 1.5 that validate
    // requires; trunnion height is left as the base sets it.
    super(spillway);
    submergenceExponent.setValueWithPrecision(0.0, 1);
    ratioExponent.setValueWithPrecision(1.0, 1);
    depthExponent.setValueWithPrecision(0.5, 1);
  }

  public TrunnionGate(TrunnionGate gate, Spillway spillway) {
    super(gate, spillway);
  }
  
  @Override
  public GateType getType() {
    return GateType.RADIAL;
  }

  @Override
  public void copyFrom(GateStructure rhs) {
    if (rhs instanceof TrunnionGate) {
      // Each value goes through its setter, so only parameters that differ from the source trigger
      // notifications.
      super.copyFrom(rhs);
      TrunnionGate gate = (TrunnionGate) rhs;
      setHeadExponent(gate.getHeadExponent().getValue());
      setOpeningExponent(gate.getOpeningExponent().getValue());
      setTrunnionExponent(gate.getTrunnionExponent().getValue());
      setTrunnionHeight(gate.getTrunnionHeight().getValue());
    }
  }

  @Override
  public int validate() {
    // Every message carries this gate's index, its structure's index and that structure's basin
    // name. Each parameter adds at most one error: undefined, or else a non-zero status.
    int nErrors = super.validate();
    Object [] objs = new Object[3];
    objs[0] = Integer.toString(getIndex());
    objs[1] = Integer.toString(getStructure().getIndex());
    objs[2] = getStructure().getBasin2().getName();
    if (! submergenceRatio.isDefined()) {
      ErrorProcessor.notifyError(42930, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);      
      ++nErrors;
    } else if (submergenceRatio.checkStatus() != 0) {
      ErrorProcessor.notifyError(42931, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);      
      ++nErrors;
    }
    if (! submergenceExponent.isDefined()) {
      ErrorProcessor.notifyError(42932, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);      
      ++nErrors;
    } else if (submergenceExponent.checkStatus() != 0) {
      ErrorProcessor.notifyError(42933, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);      
      ++nErrors;
    }
    if (! ratioExponent.isDefined()) {
      ErrorProcessor.notifyError(42934, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);      
      ++nErrors;
    } else if (ratioExponent.checkStatus() != 0) {
      ErrorProcessor.notifyError(42935, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);      
      ++nErrors;
    }
    if (! depthExponent.isDefined()) {
      ErrorProcessor.notifyError(42936, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);      
      ++nErrors;
    } else if (depthExponent.checkStatus() != 0) {
      ErrorProcessor.notifyError(42937, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);      
      ++nErrors;
    }
    // the three exponents must add up to 1.5
    if (submergenceExponent.isDefined() && ratioExponent.isDefined() && depthExponent.isDefined()) {
      // The sum is checked with a tolerance of 1e-7 and only when all three are defined. Example:
      // 0.0 + 1.0 + 0.5 passes, while 0.2 + 1.0 + 0.5 = 1.7 reports 42938.
      double tvalue = submergenceExponent.getValue2();
      double ovalue = ratioExponent.getValue2();
      double hvalue = depthExponent.getValue2();
      double checkval = 1.5D;
      if (Math.abs(tvalue + ovalue + hvalue - checkval) > 0.0000001D) {
        ErrorProcessor.notifyError(42938, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);      
        ++nErrors;
      }
    }
    return nErrors;
  }

  @Override
  public void readProperties(List properties) {
    // One value object at precision 2 is reused to parse every number read below.
    ParameterValue value = new ParameterValue();
    value.setPrecision(2);
    PropertyRecord pr;
    int size = properties.size();
    // Unused records are consumed until EndGate. At that record the whole list goes to the base
    // reader and the loop stops, so the base reads nothing if EndGate is absent.
    for (int i = 0; i < size; ++i) {
      pr = (PropertyRecord) properties.get(i);
      if (pr.used) continue;
      if (pr.key.equalsIgnoreCase("TrunnionHeight")) {
        pr.used = true;
        value.parseValue(pr.value);
        setTrunnionHeight(value.getValue());
      } else if (pr.key.equalsIgnoreCase("TrunnionExponent")) {
        pr.used = true;
        value.parseValue(pr.value);
        setTrunnionExponent(value.getValue());
      } else if (pr.key.equalsIgnoreCase("OpeningExponent")) {
        pr.used = true;
        value.parseValue(pr.value);
        setOpeningExponent(value.getValue());
      } else if (pr.key.equalsIgnoreCase("HeadExponent")) {
        pr.used = true;
        value.parseValue(pr.value);
        setHeadExponent(value.getValue());
      } else if (pr.key.equalsIgnoreCase("EndGate")) {
        super.readProperties(properties);
        break;
      }
    }
  }

  @Override
  public void writeDetails(PrintWriter writer) {
    super.writeDetails(writer);
    // Labels use the trunnion names while the values come from the base parameters that store
    // them, each formatted with precision 2.
    writer.println("     Trunnion Height: " + submergenceRatio.format(2));
    writer.println("     Opening Exponent: " + ratioExponent.format(2));
    writer.println("     Trunnion Exponent: " + submergenceExponent.format(2));
    writer.println("     Head Exponent: " + depthExponent.format(2));
    writer.println("     End Gate:");
  }

  public int setTrunnionHeight(String rhs) {
    // Text is compared ignoring case, so re-entering the same value returns 0 with no
    // notification. Otherwise the parse status is returned, and listeners are notified whatever it
    // is.
    if ( 0 == submergenceRatio.toString().compareToIgnoreCase(rhs) ) {
      return 0;
    }
    int status = submergenceRatio.parseValue(rhs);
    notifyTrunnionHeightChanged();
    return status;
  }

  public int setTrunnionHeight(HecDouble rhs) {
    // An unchanged value returns 0 without notifying; otherwise the status from storing is
    // returned after notifying.
    if (submergenceRatio.getValue().equals(rhs) ) {
      return 0;
    }
    int status = submergenceRatio.setHecValue(rhs);
    notifyTrunnionHeightChanged();
    return status;
  }

  /**
   * Returns the live parameter itself, so edits made through it bypass the setters and send no
   * notification.
   */
  public ParameterValue getTrunnionHeight() {
    return submergenceRatio;
  }

  /**
   * Same pattern as the trunnion height setters, applied to the submergence exponent.
   */
  public int setTrunnionExponent(String rhs) {
    if (0 == submergenceExponent.toString().compareToIgnoreCase(rhs) ) {
      return 0;
    }
    int status = submergenceExponent.parseValue(rhs);
    notifyTrunnionExponentChanged();
    return status;
  }

  public int setTrunnionExponent(HecDouble rhs) {
    if (submergenceExponent.getValue().equals(rhs) ) {
      return 0;
    }
    int status = submergenceExponent.setHecValue(rhs);
    notifyTrunnionExponentChanged();
    return status;
  }

  public ParameterValue getTrunnionExponent() {
    return submergenceExponent;
  }

  /**
   * Same pattern as the trunnion height setters, applied to the ratio exponent.
   */
  public int setOpeningExponent(String rhs) {
    if (0 == ratioExponent.toString().compareToIgnoreCase(rhs) ) {
      return 0;
    }
    int status = ratioExponent.parseValue(rhs);
    notifyOpeningExponentChanged();
    return status;
  }

  public int setOpeningExponent(HecDouble rhs) {
    if (ratioExponent.getValue().equals(rhs) ) {
      return 0;
    }
    int status = ratioExponent.setHecValue(rhs);
    notifyOpeningExponentChanged();
    return status;
  }

  public ParameterValue getOpeningExponent() {
    return ratioExponent;
  }

  /**
   * Same pattern as the trunnion height setters, applied to the depth exponent.
   */
  public int setHeadExponent(String rhs) {
    if (0 == depthExponent.toString().compareToIgnoreCase(rhs) ) {
      return 0;
    }
    int status = depthExponent.parseValue(rhs);
    notifyHeadExponentChanged();
    return status;
  }

  public int setHeadExponent(HecDouble rhs) {
    if (depthExponent.getValue().equals(rhs) ) {
      return 0;
    }
    int status = depthExponent.setHecValue(rhs);
    notifyHeadExponentChanged();
    return status;
  }

  public ParameterValue getHeadExponent() {
    return depthExponent;
  }

  /**
   * Fires the base change event first. It then gives each GateChangeListener, from a snapshot of
   * the list taken under its lock, a value built from the current trunnion height. Other listener
   * types are skipped.
   */
  protected void notifyTrunnionHeightChanged() {
    fireAfterChange();
    List list;
    synchronized (listeners) {
      list = new ArrayList(listeners);
    }
    ParameterValue value = new ParameterValue(submergenceRatio);
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      try {
        GateChangeListener listener = (GateChangeListener) iter.next();
        listener.onTrunnionHeightChanged(value);
      } catch (ClassCastException ex) {
      }
    }
  }

  /**
   * Same sequence as the trunnion height notice, built from the submergence exponent.
   */
  protected void notifyTrunnionExponentChanged() {
    fireAfterChange();
    List list;
    synchronized (listeners) {
      list = new ArrayList(listeners);
    }
    ParameterValue value = new ParameterValue(submergenceExponent);
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      try {
        GateChangeListener listener = (GateChangeListener) iter.next();
        listener.onTrunnionExponentChanged(value);
      } catch (ClassCastException ex) {
      }
    }
  }

  /**
   * Same sequence as the trunnion height notice, built from the ratio exponent.
   */
  protected void notifyOpeningExponentChanged() {
    fireAfterChange();
    List list;
    synchronized (listeners) {
      list = new ArrayList(listeners);
    }
    ParameterValue value = new ParameterValue(ratioExponent);
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      try {
        GateChangeListener listener = (GateChangeListener) iter.next();
        listener.onOpeningExponentChanged(value);
      } catch (ClassCastException ex) {
      }
    }
  }

  /**
   * Same sequence as the trunnion height notice, built from the depth exponent.
   */
  protected void notifyHeadExponentChanged() {
    fireAfterChange();
    List list;
    synchronized (listeners) {
      list = new ArrayList(listeners);
    }
    ParameterValue value = new ParameterValue(depthExponent);
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      try {
        GateChangeListener listener = (GateChangeListener) iter.next();
        listener.onHeadExponentChanged(value);
      } catch (ClassCastException ex) {
      }
    }
  }
}
