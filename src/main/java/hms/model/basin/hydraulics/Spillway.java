/*
 * Models a reservoir spillway whose outflow comes either from a list of gate structures or, when
 * that list is empty, from the subclass's weir and spillway formulas. Crest length and crest
 * elevation are held as ParameterValue objects. Their setters skip unchanged values and otherwise
 * notify listeners and every gate through the fire methods. Gates are kept in a list addressed by
 * one-based indices and are created, replaced and removed through setGate and removeGate; each
 * change raises an event, and adds and removals also tell the controlled outflow route. validate
 * checks the crest values against route elevations and the gate widths against the crest length,
 * while loadData and writeData read and print the stored settings.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.util.PropertyRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: The spillway class.</p>
 *
 */
public abstract class Spillway extends OutflowControl2 {

  /**
   * Both crest values start in the basin's unit system. The getters return new ParameterValue
   * objects built from these fields rather than the fields themselves.
   */
  protected ParameterValue crestLength;
  protected ParameterValue crestElevation;

  /**
   * Raw list of GateStructure objects, so every access casts back. setGate records the one-based
   * position it inserted at in the gate's gateIndex, so list position i holds index i+1 at that
   * moment.
   */
  protected List gates = new ArrayList();

  //----------------------------------------------------
  //constructor 1
  //----------------------------------------------------
  public Spillway(ReservoirElement __basin) {
    super(__basin);
    // basin must be usable here, because the unit system of both ParameterValues is read from it.
    crestLength = new ParameterValue(Constants.SPILLWAY_CREST_LENGTH,
                                     basin.getUnitSystem());
    crestElevation = new ParameterValue(Constants.SPILLWAY_CREST_ELEVATION,
                                        basin.getUnitSystem());

  }

  //----------------------------------------------------
  //constructor 2
  //----------------------------------------------------
  public Spillway(Spillway __spillway, ReservoirElement __basin) {
    super(__spillway, __basin);
    // Crest values are rebuilt from the source spillway's values. Each source gate is passed
    // through copyGate, so the new list holds gates of the same types that are built with this
    // spillway as their owner.
    crestLength = new ParameterValue(__spillway.crestLength);
    crestElevation = new ParameterValue(__spillway.crestElevation);
    int ___size;
    GateStructure ___gate;
    if (__spillway.gates.size() > 0) {
      ___size = __spillway.gates.size();
      for (int i___ = 0; i___ < ___size; ++i___) {
        ___gate = (GateStructure) __spillway.gates.get(i___);
        gates.add(copyGate(___gate));
      }
    }

  }

  //----------------------------------------------------
  //dispose
  //----------------------------------------------------
  @Override
  public void dispose() {
    // Each gate is released before the list is cleared, and the superclass disposes its own state
    // last.
    int ___size = gates.size();
    for (int i = 0; i < ___size; ++i) {
      ((GateStructure) gates.get(i)).release();
    }
    gates.clear();
    super.dispose();
  }

  //----------------------------------------------------
  //getBasin2
  //----------------------------------------------------
  public ReservoirElement getBasin2() {
    // The cast assumes basin is a ReservoirElement and throws ClassCastException otherwise.
    return (ReservoirElement) basin;
  }

  //----------------------------------------------------
  //setCrestLength
  //----------------------------------------------------
  public synchronized int setCrestLength(String __text) {
    // If the text matches the current string form, ignoring case, 0 is returned with no parse and
    // no event. Otherwise the parse result code is returned after listeners are told, whatever
    // that code is.
    if (crestLength.toString().compareToIgnoreCase(__text) == 0) {
      return 0; //no change
    }
    int ___returnValue = crestLength.parseValue(__text);
    fireLengthChanged();
    return ___returnValue;
  }

  //----------------------------------------------------
  //setCrestLength
  //----------------------------------------------------
  public synchronized int setCrestLength(HecDouble __length) {
    // Same no-change shortcut for a HecDouble, using equals on the current value.
    if (crestLength.getValue().equals(__length)) {
      return 0; //no change
    }
    int ___returnValue = crestLength.setHecValue(__length);
    fireLengthChanged();
    return ___returnValue;
  }


