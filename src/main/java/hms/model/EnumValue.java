/*
 * Holds a parameter whose value comes from a controlled set of InternalValue objects.
 * setFromString builds a replacement through the value class's own fromInternalString method, and
 * writeValue prints a defined value as an indented "name: text" line.
 */
package hms.model;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;

public class EnumValue extends Parameter2 {
  InternalValue value;
  
  public EnumValue(ParameterType type, InternalValue value) {
    super(type);
    this.value = value;
  }
  
  public EnumValue(EnumValue that) {
    super(that);
    this.value = that.getValue();
  }
  
  public InternalValue getValue() {
    return value;
  }
  
  public boolean setFromString(String s) {
    Class valueClass;
    InternalValue newValue;

    // get concrete class for this enum value
    valueClass = value.getClass();
    
    try {
        Class [] formalParms;
        formalParms = new Class [1];
        formalParms[0] = String.class;
        Object [] actualParms;
        actualParms = new Object [1];
        actualParms[0] = s;

        // look up the static factory of the concrete value class
        java.lang.reflect.Method fromInternalString;
        // The factory is looked up on the runtime class of the current value, so the parsed result
        // keeps that concrete type; if the lookup fails, the trace is printed and false reports no
        // change.
        fromInternalString = valueClass.getMethod("fromInternalString", formalParms);
        
        // The receiver passed to invoke is ignored for a static method; an exception thrown inside
        // the factory arrives as InvocationTargetException and gives false.
        newValue = (InternalValue) valueClass.cast(fromInternalString.invoke(valueClass, actualParms));

        // value not changed?
        if(value.equals(newValue)) return false;
        
        value = newValue;
        
    } catch (NoSuchMethodException e) {
        e.printStackTrace();
        return false;
    } catch (InvocationTargetException e) {
        e.printStackTrace();
        return false;
    } catch (IllegalArgumentException e) {
        e.printStackTrace();
        return false;
    } catch (IllegalAccessException e) {
        e.printStackTrace();
        return false;
    }
    
    return true;
  }
  
  public int writeValue(PrintWriter out) {
    int lineCount = 0;
        
    InternalValue value = getValue();
    // An undefined value writes nothing, so the returned line count is 0 or 1.
    if ( value.isDefined() ) {
      out.println(
         "     " + 
         getType().internalName()  + 
         ": " + 
         value.getInternalString());
      lineCount += 1;
    }
    return lineCount;
  }

  public void setValue(InternalValue value) {
    this.value = value;
  }
}
