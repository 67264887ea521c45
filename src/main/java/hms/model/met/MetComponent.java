/*
 * Base meteorologic component bound to one MetProxy. Construction registers it as a listener and
 * unregister removes it. The simulation hooks do nothing until a subclass overrides them.
 */
package hms.model.met;

import hec.heclib.util.HecTime;

public class MetComponent {

  //  --  REFERENCE TO MODEL  ----------
  protected MetProxy model;

  //  -------- Construction, Reconstruction & Destruction --------

  public MetComponent(MetProxy model) {
    super();
    this.model = model;
    // model must be non-null here.
    this.model.addListener(this);
  }

  public void unregister() {
    model.removeListener(this);
  }

  public String getName() {
    return this.model.getName();
  }


  //  -------- Simulation Operation Messages --------

  public void onStart() {
  }

  public void onStop() {
  }

  public void onUpdate() {
  }

  public void updateTime(HecTime time) {
  }


}
