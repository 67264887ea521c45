package hms.model.basin.sediment;

import hms.ParameterValue;
import hms.model.basin.GridCell2;

public class GridCellRhemErosion extends ErosionModel {
   RhemState rhem;

   /**
    * Constructs the erosion model.
    *
    * @param basin The grid cell that uses the model.
    */
   public GridCellRhemErosion(GridCell2 basin) {
      super(basin);
   }

   /**
    * Returns the rhem erosion method.
    *
    * @return The rhem erosion method.
    */
   @Override
   public ErosionMethod getMethod() {
      return ErosionMethod.RHEM;
   }

   /**
    * Assigns model inputs.
    *
    * @param params The inputs.
    */
   @Override
   public void setErosion(ErosionParams params) {
      // Only GRIDDED_RHEM inputs are accepted; any other method throws IllegalArgumentException.
      switch (params.getMethod()) {
         case GRIDDED_RHEM:
            loadInputs((GridData2) params);
            break;
         default:
            throw new IllegalArgumentException(
               "Invalid erosion method in GridCellRhemErosion.setErosion: " +
               params.getMethod());
      }
   }

   private void loadInputs(GridData2 gdp) {
      rhem = new RhemState();

      // Column and row are fetched in crossed order and passed to the grid lookups as they stand.
      int r = getBasin().getColumn();
      int c = getBasin().getRow();

      double d = gdp.getSlopeValue(r,c);
      // The value -3.4028234663852886E38 (-Float.MAX_VALUE) is passed through unchanged.
      if (d == -3.4028234663852886E38) {
         d = -3.4028234663852886E38;
      }
      rhem.setSlope(d);

      d = gdp.getFlowLengthValue(r,c);
      if (d == -3.4028234663852886E38) {
         d = -3.4028234663852886E38;
      }
      rhem.setLength(d);

      ParameterValue pv = gdp.getSplashSheetFactor();
      rhem.setSplashSheetFactor(pv.getValue().value());

      pv = gdp.getConcentratedFlowFactor();
      rhem.setConcentratedFlowFactor(pv.getValue().value());

      pv = gdp.getCriticalShearStress();
      rhem.setCriticalShearStress(pv.getValue().value());

      pv = gdp.getNumberOfSteps();
      rhem.setNumberOfSteps(pv.getIntValue());
   }

   /**
    * Clears all erosion data created during a simulation run.
    */
   @Override
   public void reset() {
      // Calling this before setErosion fails because rhem is still null.
      getRhem().reset();
   }

   private RhemState getRhem() {
      return rhem;
   }

   /**
    * Sets the time step of the model and prepares for computations
    * of the next step.
    *
    * @param timeStep Length of simulation time step in minutes.
    */
   @Override
   public void setTimeStep(int timeStep) {
      // Minutes are converted to seconds; depth and storage are turned into per-second rates
      // before the state advances. For example, a 5-minute step gives 300 seconds, and a step of 0
      // gives infinite or NaN rates.
      double seconds = timeStep * 60;

      GridCell2 gc = getBasin();

      double d = gc.getAdjustedDepth() / seconds;

      double ds = gc.getSurfaceStorage() / seconds;

      RhemState rhem = getRhem();

      rhem.setTimeStep(seconds);
      rhem.setDepthRate(d);
      rhem.setStorageRate(ds);
      rhem.advance();
   }

   /**
    * Retrieves the instantaneous rate of erosion.
    *
    * @return The instantaneous rate of erosion.
    */
   @Override
   public double getRate() {
      return getRhem().getRate();
   }
}
