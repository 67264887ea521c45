/*
 * Holds a named saved state with its description, run id, time, basin name and state file name,
 * and tells registered listeners when one of these changes. Each setter returns early on an equal
 * value. For a persistent snapshot, the run id, time and basin name setters delete the state file
 * before storing the new value. The private fire methods then mark the snapshot modified and
 * notify the listeners. writeSummary prints the values and clears the modified flag again.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.util.StringUtil;

import java.io.File;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A saved state: its name, description, run id, time, basin name
 * and state file, with listeners that are notified of changes.
 */
public class Snapshot {

    /**
     * When true, changing the run id, time or basin name deletes the state file on disk; the
     * description setter never does.
     */
    private boolean persistent;
    protected String name;
    protected String description;
    protected String runId;
    protected HecTime snapshotTime;                 // when it was saved
    protected String basinName;
    /**
     * Set again by every fire method and by both constructors; only writeSummary clears it.
     */
    protected boolean modified;
    protected String stateFileName;
    /**
     * Expected to hold SnapshotListener objects; the fire methods skip any other entry by catching
     * the ClassCastException.
     */
    private Vector listeners;

  /**
   * Starts non-persistent, so edits made before enablePersistence never delete a state file.
   */
  public Snapshot(String name) {
    description = "";
    runId = "";
    basinName = "";
    stateFileName = "";
    this.name = new String(name);
    this.snapshotTime = new HecTime();
    modified = true;
    listeners = new Vector();
    persistent = false;
  }

  /**
   * Copies the given time into a new HecTime and starts persistent, unlike the name-only
   * constructor.
   */
  public Snapshot(String name, HecTime snapshotTime) {
    description = "";
    runId = "";
    basinName = "";
    stateFileName = "";
    this.name = new String(name);
    this.snapshotTime = new HecTime(snapshotTime);
    modified = true;
    listeners = new Vector();
    persistent = true;
  }

  /**
   *  Remove all the listeners, detaching them first
   */
  public void releaseListeners() {
    SnapshotListener listener;

    if (listeners == null || listeners.size() <= 0) {
      return;
    }

    // Iterates a copy so that any change a listener's detach makes to the list cannot disturb the
    // loop; the real list is cleared afterwards.
    Vector clonedListeners = (Vector) listeners.clone();
    Enumeration enumeration = clonedListeners.elements();
    while (enumeration.hasMoreElements()) {
      listener = (SnapshotListener) enumeration.nextElement();
      listener.detach();
    }

    listeners.clear();
  }

    /**
     * Determine if two Snapshot objects are equal.
     * @param o the object to compare
     * @return boolean
     */
    public boolean equals(Object o) {
        boolean areEqual = true;
        if (o == null) {
            return false;
        }
        try {
            Snapshot s2 = (Snapshot) o;
            // Only names are compared, through the shared name comparator; a non-Snapshot argument
            // fails the cast and falls back to Object identity.
            if (DataUtil.getNameComparator().equals(name, s2.name) == false) {
                areEqual = false;
            }
        }
        catch (ClassCastException ex) {
            areEqual = super.equals(o);
        }
        return areEqual;
    }

  public void removeListener(SnapshotListener listener) {
    listeners.remove(listener);
  }

  public void enablePersistence() {
    persistent = true;
  }

  public void setRunId(String runId) {
    // Ids equal ignoring case are a no-op; a null on either side always counts as a change and
    // reaches the delete and notify steps.
    if (this.runId != null && runId != null && this.runId.compareToIgnoreCase(runId) == 0) {
      return;
    }
    
    if (persistent) {
      deleteStateFile();
    }
    this.runId = runId;

    fireRunIdChanged();
  }
    
  public String getName() {
    return this.name;
  }

  public void setSnapshotDate(String date) {
    // Compares the stored date text with the new one; an unchanged date leaves the state file in
    // place and fires nothing.
    if (DataUtil.getNameComparator().equals(snapshotTime.date(), date)) {
        return;
    }    
    if (persistent) {
      deleteStateFile();
    }
    snapshotTime.setDate(date);
    fireSnapshotTimeChanged();
  }

  public void setSnapshotTimeOfDay(String time) {
    if (DataUtil.getNameComparator().equals(snapshotTime.time(), time)) {
        return;
    }    
    if (persistent) {
      deleteStateFile();
    }
    snapshotTime.setTime(time);
    fireSnapshotTimeChanged();
  }

  public void setSnapshotTime(HecTime snapshotTime) {
    if (this.snapshotTime.equalTo(snapshotTime)) {
      return;
    }

    if (persistent) {
      deleteStateFile();
    }
    this.snapshotTime.set(snapshotTime);

    fireSnapshotTimeChanged();
  }

