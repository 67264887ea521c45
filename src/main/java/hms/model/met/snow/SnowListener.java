/*
 * Abstract handler to which a snow computation delegates listener registration, begin, release and
 * mode changes. Its hooks are package-private.
 */
package hms.model.met.snow;

import hms.model.basin.ElementValues;

public abstract class SnowListener {
   protected SnowListener() {
   }

   abstract void addListener(ElementValues values);

   abstract void release();

   abstract void begin();

   abstract void removeListener(ElementValues values);

   abstract void setMode(int mode);
}
