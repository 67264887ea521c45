package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.model.basin.surface.SurfaceComponent;

import java.io.PrintWriter;
import java.util.List;

/**
 * A placeholder BasinElement5 that only keeps the bounds passed to it.
 */
public class InitialSnowState implements BasinElement5
{
   /**
    * Hold the min and max from the last setBounds call; both are 0.0 before any call.
    */
   private double primaryValue, secondaryValue;

   /**
    * Creates a new InitialSnowState
    */
   public InitialSnowState()
   {
   }

   /**
    * Dummy Constructor that no-ops.
    * @param context BasinElement2
    */
   public InitialSnowState(BasinElement2 context)
   {
   }

   /**
    * Sets the labels for the parameter, state, and minimum/maximum values
    * @param pLabel the parameter label
    * @param sLabel the title for the state table
    * @param minMaxLabel the title for the min/max table
    */
   @Override
   public void setLabels(String pLabel, String sLabel, String minMaxLabel)
   {
   }

   /**
    * Sets the time window for this element
    * @param startTime the start time of the time window
    * @param endTime the end time of the time window
    * @param timeInterval the time window's time interval
    */
   @Override
   public void setTimeWindow(HecTime startTime, HecTime endTime,
      int timeInterval)
   {
   }

   /**
    * Prepares element for computation
    */
   @Override
   public void beginRun()
   {
   }

   /**
    * Cleans up and ends computation
    */
   @Override
   public void endRun()
   {
   }

   /**
    * Sets this component's unique id
    * @param val the id for this component
    */
   @Override
   public void setIndex(int val)
   {
   }

   /**
    * Sets whether or not this component is active, i.e. whether or not a
    * component is included in the current element set.
    * @param value true if it is active
    */
   @Override
   public void setActive(boolean value)
   {
   }

   /**
    * Stores the primary and secondary bounds.
    * @param time the time of the bounds
    * @param def the default value
    * @param min the primary bound
    * @param max the secondary bound
    * @return successful if no error
    */
   @Override
   public int setBounds(HecTime time, double def, double min, double max)
   {
      // The time and default value are ignored. getDefaultValue stays 0.0 whatever def is passed.
      primaryValue = min;
      secondaryValue = max;
      return 0;
   }

   /**
    * Turn output on or off
    *
    * @param turnOn the new mode for output
    */
   @Override
   public void setOutputEnabled(boolean turnOn)
   {
   }

   /**
    * Resets this component.
    */
   @Override
   public void reset()
   {
   }

   /**
    * Ends the computation of this component.
    */
   @Override
   public void finish()
   {
   }


   /**
    * Returns the primary bound value.
    * @return the primary value
    */
   @Override
   public double getPrimaryValue()
   {
      // Returns the min from the last setBounds call.
      return primaryValue;
   }

   /**
    * Returns the secondary bound value.
    * @return the secondary value
    */
   @Override
   public double getSecondaryValue()
   {
      // Returns the max from the last setBounds call.
      return secondaryValue;
   }

   /**
    * Returns the default value.
    * @return the default value
    */
   @Override
   public double getDefaultValue()
   {
      return 0.0;
   }

   /**
    * Returns the missing value.
    * @return the missing value
    */
   @Override
   public double getMissingValue()
   {
      // This equals -Float.MAX_VALUE, so it keeps the same value when narrowed to float.
      return -3.4028234663852886E38;
   }

   /**
    * Initializes this component.
    */
   @Override
   public void initialize()
   {
   }

   /**
    * Flush all time series.
    */
   @Override
   public void flush()
   {
   }

   /**
    * Write out the parameter data to the report writer.
    * @param writer the writer to send the data to
    */
   @Override
   public void writeReport(PrintWriter writer)
   {
   }

   /**
    * Loads the parameters obtained from reading a parameter file.
    * @return 0 if successful
    */
   @Override
   public int loadRecords(List list)
   {
      // Reads nothing, leaving every record's processed flag as it was for other loaders.
      return 0;
   }

   /**
    * Updates the labels.
    */
   @Override
   public void update()
   {
   }

   /**
    * Completes any editing operation. doesn't do anything.
    */
   @Override
   public void complete()
   {
   }

   /**
    * Validates the data type input by this element to make sure it is valid.
    */
   @Override
   public void validate()
   {
   }

   /**
    * Determines if this element is ready to be used.
    * @return always ready
    */
   @Override
   public boolean isReady()
   {
      // Always true, so this element never holds up a run waiting for data.
      return true;
   }

   /**
    * Ignores the surface reference.
    * @param surface SurfaceComponent
    */
   @Override
   public void setSurface(SurfaceComponent surface)
   {
   }
}
