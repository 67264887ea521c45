package hms.model.basin.sediment;

import hms.model.basin.GridCell2;

/**
 * Erosion model used when erosion is turned off; it always reports a rate of zero, but it still
 * keeps a copy of the assigned parameters.
 */
public class NullErosion extends ErosionModel {
   ErosionState erosion;

   /**
    * Creates a NULL erosion model.
    *
    * @param basin Base basin component.
    */
   public NullErosion(GridCell2 basin) {
      super(basin);
   }

   /**
    * Does nothing; this model keeps no simulation data.
    */
   @Override
   public void reset() {
   }

   /**
    * Returns the type of erosion model.
    *
    * @return ErosionMethod.NONE.
    */
   @Override
   public ErosionMethod getMethod() {
      return ErosionMethod.NONE;
   }

   /**
    * Assigns an erosion source to this model.
    *
    * @param params The source.  Must be an {@link ErosionState}.
    */
   @Override
   public void setErosion(ErosionParams params) {
      // Any previous copy is disposed before it is replaced.
      if (erosion != null) {
         erosion.release();
         erosion = null;
      }
      erosion =
         new ErosionState
         ((ErosionState) params, params.getBasin());
   }

   /**
    * No-op since simulation algorithms are not used with this model.
    *
    * @param timeStep (Not used.)
    */
   @Override
   public void setTimeStep(int timeStep) {
   }

   /**
    * Returns 0 amount of erosion (no model).
    *
    * @return 0 amount of erosion.
    */
   @Override
   public double getRate() {
      return 0.0;
   }
}
