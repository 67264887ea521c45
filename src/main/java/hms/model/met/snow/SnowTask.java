/*
 * Task attached to a snow computation, whose finish and apply hooks are empty here.
 */
package hms.model.met.snow;

import hms.model.ModelParameter;
import hms.model.met.SnowTaskBase;

public class SnowTask extends SnowTaskBase {
   public SnowTask(SnowComputation computation) {
      super(computation);
   }

   public void finish() {
   }

   public void apply(ModelParameter parameter) {
   }
}
