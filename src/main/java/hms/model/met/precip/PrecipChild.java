/*
 * Updater tied to a precipitation method. refreshChildren calls notifyUpdate on each one, and
 * notifyUpdate does nothing here.
 */
package hms.model.met.precip;

import hms.model.met.SnowModelUpdaterBase;

public class PrecipChild extends SnowModelUpdaterBase {

   public PrecipChild(AbstractPrecip source) {
      super(source);
   }

   @Override
   public void detach() {
      super.detach();
   }

   public void notifyUpdate() {
   }
}
