/*
 * Pump outflow control that turns a stage-flow paired-data table of head against per-pump flow,
 * plus an equipment head loss, into discharge. setTableName rebinds a RatingCurveHandler and
 * clears the cached arrays. update then reloads heads and flows from the table, so update must
 * follow any table change before computeFlow or computeDischarge run. Both compute a total head
 * from head loss and elevation differences, then lookupOutflow interpolates the table and
 * multiplies by the number of pumps. Head-loss and table-name changes are pushed to
 * OutflowComponent listeners.
 */
package hms.model.basin.hydraulics;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.doubleContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.basin.BasinComponent;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.project.ComponentType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HeadDischargePump extends PumpOutflowControl {

  /**
   * Table names are compared with DataUtil's name comparator, and an empty name means no table.
   */
  protected String tableName;
  protected ParameterValue headLoss;
  protected PairedDataTable table;
  /**
   * Per-pump head and flow arrays cached by update; setTableName resets both to null, and
   * lookupOutflow indexes them directly.
   */
  private double[] heads = null, flows = null;
  /**
   * Handler for the current table; it is released when the name changes or on dispose.
   */
  private RatingCurveHandler tableBinding;

  public HeadDischargePump(BasinComponent component) {
    super(component);
    // An empty name, not null, means no table; validate reports it as an error.
    tableName = "";
    table = null;
    // The head loss takes the basin's unit system at construction.
    headLoss = new ParameterValue(Constants.HEAD_LOSS_TYPE, basin.getUnitSystem());
  }

  public HeadDischargePump(HeadDischargePump master, BasinComponent component) {
    super(master, component);
    tableName = new String(master.tableName);
    headLoss = new ParameterValue(master.headLoss);

    if (tableName != null && tableName.length() > 0) {
      // This local table shadows the field; the field is filled only by validate and update.
      PairedDataTable table = DataManager.findPairedDataTable(tableName, PairedDataType.STAGE_FLOW_TABLE);
      if (table != null) {
        tableBinding = new RatingCurveHandler(this, this, table);
      }
    }
  }

  @Override
  public OutflowControlType getControlType() {
    return OutflowControlType.HEAD_DISCHARGE_PUMP;
  }

  @Override
  public void dispose() {
    super.dispose();
    if (tableBinding != null) {
        tableBinding.release();
        tableBinding = null;
    }
  }

  @Override
  public synchronized void copyFrom(OutflowControl other) {
    HeadDischargePump hdd;
    if (other instanceof HeadDischargePump) {
      super.copyFrom(other);
      hdd = (HeadDischargePump)other;
      // The table name is copied before the head loss, each through its setter, so listeners are
      // notified for each value that differs.
      setTableName(hdd.getTableName());
      setDoubleValue(hdd.getHeadLoss().getValue());
    }
  }

  @Override
  public synchronized void setOrdinal(int ordinal) {
    super.setOrdinal(ordinal);
    // The ordinal becomes the head loss's system, after the superclass has used it.
    headLoss.setSystem(ordinal);
  }

  @Override
  public int validate() {
    // Adds to the superclass count. Head loss gives at most one error (42600 undefined, 42601 bad
    // status), and the table gives 42602 for an empty name, 42603 when it is not found, or else
    // its own validate count. As a side effect it assigns the table field.
    int numErrors = super.validate();
    Object[] args = new Object[3];
    args[0] = Integer.toString(index);

    // Any component type other than a diversion is labelled a reservoir in the message.
    if (basin.getComponentType().equals(ComponentType.DIVERSION)) {
        args[1] = Messages.getMessage("Element_Diversion");
    } else {
        args[1] = Messages.getMessage("Element_Reservoir");
    }

    args[2] = basin.getName();

    if (!headLoss.isDefined()) {
      ErrorProcessor.notifyError(42600, args,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      numErrors++;
    } else if (headLoss.checkStatus() != 0) {
      ErrorProcessor.notifyError(42601, args,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      numErrors++;
    }

    if (tableName == null || tableName.length() == 0) {
      ErrorProcessor.notifyError(42602, args,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      numErrors++;
    } else {
        table = DataManager.findPairedDataTable(tableName, PairedDataType.STAGE_FLOW_TABLE);
        if (table == null) {
            ErrorProcessor.notifyError(42603, args,
                                       ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            numErrors++;
        } else {
            numErrors += table.validate();
        }
    }

    return numErrors;
  }

  @Override
  public void update() {
      super.update();
      // After the superclass update, the head and flow arrays are reloaded from the named table.
      notifySwitchOnElevationChanged();
  }

  @Override
  public void clearFlowAdjustment(boolean isRestart) {
      super.clearFlowAdjustment(isRestart);
  }

  /**
   * Application-called result process hook.  Given a pool elevation,
   * this method will compute the outflow from this control.
   *
   * @param elevation - The elevation of the pool for this control
   * @return - The flow value computed by this control
   */
  @Override
  public double computeFlow(double elevation) {
       // Off, or a pool below the intake, gives zero. Otherwise, with head loss 1, discharge
       // elevation 10 and pool 7, the head is 1 + 3 = 4; with pool 12 it is 1 - 2 = -1, clamped to
       // 0.
       if (pumpOn) {
            if (elevation < intakeElevation.getSiValue().value()) {
                setFlowAdjustment(0.0);
            } else {
                double flow, elevDiff = headLoss.getSiValue().value();
                if (elevation < dischargeElevation.getSiValue().value()) {
                    elevDiff += dischargeElevation.getSiValue().value() - elevation;
                } else {
                    elevDiff -= elevation - dischargeElevation.getSiValue().value();
                    if (elevDiff < 0.0) {
                        elevDiff = 0.0;
                    }
                }

                // The computed head, not the pool elevation, is what indexes the table.
                flow = lookupOutflow(elevDiff);
                setFlowAdjustment(flow);
                // computeOutflow can change the flow in place through the container, and its
                // result becomes the stored and returned adjustment.
                doubleContainer dc = new doubleContainer();
                dc.value = getFlowAdjustment();
                computeOutflow(elevation, dc);
                setFlowAdjustment(dc.value);
            }
       } else {
            setFlowAdjustment(0.0);
       }

      return getFlowAdjustment();
  }

  @Override
  public void handleData(DataCollection dcol) {
    super.handleData(dcol);

    // A table reference is added only when a name is set.
    if (tableName != null && tableName.length() > 0) {
        dcol.add(new PairedDataReference(dcol, tableName, PairedDataType.STAGE_FLOW_TABLE));
    }
  }

  /**
   * Linear interpolation over the cached arrays, scaled by the number of pumps. With heads
   * {0,2,4}, flows {0,10,30}, 3 pumps and value 3, the match is i=2: ratio 0.5, giving (0.5·20 +
   * 10)·3 = 60. Values outside the first and last head report an error and return
   * -Float.MAX_VALUE.
   */
  private double lookupOutflow(double elevation) {
    double outflowValue = 0.0;

    if (elevation < heads[0]) {
      Object[] args = new Object[2];
      args[0] = Integer.toString(index);
      args[1] = basin.getName();

      // Reservoirs and diversions get separate codes; any other component type gets no message,
      // though the sentinel is still returned.
      if (basin.getComponentType().equals(ComponentType.RESERVOIR)) {
          ErrorProcessor.notifyError(42604, args,
                                     ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      } else if (basin.getComponentType().equals(ComponentType.DIVERSION)) {
          ErrorProcessor.notifyError(42606, args,
                                     ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
      outflowValue = -Float.MAX_VALUE;
    } else if (elevation > heads[heads.length - 1]) {
      Object[] args = new Object[4];

      double unitFactor = 1.0;

      // Only the message arguments are scaled, when the basin's unit system is 1; the returned
      // value stays in the cached units.
      if (basin.getUnitSystem() == 1) {
          unitFactor = HecDataConversion.conversionFactor(100, 200);
      }

      // Localize unit system
      args[0] = elevation * unitFactor;
      args[1] = heads[heads.length - 1] * unitFactor;
      args[2] = Integer.toString(index);
      args[3] = basin.getName();

      if (basin.getComponentType().equals(ComponentType.RESERVOIR)) {
          ErrorProcessor.notifyError(42605, args,
                                     ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      } else if (basin.getComponentType().equals(ComponentType.DIVERSION)) {
          ErrorProcessor.notifyError(42607, args,
                                     ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
      outflowValue = -Float.MAX_VALUE;
    } else if (elevation == heads[0]) {
      outflowValue = flows[0] * numberOfPumps.getSiValue().value();
    } else {
		int len = heads.length;
		double ratio;
		for (int i = 1; i < len; ++i) {
			if (elevation <= heads[i]) {
				ratio = (elevation - heads[i-1]) / (heads[i] - heads[i-1]);
				outflowValue = (ratio * (flows[i] - flows[i-1]) + flows[i-1]) * numberOfPumps.getSiValue().value();
				break;
			}
		}
    }

    return outflowValue;
  }

  private void notifySwitchOnElevationChanged() {
    // The table is looked up by name on every call. If it is missing, heads and flows keep their
    // previous contents, which are null after any setTableName.
    table = DataManager.findPairedDataTable(tableName, PairedDataType.STAGE_FLOW_TABLE);

    if (table != null) {
      HecDoubleArray heads = new HecDoubleArray();
      HecDoubleArray flows = new HecDoubleArray();
      table.readData(heads, flows);

      this.heads = heads.getDoubleArray();
      this.flows = flows.getDoubleArray();

      // Both arrays are converted in place with HecDataConversion when the table's unit system is
      // 1; otherwise they are used as read.
      if (table.getUnitSystem() == 1) {
          HecDataConversion.convertDoubleUnits(this.heads, this.heads.length,
                                               200, 100);
          HecDataConversion.convertDoubleUnits(this.flows, this.flows.length,
                                               220, 120);
      }
    }
  }

  @Override
  public double getCrestElevation() {
  	return getTopElevation();
  }

  
  /**
   * The intake elevation in SI units serves as the top elevation, and getCrestElevation returns
   * the same value.
   */
  public double getTopElevation() {
      return intakeElevation.getSiValue().value();
  }

  @Override
  protected double computeDischarge(double elevation) {
    double outflow = 0.0;

    // Works from getUpperBound rather than the pool alone, and does not store a flow adjustment.
    // With head loss 1, discharge 10, elevation 12 and upper bound 11, the head is 1 + (12 - 11) =
    // 2; with elevation 8 and upper bound 7, it is 1 + (10 - 7) = 4.
    if (pumpOn) {
        double upperElev = this.getUpperBound();
        // An upper bound below the intake gives zero before any table lookup.
        if (upperElev < intakeElevation.getSiValue().value()) {
            return 0.0;
        }

        double elevDiff = headLoss.getSiValue().value();

        if (elevation > dischargeElevation.getSiValue().value()) {
            if (upperElev < elevation) {
                elevDiff += elevation - upperElev;
            } else {
                elevDiff -= upperElev - elevation;
                if (elevDiff < 0.0) {
                    elevDiff = 0.0;
                }
            }
        } else {
            if (upperElev < dischargeElevation.getSiValue().value()) {
                elevDiff += dischargeElevation.getSiValue().value() - upperElev;
            } else {
                elevDiff -= upperElev - dischargeElevation.getSiValue().value();
                if (elevDiff < 0.0) {
                    elevDiff = 0.0;
                }
            }
        }

        outflow = lookupOutflow(elevDiff);
    }

    return outflow;
  }

  @Override
  public synchronized void writeData(PrintWriter out) {
      super.writeData(out);
      out.println("     Head-Discharge Table Name: " + tableName);
      out.println("     Equipment Head Loss: " + headLoss.format(2));
      // This terminator matches the EndPump key that loadData consumes.
      out.println("     End Pump:");
  }

  @Override
  public void loadData(List properties) {
    // The superclass consumes its own keys first. This scan takes the table name, the mode-2 head
    // loss and EndPump, and it does not stop at EndPump.
    super.loadData(properties);

    int len = properties.size();
    PropertyRecord property;
    ParameterValue pvtemp = new ParameterValue();
    pvtemp.setParseMode(2);
    for (int p = 0; p < len; ++p) {
      property = (PropertyRecord) properties.get(p);
      if (property.used) {
        continue;
      }
      if (property.key.compareToIgnoreCase("Head-DischargeTableName") == 0) {
        setTableName(property.value);
        property.used = true;
      } else if (property.key.compareToIgnoreCase("EquipmentHeadLoss") == 0) {
        pvtemp.parseValue(property.value);
        setDoubleValue(pvtemp.getValue());
        property.used = true;
      } else if (property.key.compareToIgnoreCase("EndPump") == 0) {
        property.used = true;
      }
    }
  }

  public synchronized int setStringValue(String description) {
    // Text equal to the current head loss, ignoring case, returns 0 without notifying. Otherwise
    // listeners get the new value even when parsing reports errors.
    if (headLoss.toString().equalsIgnoreCase(description))
      return 0;
    int numErrors = headLoss.parseValue(description);
    notifyMinimumRunTimeChanged();
    return numErrors;
  }

  public synchronized int setDoubleValue(HecDouble val2) {
      if (headLoss.getValue().equals(val2)) {
          return 0;
      }

      int numErrors = headLoss.setHecValue(val2);
      notifyMinimumRunTimeChanged();
      return numErrors;
  }

  public synchronized void setTableName(String n) {

     // A name equal to the current one under the comparator returns early, so the binding and the
     // caches are kept; a null on either side skips this check.
     if (tableName != null && n != null && DataUtil.getNameComparator().equals(tableName, n)) {
         return;
     }

     // The old binding is released before any new one is made, so at most one handler is held.
     if (tableBinding != null) {
         tableBinding.release();
         tableBinding = null;
     }

     // A handler is bound only if the table exists now. The name is stored either way, and
     // validate reports a missing table later.
     if ((n != null) && (n.length() > 0)) {
         PairedDataTable table = DataManager.findPairedDataTable(n, PairedDataType.STAGE_FLOW_TABLE);
         if (table != null) {
             tableBinding = new RatingCurveHandler(this, this, table);
         }
     }

      tableName = n;
      // Clearing the caches means update must run again before the next flow computation.
      notifySwitchOffElevationChanged();
  }

  public synchronized ParameterValue getHeadLoss() {
    return new ParameterValue(headLoss);
  }

  public synchronized String getTableName() {
    return tableName;
  }

  /**
   * Drops the cached table and arrays, calls onStructureChanged, then sends the new table name to
   * each OutflowComponent listener as its description; other listeners are skipped.
   */
  private void notifySwitchOffElevationChanged() {
      table = null;
      heads = flows = null;
      onStructureChanged();

    List list;
    synchronized (listeners) {
      list = new ArrayList(listeners);
    }

    OutflowComponent ocl;

    for (Iterator i = list.iterator(); i.hasNext(); ) {
      try {
        ocl = (OutflowComponent) i.next();
        ocl.setDescription(tableName);
      } catch (ClassCastException cce) {
        // Ignore
      }
    }
  }

  /**
   * After onStructureChanged, each OutflowComponent listener receives a ParameterValue built from
   * the current head loss through setValue.
   */
  private void notifyMinimumRunTimeChanged() {
      onStructureChanged();
    List list;
    synchronized (listeners) {
      list = new ArrayList(listeners);
    }

    ParameterValue pv = new ParameterValue(headLoss);
    OutflowComponent ocl;

    for (Iterator i = list.iterator(); i.hasNext(); ) {
      try {
        ocl = (OutflowComponent) i.next();
        ocl.setValue(pv);
      } catch (ClassCastException cce) {
        // Ignore
      }
    }
  }

  @Override
  public int addPairedValue(
      String oldPathname,
      String newPathname,
      PairedDataType dataType) {

      int result = super.addPairedValue(oldPathname, newPathname, dataType);

      // A STAGE_FLOW_TABLE rename whose old name matches the current table switches to the new
      // name and adds one to the superclass count.
      if (dataType.equals(PairedDataType.STAGE_FLOW_TABLE)) {
        if (DataUtil.getNameComparator().equals(oldPathname, getTableName())) {
          setTableName(newPathname);
          result++;
        }
      }

      return result;
    }

    @Override
    public int addPairedData(String pathname, PairedDataType dataType) {
      int result = super.addPairedData(pathname, dataType);

      // A matching STAGE_FLOW_TABLE name clears the table name to empty, which validate then
      // reports as 42602, and adds one to the count.
      if (dataType.equals(PairedDataType.STAGE_FLOW_TABLE)) {
          if (DataUtil.getNameComparator().equals(pathname, getTableName())) {
            setTableName("");
            result++;
        }
      }

      return result;
    }


  @Override
  protected void bindTo(ModelParameter parameterSet2) {
  }

  public static Parameter2 resolve(String id, int idRule) {
      return null;
  }
}
