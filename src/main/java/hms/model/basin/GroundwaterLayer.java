package hms.model.basin;

import hms.Constants;
import hms.ParameterValue;

/**
 *
 * Defines the parameters for a groundwater layer.
 *
 */
public class GroundwaterLayer
{ /**
    * The groundwater layer number.
    */
   public int layerNumber;

   /**
    * The groundwater storage state.
    */
   public ParameterValue groundwaterState;

   /**
    * The groundwater storage capacity.
    */
   public ParameterValue groundwaterStorageCapacity;

   /**
    * The maximum groundwater percolation rate into the groundwater layer being
    * represented.
    */
   public ParameterValue groundwaterPercolationRate;

   /**
    * The groundwater storage coefficient for the groundwater layer.
    */
   public ParameterValue groundwaterStorageCoefficient;

   /**
    * The table that created this layer; it is never reassigned after construction.
    */
   final SoilDataTable owner;

   /**
    * Each of the four values gets count slots, the same count as the owning table.
    * SoilDataTable.setCount later resizes them together. layerNumber starts at 0 until getLayer
    * sets it to the layer's 1-based position.
    */
   public GroundwaterLayer(SoilDataTable owner, int count)
   {
      this.owner = owner;
      groundwaterState = new ParameterValue(Constants.STORAGE, count);
      groundwaterStorageCapacity = new ParameterValue(Constants.STORAGE, count);
      groundwaterPercolationRate = new ParameterValue(Constants.PERCOLATION_RATE, count);
      groundwaterStorageCoefficient = new ParameterValue(Constants.STORAGE_COEFFICIENT, count);
   }
}
