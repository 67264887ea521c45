/*
 * Base for parameters: holds a ParameterType and an index, and answers name, display text and
 * method by delegating to that type.
 */
package hms.model;

public abstract class Parameter2 {
  private ParameterType type;
  private int index;
  
  public Parameter2(ParameterType type) {
    this.type = type;
    index = 0;
  }
  
  public Parameter2(Parameter2 p1) {
    type = p1.getType();
    // The copy keeps the source's index; the type constructor starts at 0.
    index = p1.getIndex();
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }
  
  public ComputationMethod getItemType () {
      return getType().method();
   }

  public String getInternalName() {
    return getType().internalName();
  }

  public String getDisplayString2(boolean horizontal) {
    return getType().getDisplayString(horizontal);
  }
  
  public ParameterType getType() {
    return type;
  }
}
