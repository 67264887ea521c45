package hms.model.project;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.met.MetProxy;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base class that keeps the last modified and last execution times of a
 * project item, notifies SnapshotObservers of changes and links to the
 * basin and met proxies it uses.
 */
public abstract class AbstractSnapshot implements  ComputeRun
{


   //////////////////////////////////////////////////////////////////////////
   //  Member Variable
   //////////////////////////////////////////////////////////////////////////

   /**
   *  the last time this item changed
   */
   private HecTime modifiedTime;

   /**
    * a flag to indicate if the owner is alive or dead
    */
   protected boolean active;

   /**
   * time that this item was last executed
   */
   private HecTime executionTime;

   /**
    * listeners interested in modification and execution events
    */
   protected List listeners;

   /**
   * protect modification to modifiedTime and executionTime
   */
   protected ReentrantLock lock;
   
   /**
    * linkage to the basinProxy instance associated with this snapshot
   */
   private BasinProxyListener basinLink;
   
   
   /**
    * linkage to the metProxy instance associated with this snapshot
   */
   private MetProxyListener metLink;


   //////////////////////////////////////////////////////////////////////////
   //  Constructors, copy constructor
   //////////////////////////////////////////////////////////////////////////

   /**
   * default constructor
   */
   public AbstractSnapshot()
   {
      // The modified time starts at creation time, while the execution time stays undefined, so a
      // new item is not complete.
      modifiedTime = new HecTime(10);
      modifiedTime.setCurrent();

      // active flag
      active = true;

      // executionTime defaults to undefined, i.e. never run before
      executionTime = new HecTime(10);

      // lock
      lock = new ReentrantLock();

      // listeners
      listeners = new ArrayList() ;

      // basin and met proxies
      basinLink = null;
      metLink = null;
   }




   /**
   * copy constructor
   * the execution time is not copied
   */
   public AbstractSnapshot(AbstractSnapshot toBeCopied)
   {
      // Only the modified time is copied; listeners and proxy links of the source are not shared.
      this.modifiedTime = new HecTime(toBeCopied.modifiedTime);

      // active flag
      active = true;

      // executionTime defaults to undefined, i.e. never run before
      executionTime = new HecTime(10);

      // lock
      lock = new ReentrantLock();

      // listeners
      listeners = new ArrayList() ;

      
      // basin and met proxies
      basinLink = null;
      metLink = null;

   }




   /**
    * a thread safe copy of the list of listeners
    * returns the list of listeners in the order they were added to the snapShot instance
    */
   protected List copyListeners()
   {
      List copy = null;
      synchronized(listeners)
      {
         // Notifications iterate this copy, so a listener may add or remove listeners during a
         // callback.
         copy = new ArrayList(listeners);
      }

      return copy;
   }



   public void addListener(SnapshotObserver listener)
   {
      synchronized(listeners)
      {
         listeners.add(listener);
      }
   }




   public void removeListener(SnapshotObserver listener)
   {
      synchronized(listeners)
      {
         listeners.remove(listener);
      }
   }


   /**
   * detaches the basin and met links and all listeners
   */
   @Override
   public void dispose()
   {
      detachBasin();
      detachMet();

      // The size check is made outside the lock, so a listener added at the same moment may be
      // missed.
      if(listeners != null && listeners.size() > 0)
      {
         synchronized(listeners)
         {
            List list = null;

            // copy the list
            list = new ArrayList(listeners);

            Iterator itor = list.iterator();
            while(itor.hasNext())
            {
               // invoked the detach method of the snapshot observer
               SnapshotObserver aListener = (SnapshotObserver) itor.next();
               // Observers are detached from a copy because detach calls removeListener on this
               // list.
               aListener.detach();
            }

            // clean up
            listeners.clear();
            list = null;
         }
      }
   }




   //////////////////////////////////////////////////////////////////////////
   //  query support
   //////////////////////////////////////////////////////////////////////////

   public void touchModified()
   {
      HecTime current = new HecTime(10);
      current.setCurrent();

      updateModifiedTime(current);
   }



