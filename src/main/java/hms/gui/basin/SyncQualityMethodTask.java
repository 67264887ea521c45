/*
 * Runnable that shows the method of a water quality source in the element source panel's
 * qualityMethodBox, setting its localized name as the selected and saved item.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.SourceQualityMethod;
import hms.model.basin.waterquality.QualitySource;

class SyncQualityMethodTask implements Runnable
{
   final ElementSourcePanel owner;

   private final QualitySource qualitySource;

   SyncQualityMethodTask(ElementSourcePanel panel,
	                   QualitySource qualitySource)
   {
      super();
      this.owner = panel;
      this.qualitySource = qualitySource;
   }

   @Override
   public void run()
   {
      if (owner.released)
         return;
      // A null source, like a released panel, leaves the box unchanged.
      if (qualitySource == null)
		   return;
		// getSourceMethod is read anew in each test; UNIFORM maps to the SQC name and GAGE to SQS,
		// and any other method leaves the box as it is.
		if (qualitySource.getSourceMethod().equals(SourceQualityMethod.ZERO))
		{
			owner.qualityMethodBox.setSelectedItem(Messages.getMessage("SQZ_Name"));
			owner.qualityMethodBox.setSavedItem(Messages.getMessage("SQZ_Name"));
		}
		else if (qualitySource.getSourceMethod().equals(SourceQualityMethod.UNIFORM))
		{
			owner.qualityMethodBox.setSelectedItem(Messages.getMessage("SQC_Name"));
			owner.qualityMethodBox.setSavedItem(Messages.getMessage("SQC_Name"));
		}
		else if (qualitySource.getSourceMethod().equals(SourceQualityMethod.GAGE))
		{
			owner.qualityMethodBox.setSelectedItem(Messages.getMessage("SQS_Name"));
			owner.qualityMethodBox.setSavedItem(Messages.getMessage("SQS_Name"));
		}
	}
}
