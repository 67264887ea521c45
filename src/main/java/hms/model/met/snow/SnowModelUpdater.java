/*
 * Updater tied to a snow model; refreshBands calls its update, which does nothing here.
 */
package hms.model.met.snow;

import hms.model.met.SnowModelUpdaterBase;

public class SnowModelUpdater extends SnowModelUpdaterBase {
   public SnowModelUpdater(SnowModel model) {
      super(model);
   }

   @Override
   public void detach() {
      super.detach();
   }

   public void update() {
   }
}
