package hms.model.basin.sediment;

/**
 * Base class for objects which need to be notified when a gradation curve
 * has changed.
 */
public class CurveListener {
   /**
    * The parent object.
    */
   protected GradationCurve owner;

   /**
    * Constructs a listener for a given gradation curve and registers itself
    * with the curve.
    */
   public CurveListener(GradationCurve owner) {
      this.owner = owner;
      this.owner.addListener(this);
   }

   /**
    * Unregisters itself from the parent.
    */
   public void detach() {
      if (owner != null) {
         owner.removeListener(this);
         owner = null;
      }
   }

   /**
    * Signals that the data of the parent object has changed.
    */
   public void onChanged() {
   }

   /**
    * Informs the listener that the name of the gradation curve has changed.
    *
    * @param name The new name of the data table.
    */
   public void onNameChanged(String name) {
   }
}
