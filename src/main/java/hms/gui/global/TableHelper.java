package hms.gui.global;

import hms.Messages;
import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

 /**
  * Listens to a paired data store and keeps the distance-elevation table names in a
  * MuskingumCungeTable current. Events for other data types are ignored.
  */
 class TableHelper extends DataEventAdapter {

   /**
    * Initializes this object with the
    * MuskingumCungeTable to refresh.
    * @param owner the enclosing MuskingumCungeTable
    * @param tmp the MuskingumCungeTable that
    *   will be refreshed
    * @param ds the paired data store to which this TableHelper
    *    is listening
    */
   public TableHelper(MuskingumCungeTable owner, MuskingumCungeTable tmp,
                      PairedDataStore ds) {
     super(ds);
     this.owner = owner;
     panel = tmp;
   }

  /**
    * Detaches this TableHelper from the
    * data which it was listening to
    */
 @Override
 public void detach() {
    super.detach();
    // Once panel is null, later events throw NullPointerException inside the handlers, which catch
    // it and do nothing.
    panel = null;
  }

  //events methods

 @Override
 public void onRecordAdded(PairedData pr) {
    try {
      if (pr.getType()
          .equals(PairedDataType.
                  DISTANCE_ELEVATION_TABLE)) {
        panel.refreshDistanceTableChoices(); // a distance and elevation table was added
      }
    }
    catch (NullPointerException qq) {}
 }

 @Override
 public void onRecordRemoved(PairedData pr) {
    try {
      if (pr.getType()
          .equals(PairedDataType.
                  DISTANCE_ELEVATION_TABLE)) {
        panel.refreshDistanceTableChoices(); // a distance and elevation table was removed
        // Rows that referenced the removed table are passed the placeholder name.
        panel.replaceTableName(pr.getName(),
                               Messages.getString(
                                 "Global_MCunge_TableNoName"));
      }
    }
    catch (NullPointerException qq) {}
 }

 @Override
 public void onRecordChanged(String oldName,PairedData pr) {
    try {
      if (pr.getType()
          .equals(PairedDataType.
                  DISTANCE_ELEVATION_TABLE)) {
        panel.refreshDistanceTableChoices(); // a distance and elevation table was changed
        // The name from before the change is passed so that references under the old name can move
        // to the new one.
        panel.replaceTableName(oldName,
                               pr.getName());
      }
    }
    catch (NullPointerException qq) {}
  }

  protected MuskingumCungeTable panel;
final MuskingumCungeTable owner;
}
