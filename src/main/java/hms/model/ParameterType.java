package hms.model;

/**
 * internalName is the key that writeValue writes before a value in the input file.
 */
public interface ParameterType {
  public String internalName();
  public int getNaturalOrderIndex();
  public String getDisplayString(boolean horizontal);
  
  /**
   * @return type of computation method this parameter type belongs to.
   */
  public ComputationMethod method();
}
