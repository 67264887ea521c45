/*
 * Runnable that shows the method type of a sediment source in the element source panel's
 * sedimentMethodBox, setting its localized name as the selected and saved item, unless the panel
 * is released or the source is null.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.sedimentmethod.SedimentMethodBase;

class SyncSedimentMethodTask implements Runnable
{
   final ElementSourcePanel owner;

   private final SedimentMethodBase sedimentSource;

   SyncSedimentMethodTask(ElementSourcePanel panel,
	                   SedimentMethodBase sedimentSource)
   {
      super();
      this.owner = panel;
      this.sedimentSource = sedimentSource;
   }

   @Override
   public void run()
   {
      if (owner.released)
         return;
      if (sedimentSource == null)
		   return;

      // ZERO, ANNUAL_LOAD and GAGE_SEDIMENT map to the SSZ, SSA and SSG names; any other type
      // leaves the box unchanged, and getMethodType is read again in each test.
      if (sedimentSource.getMethodType().equals(SourceSedimentMethod.ZERO))
      {
			owner.sedimentMethodBox.setSelectedItem(Messages.getMessage("SSZ_Name"));
			owner.sedimentMethodBox.setSavedItem(Messages.getMessage("SSZ_Name"));
      }
		else if (sedimentSource.getMethodType().equals(SourceSedimentMethod.ANNUAL_LOAD))
		{
			owner.sedimentMethodBox.setSelectedItem(Messages.getMessage("SSA_Name"));
			owner.sedimentMethodBox.setSavedItem(Messages.getMessage("SSA_Name"));
		}
		else if (sedimentSource.getMethodType().equals(SourceSedimentMethod.GAGE_SEDIMENT))
		{
			owner.sedimentMethodBox.setSelectedItem(Messages.getMessage("SSG_Name"));
			owner.sedimentMethodBox.setSavedItem(Messages.getMessage("SSG_Name"));
		}
	}
}
