/*
 * Models a pump outflow for a reservoir or diversion element. Seven parameters (intake, discharge,
 * switch-on and switch-off elevations, minimum run and rest times, pump count) are loaded from
 * property records, validated and written out, and each change is pushed to PumpListeners. During
 * a run, updateState turns the pump on or off by comparing a level with those elevations, and the
 * time since stateChangeTime with the minimum times. updateStateWithHistory repeats that silently
 * and also weighs the state stored by saveState. saveOutput writes the pump state and readOutput
 * parses it; clearFlowAdjustment(true) relies on readOutput having run first, since only
 * readOutput creates parsedStateChangeTime.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.ParameterValue;
import hms.model.basin.BasinComponent;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PumpOutflowControl extends OutflowControl {
  /**
   * Pump parameters. updateState compares intake, switch-on and switch-off in SI units, while it
   * reads the run and rest times through getValue.
   */
  protected ParameterValue intakeElevation;
  protected ParameterValue dischargeElevation;
  protected ParameterValue switchOnElevation;
  protected ParameterValue switchOffElevation;
  protected ParameterValue minimumRunTime;
  protected ParameterValue minimumRestTime;
  protected ParameterValue numberOfPumps;
  /**
   * Current on/off state, changed by both update methods and reset or restored by
   * clearFlowAdjustment; false until first set, by Java default.
   */
  protected boolean pumpOn;
  /**
   * Snapshot of pumpOn taken by saveState; only updateStateWithHistory reads it.
   */
  protected boolean wasOn;
  /**
   * State parsed by readOutput, held here until clearFlowAdjustment(true) copies it into pumpOn
   * and stateChangeTime.
   */
  protected boolean parsedOn;
  /**
   * Time of the last switch; while it is undefined, the minimum run and rest times are not
   * enforced and the next switch happens at once.
   */
  protected HecTime stateChangeTime;
  protected HecTime parsedStateChangeTime;
  /**
   * Set when a minimum time holds back a switch; cleared when that switch finally happens and its
   * message is posted.
   */
  protected boolean switchOnWarningPending;
  protected boolean switchOffWarningPending;

  /**
   * Each parameter is created with its kind constant and the basin's index.
   */
  public PumpOutflowControl(BasinComponent basin) {
    super(basin);
    intakeElevation = new ParameterValue(Constants.PUMP_ELEVATION, this.basin.getIndex());
    dischargeElevation = new ParameterValue(Constants.PUMP_ELEVATION, this.basin.
        getIndex());
    switchOnElevation = new ParameterValue(Constants.PUMP_SWITCH_ELEVATION, this.basin.getIndex());
    switchOffElevation = new ParameterValue(Constants.PUMP_SWITCH_ELEVATION,
                                            this.basin.getIndex());
    minimumRunTime = new ParameterValue(Constants.PUMP_TIME, this.basin.getIndex());
    minimumRestTime = new ParameterValue(Constants.PUMP_TIME, this.basin.getIndex());
    numberOfPumps = new ParameterValue(Constants.PUMP_COUNT, this.basin.getIndex());

    // Defaults to one pump, so numberOfPumps is the only parameter set at construction; every
    // other parameter starts unset and validate reports it if left that way.
    numberOfPumps.setValueWithPrecision(1.0, 0);
    stateChangeTime = new HecTime();
    switchOnWarningPending = false;
    switchOffWarningPending = false;
  }

  /**
   * Copies the seven parameters from pump but none of its runtime state: pumpOn, wasOn and the
   * parsed fields keep Java defaults, and stateChangeTime is a fresh HecTime.
   */
  public PumpOutflowControl(PumpOutflowControl pump, BasinComponent basin) {
    super(pump, basin);
    intakeElevation = new ParameterValue(pump.intakeElevation);
    dischargeElevation = new ParameterValue(pump.dischargeElevation);
    switchOnElevation = new ParameterValue(pump.switchOnElevation);
    switchOffElevation = new ParameterValue(pump.switchOffElevation);
    minimumRunTime = new ParameterValue(pump.minimumRunTime);
    minimumRestTime = new ParameterValue(pump.minimumRestTime);
    numberOfPumps = new ParameterValue(pump.numberOfPumps);

    stateChangeTime = new HecTime();
    switchOnWarningPending = false;
    switchOffWarningPending = false;
  }

  /**
   * Passes the ordinal to setSystem on every parameter except numberOfPumps.
   */
  @Override
  public synchronized void setOrdinal(int ordinal) {
    super.setOrdinal(ordinal);
    intakeElevation.setSystem(ordinal);
    dischargeElevation.setSystem(ordinal);
    switchOnElevation.setSystem(ordinal);
    switchOffElevation.setSystem(ordinal);
    minimumRunTime.setSystem(ordinal);
    minimumRestTime.setSystem(ordinal);
  }

  /**
   * Reports each problem to the display list and returns how many it found, so zero means valid.
   * Each required parameter gives one error when unset, or a different one when checkStatus is
   * non-zero; the run and rest times are optional and checked only when set.
   */
  @Override
  public int validate() {
    int errorCount = 0;

    // Message arguments shared by every error: the element index, its lower-cased kind (diversion
    // for DIVERSION components, reservoir otherwise) and its name.
    Object[] args = new Object[3];
    args[0] = Integer.toString(getIndex());
    if(basin.getComponentType().equals(ComponentType.DIVERSION))
        args[1] = Messages.getString("Element_Diversion").toLowerCase(DataUtil.getLocale());
    else
        args[1] = Messages.getString("Element_Reservoir").toLowerCase(DataUtil.getLocale());
    args[2] = basin.getName();

    if (!numberOfPumps.isDefined()) {
      ErrorProcessor.notifyError(42587,
                                 args, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      ++errorCount;
    }
    else {
      // Only zero counts as a valid status; any non-zero code adds exactly one error.
      int status = numberOfPumps.checkStatus();
      if (status != 0) {
        ErrorProcessor.notifyError(42588,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);

        ++errorCount;
      }
    }

    if (!this.intakeElevation.isDefined()) {
      ErrorProcessor.notifyError(42570,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);

      ++errorCount;
    }
    else {
      int status = intakeElevation.checkStatus();
      if (status != 0) {
        ErrorProcessor.notifyError(42571,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);

        ++errorCount;
      }
      else { // check intake against the route's limits
         try {
           // The limit check runs only for a ReservoirElement whose routing is a
           // ControlledOutflowRoute; any other element or routing throws ClassCastException, which
           // the catch below ignores.
           ControlledOutflowRoute coRoute = (ControlledOutflowRoute)(
               (ReservoirElement)basin).getRouting();
           // Each bound is checked only when it differs from the constant compared against, with a
           // 0.0001 tolerance in SI units: for a minimum of 100.0, an intake of 99.9 is short by
           // 0.1 and reported, while 99.99995 passes.
           double testValue = coRoute.getMinElevation(2);
           if (testValue != -3.4028234663852886E38) {
             if (testValue - this.intakeElevation.getSiValue().value() > .0001) {
               ErrorProcessor.notifyError(42591,
                                          args, ErrorLevel.ERROR,
                                          ErrorDestination.DISPLAYLIST);
               ++errorCount;
             }
           }
           // Mirror of the minimum check: the intake may exceed the route's maximum elevation by
           // at most 0.0001.
           testValue = coRoute.getMaxElevation(2);
           if (testValue != -3.4028234663852886E38) {
             if (this.intakeElevation.getSiValue().value() - testValue > .0001) {
               ErrorProcessor.notifyError(42590,
                                          args, ErrorLevel.ERROR,
                                          ErrorDestination.DISPLAYLIST);
               ++errorCount;
             }
           }
         }
         catch (ClassCastException ex) {} // only applies to reservoir elements
      }
    }

    if (!dischargeElevation.isDefined()) {
      ErrorProcessor.notifyError(42572,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      ++errorCount;
    }
    else {
      int status = dischargeElevation.checkStatus();
      if (status != 0) {
        ErrorProcessor.notifyError(42573,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++errorCount;
      }
    }

    if (!switchOnElevation.isDefined()) {
      ErrorProcessor.notifyError(42574,
                                 args, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      ++errorCount;
    }
    else {
      int status = switchOnElevation.checkStatus();
      if (status != 0) {
        ErrorProcessor.notifyError(42575,
                                   args, ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);

        ++errorCount;
      }
    }

    if (!switchOffElevation.isDefined()) {
      ErrorProcessor.notifyError(42576,
                                 args, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      ++errorCount;
    }
    else {
      int status = switchOffElevation.checkStatus();
      if (status != 0) {
        ErrorProcessor.notifyError(42577,
                                   args, ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);

        ++errorCount;
      }
    }

    // These cross-checks require intake <= switch-off <= switch-on; intake 10, off 12 and on 15
    // passes, but on 11 fails the last test. They compare getValue rather than SI values and run
    // even when checkStatus has already failed above.
    if ( (switchOffElevation.isDefined()) && (intakeElevation.isDefined()) &&
        (switchOffElevation.getValue().value() < intakeElevation.getValue().value())) {
      ErrorProcessor.notifyError(42585, args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);

      ++errorCount;
    }

    if ( (switchOnElevation.isDefined()) && (intakeElevation.isDefined()) &&
        (switchOnElevation.getValue().value() < intakeElevation.getValue().value())) {
      ErrorProcessor.notifyError(42586, args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);

      ++errorCount;
    }

    // This error is reported and added to errorCount, so it alone makes the returned count
    // non-zero.
    if ( (switchOnElevation.isDefined()) && (switchOffElevation.isDefined()) &&
        (switchOnElevation.getValue().value() < switchOffElevation.getValue().value())) {
      ErrorProcessor.notifyError(42589, args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);

      ++errorCount;
    }

    // An unset minimum time is not an error; updateState then switches without waiting.
    if (minimumRunTime.isDefined()) {
      int status = minimumRunTime.checkStatus();
      if (status != 0) {
        ErrorProcessor.notifyError(42579,
                                   args, ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++errorCount;
      }
    }

    if (minimumRestTime.isDefined()) {
      int status = minimumRestTime.checkStatus();
      if (status != 0) {
        ErrorProcessor.notifyError(42581,
                                   args, ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);

        ++errorCount;
      }
    }
    return errorCount;
  }

  /**
   * Copies nothing, not even base-class data, unless ctrl is a PumpOutflowControl.
   */
  @Override
  // can't copy unless same kind
  public synchronized void copyFrom(OutflowControl ctrl) {
    if (ctrl instanceof PumpOutflowControl) {
      super.copyFrom(ctrl);

      PumpOutflowControl pump = (PumpOutflowControl) ctrl;

      // Each setter returns early when the value is unchanged, so only parameters that differ
      // notify listeners.
      setIntakeElevation(pump.getIntakeElevation().getValue());
      setDischargeElevation(pump.getDischargeElevation().getValue());
      setSwitchOnElevation(pump.getSwitchOnElevation().getValue());
      setSwitchOffElevation(pump.getSwitchOffElevation().getValue());
      setMinimumRunTime(pump.getMinimumRunTime().getValue());
      setMinimumRestTime(pump.getMinimumRestTime().getValue());
      setNumberOfPumps(pump.getNumberOfPumps().getValue());
    }
  }

  /**
   * Applies each unused record whose key names a pump parameter, matching keys case-insensitively,
   * and marks it used so later loaders skip it; unknown keys are left for other loaders.
   */
  @Override
  public void loadData(List data) {
    // One ParameterValue with precision 2 is reused to parse every numeric record before its value
    // is passed to the setter.
    ParameterValue val = new ParameterValue();
    val.setPrecision(2);
    PropertyRecord record;

    int len = data.size();

    for (int i = 0; i < len; i++) {
      record = (PropertyRecord) data.get(i);
      if (record.used) {
        continue;
      }
      else if (record.key.equalsIgnoreCase("PumpOutlet")) {
        // Only the value Auxiliary, in any case, selects the auxiliary outlet; every other value
        // selects the main outlet.
        setDiversion(record.value.equalsIgnoreCase("Auxiliary"));
        record.used = true;
      }
      else if (record.key.compareToIgnoreCase("IntakeElevation") == 0) {
        val.parseValue(record.value);
        setIntakeElevation(val.getValue());
        record.used = true;
      }
      else if (record.key.compareToIgnoreCase("DischargeElevation") == 0) {
        val.parseValue(record.value);
        setDischargeElevation(val.getValue());
        record.used = true;
      }
      else if (record.key.compareToIgnoreCase("Switch-OnElevation") == 0) {
        val.parseValue(record.value);
        setSwitchOnElevation(val.getValue());
        record.used = true;
      }
      else if (record.key.compareToIgnoreCase("Switch-OffElevation") == 0) {
        val.parseValue(record.value);
        setSwitchOffElevation(val.getValue());
        record.used = true;
      }
      else if (record.key.compareToIgnoreCase("MinimumRunTime") == 0) {
        val.parseValue(record.value);
        setMinimumRunTime(val.getValue());
        record.used = true;
      }
      else if (record.key.compareToIgnoreCase("MinimumRestTime") == 0) {
        val.parseValue(record.value);
        setMinimumRestTime(val.getValue());
        record.used = true;
      }
      else if (record.key.compareToIgnoreCase("NumberOfPumps") == 0) {
        val.parseValue(record.value);
        setNumberOfPumps(val.getValue());
        record.used = true;
      }
    }
  }

  @Override
  public OutflowControlType getControlType() {
    // writeData prints whatever getControlType returns, so an override changes the written pump
    // type.
    return OutflowControlType.UNDEFINED_PUMP;
  }

  @Override
  public void dispose() {
    super.dispose();
  }

  /**
   * Writes a block bracketed by Pump ID and End Pump lines carrying this control's index;
   * readOutput looks for that index to find its own block.
   */
  @Override
  public int saveOutput(PrintWriter wr) {
    int retVal = super.saveOutput(wr);
    wr.println("    Pump ID: " + index);
    wr.println("      Pump State: " + ( (pumpOn) ? "On" : "Off"));
    wr.println("      State Change Time: " + stateChangeTime);
    wr.println("    End Pump: " + index);
    return retVal;
  }

  /**
   * Skips records until an unused PumpID record equal to this index, then reads PumpState and
   * StateChangeTime until EndPump. The results go into parsedOn and parsedStateChangeTime, not the
   * live state; if no block matches, parsedOn keeps its earlier value.
   */
  @Override
  public int readOutput(List data) {
    int retVal = super.readOutput(data);
    parsedStateChangeTime = new HecTime();
    PropertyRecord record;
    final int SEARCHING = 0, FOUND = 1;
    int status = SEARCHING;
    int len = data.size();

    for (int i = 0; i < len; i++) {
      record = (PropertyRecord) data.get(i);
      if (record.used) {
        continue;
      }
      else if (status == SEARCHING) {
        // Integer.parseInt throws NumberFormatException if a PumpID value is not an integer.
        if (record.key.equalsIgnoreCase("PumpID") &&
            Integer.parseInt(record.value) == index) {
          record.used = true;
          status = FOUND;
        }
      }
      else {
        if (record.key.equalsIgnoreCase("PumpState")) {
          parsedOn = record.value.equalsIgnoreCase("On");
          record.used = true;
        }
        else if (record.key.equalsIgnoreCase("StateChangeTime")) {
          parsedStateChangeTime.set(record.value);
          record.used = true;
        }
        else if (record.key.equalsIgnoreCase("EndPump")) {
          record.used = true;
          break;
        }
      }
    }
    return retVal;
  }

  /**
   * On restart, resumes from the state parsed by readOutput. Otherwise the pump starts off with an
   * undefined change time, so its first switch-on ignores the minimum rest time.
   */
  @Override
  public void clearFlowAdjustment(boolean isRestart) {
    super.clearFlowAdjustment(isRestart);
    if (isRestart) { // restore the state read by readOutput
      stateChangeTime.set(parsedStateChangeTime);
      pumpOn = parsedOn;
    }
    else {
      stateChangeTime.setUndefined();
      pumpOn = false;
    }
  }

  /**
   * Called while running. Switches the pump on or off based on the given
   * elevation and the minimum run and rest times.
   *
   * @param dependentVarValue double
   * @param time HecTime
   */
  public void updateState(double dependentVarValue, HecTime time) {
    // Below the intake the pump is forced off regardless of minimum run time; the warning and the
    // new change time occur only if it was running.
    if (dependentVarValue < this.intakeElevation.getSiValue().value()) {
      if (pumpOn) {
        Object[] args = new Object[4];
        args[0] = Integer.toString(index);
        if(basin.getComponentType().equals(ComponentType.DIVERSION))
            args[1] = Messages.getString("Element_Diversion");
        else
            args[1] = Messages.getString("Element_Reservoir");
        args[2] = basin.getName();
        args[3] = DataUtil.formatTime(time, false);

        ErrorProcessor.notifyError(42582,
                                   args, ErrorLevel.WARNING,
                                   ErrorDestination.DISPLAYLIST);

        stateChangeTime.set(time);
      }
      pumpOn = false;
      return;
    }

    // Between the switch-off and switch-on elevations the state never changes. Example: off 12, on
    // 15, minimum run 30, pump on since t0. A level of 11 at t0+20 min gives 1200 s < 1800 s, so
    // the pump stays on and the off note becomes pending; at t0+30 min, 1800 >= 1800 switches it
    // off and posts the note.
    if (pumpOn) {
      if (dependentVarValue <= switchOffElevation.getSiValue().value()) {
        if (stateChangeTime.isDefined() && minimumRunTime.isDefined()) {
          // Elapsed whole seconds since the last switch; each minimum time is multiplied by 60
          // before comparing, so its value is taken as minutes.
          long diff = (time.getTimeInMillis() -
                       stateChangeTime.getTimeInMillis()) / 1000;

          if (diff >= minimumRunTime.getValue().value() * 60.0) {
            pumpOn = false;
            stateChangeTime.set(time);

            if (switchOffWarningPending) {
              Object[] args = new Object[4];
              args[0] = Integer.toString(index);
              if(basin.getComponentType().equals(ComponentType.DIVERSION))
                  args[1] = Messages.getString("Element_Diversion");
              else
                  args[1] = Messages.getString("Element_Reservoir");
              args[2] = basin.getName();
              args[3] = DataUtil.formatTime(time, false);

              ErrorProcessor.notifyError(
                  42584, args,
                  ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

              switchOffWarningPending = false;
            }
          }
          else {
            switchOffWarningPending = true;
          }
        }
        else {
          pumpOn = false;
          stateChangeTime.set(time);
        }
      }
    }
    else { //                !pumpOn
      // Mirror of the run-time logic: the pump switches on at or above switch-on only once the
      // minimum rest time has passed since it switched off.
      if (dependentVarValue >= switchOnElevation.getSiValue().value()) {
        if ( (stateChangeTime.isDefined()) &&
            (minimumRestTime.isDefined())) {

          long diff = (time.getTimeInMillis() -
                       stateChangeTime.getTimeInMillis()) / 1000;

          if (diff >= minimumRestTime.getValue().value() * 60.0) {
            pumpOn = true;
            stateChangeTime.set(time);

            if (switchOnWarningPending) {
              Object[] args = new Object[4];
              args[0] = Integer.toString(index);
              if(basin.getComponentType().equals(ComponentType.DIVERSION))
                  args[1] = Messages.getString("Element_Diversion");
              else
                  args[1] = Messages.getString("Element_Reservoir");
              args[2] = basin.getName();
              args[3] = DataUtil.formatTime(time, false);

              ErrorProcessor.notifyError(
                  42583, args,
                  ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

              switchOnWarningPending = false;
            }
          }
          else {
            switchOnWarningPending = true;
          }
        }
        else {
          // Without a change time or a minimum rest time, the pump switches on at once.
          pumpOn = true;
          stateChangeTime.set(time);
        }
      }
    }
  }

  /**
   * Remembers whether the pump is currently on.
   */
  public void saveState() {
    // Must run before updateStateWithHistory, whose final overrides read wasOn.
    wasOn = pumpOn;
  }

  /**
   * Like updateState, but posts no messages, leaves the state change time
   * alone and also takes the state remembered by saveState into account.
   *
   * @param dependentVarValue double
   * @param time HecTime
   */
  public void updateStateWithHistory(double dependentVarValue, HecTime time) {
    // Measures time from stateChangeTime as updateState left it, since this method never moves it.
    if (dependentVarValue < this.intakeElevation.getSiValue().value()) {
      pumpOn = false;
      return;
    }

    if (pumpOn) {
      if (dependentVarValue <= switchOffElevation.getSiValue().value()) {
        if (stateChangeTime.isDefined() && minimumRunTime.isDefined()) {
          long diff = (time.getTimeInMillis() -
                       stateChangeTime.getTimeInMillis()) / 1000;

          if (diff >= minimumRunTime.getValue().value() * 60.0) {
            pumpOn = false;
          }
        }
        else {
          pumpOn = false;
        }

      }

      // A pump that was off at saveState stays on only above the switch-on elevation: with off 12
      // and on 15, a level of 14 turns it back off even though it is above switch-off.
      if (!wasOn) {
        if (dependentVarValue <= switchOnElevation.getSiValue().value()) {
          pumpOn = false;
        }
      }
    }
    else { //                !pumpOn
      if (dependentVarValue >= switchOnElevation.getSiValue().value()) {
        if ( (stateChangeTime.isDefined()) &&
            (minimumRestTime.isDefined())) {

          long diff = (time.getTimeInMillis() -
                       stateChangeTime.getTimeInMillis()) / 1000;

          if (diff >= minimumRestTime.getValue().value() * 60) {
            pumpOn = true;
          }
          else {
            switchOnWarningPending = true;
          }
        }
        else {
          pumpOn = true;
        }
      }

      // A pump that was on at saveState is kept on at or above switch-off, overriding the
      // rest-time and switch-on tests above: with off 12, a level of 13 turns it on.
      if (wasOn) {
        if (dependentVarValue >= switchOffElevation.getSiValue().value()) {
          pumpOn = true;
        }
      }
    }
  }

  /**
   * Writes the outlet and every parameter, each number through format(2); an unset parameter is
   * written however format renders it.
   */
  @Override
  public synchronized void writeData(PrintWriter wr) {
    wr.println();
    wr.println("     Pump: " + getControlType().toString());
    wr.println("     Pump Outlet: " + ( (isDiversion()) ? "Auxiliary" : "Main"));
    wr.println("     Number Of Pumps: " + numberOfPumps.format(2));
    wr.println("     Intake Elevation: " + intakeElevation.format(2));
    wr.println("     Discharge Elevation: " +
               dischargeElevation.format(2));
    wr.println("     Switch-On Elevation: " +
               switchOnElevation.format(2));
    wr.println("     Switch-Off Elevation: " +
               switchOffElevation.format(2));
    wr.println("     Minimum Run Time: " + minimumRunTime.format(2));
    wr.println("     Minimum Rest Time: " +
               minimumRestTime.format(2));
  }

  /**
   * Setter pattern used for every parameter: returns 0 without notifying when the text equals the
   * current toString, ignoring case. Otherwise it parses, notifies listeners whatever parseValue
   * returned, and returns that status.
   */
  public synchronized int setIntakeElevation(String val) {
    if (intakeElevation.toString().equalsIgnoreCase(val)) {
      return 0;
    }
    int ok = intakeElevation.parseValue(val);
    notifyIntakeElevationChanged();
    return ok;
  }

  /**
   * Same as the String form, but compares HecDouble values with equals.
   */
  public synchronized int setIntakeElevation(HecDouble val) {
    if (intakeElevation.getValue().equals(val)) {
      return 0;
    }
    int ok = intakeElevation.setHecValue(val);
    notifyIntakeElevationChanged();
    return ok;
  }

  /**
   * Returns a new ParameterValue built from the field rather than the field itself.
   */
  public synchronized ParameterValue getIntakeElevation() {
    return new ParameterValue(intakeElevation);
  }

  /**
   * Discharge changes go through fireChanged, which calls onDischargeElevationChanged.
   */
  public synchronized int setDischargeElevation(String val) {
    if (dischargeElevation.toString().equalsIgnoreCase(val)) {
      return 0;
    }
    int ok = dischargeElevation.parseValue(val);
    fireChanged();
    return ok;
  }

  public synchronized int setDischargeElevation(HecDouble val) {
    if (dischargeElevation.getValue().equals(val)) {
      return 0;
    }
    int ok = dischargeElevation.setHecValue(val);
    fireChanged();
    return ok;
  }

  public synchronized ParameterValue getDischargeElevation() {
    return new ParameterValue(dischargeElevation);
  }

  public synchronized int setSwitchOnElevation(String val) {
    if (switchOnElevation.toString().equalsIgnoreCase(val)) {
      return 0;
    }
    int ok = switchOnElevation.parseValue(val);
    notifySwitchOnElevationChanged();
    return ok;
  }

  public synchronized int setSwitchOnElevation(HecDouble val) {
    if (switchOnElevation.getValue().equals(val)) {
      return 0;
    }
    int ok = switchOnElevation.setHecValue(val);
    notifySwitchOnElevationChanged();
    return ok;
  }

  public synchronized ParameterValue getSwitchOnElevation() {
    return new ParameterValue(switchOnElevation);
  }

  public synchronized int setSwitchOffElevation(String val) {
    if (switchOffElevation.toString().equalsIgnoreCase(val)) {
      return 0;
    }
    int ok = switchOffElevation.parseValue(val);
    notifySwitchOffElevationChanged();
    return ok;
  }

  public synchronized int setSwitchOffElevation(HecDouble val) {
    if (switchOffElevation.getValue().equals(val)) {
      return 0;
    }
    int ok = switchOffElevation.setHecValue(val);
    notifySwitchOffElevationChanged();
    return ok;
  }

  public synchronized ParameterValue getSwitchOffElevation() {
    return new ParameterValue(switchOffElevation);
  }

  public synchronized int setMinimumRunTime(String val) {
    if (minimumRunTime.toString().equalsIgnoreCase(val)) {
      return 0;
    }
    int ok = minimumRunTime.parseValue(val);
    notifyMinimumRunTimeChanged();
    return ok;
  }

  public synchronized int setMinimumRunTime(HecDouble val) {
    if (minimumRunTime.getValue().equals(val)) {
      return 0;
    }
    int ok = minimumRunTime.setHecValue(val);
    notifyMinimumRunTimeChanged();
    return ok;
  }

  public synchronized ParameterValue getMinimumRunTime() {
    return new ParameterValue(minimumRunTime);
  }

  public synchronized int setMinimumRestTime(String val) {
    if (minimumRestTime.toString().equalsIgnoreCase(val)) {
      return 0;
    }
    int ok = minimumRestTime.parseValue(val);
    notifyMinimumRestTimeChanged();
    return ok;
  }

  public synchronized int setMinimumRestTime(HecDouble val) {
    if (minimumRestTime.getValue().equals(val)) {
      return 0;
    }
    int ok = minimumRestTime.setHecValue(val);
    notifyMinimumRestTimeChanged();
    return ok;
  }

  public synchronized ParameterValue getMinimumRestTime() {
    return new ParameterValue(minimumRestTime);
  }

  /**
   * The pump count follows the same setter pattern, notifying onNumberOfPumpsChanged.
   */
  public synchronized int setNumberOfPumps(String val) {
    if (numberOfPumps.toString().equalsIgnoreCase(val)) {
      return 0;
    }
    int ok = numberOfPumps.parseValue(val);
    notifyNumberOfPumpsChanged();
    return ok;
  }

  public synchronized int setNumberOfPumps(HecDouble val) {
    if (numberOfPumps.getValue().equals(val)) {
      return 0;
    }
    int ok = numberOfPumps.setHecValue(val);
    notifyNumberOfPumpsChanged();
    return ok;
  }

  public synchronized ParameterValue getNumberOfPumps() {
    return new ParameterValue(numberOfPumps);
  }

  // notify listeners
  private void notifyIntakeElevationChanged() {
    // Calls onStructureChanged before any listener callback, for every parameter change.
    onStructureChanged();
    List<ElementListener> list;

    // Listeners are copied under the listeners lock, so callbacks run without holding it and can
    // add or remove listeners without disturbing this loop.
    synchronized (listeners) {
      list = new ArrayList<ElementListener>(listeners);
    }
    // Every listener receives the same ParameterValue, built once from the new value.
    ParameterValue copy = new ParameterValue(intakeElevation);

    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      ElementListener listener;

      try {
        // A listener that is not a PumpListener fails the cast and is skipped.
        listener = (ElementListener) iter.next();
        ((PumpListener) listener).onIntakeElevationChanged(copy);
      }
      catch (ClassCastException ex) {}
    }
  }

  /**
   * Same pattern as notifyIntakeElevationChanged, for the discharge elevation.
   */
  private void fireChanged() {
    onStructureChanged();
    List<ElementListener> list;

    synchronized (listeners) {
      list = new ArrayList<ElementListener>(listeners);
    }
    ParameterValue copy = new ParameterValue(dischargeElevation);

    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      ElementListener listener;

      try {
        listener = (ElementListener) iter.next();
        ((PumpListener) listener).onDischargeElevationChanged(copy);
      }
      catch (ClassCastException ex) {}
    }
  }

  /**
   * Same pattern, for the switch-on elevation.
   */
  private void notifySwitchOnElevationChanged() {
    onStructureChanged();
    List<ElementListener> list;

    synchronized (listeners) {
      list = new ArrayList<ElementListener>(listeners);
    }
    ParameterValue copy = new ParameterValue(switchOnElevation);

    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      ElementListener listener;

      try {
        listener = (ElementListener) iter.next();
        ((PumpListener) listener).onSwitchOnElevationChanged(copy);
      }
      catch (ClassCastException ex) {}
    }
  }

  /**
   * Same pattern, for the switch-off elevation.
   */
  private void notifySwitchOffElevationChanged() {
    onStructureChanged();
    List<ElementListener> list;

    synchronized (listeners) {
      list = new ArrayList<ElementListener>(listeners);
    }
    ParameterValue copy = new ParameterValue(switchOffElevation);

    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      ElementListener listener;

      try {
        listener = (ElementListener) iter.next();
        ((PumpListener) listener).onSwitchOffElevationChanged(copy);
      }
      catch (ClassCastException ex) {}
    }
  }

  /**
   * Same pattern, for the minimum run time.
   */
  private void notifyMinimumRunTimeChanged() {
    onStructureChanged();
    List<ElementListener> list;

    synchronized (listeners) {
      list = new ArrayList<ElementListener>(listeners);
    }
    ParameterValue copy = new ParameterValue(minimumRunTime);

    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      ElementListener listener;

      try {
        listener = (ElementListener) iter.next();
        ((PumpListener) listener).onMinimumRunTimeChanged(copy);
      }
      catch (ClassCastException ex) {}
    }
  }

  /**
   * Same pattern, for the minimum rest time.
   */
  private void notifyMinimumRestTimeChanged() {
    onStructureChanged();
    List<ElementListener> list;

    synchronized (listeners) {
      list = new ArrayList<ElementListener>(listeners);
    }
    ParameterValue copy = new ParameterValue(minimumRestTime);

    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      ElementListener listener;

      try {
        listener = (ElementListener) iter.next();
        ((PumpListener) listener).onMinimumRestTimeChanged(copy);
      }
      catch (ClassCastException ex) {}
    }
  }

  /**
   * Same pattern, for the number of pumps.
   */
  private void notifyNumberOfPumpsChanged() {
    onStructureChanged();
    List<ElementListener> list;

    synchronized (listeners) {
      list = new ArrayList<ElementListener>(listeners);
    }
    ParameterValue copy = new ParameterValue(numberOfPumps);

    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      ElementListener listener;

      try {
        listener = (ElementListener) iter.next();
        ((PumpListener) listener).onNumberOfPumpsChanged(copy);
      }
      catch (ClassCastException ex) {}
    }
  }
}
