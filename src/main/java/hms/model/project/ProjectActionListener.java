package hms.model.project;

import hms.model.ProjectListenerBase;

/**
 * Every callback is empty, so subclasses override only the ones they need.
 */
public class ProjectActionListener extends ProjectListenerBase {

  public void onReset() { }
  
  public void onNameChanged(String oldName, String newName) { }
  
  public void onDescriptionChanged(String oldDescription, String newDescription) { }
  
  public void onModified() { }
  
  public void onSaved() { }
  
  public void onIntervalChanged(int interval) { }
}
