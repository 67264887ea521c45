package hms.model.basin;

/**
 *
 * Holds a minimum, a maximum and an initial value.
 */
public class LayerState
{
   /**
    * The minimum value.
    */
   public double minimum;

   /**
    * The maximum value.
    */
   public double maximum;

   /**
    * The initial value.
    */
   public double initial;

}
