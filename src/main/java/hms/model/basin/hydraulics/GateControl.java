package hms.model.basin.hydraulics;

import hms.ParameterValue;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for the control of a gate structure.
 */
public abstract class GateControl {
  /**
   * Parent gate, cleared by dispose; fireChanged needs it set.
   */
  protected GateStructure gate;

  protected List listeners;

  /**
   * Creates a GateControl instance.
   *
   * @param gate a parent gate structure element
   */
  public GateControl(GateStructure gate) {
    this.gate = gate;
    listeners = new ArrayList();
  }

  /**
   * Creates a GateControl instance by copying another instance.
   *
   * @param control the instance to copy
   * @param gate a new parent gate structure element
   */
  public GateControl(GateControl control, GateStructure gate) {
    // Listeners of the source are not copied, and no values are copied here.
    this.gate = gate;
    listeners = new ArrayList();
  }

  /**
   * Releases all data and references in preparation for deletion.
   */
  public void dispose() {
    if (listeners != null && listeners.size() > 0) {
      synchronized (listeners) {
        // Loop over a copy because each listener's release calls removeListener.
        Iterator li = (new ArrayList(listeners)).iterator();
        while (li.hasNext()) {
          ((GateControlListener)li.next()).release();
        }
        listeners.clear();
      }
    }
    gate = null;
  }

  /**
   * Compares this GateControl instance to the argument.
   *
   * @param o the object which this instance will be compared for equality
   *
   * @return true if the eveluated object is equal to this instance;
   * otherwise, false if it is not equal or otherwise cannot be evaluated.
   */
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    boolean retval;
    try {
      retval = false;
      // Equal means same parent gate and same type.
      GateControl gcObj = (GateControl) o;
      if (gate.equals(gcObj.gate)
          && getType().equals(gcObj.getType())) {
        retval = true;
      }
    } catch (ClassCastException cce) {
      retval = false;
    }
    return retval;
  }

  /**
   * Returns the type of control represented by this instance.
   *
   * @return gate control type
   */
  public GateControlType getType() {
    return GateControlType.UNSPECIFIED;
  }

  abstract public int validate();

  abstract public void setIndex(int index);

  abstract public void copyFrom(GateControl control);

  abstract public void readProperties(List properties);

  abstract public void print(PrintWriter p);

  abstract public ParameterValue getControlValue();

  public void addListener(GateControlListener listener) {
    synchronized(listeners){
      listeners.add(listener);
    }
  }

  public void removeListener(GateControlListener listener) {
    synchronized(listeners){
      listeners.remove(listener);
    }
  }

  /**
   * Informs any listeners that the value associated with this control
   * type has changed.
   */
  protected void fireChanged() {
    // The gate's change notices go out before this control's own listeners are called.
    gate.fireAfterChange();
    List localListeners;
    synchronized(listeners) {
      localListeners = new ArrayList(listeners);
    }
    Iterator li = localListeners.iterator();
    while(li.hasNext()) {
      ((GateControlListener)li.next()).onChanged();
    }
  }
}
