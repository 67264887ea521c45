package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.waterquality.DiversionWaterQualityControl;
import hms.model.basin.waterquality.NullQualityOutput;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.statistics.SinkStatistics;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.List;

/**
 * Sink resource for accumulating water at a point.
 *
 */
public class Sink extends CombinedInflowElement
{
   private NullQualityOutput waterQualityModel;

   /**
    * Constructs an empty Sink.
    * @param name the Name of the Sink
    * @param idIndex the index to ID the Sink
    * @param map the Parent that the Sink sits in
    * @param x the x position
    * @param y the y position
    * @param width the width
    * @param height the height
    */
   public Sink(String name, int idIndex, BasinModel map, double x, double y,
      double width, double height)
   {
      // When water quality is enabled, the quality output is created once and registered with the
      // superclass. The copy constructor below does the same.
      super(name, idIndex, map, x, y, width, height);
      if (isWaterQualityEnabled())
      {
         ensureQualityOutput();
      }
   }

   /**
    * A copy constructor.  Makes a copy of the Object that is passed in,
    * using the specified parent.
    * @param map the parent of the new Sink
    * @param source the source to copy from
    */
   public Sink(BasinModel map, Sink source)
   {
      super(map, source);
      if (isWaterQualityEnabled())
      {
         ensureQualityOutput();
      }
   }

   /**
    * Returns the component type of the Sink.
    * @return always a component type of ComponentType.SINK
    */
   @Override
   public ComponentType getComponentType()
   {
      return ComponentType.SINK;
   }

   /**
    * A sink never passes flow on to another component.
    * @param to the to component
    * @return always false
    */
   @Override
   public boolean canReceiveFrom(BasinComponent to)
   {
      // Returns false for every component, so nothing is ever routed onward from a sink.
      return false;
   }

   /**
    * Returns the list of time series to be saved for this basin component
    * @return the list of time series
    */
   @Override
   public List getHydroSeries()
   {
      List series = super.getHydroSeries();

      // With no inflow series, the list is exactly what the superclass returned.
      HmsTimeSeries inflow = getInflowTimeSeries();
      if (inflow != null)
      {
         TimeSeriesType seriesType = TimeSeriesType.getTimeSeriesType(
            TimeSeriesTypeEnum.COMBINED_INFLOW);
         inflow.setSeriesType(seriesType);
         series.add(inflow);
      }


      return series;
   }

   /**
    * A sink always has 0 outflows.
    * @return 0
    */
   @Override
   public int getPrimaryCount()
   {
      return 0;
   }

   /**
    * Resets all time series created by the Sink.
    */
   @Override
   public void resetTimeSeries()
   {
      ProjectSettings2 settings = getProjectSettings();

      // Statistics are rebuilt before the superclass reset, using the project's current start time
      // and time step. A changed time window therefore starts them fresh.
      statistics = new SinkStatistics(this, settings.getStartTime(),
         settings.getTimeStep());
      super.resetTimeSeries();

   }

   /**
    * Computes the flow out of the basin component for this point in time.
    * @param next the data in time of the flow to compute
    * @param considerStorage should storage etc. be considered in the computation.
    * @return a negative value if the computation failed
    */
   @Override
   public int computeFlow(HecTime next, boolean considerStorage)
   {
      int status = 0;
      // The superclass flow step runs only when something flows in, and a negative status stops
      // here. With no inflows, status stays 0 and the step below still runs.
      if (getLinkCount() > 0)
      {
         status = super.computeFlow(next, considerStorage);
         if (status < 0)
            return status;
      }

      // Guards against computing the same step twice. This makes a repeated call return the
      // earlier status without touching the outflow.
      if (isComputed())
         return status;

      // A sink stores everything it receives, so its outflow series records the total inflow. For
      // example, 12.5 in gives 12.5 recorded. afterFlowComputed runs before the step is marked
      // computed.
      double total = getInflowSeries().getValue(0);
      getOutflowSeries().setValue(0, total);
      super.updateOutflow();
      setComputedValue(total);
      setComputed(true);

      return status;
   }

   @Override
   public void prepareComputation()
   {
      // the statistics of the run are made before the compute, as a reach makes its own
      resetTimeSeries();
   }

