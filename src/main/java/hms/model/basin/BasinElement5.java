package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.model.basin.surface.SurfaceComponent;

import java.io.PrintWriter;
import java.util.List;

/**
 * An interface to a class that implements a basin element consisting of
 * parameters, initial and min and max conditions.
 *
 */
public interface BasinElement5
{

   /**
    * Passes in a reference to the surface section that needs this tables
    * conditions and parameters.
    * @param surface SurfaceComponent
    */
   public void setSurface(SurfaceComponent surface);

   /**
    * Sets whether or not this component is active, i.e. whether or not a
    * component is included in the current element set.
    * @param value true if it is active
    */
   void setActive(boolean value);

   /**
    * Sets the labels for the parameter, state, and minimum/maximum values
    * @param pLabel the parameter label
    * @param sLabel the title for the state table
    * @param minMaxLabel the title for the min/max table
    *
    */
   public void setLabels(String pLabel, String sLabel, String minMaxLabel);

   /**
    * Sets the time window for this element
    * @param startTime the start time of the time window
    * @param endTime the end time of the time window
    * @param timeInterval the time window's time interval
    */
   public void setTimeWindow(HecTime startTime, HecTime endTime,
      int timeInterval);

   /**
    * Resets this component.
    */
   public void reset();

   /**
    * Ends the computation of this component.
    */
   public void finish();

   /**
    * Initializes this component.
    */
   public void initialize();

   /**
    * Turn output on or off
    *
    * @param turnOn the new mode for output
    */
   public void setOutputEnabled(boolean turnOn);

   /**
    * Flush all time series.
    */
   public void flush();

   /**
    * Loads the parameters obtained from reading a parameter file.
    * @param list the set of records to load
    * @return 0 if successful
    */
   public int loadRecords(List list);

   /**
    * Write out the parameter data to the report writer.
    * @param writer the writer to send the data to
    */
   public void writeReport(PrintWriter writer);

   /**
    * Updates the labels.
    */
   public void update();

   /**
    * Completes any editing operation.
    */
   public void complete();

   /**
    * Validates the data type input by this element to make sure it is valid.
    */
   public void validate();

   /**
    * Determines if this element is ready to be used.
    * @return true if ready
    */
   public boolean isReady();

   /**
    * Sets the bounds of this element.
    * @param time the time of the bounds
    * @param def the default value
    * @param min the primary bound
    * @param max the secondary bound
    * @return 0 if successful
    */
   public int setBounds(HecTime time, double def, double min, double max);

   /**
    * Returns the primary bound value.
    * @return double the minimum value
    */
   public double getPrimaryValue();

   /**
    * Returns the secondary bound value.
    * @return double the maximum value
    */
   public double getSecondaryValue();

   /**
    * Returns the default value.
    * @return the default value
    */
   public double getDefaultValue();

   /**
    * Returns the missing value.
    * @return the missing value
    */
   public double getMissingValue();

   /**
    * Sets this component's index
    *
    * @param val the id for this component within the group
    */
   public void setIndex(int val);

   /**
    * Prepares element for computation
    */
   public void beginRun();

   /**
    * Cleans up and ends computation
    */
   public void endRun();

}