  //----------------------------------------------------
  //setCrestElevation
  //----------------------------------------------------
  public synchronized int setCrestElevation(String __text) {
    // Text setter for elevation, following the same rule as the length setter: unchanged text
    // returns 0 silently, any other text is parsed and fires an elevation event.
    if (crestElevation.toString().compareToIgnoreCase(__text) == 0) {
      return 0; //no change
    }
    int ___returnValue = crestElevation.parseValue(__text);
    fireElevationChanged();
    return ___returnValue;
  }

  //----------------------------------------------------
  //setCrestElevation
  //----------------------------------------------------
  public synchronized int setCrestElevation(HecDouble __value) {
    // Same no-change shortcut as above; any other value fires an elevation event.
    if (crestElevation.getValue().equals(__value)) {
      return 0; //no change
    }
    int ___returnValue = crestElevation.setHecValue(__value);
    fireElevationChanged();
    return ___returnValue;
  }

  //----------------------------------------------------
  //addGate
  //----------------------------------------------------
  protected synchronized GateStructure addGate(GateType __type) {
    // Appends by asking setGate for the slot one past the end. For example, with three gates the
    // new gate gets index 4 and lands at list position 3.
    return setGate(__type, (gates.size() + 1));
  }

  //----------------------------------------------------
  //gateCount
  //----------------------------------------------------
  public synchronized int gateCount() {
    return gates.size();
  }

  //----------------------------------------------------
  //setGate
  //----------------------------------------------------
  public synchronized GateStructure setGate(GateType __type, int __index) {
    // The index is one-based. An out-of-range index makes get throw IndexOutOfBoundsException,
    // which is caught and treated as an empty slot, so the new gate is inserted rather than
    // swapped in.
    GateStructure ___gate = null;
    try {
      ___gate = (GateStructure) gates.get(__index - 1);
      // A slot that already holds a gate of the requested type is kept as it is, and no event
      // fires.
      if ((___gate != null) && (___gate.getType().equals(__type))) {
        return ___gate;
      }
    } catch (IndexOutOfBoundsException ___exception) {
      ___gate = null;
    }

    boolean __replace = false;
    // A gate of a different type is taken out first, so the new one can go in at the same
    // position.
    if (___gate != null) {
      __replace = true;
      gates.remove(__index - 1);
    }

    GateStructure ___returnValue = null;
    // Only RADIAL and SLUICE map to gate classes; any other type leaves the result null.
    if (__type.equals(GateType.RADIAL)) {
      ___returnValue = new TrunnionGate(this);
    } else if (__type.equals(GateType.SLUICE)) {
      ___returnValue = new SimpleGate(this);
    }
    // For any other type, the old gate stays removed, listeners learn of the removal, the gate is
    // released and null is returned.
    if (___returnValue == null) {
      if (__replace) {
        fireGateRemoved(___gate);
        ___gate.release();
        ___gate = null;
      }
      return null;
    }
    ___returnValue.gateIndex = __index;
    // List.add needs __index - 1 to be at most the current size, so __index must lie between 1 and
    // size+1.
    gates.add(__index - 1, ___returnValue);
    // A replacement and an addition raise different events. The old gate is released only after
    // listeners have seen its replacement.
    if (__replace) {
      fireGateReplaced(___returnValue);
      ___gate.release();
      ___gate = null;
    } else {
      fireGateAdded(___returnValue);
    }
    // The base elevation is refreshed once the gate sits in the list and listeners have been told.
    ___returnValue.updateBaseElevation();

    return ___returnValue;
  }

  //----------------------------------------------------
  //copyGate
  //----------------------------------------------------
  private synchronized GateStructure copyGate(GateStructure __gate) {
    GateStructure ___returnValue = null;
    // The copy constructor is chosen by gate type, and the copy is built with this spillway as
    // owner; any other type returns null.
    if (__gate.getType().equals(GateType.RADIAL)) {
      ___returnValue = new TrunnionGate( (TrunnionGate) __gate, this);
    } else if (__gate.getType().equals(GateType.SLUICE)) {
      ___returnValue = new SimpleGate( (SimpleGate) __gate, this);
    }
    return ___returnValue;
  }

  //----------------------------------------------------
  //removeGate
  //----------------------------------------------------
  public synchronized void removeGate(int __index) {
    // Removes by one-based index, and an index above the count does nothing. The gate is released
    // before fireGateRemoved runs, so listeners receive an already released gate.
    if (__index <= gates.size()) {
      GateStructure ___gate = (GateStructure) gates.remove(__index - 1);
      ___gate.release();
      fireGateRemoved(___gate);
      ___gate = null;
    }
  }

