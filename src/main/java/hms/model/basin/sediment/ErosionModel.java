package hms.model.basin.sediment;

import hms.model.basin.GridCell2;

/**
 * The per-cell erosion strategy. setErosion supplies the inputs, and after that setTimeStep is
 * called once per step before getRate is read.
 */
public abstract class ErosionModel {
   private GridCell2 basin;

   /**
    * Constructs the model.
    *
    * @param basin The grid cell that is eroding, used to fetch
    *              some of the erosion inputs specific to the
    *              monentarily current grid cell.
    */
   public ErosionModel(GridCell2 basin) {
      this.basin = basin;
   }

   /**
    * Frees all the resources used by the object.
    */
   public void release() {
      // After release, getBasin returns null, so subclasses cannot compute any further steps.
      basin = null;
   }

   /**
    * Reference to the attached basin component.
    *
    * @return The basin component attached to the model.
    */
   protected GridCell2 getBasin() {
      return basin;
   }

   /**
    * Clears all erosion data created during a simulation run.
    */
   public abstract void reset();

   /**
    * Gets the erosion method.
    *
    * @return Returns the erosion method.
    */
   public abstract ErosionMethod getMethod();

   /**
    * Assigns an erosion source.
    *
    * @param params The source.
    */
   public abstract void setErosion(ErosionParams params);

   /**
    * Sets the time step of the model and prepares for computations
    * of the next step.
    *
    * @param timeStep Length of simulation time step in minutes.
    * @see RhemState#setTimeStep
    */
   public abstract void setTimeStep(int timeStep);

   /**
    * Returns the instantaneous rate of soil loss.
    *
    * @return Instantaneous rate of soil loss.
    * @see RhemState#getRate
    */
   public abstract double getRate();
}
