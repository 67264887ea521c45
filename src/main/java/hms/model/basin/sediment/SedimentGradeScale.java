/*
 * Base for sediment grade scales. It holds its own grade array, which subclasses fill through
 * setGrades and callers read by index or whole.
 */
package hms.model.basin.sediment;

import java.io.PrintWriter;
import java.util.List;

public abstract class SedimentGradeScale
{
  private HydraulicState[] grades = null;

  protected SedimentGradeScale()
  {
  }

  public SedimentGradeScale(HydraulicState[] data)
  {
    setGrades(data);
  }

  public SedimentGradeScale(SedimentGradeScale source)
  {
    setGrades(source.getGrades());
  }

  public void refresh()
  {
    if(grades != null)
      for(int i = 0; i < grades.length; i++)
        grades[i].clearListeners();
  }

  public abstract SedimentGradeScaleType getScaleType();

  public int validate()
  {
    return 0;
  }

  protected void setGrades(HydraulicState[] newGrades)
  {
    int count = newGrades.length;
    grades = new HydraulicState[count];
    // Copies the array but not the grades, so later changes to the caller's array leave this scale
    // alone; a null argument throws.
    System.arraycopy(newGrades, 0, grades, 0, count);
  }

  public HydraulicState[] getGrades()
  {
    return grades;
  }

  public HydraulicState getGrade(int index)
  {
    return grades[index];
  }

  /**
   * Throws a NullPointerException until setGrades has been called.
   */
  public int getGradeCount()
  {
    return grades.length;
  }

  public void loadProperties(List records)
  {
  }

  public synchronized void writeDescription(PrintWriter stringWriter)
  {
    stringWriter.println("     Sediment Grade Scale: " + getScaleType());
  }
}
