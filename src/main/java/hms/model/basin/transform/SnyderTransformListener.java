package hms.model.basin.transform;

import hms.ParameterValue;

/**
 * Adapter class for objects that listen to changes of the Snyder
 * method and its parameters. Override the methods of interest.
 */


public class SnyderTransformListener extends TransformHandle {


   /**
    * An adapter with empty callbacks: subclasses override only the events they need.
    * TransformSource calls these only on listeners of this type and passes STANDARD in place of a
    * null method.
    */
   public SnyderTransformListener(TransformSource src) {

      // The base handle is tied to the source whose changes this listener receives.
      super(src);
      
   }

    /**
    * The TransformSource notifies listeners when the method type changes.
    *
    * @param newMeth the method type
    */        
   public void onMethodChanged(SnyderMethodType newMeth) { 
   }

   
   /**
    * Tp parameter changed listeners.
    *
    * @param p the new value
    */
   public void onTpChanged(ParameterValue p) { }


   /**
    * Cp parameter changed listeners.
    *
    * @param p the new value
    */
   public void onCpChanged(ParameterValue p) { }


   /**
    * StreamLength parameter changed listeners.
    *
    * @param p the new value
    */
   public void onStreamLengthChanged(ParameterValue p) { }


   /**
    * CentroidLength parameter changed listeners.
    *
    * @param p the new value
    */
   public void onCentroidLengthChanged(ParameterValue p) { }


   /**
    * WeightedSlope parameter changed listeners.
    *
    * @param p the new value
    */
   public void onWeightedSlopeChanged(ParameterValue p) { }


   /**
    * PercentSand parameter changed listeners.
    *
    * @param p the new value
    */
   public void onPercentSandChanged(ParameterValue p) { }


   /**
    * PercentUrban parameter changed listeners.
    *
    * @param p the new value
    */
   public void onPercentUrbanChanged(ParameterValue p) { }


   /**
    * PercentChannel parameter changed listeners.
    *
    * @param p the new value
    */
   public void onPercentChannelChanged(ParameterValue p) { }


}