   /**
   * Updates the modified time and notifies the listeners.
   * Returns false if inactive or the given time is earlier than the current modified time.
   */
   protected boolean updateModifiedTime(HecTime modified)
   {
      // return if the abstract component is not active
      if(active == false)
         return false;

      // local copy of modifiedTime
      HecTime modificationTime = new HecTime();

      // Only the time fields are under the lock; listeners are called after unlock to avoid
      // holding it during callbacks.
      lock.lock();
      try
      {
         // if no argument passed in is created by default
         if(modified == null)
         {
             modified = new HecTime(10);
             modified.setCurrent();
         }
         // validate
         else if(modified.isDefined() == false)
         {
             // An undefined time passed in is replaced by the current time, changing the caller's
             // object.
             modified.setCurrent();
         }
         else if(modifiedTime.isDefined() && modified.lessThan(modifiedTime))
         {
             // Times never move backward: an earlier time is ignored and no listener is told.
             return false;
         }

         modifiedTime.set(modified);

         // copy for notification loop
         modificationTime.set(modifiedTime);
      }
      finally
      {
         lock.unlock();
      }

      // list is local/thread-safe
      List list = null;
      synchronized(listeners)
      {
         // copy the list
         list = new ArrayList(listeners);
      }

      Iterator itor = list.iterator();
      while (itor.hasNext())
      {
         SnapshotObserver listener = (SnapshotObserver) itor.next();
         listener.onTimeChanged(modificationTime);
      }

      return true;
   }





   /**
   * clears the last execution time
   */
   public void clearExecutionTime()
   {
      HecTime clear = new HecTime(10);
      clear.setUndefined();

      updateExecutionTime(clear);
   }



   /**
   * public interface method for setting the
   * last execution time
   */
   @Override
   public void storeExecutionTime(HecTime exeTime)
   {
      updateExecutionTime(exeTime);
   }



   /**
   * Updates the execution time and notifies the listeners with onExecutionTimeChanged.
   */
   protected void updateExecutionTime(HecTime compTime)
   {
      // return if this item is not active
      if(active == false)
         return;

      // local copy for the notification loop
      HecTime localLastComputed = new HecTime();

      lock.lock();
      try
      {
         // validate
         if(compTime == null)
         {
            // A null time is ignored, while an undefined time is stored, which is how
            // clearExecutionTime resets it.
            return;
         }
         else if(executionTime.isDefined() && compTime.isDefined() && compTime.lessThan(executionTime))
         {
            // An undefined new time always passes this check, so clearing is never blocked by
            // ordering.
            return;
         }

         executionTime.set(compTime);

         // shadow copy local for notification loop
         localLastComputed = new HecTime(executionTime);
      }
      finally
      {
         lock.unlock();
      }


      // notify listeners -- inform listeners of the execution time
      List localList = null;
      synchronized(listeners)
      {
         // working list
         localList = new ArrayList(listeners);
      }

      Iterator itor = localList.iterator();
      while (itor.hasNext())
      {
         SnapshotObserver listener = (SnapshotObserver)itor.next();
         listener.onExecutionTimeChanged(localLastComputed);
      }
   }




   protected void fireExecutionEvent(SimulationVariant b, HecTime executionTime)
   {
      // return if this item is not active
       if(active == false) return;

      // local copy for the notification loop
      HecTime localLastComputed = new HecTime();

      lock.lock();
      try
      {
         // validate
         if(executionTime == null)
         {
            return;
         }
         else if(this.executionTime.isDefined() && executionTime.isDefined() && executionTime.lessThan(this.executionTime))
         {
            return;
         }

         // This stores the time like updateExecutionTime but notifies onExecutionEvent instead of
         // onExecutionTimeChanged.
         this.executionTime.set(executionTime);

         // shadow copy local for notification loop
         localLastComputed = new HecTime(this.executionTime);
      }
      finally
      {
         lock.unlock();
      }

      // notify listeners -- inform listeners of a compute event and its execution time
      List localList = null;
      synchronized(listeners)
      {
         // working list
         localList = new ArrayList(listeners);
      }

      // propagate all notifications in the arrival order
      Iterator itor = localList.iterator();
      while (itor.hasNext())
      {
         SnapshotObserver listener = (SnapshotObserver)itor.next();
         listener.onExecutionEvent(b, localLastComputed);
      }


   }


   /**
   * notifies the listeners of a data event
   */
   protected void  fireDataEvent(ProjectSettings2 settings)
   {
      // list is local/thread-safe
      List localList = null;
      synchronized(listeners)
      {
         // working list
         localList = new ArrayList(listeners);
      }

      Iterator itor = localList.iterator();
      while(itor.hasNext())
      {
         SnapshotObserver listener = (SnapshotObserver)itor.next();
         listener.onDataEvent(settings);
      }

   }




   /**
    * notifies the listeners of a data event with a recompute flag
    */
   protected void fireDataEventFlagged(ProjectSettings2 settings, boolean recompute)
   {
      // list is local/thread-safe
      List localList = null;
      synchronized(listeners)
      {
         // working list
         localList = new ArrayList(listeners);
      }

      Iterator itor = localList.iterator();
      while(itor.hasNext())
      {
         SnapshotObserver listener = (SnapshotObserver)itor.next();
         listener.onDataEventFlagged(settings, recompute);
      }
   }