  public void setBasinName(String basinName) {
    // A null current basin name always counts as a change.
    if ((this.basinName != null) && DataUtil.getNameComparator().equals(this.basinName, basinName)) {
      return;
    }

    if (persistent) {
      deleteStateFile();
    }
    this.basinName = basinName;
    fireBasinNameChanged();
  }

  public void setDescription(String description) {
    // Updates and notifies when either side is null or the texts differ; the state file is never
    // touched here, so a persistent snapshot keeps it.
    if ((this.description == null) || (description == null) || DataUtil.getNameComparator().equals(this.description, description) == false) {
      this.description = description;
      fireDescriptionChanged();
    }
  }

  public void setModified(boolean modified) {
    this.modified = modified;
  }

  public String getStateFileName() {
    // Built lazily from the name plus a .state suffix and cached, so later calls return the same
    // name.
    if (stateFileName == null || stateFileName.length() == 0) {
      stateFileName = StringUtil.buildSafeFileName(getName(), ".state");
    }
    return stateFileName;
  }

  public HecTime getSnapshotTime() {
    return snapshotTime;
  }

  public String getBasinName() {
    return basinName;
  }

  protected void deleteStateFile() {
    // The path is resolved against the project directory; a failed delete, as for a file that does
    // not exist, is silent, while a success posts a note naming the path.
    String fname = StringUtil.resolvePath(DataUtil.getProjectDirectory(), getStateFileName());

    File f = new File(fname);
    boolean success = f.delete();
    if (success) {
      Object[] args = new Object[1];
      args[0] = fname;
      ErrorProcessor.notifyError(14600, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
    }
  }

  public int writeSummary(PrintWriter pw) {
    pw.println("Snapshot: " + name);

    // Expects description, run id and basin name to be non-null; empty ones are left out of the
    // summary.
    if (description.length() > 0) {
      pw.println("     Description: " + description);
    }

    if (runId.length() > 0) {
      pw.println("     Run ID: " + runId);
    }

    if (snapshotTime.isDefined()) {
      pw.println("     Snapshot Date: " + snapshotTime.date());
      pw.println("     Snapshot Time: " + snapshotTime.time());
    }

    if (basinName.length() > 0) {
      pw.println("     Basin Name: " + basinName);
    }

    pw.println("End:");
    pw.println();

    // Writing the summary counts as saving, so the modified flag is cleared; the return value is
    // always 0.
    modified = false;

    return 0;
  }

  private void fireSnapshotTimeChanged() {
    setModified(true);
    
    SnapshotListener listener;

    // Each fire method notifies over a copy of the list so listeners may add or remove themselves
    // while being called.
    Vector clonedListeners = (Vector) listeners.clone();

    Enumeration enumeration = clonedListeners.elements();
    while (enumeration.hasMoreElements()) {
      try {
        listener = (SnapshotListener) enumeration.nextElement();
        listener.onTimeChanged(snapshotTime);
      } catch ( ClassCastException e ) {}
    }
  }

  private void fireDescriptionChanged() {
      setModified(true);
    
    SnapshotListener listener;

    Vector clonedListeners = (Vector)listeners.clone();

    Enumeration enumeration = clonedListeners.elements();
    while (enumeration.hasMoreElements()) {
      try {
        listener = (SnapshotListener) enumeration.nextElement();
        listener.onNameChanged(description);
      } catch ( ClassCastException e ) {}
    }
  }

  private void fireRunIdChanged() {
      setModified(true);
    
    SnapshotListener listener;

    Vector clonedListeners = (Vector)listeners.clone();

    Enumeration enumeration = clonedListeners.elements();
    while (enumeration.hasMoreElements()) {
      try {
        listener = (SnapshotListener) enumeration.nextElement();
        listener.onRunIdChanged(runId);
      } catch ( ClassCastException e ) {}
    }
  }

  private void fireBasinNameChanged() {
      setModified(true);
    
    SnapshotListener listener;

    Vector clonedListeners = (Vector)listeners.clone();

    Enumeration enumeration = clonedListeners.elements();
    while (enumeration.hasMoreElements()) {
      try {
        listener = (SnapshotListener) enumeration.nextElement();
        listener.onDescriptionChanged(basinName);
      } catch ( ClassCastException e ) {}
    }
    
    // Only basin name changes are also forwarded to the project's snapshot album, and only when
    // that album is loaded.
    if (DataManager.getProject().isSnapshotAlbumLoaded()) {
        // let the album know about this change
        DataManager.getProject().snapshotAlbum().fireSnapshotChanged(this);
    }
  }
}
