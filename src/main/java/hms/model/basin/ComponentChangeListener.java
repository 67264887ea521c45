package hms.model.basin;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

/**
 * Any event from the watched gage makes the owner rebuild its listeners.
 */
class ComponentChangeListener extends AbstractGageListener {

   private BasinComponent owner;

   public ComponentChangeListener(BasinComponent owner, TimeSeriesGage dataGage) {
      super(dataGage);
      this.owner = owner;
   }

   @Override
   public void reset() {
      super.reset();
      owner = null;
   }

   @Override
   public void onChange(String pathname) {
      owner.resetListeners();
   }

   @Override
   public void onRename(String newName) {
      owner.resetListeners();
   }

   @Override
   public void onPairChange(String oldName, String newName) {
      owner.resetListeners();
   }

   @Override
   public void onClear() {
      owner.resetListeners();
   }

   @Override
   public void onIndexChange(int newIndex) {
      owner.resetListeners();
   }

   @Override
   public void onCountChange(int newCount) {
      owner.resetListeners();
   }

}