   /**
   * notifies the listeners with onComputed
   */
   protected void notifyComputed()
   {
      // list is local/thread-safe
      List localList = null;
      synchronized(listeners)
      {
         // working list
         localList = new ArrayList(listeners);
      }

      Iterator itor = localList.iterator();
      while(itor.hasNext())
      {
         SnapshotObserver listener = (SnapshotObserver)itor.next();
         listener.onComputed();
      }

   }



   public void setActive(boolean isActive)
   {
      this.active = isActive;
   }

   public boolean isActive()
   {
      return this.active;
   }



   //////////////////////////////////////////////////////////////////////////
   //  query
   //////////////////////////////////////////////////////////////////////////

   public boolean hasExecutionTime()
   {
      boolean hasBeenRun = false;
      lock.lock();
      try
      {
         if(executionTime != null && executionTime.isDefined())
            hasBeenRun = true;
      }
      finally
      {
         lock.unlock();
      }

      return hasBeenRun;
   }




   public boolean isComplete()
   {
      boolean canBeRun = false;
      lock.lock();
      try
      {
         // modifiedTime is valid
         if(modifiedTime != null && modifiedTime.isDefined())
         {
            // executionTime is valid and not earlier than the modified time
            if(executionTime != null && executionTime.isDefined() && modifiedTime.lessThanEqualTo(executionTime))
               canBeRun = true;
         }
      }
      finally
      {
         lock.unlock();
      }

      return canBeRun;
   }


   /**
   * return a local copy of the modified time
   */
   public HecTime getModifiedTime()
   {
      HecTime lmTimeCopy = new HecTime();
      lock.lock();
      try
      {
         // A copy is returned so callers cannot change the stored time without going through the
         // lock.
         lmTimeCopy.set(modifiedTime);
      }
      finally
      {
         lock.unlock();
      }

      return lmTimeCopy;
   }


   /**
   * @return a local copy of the execution time
   */
   @Override
   public HecTime getExecutionTime()
   {
      HecTime lastComputed = new HecTime();
      lock.lock();
      try
      {
         lastComputed.set(executionTime);
      }
      finally
      {
         lock.unlock();
      }
      return lastComputed;
   }

   
   
   
   //////////////////////////////////////////////////////////////////////////
   //  composition proxies
   //////////////////////////////////////////////////////////////////////////
   
   protected void attachBasin(String basinName)
   {
       if(basinName == null || basinName.length() < 1)
       {
           detachBasin();
           return;
       }
   
       // get the basinProxy associated with this snapshot
       Basin2 basinProxy = DataManager.getProject().getBasinProxy(basinName);
       // An unknown basin name leaves any existing link in place; only an empty name detaches.
       if(basinProxy == null)
           return;
          
       // detach current link
       detachBasin();
       
       // attach current link to basinProxy
       basinLink = new BasinProxyListener(this, basinProxy, this);
   }
   
   protected void detachBasin()
   {
       if(basinLink != null)
       {  
           basinLink.detach();
           basinLink = null;
       }
   }

   
   
   protected void attachMet(String metName)
   {
       if(metName == null || metName.length() < 1)
       {
           detachMet();
           return;   
       }
       
       // get the metProxy associated with this snapshot
       MetProxy metProxy = DataManager.getProject().getMetProxy(metName);
       // An unknown met name keeps the current link, as with the basin.
       if(metProxy == null)
           return;
       
       // detach current link
       detachMet();
       
       // attach current link to metProxy
       metLink = new MetProxyListener(this, metProxy, this);
   }
   
   
   
   protected void detachMet()
   {
       if(metLink != null)
       {   
           metLink.unregister();
           metLink = null;
       }
   }


   
   //////////////////////////////////////////////////////////////////////////
   //  wrappers for reading/writing modification and execution times and dates
   //////////////////////////////////////////////////////////////////////////
   /**
    * write lines for the modified and execution date and time
    */
   protected void writeTimestamps( PrintWriter writer )
   {
      // protect modified and execution times
      lock.lock();
      // The lock is reentrant, so the getters called inside can take it again.
      try
      {
         // last modified date and time property
         if(getModifiedTime().isDefined())
         {
            HecTime aTime = StringUtil.normalizeTime(getModifiedTime());

            writer.println("     Last Modified Date: " + aTime.date());
            writer.println("     Last Modified Time: " + aTime.time());

         }

         // last execution date and last execution time
         if(getExecutionTime().isDefined())
         {
            HecTime aTime= StringUtil.normalizeTime(getExecutionTime());

            writer.println("     Last Execution Date: " + aTime.date());
            writer.println("     Last Execution Time: " + aTime.time());
         }
         
      }
      finally
      {
         lock.unlock();
      }

    }




