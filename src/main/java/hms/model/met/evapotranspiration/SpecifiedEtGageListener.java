/*
 * Turns every change a watched gage reports, whether source, units, name, clearing, precipitation
 * parameters, count or index, into a modified notice on its SpecifiedEt3 owner. The owner creates
 * one listener per current gage and calls release when the gage name changes or the owner is
 * disposed.
 */
package hms.model.met.evapotranspiration;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;
import hms.model.met.precip.PrecipKind;

class SpecifiedEtGageListener extends AbstractGageListener
{
   private SpecifiedEt3 owner;
   
  public SpecifiedEtGageListener(SpecifiedEt3 owner, TimeSeriesGage gage)
  {
    super(gage);
    this.owner = owner;
  }
  
   public void release() {
      super.release();
      owner = null;
   }
  
   public void onSource(String source) {
      owner.notifyModified();
   }
   public void onUnits(String units) {
      owner.notifyModified();
   }
   public void onSourceAndName(String name, String source) {
      owner.notifyModified();
   }
   public void onCleared() {
      owner.notifyModified();
   }
   public void onPrecipParameters(PrecipKind kind) {
      owner.notifyModified();
   }
   public void onCount(int count) {
      owner.notifyModified();
   }
   public void onIndex(int index) {
      owner.notifyModified();
   }
}
