/*
 * Kinds of values an optimizer parameter can stand for, with UNDEFINED for none.
 */
package hms.model.project.optimizer;

public enum OptimizerParameterType  {  
  ELEMENT,
  SCALE_FACTOR,
  SNOW,
  UNDEFINED ;
}
