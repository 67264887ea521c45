package hms.model.basin;

import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;

import hms.model.data.GriddedDataSeries;

import java.util.List;

/**
 * Base for output writers holding a list of values and a name that starts empty.
 */
public abstract class ComponentResults {

   private List values;
   private String name;

   public ComponentResults(List values) {
      this.values = values;
      name = "";
   }

   protected List getValues() {
      return values;
   }

   protected String getName() {
      return name;
   }

   protected void setName(String name) {
      this.name = name;
   }

   /**
    * The window must be set before the store so the grid is stamped with the requested span; a
    * grid takes its times from the window alone, so the interval is not passed on.
    */
   protected void writeOutput(GriddedDataSeries dataSink, HecTime startTime, HecTime endTime, int interval) {
      dataSink.setTimeWindow(startTime, endTime);
      dataSink.store();
   }

   public abstract void writeTimeSeries(HecTime startTime, HecTime endTime, int interval);
   public abstract void writeGrid(String gridPath, GridInfo gridData);
   public abstract void writeRecord(String path, String format, String units);

}
