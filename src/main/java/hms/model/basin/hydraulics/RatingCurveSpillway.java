/*
 * Spillway whose outflow comes from a named stage-flow paired data table. The name is set through
 * setCurveName, which clears the cached table and crest, notifies curve-name listeners and
 * rebuilds the rating curve handler when the table exists. During computation weirFlow
 * interpolates the table at the stage and stores the result as the flow adjustment, which
 * spillwayFlow then returns. Stages below the table's lowest stage yield zero. Validation,
 * persistence and data-rename callbacks all work through the same name.
 */
package hms.model.basin.hydraulics;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.basin.ReservoirElement;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RatingCurveSpillway extends Spillway {

  /**
   * Key of the stage-flow table; an empty or null name means no curve is chosen, which validate
   * reports.
   */
  private String curveName;
  /**
   * Present only while a table with the current name exists; released on each accepted name change
   * and on dispose.
   */
  private RatingCurveHandler curveHandler;
  /**
   * Lowest stage of the table, possibly unit-converted; the sentinel value means not yet computed.
   */
  private double cachedMinimumStage;
  /**
   * Lazily looked-up table shared by getCrestElevation and lookupFlow; null until first use or
   * after a reset.
   */
  private PairedDataTable cachedTable;

  public RatingCurveSpillway(ReservoirElement owner) {
    super(owner);
    curveName = "";
    curveHandler = null;
    cachedMinimumStage = -3.4028234663852886E38;
    cachedTable = null;
  }

  /**
   * Copies only the curve name and builds the handler directly, so no curve-name listeners are
   * notified; both caches start empty.
   */
  public RatingCurveSpillway(RatingCurveSpillway spillway, ReservoirElement owner) {
    super(spillway, owner);
    curveName = spillway.curveName;
    curveHandler = null;
    if (curveName != null && curveName.length() > 0) {
      PairedDataTable table = DataManager.findPairedDataTable(curveName, PairedDataType.STAGE_FLOW_TABLE);
      if (table != null) {
        curveHandler = new RatingCurveHandler(this, this, table);
      }
    }
    cachedMinimumStage = -3.4028234663852886E38;
    cachedTable = null;
  }

  @Override
  public void dispose() {
    if (curveHandler != null) {
      curveHandler.release();
      curveHandler = null;
    }
    super.dispose();
  }

  @Override
  public OutflowControlType getControlType() {
    return OutflowControlType.RATING_CURVE_SPILLWAY;
  }

  @Override
  public synchronized void copyFrom(OutflowControl rhs) {
    if (rhs instanceof RatingCurveSpillway) {
      super.copyFrom(rhs);
      RatingCurveSpillway src = (RatingCurveSpillway) rhs;
      // Routes the name through setCurveName so caches are reset and the handler is rebuilt for this
      // instance.
      setCurveName(src.getCurveName());
    }
  }

  @Override
  public int validate() {
    // Errors are counted. A missing name, a name with no stage-flow table, the table's own
    // validation errors and a table failing the monotonic check each add to the total.
    int nErrors = 0;
    String name = getCurveName();
    if (name != null && name.length() != 0) {
      PairedDataTable table = DataManager.findPairedDataTable(name, PairedDataType.STAGE_FLOW_TABLE);
      if (table == null) {
        Object [] objs = new Object[2];
        objs[0] = name;
        objs[1] = basin.getName();
        ErrorProcessor.notifyError(43351, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++nErrors;
      } else {
        nErrors += table.validate();
        if (! table.isMonotonic(2, 0)) {
          Object [] objs = new Object[2];
          objs[0] = name;
          objs[1] = basin.getName();
          ErrorProcessor.notifyError(43352, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          ++nErrors;
        }
      }
    } else {
      Object [] objs = new Object[1];
      objs[0] = basin.getName();
      ErrorProcessor.notifyError(43350, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++nErrors;
    }
    return nErrors;
  }

  public synchronized String getCurveName() {
    return curveName;
  }

  public synchronized void setCurveName(String suffix) {
    // Names equal under the data name comparator make this a no-op with no notification; if either
    // side is null the change always goes through.
    if (curveName != null && suffix != null && 0 == DataUtil.getNameComparator().compare(curveName, suffix) ) {
      return;
    }
    curveName = suffix;
    // Listeners are told before the handler is rebuilt, so during their callback the old handler
    // is still in place.
    fireChanged();
    if (curveHandler != null) {
      curveHandler.release();
      curveHandler = null;
    }
    // With an empty name or no matching table the handler stays null.
    if (curveName != null && curveName.length() > 0) {
      PairedDataTable table = DataManager.findPairedDataTable(curveName, PairedDataType.STAGE_FLOW_TABLE);
      if (table != null) {
        curveHandler = new RatingCurveHandler(this, this, table);
      }
    }
  }

  /**
   * Resets both caches, then notifies from a snapshot of the listener list taken under its lock,
   * so callbacks may add or remove listeners. Entries that are not CurveNameListener are skipped.
   */
  private void fireChanged() {
    cachedMinimumStage = -3.4028234663852886E38;
    cachedTable = null;
    List list;
    synchronized (listeners) {
      list = new ArrayList(listeners);
    }
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      try {
        CurveNameListener l = (CurveNameListener) iter.next();
        l.onCurveNameChanged(curveName);
      } catch (ClassCastException ex) {
      }
    }
  }

  @Override
  protected void refreshBasin() {
    // Caches are cleared so the next crest or flow lookup fetches the table again.
    super.refreshBasin();
    cachedMinimumStage = -3.4028234663852886E38;
    cachedTable = null;
  }

  @Override
  protected double spillwayFlow(double stage) {
    return getFlowAdjustment();
  }

  @Override
  protected double weirFlow(double stage) {
    setFlowAdjustment(lookupFlow(stage));
    return getFlowAdjustment();
  }

  /**
   * A sentinel stage gives back the sentinel with no error. Example: with crest 100.0, stage 99.5
   * gives 0.0 and stage 101.0 is interpolated from the table. If no table is found the crest is
   * also the sentinel, so the stage passes the crest test, the lookup fails and error 43353 is
   * raised with the stage.
   */
  private double lookupFlow(double stage) {
    double flow = -3.4028234663852886E38;
    if (stage != -3.4028234663852886E38) {
      if (stage < getCrestElevation()) {
        flow = 0.0;
      } else {
        if (cachedTable == null) {
          cachedTable = DataManager.findPairedDataTable(getCurveName(), PairedDataType.STAGE_FLOW_TABLE);
        }
        if (cachedTable != null) {
          flow = cachedTable.interpolate(stage, 2);
        }
      }
      if (flow == -3.4028234663852886E38) {
        Object objs [] = new Object[1];
        objs[0] = stage;
        ErrorProcessor.notifyError(43353, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
    }
    return flow;
  }

  @Override
  public double getCrestElevation() {
    // Computed once per reset and reused; if no table is found it stays the sentinel and the
    // lookup is retried on each call.
    if (cachedMinimumStage == -3.4028234663852886E38) {
      if (cachedTable == null) {
        cachedTable = DataManager.findPairedDataTable(getCurveName(), PairedDataType.STAGE_FLOW_TABLE);
      }
      if (cachedTable != null) {
        HecDoubleArray elevs = new HecDoubleArray();
        HecDoubleArray vals = new HecDoubleArray();
        cachedTable.readData(elevs, vals);
        cachedMinimumStage = elevs.minimum().value();
        // For tables in unit system 1 the lowest stage is scaled by a library conversion factor
        // before being cached.
        if (cachedTable.getUnitSystem() == 1) {
          double rate = HecDataConversion.conversionFactor(200, 100);
          cachedMinimumStage *= rate;
        }
      }
    }
    return cachedMinimumStage;
  }

  @Override
  public synchronized void writeData(PrintWriter writer) {
    // header...
    writer.println();

    writer.println("     Spillway: " + getControlType().toString());
    writer.println("     Spillway Outlet: " + (isDiversion() ? "Auxiliary" : "Main"));
    writer.println("     Spillway Rating Curve Name: " + getCurveName());
    // trailer...
    writer.println("     End Spillway:");
  }

  @Override
  public void loadData(List properties) {
    PropertyRecord pr;
    int size = properties.size();
    for (int i = 0; i < size; ++i) {
      pr = (PropertyRecord) properties.get(i);
      if (pr.used) continue;
      if (pr.key.equalsIgnoreCase("SpillwayOutlet")) {
        setDiversion(pr.value.equalsIgnoreCase("Auxiliary"));
        pr.used = true;
      } else if (pr.key.equalsIgnoreCase("SpillwayRatingCurveName")) {
        setCurveName(pr.value);
        pr.used = true;
      } else if (pr.key.equalsIgnoreCase("EndSpillway")) {
        pr.used = true;
      } else if (pr.key.equalsIgnoreCase("end")) {
        pr.used = true;
      }
    }
  }

  @Override
  public int addPairedValue(String oldKey, String newKey, PairedDataType type) {
    // When a stage-flow table whose key matches the current name is renamed, the spillway follows
    // the new key and adds one to the count.
    int count = super.addPairedValue(oldKey, newKey, type);
    if (type.equals(PairedDataType.STAGE_FLOW_TABLE)) {
      if (DataUtil.getNameComparator().equals(oldKey, getCurveName())) {
        setCurveName(newKey);
        ++count;
      }
    }
    return count;
  }

  @Override
  public int addPairedData(String oldKey, PairedDataType type) {
    // When the matching stage-flow key is passed, the curve name is cleared to empty, which drops
    // the handler, and the count grows by one.
    int count = super.addPairedData(oldKey, type);
    if (type.equals(PairedDataType.STAGE_FLOW_TABLE)) {
      if (DataUtil.getNameComparator().equals(oldKey, getCurveName())) {
        setCurveName("");
        ++count;
      }
    }
    return count;
  }

  @Override
  public void handleData(DataCollection handler) {
    super.handleData(handler);
    String key = getCurveName();
    if (key != null && key.length() > 0) {
      handler.add(new PairedDataReference(handler, key, PairedDataType.STAGE_FLOW_TABLE));
    }
  }

  @Override
  protected void bindTo(ModelParameter parameter) {
  }

  public static Parameter2 createControlRecord(String parsableName, int index) {
    return null;
  }
}