   /**
   * process property records for the last modified and last execution date and time
   */
   protected void readTimestamps(List list)
   {
      int sz_list = list.size();


      // Date and time may come as separate records in any order; both are collected before the
      // result is stored.
      HecTime localModifiedTime = new HecTime(0);
      HecTime localExecutionTime = new HecTime(0);


      for(int i=0; i<sz_list; i++)
      {

         // local property record reference
         PropertyRecord record;
         record = (PropertyRecord)list.get(i);

         // skip properties that have been dealt with
         if(record.used)
            continue;

         // process property record name and value
         if(record.key == null || record.key.length() < 1)
         {
            record.used = true;
         }
         else if( record.key.compareToIgnoreCase("lastmodifieddate") == 0 )
         {
            // Empty values stay unhandled so they can be reported as unknown properties.
            if(record.value != null && record.value.length() > 0)
            {
               localModifiedTime.setDate(record.value);
               record.used = true;
            }
         }
         else if( record.key.compareToIgnoreCase("lastmodifiedtime") == 0 )
         {
            if(record.value != null && record.value.length() > 0)
            {
               localModifiedTime.setTime(record.value);
               record.used = true;
            }
         }
         else if( record.key.compareToIgnoreCase("lastexecutiondate") == 0 )
         {
            if(record.value != null && record.value.length() > 0)
            {
               localExecutionTime.setDate(record.value);
               record.used = true;
            }
         }
         else if( record.key.compareToIgnoreCase("lastexecutiontime") == 0 )
         {

            if(record.value != null && record.value.length() > 0)
            {
               localExecutionTime.setTime(record.value);
               record.used = true;
            }
         }

      }// end FOR


      if(localModifiedTime.isDefined())
      {
         HecTime baseTime = StringUtil.normalizeTime(localModifiedTime);
         // Stored directly without the ordering check or notification used by updateModifiedTime.
         storeModifiedTime(baseTime);
      }


      if(localExecutionTime.isDefined())
      {
         HecTime baseTime = StringUtil.normalizeTime(localExecutionTime);
         assignExecutionTime(baseTime);
      }

   }




   private void storeModifiedTime(HecTime modified)
   {
      modifiedTime.set(modified);
   }


   private void assignExecutionTime(HecTime compute)
   {
      executionTime.set(compute);
   }


	/**
	 * Copy all the records of this compute from its dss file to another dss file
	 * with a different fPart
	 * <P>
	 * @param toPath			dss file to copy to
	 * @param toFPart			fPart to copy to
	 * @return	-2				unable to open the dss file
	 * @return	-3				record group has no pathnames
	 * @return	-4				unable to open the toFile dss file
	 * @return	-5				unable to copy all records to the given dss file
	 * @return	# pathnames		the number of pathnames copied
	 */
	public int copyRecordsTo(String toPath, String toFPart)
	{
		// Every return path below closes each utility it opened.
		HecDSSUtilities fromFileUtil = new HecDSSUtilities();
		if (fromFileUtil.setDSSFileName(getDssFile(), true) != 0)
		{
			fromFileUtil.done();
			return -2;  // can't open the from dss file
		}
		// Selects the records of this forecast's current F part.
		Vector pathnames = StringUtil.filterDssPathList(StringUtil.getDssPathnames(fromFileUtil), "", "", "", "", "", getRecordKey());
		if (pathnames == null || pathnames.size() < 1)
		{
			fromFileUtil.done();
			return -3; // no record group pathnames found to copy
		}
		Vector fromPaths = new Vector();
		DSSPathname pathname;
		// Each target pathname keeps all parts of the source but the F part. For example,
		// /A/B/C/D/E/FOR:X/ copied with toFPart "Y" becomes /A/B/C/D/E/Y/.
		for (Iterator it = pathnames.iterator(); it.hasNext();)
		{
			pathname = new DSSPathname((String)it.next());
			pathname.setFPart(toFPart);
			fromPaths.add(pathname.getPathname());
		}
		HecDSSUtilities toFileUtil = new HecDSSUtilities();
		// A return of 0 means the target file opened.
		if (toFileUtil.setDSSFileName(toPath, false) == 0)
		{
			Object[] msgObj = { pathnames.size(), toPath };
			ErrorProcessor.notifyError(15025, msgObj, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			// status is the number of records copied. Anything below 1 counts as a failed copy and
			// gives -5.
			int status = fromFileUtil.copyRecordsFrom(toFileUtil, pathnames, fromPaths);
			if (status > 0)
			{
				msgObj[0] = status;
				ErrorProcessor.notifyError(15026, msgObj, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			}
			if (status < 1)
			{
				fromFileUtil.done();
				toFileUtil.done();
				return -5; // something went wrong with the overall copy
			}
			fromFileUtil.done();
			toFileUtil.done();
			return status;  // number of pathnames copied
		}
		toFileUtil.done();
		fromFileUtil.done();
		return -4;  // can't open the to dss file
	}
}
