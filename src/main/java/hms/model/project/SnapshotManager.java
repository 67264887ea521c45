package hms.model.project;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataUtil;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

//----------------------------------------------------------------------------
// class SnapshotManager
//----------------------------------------------------------------------------

/**
 *   Manager for the snapshots in a Project.
 *
 *   This class handles the housekeeping and I/O of Snapshot instances,
 *   and it provides additional utility functions
 */
public class SnapshotManager
{

    /**
     * Vector - A vector of the managed Snapshot instances.
     */
    protected Vector snapshots = new Vector();

    /**
     * String - The file where the managed Snapshots are stored.
     */
    protected String filePath;

    /**
     * boolean - A dirty flag to indicate if the snapshots have changed.
     */
    protected boolean dirty;

    /**
     * Vector - The ManagerListeners attached to this Manager.
     */
    protected Vector listeners = new Vector();

    
   
    //constructor

    public SnapshotManager ( String filePath )
    {
        // Set the filename/path
        this.filePath = new String( filePath );

        // initialize flags
        dirty = false;

        // Load snapshots from file
        load();
    }

    
    public void dispose()
    {
        // Release listeners
        if(listeners != null && listeners.size() > 0) 
        {
            // The listener list is cloned because detach() calls removeListener, which would
            // otherwise change the Vector while it is being enumerated.
            Enumeration e = ((Vector)listeners.clone()).elements();
            while(e.hasMoreElements()) {
                ((ManagerListener)e.nextElement()).detach();
            }
            // Clears anything detach left behind, such as a listener whose manager link was
            // already null.
            listeners.clear();
        }

        // Release snapshots
        Enumeration e = snapshots.elements();
        while(e.hasMoreElements())
        {
            Snapshot snapshot = (Snapshot)e.nextElement();
            // Each snapshot drops its own listeners before the vector is emptied, so observers do
            // not keep references to disposed snapshots.
            snapshot.releaseListeners();
        }
        snapshots.clear();
    }
    
    
    
    
    /**
     * Gets the Snapshots managed by this class.
     */
    public List getSnapshots ()
    {
        // The live Vector is returned, not a copy, so callers that add or remove through it bypass
        // the listener events and the dirty flag.
        return (List)snapshots;
    }

    
    
    
    /**
     * Returns true if the name is unused in the Snapshots.
     */
    public boolean isNameUnused(String name)
    {
        Enumeration e = snapshots.elements();
        while(e.hasMoreElements())
        {
            Snapshot snapshot = (Snapshot)e.nextElement();
            // Names are compared with the shared collator, so two names that the collator treats
            // as equal count as the same name even when their characters differ.
            if(DataUtil.getNameComparator().equals(name, snapshot.getName())) {
                return false;
            }
        }
        return true;
    }

    
    
    /**
    * Sets the dirty flag to specify whether or not snapshots have changed.
    */
   public void setDirty( boolean dirty )
   {
       this.dirty = dirty;
   }

   
   

   
   
    /**
     *   Find the named snapshot in this project, return null if not found.
     */
    public Snapshot findSnapshot( String snapshotName )
    {
        // Search for snapshot in this project
        Snapshot snapshot = null;
        // The loop reuses snapshot as the result and resets it to null after each miss, so null
        // comes back when nothing matches or the vector is empty.
        Iterator itor = snapshots.iterator();
        while(itor.hasNext())
        {
        	snapshot = (Snapshot) itor.next();
            if ( DataUtil.getNameComparator().equals(snapshotName, snapshot.getName()))
                break;
            snapshot = null;
        }

        return snapshot;
    }
    
    
    
    
    

    /**
     * Gets the Snapshot with the given name and time.  If it is not managed and
     * bCreate is true and the name is unused, a new Snapshot is created and added;
     * otherwise null is returned.
     */
    public Snapshot getOrCreateSnapshot(String name, HecTime time, boolean bCreate)
    {
        Snapshot snapshot = null;
        Iterator itor = snapshots.iterator();
        while (itor.hasNext())
        {
            snapshot = (Snapshot) itor.next();
            // A match needs both the name and the snapshot time; a managed snapshot with the same
            // name but another time is not returned here.
            if(DataUtil.getNameComparator().equals(name, snapshot.getName())  && time.equalTo(snapshot.getSnapshotTime()))
                break;
            snapshot = null;
        }
        
        // When a snapshot has the requested name but a different time, isNameUnused is false and
        // null is returned instead of creating a duplicate name.
        if(snapshot == null && bCreate && isNameUnused(name))
        {
            snapshot = new Snapshot(name, time);
            snapshots.add(snapshot);

            // fireSnapshotAdded also sets the dirty flag, so the next save(false) writes the new
            // entry.
            fireSnapshotAdded(snapshot); // trigger other watchers
        }

        // return snapshot
        return snapshot;
    }

    
    
    
    