   /**
    * Runs the specified simulation by reaching back thru upstream components
    * checking if they are computed, if they are not computed, the component
    * will call simulate.
    * @return a negative value if the simulation failed
    */
   @Override
   public int getSecondaryCount()
   {
      int status = 0;
      boolean acquired = false;
      try
      {
         // The finally block releases the lock once acquired and yields, on every return path below.
         lock.acquire();
         acquired = true;
         // A run already in progress returns 1 without computing again.
         if (isInProgress())
            return 1;
         if ((status = super.getSecondaryCount()) < 0)
            return status;

         HecTime currentTime = getOwner().getSimulationRun().getCurrentTime();
         // Status 1 at or past the latest time ends the run before any output is written.
         if (status == 1 && currentTime.isDefined() &&
            currentTime.greaterThanEqualTo(getLatestTime(currentTime, false)))
         {
            endComputation(true);
            return status;
         }

         beginProgress();

         // The outflow series takes the inflow values in the current unit system and is flushed
         // before any status check. A positive status still has its output saved.
         TimeSeriesData outputSeries = getOutflowSeries();
         outputSeries.setOutputUnits(getUnitSystem());
         outputSeries.setValues(getInflowSeries().getValues());
         try
         {
            double values[] = outputSeries.getValues();
            getStatistics().addOutflow(values);
            getStatistics().setOutflowPeriod(outputSeries.getPartMode());
         }
         catch (NullPointerException npe)
         {
         }
         outputSeries.writeBuffer();
         outputSeries.flush();

         // A nonzero status returns here, skipping post-processing, stage-flow, water quality and
         // residuals.
         if (status != 0)
            return status;

         if (blend != null)
         {
            // The post-processor runs only while its own status is 0.
            if (blend.validate() == 0)
               status = blend.computeBlend();
            if (status < 0)
               return status;
         }
         if (hasStageFlowTable())
         {
            if ((status = computeStageFlow()) < 0)
               return status;
         }

         if (isWaterQualityEnabled())
         {
            storeWaterQuality();
         }
         // The outflow sediment, whose record the stored results read, takes the summed inflow.
         if (isSedimentEnabled())
         {
            getSedimentState().loadValues();
            getSedimentComponent().allocate(getSedimentState().getStoredCount());
            getSedimentComponent().zeroValues();
            getSedimentComponent().addValues(getSedimentState());
            getSedimentComponent().saveSeries(getUnitSystem());
            getSedimentComponent().discardValues();
            getSedimentState().discardValues();
         }

         //determine if a flow gage was specified
         String flowGage = getFlowGage();
         // Residual flow is computed only for a non-empty flow gage name. Residual stage also
         // needs a stage-flow table.
         if ((flowGage != null) && (flowGage.length() > 0))
         {
            computeResidualFlow();
         }
         //determine if a stage gage was specified
         if (hasStageFlowTable())
         {
            String stageGage = getStageGage();
            if ((stageGage != null) && (stageGage.length() > 0))
            {
               computeResidualStage();
            }
         }

         endComputation(true);
         // A cancel seen after endComputation still reports -1.
         boolean cancelled = isStopRequested();
         if (cancelled)
         {
            return -1;
         }
      }
      catch (InterruptedException ie)
      {
         return -1;
      }
      finally
      {
         if (acquired)
            lock.release();
         Thread.yield();
      }
      return status;
   }

   private void storeWaterQuality()
   {
      // Copies the accumulated inflow quality into this sink's water quality parameters, then
      // writes them in the current unit system.
      DiversionWaterQualityControl dwqc = getWaterQualityControl();
      DiversionWaterQualityControl source = getWaterQualityParameters();
      source.copyFrom(dwqc);
      source.writeToDss(getUnitSystem());
   }

   /**
    * Copies the properties of the specified Sink into the current Sink
    * @param modelComp the BasinComponent to copy
    * @return always 0
    */
   @Override
   public synchronized int copyPropertiesFrom(BasinComponent modelComp)
   {
      // Copies only from another sink. Any other type is ignored, and 0 is returned either way.
      if (modelComp.getComponentType().equals(ComponentType.SINK))
         super.copyPropertiesFrom(modelComp);
      return 0;
   }

   /**
    * Writes a report of the current Sink component to the specified
    * PrintWriter.
    * @param printWriter the PrintWriter to write report to
    */
   @Override
   public synchronized void writeReport(PrintWriter printWriter)
   {
      super.writeReport(printWriter);
   }

   /**
    * Writes a header for the Sink.
    * @param pw is a PrintWriter to write the header to
    * @return always 0
    */
   @Override
   public int writeHeader(PrintWriter pw)
   {
      return 0;
   }

   /**
    * Does nothing for a Sink.
    * @param componentArray a list of all of the components
    * @return 0
    */
   @Override
   public int initializeComputation(List componentArray)
   {
      return 0;
   }

   /**
    * Sets the incremental flow for the specified FlowType.
    * @param flowType the type of flow to update
    * @param deltaFlow the flow increment
    * @return always successful
    */
   @Override
   public int setFlowFor(ModelParameter flowType, HecDouble deltaFlow)
   {
      return 0;

   }

   /**
    * Returns the incremental flow for the specified FlowType.
    * @param flowType the type of flow to compute.
    * @return flow for the specified type
    */
   @Override
   public ParameterValue computeFlowFor(ModelParameter flowType)
   {
      return new ParameterValue();

   }
   
   /**
    * Called when the Component has been initialized. Sets up water quality
    * objects to hold information.
    */
   @Override
   public void onInitialized()
   {
      super.onInitialized();
      // Enabling water quality creates the quality output if it is missing; disabling it tears the
      // output down.
      if (isWaterQualityEnabled())
      {
         ensureQualityOutput();
      }
      else
      {
         dropQualityOutput();
      }
   }

   private NullQualityOutput ensureQualityOutput()
   {
      // Created at most once. Repeated calls return the same instance already registered with the
      // superclass.
      if (waterQualityModel == null)
      {
         waterQualityModel = new NullQualityOutput(this);
         super.setWaterQualityModel(waterQualityModel);
      }

      return waterQualityModel;
   }


   private void dropQualityOutput()
   {
      // Disposes the old output, then clears both this reference and the superclass's, so neither
      // keeps a disposed model.
      if (waterQualityModel != null)
         waterQualityModel.dispose();
      waterQualityModel = null;
      super.setWaterQualityModel(waterQualityModel);
   }
}