  //----------------------------------------------------
  //getGate
  //----------------------------------------------------
  public synchronized GateStructure getGate(int __index) {
    // Returns null instead of throwing for any index outside 1..count.
    if ((__index <= gates.size()) &&
        (__index >= 1)) {
      return (GateStructure) gates.get(__index - 1);
    }
    return null;
  }

  //----------------------------------------------------
  //computeFlow
  //----------------------------------------------------
  @Override
  public double computeFlow(double __stage) {
    // A stage equal to this sentinel is passed straight back, and no gate or weir is computed.
    if (__stage == -3.4028234663852886E38) {
      return -3.4028234663852886E38;
    }
    double ___flowAdjustment = 0.0;
    // With gates, the flow is the sum of each gate's flow at this stage and weirFlow is not used.
    // Without gates, the subclass weir formula gives the flow.
    if (gates.size() > 0) {
      int ___size = gates.size();
      for (int i = 0; i < ___size; ++i) {
        ___flowAdjustment += ((GateStructure) gates.get(i)).computeFlow(__stage);
      }
    } else {
      ___flowAdjustment = weirFlow(__stage);
    }
    // The raw flow is stored first. Only a positive flow is handed to computeOutflow in a
    // doubleContainer, which may change it, and the result is then stored again.
    setFlowAdjustment(___flowAdjustment);
    if (___flowAdjustment > 0.0) {
      doubleContainer ___flow = new doubleContainer();
      ___flow.value = ___flowAdjustment;
      computeOutflow(__stage,
                     ___flow);
      setFlowAdjustment(___flow.value);
    }
    // Returns the stored value, so a zero or negative raw flow comes back unchanged.
    return getFlowAdjustment();
  }

  //----------------------------------------------------
  //weirFlow
  //----------------------------------------------------
  protected abstract double weirFlow(double __stage);

  //----------------------------------------------------
  //spillwayFlow
  //----------------------------------------------------
  protected abstract double spillwayFlow(double __stage);

  //----------------------------------------------------
  //computeDischarge
  //----------------------------------------------------
  @Override
  protected double computeDischarge(double __prevStage) {
    // Works from the previous stage. Gates sum their flow between getUpperBound() and that stage,
    // while a gateless spillway uses spillwayFlow. Unlike computeFlow, nothing is stored or
    // adjusted here.
    if (__prevStage == -3.4028234663852886E38) {
      return -3.4028234663852886E38;
    }
    double ___returnValue = 0.0;
    if (gates.size() > 0) {
      int ___size = gates.size();
      for (int i = 0; i < ___size; ++i) {
        ___returnValue += ((GateStructure) gates.get(i)).computeFlowBetween(getUpperBound(),
            __prevStage);
      }
    } else {
      ___returnValue = spillwayFlow(__prevStage);
    }

    return ___returnValue;
  }

  //----------------------------------------------------
  //setOrdinal
  //----------------------------------------------------
  @Override
  public synchronized void setOrdinal(int __ordinal) {
    // The ordinal is passed on to both crest values through setSystem and to every gate through
    // setIndex.
    super.setOrdinal(__ordinal);
    crestLength.setSystem(__ordinal);
    crestElevation.setSystem(__ordinal);
    int ___size = gates.size();
    for (int i = 0; i < ___size; ++i) {
      ((GateStructure) gates.get(i)).setIndex(__ordinal);
    }
  }

  //----------------------------------------------------
  //getCrestLength
  //----------------------------------------------------
  public synchronized ParameterValue getCrestLength() {
    return new ParameterValue(crestLength);
  }

  //----------------------------------------------------
  //getCrestElevationValue
  //----------------------------------------------------
  public synchronized ParameterValue getCrestElevationValue() {
    return new ParameterValue(crestElevation);
  }

  //----------------------------------------------------
  //getControlType
  //----------------------------------------------------
  @Override
  public OutflowControlType getControlType() {
    // writeData prints whatever this returns as the spillway kind.
    return OutflowControlType.UNDEFINED_SPILLWAY;
  }

