/*
 * Holds a user-built list of sediment grades and sorts it by maximum size only when a base-class
 * accessor needs it. addGrade marks the list unsorted and tells each GradeListener. The next call
 * to getGrades, getGrade or getGradeCount sorts the list in place, chains each grade's minimum
 * size to the previous grade's maximum, and copies the result into the base class. Validation and
 * the written description use the live list in its current order.
 */
package hms.model.basin.sediment;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CustomGradeScale extends SedimentGradeScale implements ElementSet
{
  /**
   * Grades added straight through getGrades2 leave the sorted flag as it is, so new grades go
   * through addGrade.
   */
  private List grades2 = new ArrayList();

  /**
   * False until the base array matches grades2; an empty list sorts to a zero-length array.
   */
  private boolean sorted = false;

  protected List listeners = new ArrayList();

  public CustomGradeScale()
  {
  }

  public CustomGradeScale(CustomGradeScale source)
  {
    Iterator iterator = source.grades2.iterator();
    while (iterator.hasNext())
    {
      grades2.add(new HydraulicState((HydraulicState)iterator.next()));
    }
    sorted = false;
  }

  @Override
  public SedimentGradeScaleType getScaleType()
  {
    return SedimentGradeScaleType.CUSTOM;
  }

  @Override
  public int validate()
  {
    int status = super.validate();
    List gradeList = getGrades2();

    if (gradeList.size() == 0)
    {
      Object[] args = new Object[1];
      ErrorProcessor.notifyError(43550,
					       args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      status++;
    }
    else
    {
      for (Object obj : gradeList)
        status += ((HydraulicState)obj).validate();
    }

    return status;
  }

  public void addGrade(HydraulicState newGrade)
  {
    getGrades2().add(newGrade);
    setSorted(false);

    notifyListeners(newGrade);
  }

  public List getGrades2()
  {
    return grades2;
  }

  private void setSorted(boolean value)
  {
    sorted = value;
  }

  private boolean isSorted()
  {
    return sorted;
  }

  private void sortGrades()
  {
    List list = getGrades2();
    // A stable sort, done in place on grades2. Example: maxima 2, 0.5, 8 become 0.5, 2, 8. The
    // grade with maximum 2 then gets minimum 0.5 and the one with maximum 8 gets minimum 2, while
    // the first grade keeps its own minimum.
    Collections.sort(list, new GradeSizeComparator(this));
    HydraulicState[] data = (HydraulicState[])list.toArray(new HydraulicState[0]);
    for(int i = 1; i < data.length; i++)
      data[i].setMinimumSize(new HecDouble(data[i - 1].getMaximumSize().getValue()));
    super.setGrades(data);
    setSorted(true);
  }

  @Override
  public HydraulicState[] getGrades()
  {
    if(!isSorted())
      sortGrades();
    return super.getGrades();
  }

  @Override
  public HydraulicState getGrade(int index)
  {
    if(!isSorted())
      sortGrades();
    return super.getGrade(index);
  }

  @Override
  public int getGradeCount()
  {
    if(!isSorted())
      sortGrades();
    return super.getGradeCount();
  }

  @Override
  public void loadProperties(List records)
  {
    int recordCount = records.size();

    for (int i = 0; i < recordCount; i++)
    {
      PropertyRecord record = (PropertyRecord)records.get(i);

      if (!record.used)
      {
        if (record.key.equalsIgnoreCase("SedimentGrade"))
        {
          record.used = true;
          HydraulicState hydraulicState = new HydraulicState(record.value);
          hydraulicState.loadProperties(records);
          addGrade(hydraulicState);
        }
        else if (record.key.equalsIgnoreCase("EndSedimentGradeScale"))
        {
          // The first unused end record stops the scan and leaves later records for other readers.
          record.used = true;
          break;
        }
      }
    }
  }

  @Override
  public synchronized void writeDescription(PrintWriter stringWriter)
  {
    super.writeDescription(stringWriter);
    for (Object obj : getGrades2())
    {
      ((HydraulicState)obj).writeDescription(stringWriter);
    }
    stringWriter.println("     End Sediment Grade Scale:");
    stringWriter.println();
  }

  private void notifyListeners(HydraulicState newGrade)
  {
    List listenerList;

    synchronized (listeners)
    {
      // The copy is taken under the list's lock, so the list may change while callbacks run.
      // Entries that are not GradeListener are skipped, as is any ClassCastException thrown inside
      // a callback.
      listenerList = new ArrayList(listeners);
    }

    Iterator iterator = listenerList.iterator();

    while (iterator.hasNext())
    {
      try
      {
        GradeListener listener = (GradeListener) iterator.next();
        listener.onGradeAdded(newGrade);
      }
      catch (ClassCastException cce)
      {
      }
    }
  }
}
