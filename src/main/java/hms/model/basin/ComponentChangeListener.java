/*
 * Gage listener that ties a basin component to one time-series gage: each reported gage change
 * (source path, name, rename, clearing, index or count) makes the component reset its listeners.
 */
package hms.model.basin;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

class ComponentChangeListener extends AbstractGageListener {

   private BasinComponent owner;

   public ComponentChangeListener(BasinComponent owner, TimeSeriesGage dataGage) {
      super(dataGage);
      this.owner = owner;
   }

   @Override
   public void release() {
      // The base release runs first, then the owner is dropped so this listener no longer refers
      // to the component.
      super.release();
      owner = null;
   }

   @Override
   public void onSource(String pathname) {
      owner.resetListeners();
   }

   @Override
   public void onName(String newName) {
      owner.resetListeners();
   }

   @Override
   public void onNamePair(String oldName, String newName) {
      owner.resetListeners();
   }

   @Override
   public void onCleared() {
      owner.resetListeners();
   }

   @Override
   public void onIndex(int newIndex) {
      owner.resetListeners();
   }

   @Override
   public void onCount(int newCount) {
      owner.resetListeners();
   }

}