  //----------------------------------------------------
  //validate
  //----------------------------------------------------
  @Override
  public int validate() {
    // Counts problems instead of stopping at the first. Each error found is reported to the
    // display list and adds one, and each gate's own validate count is added as well.
    int ___returnValue = 0;

    // Every message is given this spillway's index and the basin name.
    Object[] __arguments = new Object[2];
    __arguments[0] = Integer.toString(index);
    __arguments[1] = basin.getName();

    // Definedness is checked before status, so an undefined length yields one error, not two.
    if (crestLength.isDefined() == false) {
      ErrorProcessor.notifyError(42200,
                                 __arguments,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      ++___returnValue;
    } else if (crestLength.checkStatus() != 0) {
      ErrorProcessor.notifyError(42201,
                                 __arguments,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      ++___returnValue;
    }
    if (crestElevation.isDefined() == false) {
      ErrorProcessor.notifyError(42202,
                                 __arguments,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      ++___returnValue;
    } else if (crestElevation.checkStatus() != 0) {
      ErrorProcessor.notifyError(42203,
                                 __arguments,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      ++___returnValue;
    } else {
      //FIND PROBLEMS CONNECTING CREST ELEV. WITH POOL ELEV.
      try {
        // The route elevation checks run only for a defined crest elevation that passes its status
        // check. If the routing is not a ControlledOutflowRoute, the cast fails and these checks
        // are skipped.
        ControlledOutflowRoute ___route = (ControlledOutflowRoute)
            ( (ReservoirElement) basin).getRouting();
        double ___poolElev = ___route.
            getMinElevation(2);
        // The comparison runs only when the returned elevation is not the sentinel; a crest below
        // it is reported.
        if ( (___poolElev != -3.4028234663852886E38) &&
            (crestElevation.getSiValue().value() < ___poolElev)) {
          ErrorProcessor.notifyError(42206,
                                     __arguments,
                                     ErrorLevel.ERROR,
                                     ErrorDestination.DISPLAYLIST);

          ++___returnValue;
        }
        double ___downstreamElev = ___route.
            getMaxElevation(2);
        // Likewise, a maximum elevation that lies below the crest is reported.
        if (___downstreamElev != -3.4028234663852886E38) {
          if (___downstreamElev < crestElevation.getSiValue().value()) {
            ErrorProcessor.notifyError(42205,
                                       __arguments,
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);

            ++___returnValue;
          }
        }
      } catch (ClassCastException ___exception) {}
    }

    // the gate widths times their counts must add up to the crest length
    int ___size = gates.size();
    // Width times count is summed only for gates with both values defined. For example, gate
    // widths of 5 with counts 3 and 1 sum to 20, which must match the crest length within 0.00001.
    double ___lengthSum = 0.0;
    GateStructure ___gate;
    for (int i___ = 0; i___ < ___size; ++i___) {
      ___gate = (GateStructure) gates.get(i___);
      ___returnValue += ___gate.validate();
      if (___gate.getGateWidth().isDefined()) {
        if (___gate.getNumberGates().isDefined()) {
          ___lengthSum += ___gate.getGateWidth().getValue().value() *
              ___gate.getNumberGates().getIntValue();
        }
      }
    }
    // A sum of zero, as with no gates or no defined widths, skips this check.
    if ((___lengthSum > 0) && (Math.abs(___lengthSum - crestLength.getValue2()) > .00001)) {
      ErrorProcessor.notifyError(42204,
                                 __arguments,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      ++___returnValue;
    }

    return ___returnValue;
  }

  //----------------------------------------------------
  //copyFrom
  //----------------------------------------------------
  @Override
  public synchronized void copyFrom(OutflowControl __elementIn) {
    // Only another Spillway is accepted; any other control is ignored without error.
    if (! (__elementIn instanceof Spillway)) {
      return;
    }
    super.copyFrom(__elementIn);
    Spillway __element = (Spillway) __elementIn;
    // Crest values go through the setters, so listeners fire only for values that differ.
    setCrestLength(__element.getCrestLength().getValue());
    setCrestElevation(__element.getCrestElevationValue().getValue());
    int ___gateCount;
    // Gate counts are matched first. Extra gates are removed from the end, and missing ones are
    // appended as SLUICE gates.
    if (gateCount() > __element.gateCount()) {
      ___gateCount = gateCount() - __element.gateCount();
      for (int i___ = 0; i___ < ___gateCount; ++i___) {
        removeGate(gateCount());
      }
    } else if (gateCount() < __element.gateCount()) {
      ___gateCount = __element.gateCount() - gateCount();
      for (int i___ = 0; i___ < ___gateCount; ++i___) {
        setGate(GateType.SLUICE, gateCount() + 1);
      }
    }
    // Each position then receives the source gate's type, which keeps a matching gate or replaces
    // it, and copies that gate's settings. For example, with 3 local gates and a source holding 1
    // radial gate, gates 3 and 2 are removed, then gate 1 becomes radial if it was not.
    for (int i___ = 1; i___ <= __element.gateCount(); ++i___) {
      setGate(__element.getGate(i___).getType(),
              i___).copyFrom(__element.getGate(i___));
    }

  }

  //----------------------------------------------------
  //writeData
  //----------------------------------------------------
  @Override
  public synchronized void writeData(java.io.PrintWriter __out) {
    // Prints the outlet as Auxiliary or Main from isDiversion, then both crest values through
    // format(2), then each gate's own print output.
    __out.println();
    __out.println("     Spillway: " + getControlType().toString());
    __out.println("     Spillway Outlet: " +
                  (isDiversion() ? "Auxiliary" : "Main"));
    __out.println("     Spillway Crest Length: " +
                  crestLength.format(2));
    __out.println("     Spillway Crest Elevation: " +
                  crestElevation.format(2));
    int ___size = gates.size();
    for (int i = 0; i < ___size; ++i) {
      ((GateStructure) gates.get(i)).print(__out);
    }
  }

  //----------------------------------------------------
  //loadData
  //----------------------------------------------------
  @Override
  public void loadData(java.util.List __properties) {
    // One scratch ParameterValue, with its system set to 2, parses every crest number before the
    // value is passed to a setter.
    ParameterValue ___value = new ParameterValue();
    ___value.setSystem(2);
    int ___size = __properties.size();
    PropertyRecord ___mainProperty;
    GateStructure ___gate;
    for (int i = 0; i < ___size; ++i) {
      ___mainProperty = (PropertyRecord) __properties.get(i);
      // Records already used are skipped. Each record matched here is marked used, so later
      // readers pass over it.
      if (___mainProperty.used == true) {
        continue;
      }
      if (___mainProperty.key.equalsIgnoreCase("SpillwayOutlet")) {
        setDiversion(___mainProperty.value.equalsIgnoreCase("Auxiliary"));
        ___mainProperty.used = true;
      } else if (___mainProperty.key.compareToIgnoreCase("spillwaycrestlength") ==
                 0) {
        ___value.parseValue(___mainProperty.value);
        setCrestLength(___value.getValue());
        ___mainProperty.used = true;
      } else if (___mainProperty.key.compareToIgnoreCase("spillwaycrestelevation") ==
                 0) {
        ___value.parseValue(___mainProperty.value);
        setCrestElevation(___value.getValue());
        ___mainProperty.used = true;
      } else if (___mainProperty.key.equalsIgnoreCase("SpillwayGate")) {
        // The record is marked used before addGate, so the gate's readProperties pass does not
        // take it as its own. An unknown label yields a null gate, and the following records are
        // not read by any gate.
        ___mainProperty.used = true;
        ___gate = addGate(GateType.fromLabel(___mainProperty.value));
        if (___gate != null) {
          ___gate.readProperties(__properties);
        }
      } else if (___mainProperty.key.compareToIgnoreCase("end") == 0) {
        // An end key is consumed but does not stop the loop, so later records are still scanned.
        ___mainProperty.used = true;
      }
    }
  }

  //----------------------------------------------------
  //getCrestElevation
  //----------------------------------------------------
  @Override
  public double getCrestElevation() {
    // Returns the elevation in SI units through getSiValue.
    return crestElevation.getSiValue().value();
  }

  //----------------------------------------------------
  //fireElevationChanged
  //----------------------------------------------------
  protected void fireElevationChanged() {
    // onStructureChanged runs first. Listeners are copied under the listeners lock, so the
    // callbacks run without holding it. Each SpillwayGateAdapter receives onGateWidthChanged with
    // the new elevation, then each gate receives fireCrestChanged with false.
    onStructureChanged();
    List ___listeners;
    synchronized (listeners) {
      ___listeners = new ArrayList(listeners);
    }
    ParameterValue ___value = new ParameterValue(crestElevation);
    java.util.Iterator ___iterator = ___listeners.iterator();
    while (___iterator.hasNext()) {
      // Listeners that are not SpillwayGateAdapters fail the cast and are skipped.
      try {
        ( (SpillwayGateAdapter) ( (ElementListener) ___iterator.next()))
            .onGateWidthChanged(___value);
      } catch (ClassCastException ___exception) {}
    }
    for (int i = 0; i < gates.size(); ++i) {
      ((GateStructure) gates.get(i)).fireCrestChanged(___value, false);
    }
  }

  //----------------------------------------------------
  //fireLengthChanged
  //----------------------------------------------------
  protected void fireLengthChanged() {
    // Same pattern for the length. Adapters receive onNumberGatesChanged, and gates receive
    // fireCrestChanged with true.
    onStructureChanged();
    List ___listeners;
    synchronized (listeners) {
      ___listeners = new ArrayList(listeners);
    }
    ParameterValue ___value = new ParameterValue(crestLength);
    java.util.Iterator ___iterator = ___listeners.iterator();
    while (___iterator.hasNext()) {
      try {
        ( (SpillwayGateAdapter) ( (ElementListener) ___iterator.next()))
            .onNumberGatesChanged(___value);
      } catch (ClassCastException ___exception) {}
    }
    for (int i = 0; i < gates.size(); ++i) {
      ((GateStructure) gates.get(i)).fireCrestChanged(___value, true);
    }
  }

  /**
   * Tells adapters through onGateAssigned. Unlike adds and removals, the route is not notified.
   */
  protected void fireGateChanged(GateStructure __gate) {
    onStructureChanged();
    List ___listeners;
    synchronized (listeners) {
      ___listeners = new ArrayList(listeners);
    }
    java.util.Iterator ___iterator = ___listeners.iterator();
    while (___iterator.hasNext()) {
      try {
        ( (SpillwayGateAdapter) ( (ElementListener) ___iterator.next()))
            .onGateAssigned(__gate);
      } catch (ClassCastException ___exception) {}
    }
  }

  /**
   * Adapters receive onGateCopied, then the route is told through notifySpillwayChanged. A routing
   * that is not a ControlledOutflowRoute is skipped.
   */
  protected void fireGateAdded(GateStructure __gate) {
    onStructureChanged();
    List ___listeners;
    synchronized (listeners) {
      ___listeners = new ArrayList(listeners);
    }
    java.util.Iterator ___iterator = ___listeners.iterator();
    while (___iterator.hasNext()) {
      try {
        ( (SpillwayGateAdapter) ( (ElementListener) ___iterator.next()))
            .onGateCopied(__gate);
      } catch (ClassCastException ___exception) {}
    }
    try {
      ControlledOutflowRoute ___route = (ControlledOutflowRoute)
          ( (ReservoirElement) basin).getRouting();
      ___route.notifySpillwayChanged(this);
    } catch (ClassCastException ___exception) {}
  }

  /**
   * Adapters receive onGateValidated, then the route is notified in the same way as in
   * fireGateAdded.
   */
  protected void fireGateRemoved(GateStructure __gate) {
    onStructureChanged();
    List ___listeners;
    synchronized (listeners) {
      ___listeners = new ArrayList(listeners);
    }
    java.util.Iterator ___iterator = ___listeners.iterator();
    while (___iterator.hasNext()) {
      try {
        ( (SpillwayGateAdapter) ( (ElementListener) ___iterator.next()))
            .onGateValidated(__gate);
      } catch (ClassCastException ___exception) {}
    }
    try {
      ControlledOutflowRoute ___route = (ControlledOutflowRoute)
          ( (ReservoirElement) basin).getRouting();
      ___route.notifySpillwayChanged(this);
    } catch (ClassCastException ___exception) {}
  }

  /**
   * Adapters receive onGateCleared. Unlike adds and removals, the route is not notified.
   */
  protected void fireGateReplaced(GateStructure __gate) {
    onStructureChanged();
    List ___listeners;
    synchronized (listeners) {
      ___listeners = new ArrayList(listeners);
    }
    java.util.Iterator ___iterator = ___listeners.iterator();
    while (___iterator.hasNext()) {
      try {
        ( (SpillwayGateAdapter) ( (ElementListener) ___iterator.next()))
            .onGateCleared(__gate);
      } catch (ClassCastException ___exception) {}
    }

  }

    /** Overridden by the methods that use it; does nothing here. */
    protected void bindTo(ModelParameter param) {
    }
}
