/*
 * Enumerates the baseflow method choices, each with a fixed label and a message key. The label
 * drives toString and fromString; the key gives localized display text. The static helpers convert
 * between constants and strings, order methods by a fixed rank, and dispatch a parameter key to
 * the matching method class. Unmatched strings fall back to UNSPECIFIED_BASEFLOW.
 */
package hms.model.basin.baseflow;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Parameter2;
import hms.model.data.DataUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public enum BaseflowMethod implements ComputationMethod { BASEFLOW_NONE("None", "BNN_Name"),
  BOUNDED_RECESSION("Bounded Recession", "BBO_Name"),
  MONTHLY_CONSTANT("Monthly Constant", "BCM_Name"),
  NL_BOUSSINESQ("Nonlinear Boussinesq", "BLB_Name"),
  RECESSION("Recession", "BRE_Name"),
  SMA_GROUNDWATER("SMA Groundwater", "BLR_Name"),
  UNSPECIFIED_BASEFLOW("Unspecified", "");

  private String label;

  private String displayKey;

  private BaseflowMethod(String lbl, String key) {
    this.label = lbl;
    this.displayKey = key;
  }

  @Override
  public String getDisplayString() {
    return Messages.getString(this.displayKey);
  }

  /**
   * Builds the selector list from the five real methods, sorted by display name, then inserts None
   * at the front. The result is six entries with None first, whatever the sort produced.
   */
  public static Vector getDisplayStrings() {
    BaseflowMethod[] f = values();
    Vector v = new Vector(f.length);

    Iterator it = EnumSet.complementOf(EnumSet.of(BASEFLOW_NONE, UNSPECIFIED_BASEFLOW)).iterator();
    while (it.hasNext())
    {
      BaseflowMethod bm = (BaseflowMethod)it.next();
      v.add(bm.getDisplayString());
    }
    Collections.sort(v, DataUtil.getNameComparator());
    v.add(0, BASEFLOW_NONE.getDisplayString());
    return v;
  }

  /**
   * Matches localized display text case-insensitively against every constant in declaration order;
   * fromString does the same against the fixed label.
   */
  public static BaseflowMethod fromDisplayString(String aStr) {
    BaseflowMethod[] ms = values();
    for (int i = 0; i < ms.length; i++)
    {
      if (ms[i].getDisplayString().equalsIgnoreCase(aStr)) {
        return ms[i];
      }
    }
    return UNSPECIFIED_BASEFLOW;
  }

  @Override
  public String toString()
  {
    return this.label;
  }

  /**
   * Fixed rank used by sortMethods; BASEFLOW_NONE and UNSPECIFIED_BASEFLOW get -1 and so sort
   * ahead of every ranked method.
   */
  public static int getNaturalOrder(BaseflowMethod m)
  {
    if (m.equals(BOUNDED_RECESSION)) {
      return 0;
    }
    if (m.equals(MONTHLY_CONSTANT)) {
      return 1;
    }
    if (m.equals(SMA_GROUNDWATER)) {
      return 2;
    }
    if (m.equals(NL_BOUSSINESQ)) {
      return 3;
    }
    if (m.equals(RECESSION)) {
      return 4;
    }
    return -1;
  }

  /**
   * Returns a new list, and null or empty input gives an empty one. Example: [RECESSION,
   * BOUNDED_RECESSION, MONTHLY_CONSTANT] starts as [RECESSION]. BOUNDED_RECESSION (0 < 4) goes to
   * index 0. MONTHLY_CONSTANT (1) stops before RECESSION, giving [BOUNDED_RECESSION,
   * MONTHLY_CONSTANT, RECESSION].
   */
  public static List sortMethods(List aList)
  {
    List ret = new ArrayList();
    if ((aList == null) || (aList.size() < 1)) {
      return ret;
    }
    BaseflowMethod m = (BaseflowMethod)aList.get(0);
    ret.add(m);
    // insertion sort by natural order
    for (int i = 1; i < aList.size(); i++)
    {
      BaseflowMethod inm = (BaseflowMethod)aList.get(i);
      int order = getNaturalOrder(inm);
      int j;
      // The scan stops at the first entry with a strictly higher rank, so equal ranks keep their
      // input order.
      for (j = 0; j < ret.size(); j++)
      {
        if (order < getNaturalOrder((BaseflowMethod)ret.get(j))) {
          break;
        }
      }

      ret.add(j, inm);
    }

    return ret;
  }

  public static BaseflowMethod fromString(String aMethodName)
  {
    BaseflowMethod[] bfArray = values();
    for (int i = 0; i < bfArray.length; i++)
    {
      if (bfArray[i].toString().equalsIgnoreCase(aMethodName)) {
        return bfArray[i];
      }
    }
    return UNSPECIFIED_BASEFLOW;
  }

  @Override
  public ComputationMethodCategory category()
  {
    return ComputationMethodCategory.BASEFLOW;
  }

  /**
   * BASEFLOW_NONE and MONTHLY_CONSTANT yield null. UNSPECIFIED_BASEFLOW is the only constant that
   * reaches the default branch, where it throws IllegalArgumentException.
   */
  public static Parameter2 getMethodParameter(BaseflowMethod m, String aKey, int aLinkNumber)
  {
    Parameter2 ret = null;
    switch (m)
    {
    case BASEFLOW_NONE:
      ret = null; break;
    case BOUNDED_RECESSION:
      ret = BoundedRecessionBaseflow.findParameter2(aKey, aLinkNumber); break;
    case MONTHLY_CONSTANT:
      ret = null; break;
    case NL_BOUSSINESQ:
      ret = NonlinearBoussinesqBaseflow.findParameter(aKey, aLinkNumber); break;
    case RECESSION:
      ret = RecessionBaseflow.findParameter(aKey, aLinkNumber); break;
    case SMA_GROUNDWATER:
      ret = SmaGroundwaterBaseflow.createLayer(aKey, aLinkNumber); break;
    default:
      throw new IllegalArgumentException("method = " + m.toString());
    }
    return ret;
  }
}