    //////////////////////////////////////////////////////////////////////////
    //
    //  manipulating snapshots
    //
    //////////////////////////////////////////////////////////////////////////

    /**
     * Removes the named Snapshot.  If the named Snapshot is not in the manager, -1 is returned.
     * Returns 0 if removal was successful.
     */
    public int removeSnapshot(String name)
    {
        int result = -1;
        int numSnapshots = snapshots.size();
        // Only the first snapshot whose name matches is removed; the loop breaks right away so
        // removing an element does not disturb the indices.
        for(int i = 0; i < numSnapshots; ++i) {
            Snapshot snapshot = (Snapshot)snapshots.get(i);
            if(DataUtil.getNameComparator().equals(name, snapshot.getName()))
{
                snapshots.removeElement(snapshot);
                // The state file is deleted along with the entry, so removing a snapshot cannot be
                // undone by reloading.
                snapshot.deleteStateFile();
                fireSnapshotRemoved(snapshot);
                result = 0;
                break;
            }

        }
        return result;
    }

    
    
    
    //////////////////////////////////////////////////////////////////////////
    //
    //  file I/O
    //
    //////////////////////////////////////////////////////////////////////////

    /**
     * Saves the project's snapshots in the snapshot file in the format:
     *
     * Snapshot: 20OCT_1999_STATE
     *      StateName: 20Oct_1999
     *      BasinName: Basin1
     *      SnapshotDate: 20OCT1999
     *      SnapshotTime: 00:00
     *      RunId:    run id - may be empty
     *      Description: desc - may be empty
     * End:
     *
     * Snapshot: 21OCT_1999_STATE
     *      StateName: 21Oct_1999
     *      BasinName: Basin1
     *      SnapshotDate: 21OCT1999
     *      SnapshotTime: 00:00
     *      RunId: blah blah
     *      Description: blah blah
     * End:
     *
     * If the manager is not dirty and the force param is false,
     * then the file is not touched and 0 is returned since there is nothing
     * to be done.  Errors are reported and -1 is returned
     * if there's a problem.
     */
    public int save( boolean force )
    {
        // Return successful if not forced and not dirty
        // because there is nothing to do
        if ( force==false && dirty==false )
        {
            // A clean manager with force false skips all file access and still reports success.
            return 0;
        }

        // Declare local variables initialized to null
        PrintWriter writer = null;
        File file = new File( filePath );

        // Make sure the file is writable
        if ( file.exists() == false )
        {
            try
            {
                // The file is created first so that canWrite below checks a real file and not a
                // missing path.
                file.createNewFile();
            }
            catch ( IOException e )
            {
                Object[] params = { filePath };

                ErrorProcessor.notifyError(  10660 , params,
                                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                return -1;
            }
        }

        if ( file.canWrite() == false )
        {
            Object[] params = { filePath };

            ErrorProcessor.notifyError( 12407, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );

            return -1;
        }

        // Open file writer
        try
        {
            // FileWriter truncates the file, so every managed snapshot is rewritten in vector
            // order.
            writer = new PrintWriter( new FileWriter(filePath) );

            // Write snapshot summary for each snapshot
            for ( int i=0; i<snapshots.size(); i++ )
            {
                Snapshot snapshot = (Snapshot)snapshots.elementAt(i);
                if ( snapshot.writeSummary(writer) != 0 )
                {
                    ErrorProcessor.notifyError(  12408, null,
                                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                    // The finally block still closes the writer, but the dirty flag stays set so a
                    // later save tries again.
                    return -1;
                }
            }
            if ( writer.checkError() ) throw new IOException( "Error writing " + filePath );
        }
        catch ( IOException e )
        {
            // An IOException is printed and -1 is returned; the dirty flag stays set so a later
            // save tries again.
            System.out.println("File IO Exception: " + filePath);
            System.out.println(e.getMessage());
            e.printStackTrace();
            return -1;
        }
        finally
        {
            if ( writer != null ) writer.close();
        }

        // If we got here we succeeded
        dirty = false;
        return 0;
    }
    
    
    
    
    
    
    
    
    /**
    *    Copies the state files of the managed snapshots and the snapshot file
    *    into a "basinStates" directory below saveDir.  The state index file is
    *    renamed after snapshotBaseName; other files keep their names.
    *
    *    @return the number of files that failed to copy, or -1 if the
    *            directory could not be created
    */
   public  int copyStateFiles( String snapshotBaseName, String saveDir )
    {
       List stateFiles;      
       
       // With no snapshots nothing is copied, not even the snapshot file, and 0 is returned.
       if(this.snapshots.size() == 0)
          return 0;
            
        stateFiles = getStateFilePaths();
        
        int errors = 0;

        // copy the files to the save directory
        saveDir = StringUtil.resolvePath(saveDir, "basinStates");
        
        // create the target directory
        try
        {
            // mkdirs returning false is not checked; only a SecurityException reports error 12409
            // and returns -1.
            new File(saveDir).mkdirs();
        }
        catch ( SecurityException e )
        {
            Object[] params = { saveDir };

            ErrorProcessor.notifyError(  12409, params,
                                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            return -1;
        }

        // now go through the list of files and copy them to the save directory
        Iterator itor = stateFiles.iterator();
        while(itor.hasNext())
        {
            // make sure that the 'from' file exists
            String fromFilePath = (String)itor.next();
            File f = new File(fromFilePath);
            // Missing source files are skipped silently and do not count as errors.
            if(!f.exists())
                continue;
           
            
            // the target file name is the source file name, except for the state index file
            String fromFileName = StringUtil.getFileName(fromFilePath);
            // The suffix test is case-insensitive, so "x.STATEINDEX" and "x.stateIndex" both get
            // renamed.
            String fileType = fromFileName.toLowerCase();
            String toFileName = "";
            
            // createStateIndex file
            if(fileType.indexOf(".stateindex") > -1)
            {
                // for state index file use the snapshotBaseName + '.' + suffix
                toFileName = StringUtil.buildSafeFileName(snapshotBaseName, ".stateIndex");
            }// createStateDataFile
            else 
            {
                // Files other than the state index, including the snapshot file itself, keep their
                // source name.
                toFileName = fromFileName;
            }
            
            // build the full path
            String toFilePath = StringUtil.resolvePath(saveDir, toFileName);
            
            try {
                
                StringUtil.copyFile(fromFilePath, toFilePath);
                
            } catch ( FileNotFoundException e ) {
                
                errors++;
                Object [] params = new Object[2];
                params[0] = (Object)fromFilePath;
                params[1] = (Object)toFilePath;
                ErrorProcessor.notifyError(12406, params,
                                             ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
                
            } catch(IOException e ) {
                
                errors++;
                Object [] params = new Object[2];
                params[0] = (Object)fromFilePath;
                params[1] = (Object)toFilePath;
                ErrorProcessor.notifyError(12406, params,
                                             ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
            }
            
            // Copying stops after the eleventh failure; the returned count is then 11 and the
            // remaining files are not tried.
            if(errors > 10)
            {
                Object [] params = new Object[1];
                params[0] = (Object)saveDir;
                ErrorProcessor.notifyError(12410, params,
                                             ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                break;
            }
        }// end while
        
        // clean up
        stateFiles.clear();

        return errors;
    }
    
    
    
    
    /**
    * Deletes the state files associated with the managed Snapshot instances
    * and the snapshot file.
    * @return number of files that failed to be deleted
    */
    public int deleteStateFiles()
    {
        int errors = 0;
        List stateFiles = getStateFilePaths();
        
        // now go through the list of files and delete them
        File file;
        // This local shadows the field, so the manager's own filePath is unchanged by the loop.
        String filePath = "";
        Iterator itor = stateFiles.iterator();
        while(itor.hasNext())
        {   
            // sanity check make sure that the file exists
            filePath = (String)itor.next(); 
            file = new File(filePath);
            if(!file.exists())
                continue;
           
            // A failed delete is counted and reported as a note only; the loop continues with the
            // next file.
            if(!file.delete())
            {
                errors++;
                Object [] params = new Object[1];
                params[0] = (Object)filePath;
                ErrorProcessor.notifyError(12400, params,
                                           ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
            }
        }// end while
        stateFiles.clear();
        
        // clean up
       dirty = false;
       
       // delete the state directory; this fails if it is not empty
       File f;
       String stateDir = DataUtil.getStateDirectory();
       f = new File(stateDir);
       // The result is ignored, so the directory remains whenever other files are still in it.
       f.delete(); // delete will fail if directory is non-empty
       
       return errors;
    }
    
    
    
    
    //////////////////////////////////////////////////////////////////////////
    //
    //  manager listeners, events, and notification
    //
    //////////////////////////////////////////////////////////////////////////

    
    
    /**
     * Adds a ManagerListener to this Manager.
     */
    public void addListener(ManagerListener listener)
    {
        listeners.add(listener);
    }

    
    
    /**
     * Removes a ManagerListener from this Manager.
     */
    public void removeListener(ManagerListener listener)
    {
        listeners.removeElement(listener);
    }

    
    
    
    
    
    
    //////////////////////////////////////////////////////////////////////////
    //
    //   protected methods
    //
    //////////////////////////////////////////////////////////////////////////

    
    /**
     * Loads the snapshots from the snapshot file and removes those whose
     * state file no longer exists.
     */
    protected int load()
    {
        // Delete old snapshots
        if(snapshots.size() != 0)
            snapshots.clear();

        // Check if file exists
        File file = new File(this.filePath);
        // A missing file is treated as an empty project, not as an error.
        if(!file.exists())
            return 0;  // file doesn't exist yet, so no data to read

        // something's wrong if we arrive here
        if(!file.canRead())
        {
            Object[] params = {this.filePath};
            ErrorProcessor.notifyError(12411, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // Open reader on existing readable file
        FileReader reader = null;
        try
        {
            reader = new FileReader( filePath );
        }
        catch ( FileNotFoundException e )
        {
            // The file could vanish between the exists check and the open; this is treated the
            // same as a missing file.
            return 0;  // file doesn't exist yet, so no data to read
        }

        // load all the snapshots defined in the file
        List records = new ArrayList(20);
        BufferedReader bufReader = new BufferedReader(reader);

        // Each pass reads one "Snapshot:" ... "End:" block into records until readRecords returns
        // 0.
        while(true)
        {
            // Read in all the properties for the snapshot, returns 0 at EOF
            if (StringUtil.readRecords(bufReader, records, false, false) == 0) break;

            // Confirm that we have a Snapshot
            PropertyRecord prop;
            prop = (PropertyRecord)records.get(0);
            // The first record of every block must be the Snapshot header; otherwise the whole
            // load stops with -1 and later blocks are not read.
            if(!prop.key.equalsIgnoreCase("snapshot") )
            {
                Object[] params = {filePath};
                ErrorProcessor.notifyError(12412, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                // The reader is closed before returning; the snapshots already added are kept.
                try
                {
                    reader.close();
                }
                catch ( IOException e )
                {
                }
                return -1;
            }

            // create a new snapshot and initialize it from the data
            Snapshot snapshot = new Snapshot(prop.value);
            // The header is marked handled so it is not reported as an unknown property below.
            prop.used = true;

            Iterator recordItor = records.iterator();
            while(recordItor.hasNext())
            {
                prop = (PropertyRecord)recordItor.next();

                if(prop.key.equalsIgnoreCase("Description"))
                {
                    snapshot.setDescription(prop.value);
                    prop.used = true;
                }
                else if(prop.key.equalsIgnoreCase("RunID"))
                {
                    snapshot.setRunId(prop.value);
                    prop.used = true;
                }
                else if(prop.key.equalsIgnoreCase("StateName"))
                {
                    // StateName is accepted but ignored; the state file name comes from the
                    // Snapshot object itself.
                    prop.used = true;
                }
                else if(prop.key.equalsIgnoreCase("SnapshotDate"))
                {
                    snapshot.setSnapshotDate(prop.value);
                    prop.used = true;
                }
                else if(prop.key.equalsIgnoreCase("SnapshotTime"))
                {
                    snapshot.setSnapshotTimeOfDay(prop.value);
                    prop.used = true;
                }
                else if(prop.key.equalsIgnoreCase("BasinName"))
                {
                    snapshot.setBasinName(prop.value);
                    prop.used = true;
                }
                else if(prop.key.equalsIgnoreCase("End"))
                {
                    prop.used = true;
                }
            }

            // Clearing modified after the setters keeps a freshly loaded snapshot from looking
            // edited.
            snapshot.setModified(false);

            // enable persistence after the snapshot has been initialized
            snapshot.enablePersistence();

            // Notify user of invalid properties
            recordItor = records.iterator();
            while(recordItor.hasNext())
            {
                prop = (PropertyRecord)recordItor.next();
                if(!prop.used)
                {
                    // Each unknown property is reported with the snapshot name and the
                    // "name:value" text, and loading then continues.
                    Object[] params = {((PropertyRecord)records.get(0)).value, prop.key + ":" + prop.value};
                    ErrorProcessor.notifyError(12413, params, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                }
            }

            // add the read snapshot to the internal vector
            snapshots.add(snapshot);


            // notify listeners
            Enumeration elem = ((Vector)listeners.clone()).elements();
            while(elem.hasMoreElements())
            {
                ManagerListener listener = (ManagerListener)elem.nextElement();
                // Listeners are called directly here, so loading does not set the dirty flag the
                // way fireSnapshotAdded would.
                listener.onSnapshotAdded(snapshot);
            }
        }// end while

        // Close reader
        try
        {
            reader.close();
        }
        catch ( IOException e )
        {
            System.out.println("File IO Exception: " + filePath);
            System.out.println(e.getMessage());
            e.printStackTrace();
            return -1;
        }
       
        // check for consistency between snapshot vector and state files directory
        if(snapshots.size() > 0)
        {
            Iterator itor = snapshots.iterator();
            Snapshot snapshot;
            String stateDir = DataUtil.getStateDirectory();
            
            ArrayList obsoleteSnapshots = new ArrayList();
            
            while(itor.hasNext())
            {
                snapshot = (Snapshot) itor.next();
                // A snapshot counts as obsolete when its state file is not found in the state
                // directory.
                String stateFile = snapshot.getStateFileName();
                String stateIndexFilePath = StringUtil.resolvePath(stateDir, stateFile);
                File f = new File(stateIndexFilePath);
                if(!f.exists())
                {
                   // no corresponding stateIndex file on disk, mark this entry as obsolete
                   Object [] params = new Object[1];
                   params[0] = (Object)snapshot.getName();
                   ErrorProcessor.notifyError(12416, params,
                                             ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                   // Names are collected first and removed after the loop, because removing while
                   // iterating the vector would break the iterator.
                   obsoleteSnapshots.add(snapshot.getName());
                }
            }

            // remove obsolete snapshots
            if(obsoleteSnapshots.size() > 0)
            {
                // removeSnapshot sets the dirty flag, so a load that drops obsolete entries leaves
                // the manager dirty.
                itor = obsoleteSnapshots.iterator();
                while(itor.hasNext())
                   removeSnapshot((String)itor.next());
            }
        }// end check
        
        return 0;
    }
    
    
    
    
    
    
    
  /**
   *  Build a list of the state file paths of all snapshots, followed by
   *  the path of the snapshot file itself.
   */
   public List getStateFilePaths()
   {
      List stateFiles = new ArrayList(10);
      
      // append the state file names in the state directory
      String stateDir = DataUtil.getStateDirectory();
      
      List snapshotList = this.getSnapshots();
      Iterator itor = snapshotList.iterator();
      while (itor.hasNext())
      { 
         Snapshot snapshot = (Snapshot)itor.next();
         String stateFile = snapshot.getStateFileName();
         
         // State paths are built from the shared state directory, not from the snapshot file's
         // directory.
         stateFiles.add(StringUtil.resolvePath(stateDir, stateFile));
      }
      
      // now add the snapshot file
      stateFiles.add(filePath);
      
      return stateFiles;
   }

    
    
    
    
    private void fireSnapshotRemoved(Snapshot snapshot)
    {
        setDirty(true);

        // The listener list is cloned so that listeners may detach during the callback.
        Enumeration e = ((Vector)listeners.clone()).elements();
        while(e.hasMoreElements())
        {
            try
            {
                // A DataItem may be passed to us as well...
                ManagerListener listener = (ManagerListener)e.nextElement();
                // A ClassCastException is swallowed so that one element of a different type does
                // not stop notification of the rest.
                listener.onSnapshotRemoved(snapshot);
            }
            catch (ClassCastException ee)
            {
            }
        }
    }

    
    
    
    private void fireSnapshotAdded(Snapshot snapshot)
    {
        setDirty(true);

        Enumeration e = ((Vector)listeners.clone()).elements();
        while(e.hasMoreElements())
        {
            try
            {
                // A DataItem may be passed to us as well...
                ManagerListener listener = (ManagerListener)e.nextElement();
                listener.onSnapshotAdded(snapshot);
            }
            catch (ClassCastException ee)
            {
            }
        }
    }

    
    
    
    
    protected void fireSnapshotChanged(Snapshot snapshot)
{
        setDirty(true);

        Enumeration e = ((Vector)listeners.clone()).elements();
        while(e.hasMoreElements())
        {
            try
            {
                // A DataItem may be passed to us as well...
                ManagerListener listener = (ManagerListener)e.nextElement();
                // Any change to a snapshot marks the manager dirty before listeners run.
                listener.onSnapshotChanged(snapshot);
            }
            catch (ClassCastException ee)
            {
            }
        }
    }
}
