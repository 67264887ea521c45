/*
 * Relays paired-data store events to a transform panel, reacting only to distance-elevation
 * tables. Any add, remove or change asks the panel to refresh its table options. A removal also
 * replaces the removed name with the localized no-name text, and a change replaces the old name
 * with the record's current name. NullPointerExceptions inside the handlers are caught and
 * dropped.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

class PairedDataListener extends DataEventAdapter
{

   public PairedDataListener(GlobalTransformPanel editor1, GlobalTransformPanel panel, PairedDataStore data)
   {
      super(data);
      owner = editor1;
      this.panel = panel;
   }

   @Override
   public void detach()
   {
      super.detach();
      // After detach the panel is null, so later events end in the caught NullPointerException and
      // change nothing.
      panel = null;
   }

    @Override
    public void onRecordAdded(PairedData data)
    {
       try {
    	   if (data.getPairedDataType().equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
         {
            panel.refreshTableOptions();
         }
      } catch (NullPointerException nullpointerexception)
      {
      }
    }

    @Override
    public void onRecordRemoved(PairedData data)
    {
       try {
          if (data.getPairedDataType().equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
          {
             panel.refreshTableOptions();
             String str = data.getXRecord();
             panel.replaceTableName(str, Messages.getString("Global_KWaveTransform_TableNoName"));
          }
       } catch (NullPointerException nullpointerexception)
       {
       }
    }

    @Override
    public void onRecordChanged(String name, PairedData data)
    {
       try {
          if (data.getPairedDataType().equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
          {
             panel.refreshTableOptions();
             String newName = data.getXRecord();
             panel.replaceTableName(name, newName);
          }
       } catch (NullPointerException nullpointerexception)
       {
       }
    }

   protected GlobalTransformPanel panel;
   final GlobalTransformPanel owner;
}
