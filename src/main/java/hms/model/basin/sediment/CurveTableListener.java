package hms.model.basin.sediment;

import hms.model.data.PairedDataListener;
import hms.model.data.PairedDataTable;

/**
 * Listens to changes to a gradation curve table.
 */
class CurveTableListener extends PairedDataListener {
   private GradationCurve owner;

   /**
    * Creates a listener.
    *
    * @param outer The enclosing gradation curve.
    * @param owner Where the data originates.
    * @param table The source of data.
    */
   public CurveTableListener(final GradationCurve outer, GradationCurve owner,
                             PairedDataTable table) {
      super(table);
      this.owner = owner;
   }

   /**
    * De-registers from table events.
    */
   @Override
   public void release() {
      super.release();
      // After this, table callbacks would dereference null, so unregister must be the last use of
      // the listener.
      owner = null;
   }

   /**
    * A data table operation has occurred which has invalidated all data values.
    */
   @Override
   public void reload() {
      owner.notifyChanged();
   }

   /**
    * Series of new data values have been added.
    */
   @Override
   public void setLabel(String tableName) {
      owner.notifyChanged();
   }

   /**
    * A series of data values has been removed.
    */
   @Override
   public void setDescription(String tableName) {
      owner.notifyChanged();
   }

   /**
    * A column has been renamed.
    */
   @Override
   public void setKeyValue(String oldName, String newName) {
      owner.notifyChanged();
   }

   /**
    * A row of data has been added.
    */
   @Override
   public void setIndex(int rowIndex) {
      owner.notifyChanged();
   }

   /**
    * A row of data has been removed.
    */
   @Override
   public void setCount(int rowIndex) {
      owner.notifyChanged();
   }
}
