/*
 * Supplies empty handlers for reset, name, description and interval changes, modification,
 * copying, folder changes, the save steps and progress, so subclasses override only the ones they
 * use. The constructor passes the ProjectManager to ProjectListenerBase.
 */
package hms.model.project;

import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

public class ProjectActionListener extends ProjectListenerBase {

  public ProjectActionListener(ProjectManager manager) {
    super(manager);
  }

  public void onReset() { }
  
  public void onNameChanged(String oldName, String newName) { }
  
  public void onDescriptionChanged(String oldDescription, String newDescription) { }
  
  public void onModified() { }
  
  public void onSaved() { }
  
  public void onIntervalChanged(int interval) { }

  public void onCopying() { }

  public void onFoldersChanging(String name, String newFolder) { }

  public void onFoldersChanged(String name, String newFolder) { }

  public void onBeforeSave() { }

  public void onAfterSave() { }

  public void onProgress(int percentage) { }
}
