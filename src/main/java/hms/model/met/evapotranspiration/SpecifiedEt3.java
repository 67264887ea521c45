/*
 * Supplies a subbasin's evapotranspiration rates straight from a named ET gage instead of
 * computing them. prepare and finish both reload the gage values for the project's start time, end
 * time and step, and each step copies the value at its index into the rate. A
 * SpecifiedEtGageListener watches the current gage and is replaced whenever the name changes,
 * turning gage edits into modified notices; name changes also reach EtGageListener listeners.
 * replaceGage and removeGage keep the name in step with gage renames and deletions.
 */
package hms.model.met.evapotranspiration;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelRuntimeException;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SpecifiedEt3 extends EvapotransSettings  {

   /**
    * Empty means no gage, which checkMissingData reports.
    */
   private String gageName = "";
   /**
    * Filled by loadValues and indexed by step number in checkTimeWindow; null until prepare runs.
    */
   private double[] etValues;
   /**
    * Null when the name is empty or no ET gage of that name exists.
    */
   private SpecifiedEtGageListener gageListener = null;
   
   public SpecifiedEt3(int unitSystem, Subbasin aSubbasin) {
      super(unitSystem, aSubbasin);
   }
   public SpecifiedEt3(SpecifiedEt3 s, Subbasin aSubbasin)
   {
            super(s, aSubbasin);  
           // Assigned directly rather than through setGageName, so copying fires no change notice.
           gageName = s.getGageName();
           gageListener = null;
           if (gageName != null && gageName.length() > 0)
           {
              TimeSeriesGage gage 
                 = DataManager.findTimeSeriesGage(gageName,
                                                  TimeSeriesGageType.ET_GAGE);
              if (gage != null)
              {
                 gageListener = new SpecifiedEtGageListener(this,gage);
              }
           }
  }
   
   public void dispose() {
      // Releasing and clearing the listener makes a second dispose a no-op.
      if (gageListener != null) {
         gageListener.release();
         gageListener = null;
      }
      super.dispose();
   }
  
   public EvapotransMethod getMethod() 
   {
      return EvapotransMethod.SPECIFIED_ET;
   }
  
   public Set getBasinSet() {
      // No basin gage types are needed, since the data comes from the ET gage.
      return Collections.EMPTY_SET;
   }
    
   /**
    * A missing or unknown gage adds one error; a gage failing validate adds its validate count.
    */
   public int checkMissingData()
   {
      int errorCount = 0, errRet = 0;

      String gageName = getGageName();

      if (gageName == null || gageName.length() == 0)
      {
	Object[] args = new Object[] {getElementName()};
	 ErrorProcessor.notifyError(22552, args,
                                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         errorCount++;
      }
      else
      {
         TimeSeriesGage tsg = DataManager.findTimeSeriesGage(gageName,
                                     TimeSeriesGageType.ET_GAGE);
         if (tsg == null)
         {
	    Object[] args = new Object[] { gageName,getElementName() };
            ErrorProcessor.notifyError(22553, args,
                                       ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
            errorCount++;
         }
         else if ( (errRet = tsg.validate()) > 0)
         {
	    Object[] args = new Object[] { getElementName() };
            ErrorProcessor.notifyError(22554, args,
                                       ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
            errorCount += errRet;
         }
      }
      return errorCount;
   }

   public int computeEvapotranspiration()
   {
      throw new UnsupportedOperationException("SpecifiedEt.compute()");
   }

    public int checkTimeWindow(int i, HecTime time, int durationMinutes)
    {
      // Needs prepare to have loaded etValues and i to fall inside the loaded series; time and
      // durationMinutes are not used.
      setRateValue(i,etValues[i]);
      return 0;
    }

    public void prepare()
   {
      this.loadValues();
   }

   public void finish()
   {
      // Reloads the values, so the same exceptions as prepare can be thrown here.
      this.loadValues();
   }

   /**
    * Throws ModelRuntimeException when the gage cannot be found, or when loaded entries equal the
    * marker value below; the latter is also posted to the display list before throwing.
    */
   private void loadValues()
    {
      ProjectSettings2 settings = getProjectSettings();
      HecTime startTime = settings.getStartTime();
      HecTime endTime = settings.getEndTime();
      int timeStep = settings.getTimeStep();

      etValues = loadTimeSeries(getGageName(),TimeSeriesGageType.ET_GAGE,startTime, endTime,timeStep);
      if (etValues == null)
      {
         String message = ErrorProcessor.getMessage(22551, new Object[] {TimeSeriesGageType.ET_GAGE.toString(), getGageName(), getName()});
         throw new ModelRuntimeException(message);
      }
      
      // Check for missing values in the gage series
      
      int missingCount = 0;

      // Counts entries from index 1 onward that equal the marker.
      for (int i = 1; i < etValues.length; ++i)
      {
	 if (etValues[i] == -3.4028234663852886E38) ++missingCount;  // Recheck this
      }

      if (missingCount > 0)
      {
	ErrorProcessor.notifyError(22550, new Object[] { getElementName(),Integer.toString(missingCount)},
                                   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	String message = ErrorProcessor.getMessage(22550, new Object[] { getElementName(),Integer.toString(missingCount) });
         throw new ModelRuntimeException(message);
      }

    }
    /**
     * Reports and returns null for an unknown gage. If the gage has no data for the window, its
     * data is refreshed from its record's pathname first; the values read are copied into a new
     * array sized to the container.
     */
    private double[] loadTimeSeries( String gageName, TimeSeriesGageType gageType, HecTime startTime, HecTime endTime, int timeStep)
    {
	 TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName,gageType);

	 if(gage == null)
	 {
	  ErrorProcessor.notifyError(22551, new Object[] {gageType.toString(), gageName, getName()},
                                     ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	  return null;
	 }

	 if(gage.getTimeWindow(startTime, endTime) == null)
	  {
	    String pathname = gage.getRecord().getPathname();

	    DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), gage.getGageType(), pathname,startTime,endTime);
	  }

	 doubleArrayContainer container = new doubleArrayContainer();

	gage.readValues(startTime,endTime,timeStep,2,2,container);

	double[] data = new double[container.length];
	System.arraycopy(container.array,0,data,0,data.length);

	 return data;
   }

   /**
    * Records already used are skipped. "ETGage" sets the gage and "EndET" is consumed and stops
    * the loop. Loading is on while reading.
    */
   public void attach(List aPropertyVec)
    {
      setLoading(true);
      PropertyRecord rec = null;

      int upb = aPropertyVec.size();

      for (int i=0; i < upb; i++)
      {
         rec = (PropertyRecord)aPropertyVec.get(i);

         // Records already used are left for their owners.
         if (rec.used) continue;

      if (rec.key.equalsIgnoreCase("ETGage")) {
         setGageName(rec.value);
         rec.used = true;
      } else if (rec.key.equalsIgnoreCase("EndET")) {
         rec.used = true;
         break;
      }
      }
      setLoading(false);
    }
    public  int write(PrintWriter pw)
    {
      pw.println();
      pw.println("     Begin ET: ");
      String str = getGageName();
      if (str != null && str.length() > 0)
      {
         pw.println("     ET Gage: " + str);
      }

      pw.println("     End ET:");
      return 0;
    }

    public synchronized String getGageName() {
           return gageName; 
        }
        
       /**
        * Names are compared with the name comparator; a null current name always counts as a
        * change. A change replaces the gage listener and then notifies listeners.
        */
       public synchronized void setGageName(String aName) {
           if (gageName == null || 
               DataUtil.getNameComparator().compare(gageName,aName) != 0) {
              gageName = aName;
              updateGageListener(gageName);
              notifyGageChanged(gageName);
           }
        }
       /**
        * The old listener is released first, so at most one gage is watched at a time.
        */
       private void updateGageListener(String newName) {
        if (gageListener != null) {
           gageListener.release();
           gageListener = null;
        }

        if ( newName != null && newName.length() > 0) {
           TimeSeriesGage gage
              = DataManager.findTimeSeriesGage(newName,
                                               TimeSeriesGageType.ET_GAGE);
           if (gage != null) {
              gageListener = new SpecifiedEtGageListener(this,gage);
           }
        }
     }
        
    public int replaceGage(String oldName, String newName, TimeSeriesGageType type)
    {
      int count = super.replaceGage(oldName,newName,type);
      String str = null;
      // Only an ET gage whose name matches adds one to the parent's count; other types are left to
      // the parent.
      if (type.equals(TimeSeriesGageType.ET_GAGE))
      {
         str = getGageName();
         if (str != null && DataUtil.getNameComparator().equals(oldName,str))
         {
            setGageName(newName);
            count++;
         }
      }
      return count;
    }

    public int removeGage(String gageName, TimeSeriesGageType t)
    {
      int count = super.removeGage(gageName,t);
      String str = null;
      if (t.equals(TimeSeriesGageType.ET_GAGE))
      {
         str = getGageName();
         if (str != null && DataUtil.getNameComparator().equals(gageName,str))
         {
            // Clearing the name to empty also drops the gage listener.
            setGageName("");
            count++;
         }
      }
      return count;
    }

    public void collectData(DataCollection collection)
    {
      super.collectData(collection);
      String gn = getGageName();

      if (gn != null && gn.length() > 0)
      {
         collection.add(new PairedDataReference(collection,gn,TimeSeriesGageType.ET_GAGE));
      }
    }

    /**
     * Listeners that are not EtGageListener are skipped by catching the failed cast.
     */
    private void notifyGageChanged(String name) 
    {
        pruneTasks();
        List listeners= getListeners();
        for(Iterator it = listeners.iterator(); it.hasNext(); ) {
           EtGageListener listener = null;
           try {
             listener =(EtGageListener)it.next();
             listener.onGageChanged(name);
           } catch (ClassCastException e) {}
        }
    }

    public boolean isEnabled()
{
      // Reports disabled, unlike PriestleyTaylorEt2.
      return false;
}

    public int computeEtStep(int i, HecTime time, int duration)
    {
      return checkTimeWindow(i,time,duration);
    }



}
