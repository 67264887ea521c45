/*
 * Listener handler for the no-snow computation. It keeps a reference to its owning computation and
 * ignores every add, remove, begin, release and mode call.
 */
package hms.model.met.snow;

import hms.model.basin.ElementValues;

public class NoSnowListener extends SnowListener {
   final NoSnowComputation owner;

   protected NoSnowListener(NoSnowComputation owner) {
      this.owner = owner;
   }

   @Override
   void addListener(ElementValues values) {
   }

   @Override
   void release() {
   }

   @Override
   void begin() {
   }

   @Override
   void removeListener(ElementValues values) {
   }

   @Override
   void setMode(int mode) {
   }
}
