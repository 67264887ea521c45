/*
 * Enumerates the transform methods and is the method that each per-method parameter enum returns
 * from method(). It converts between constants, fixed labels and localized display strings, builds
 * the list shown to users, orders method lists by a fixed ranking, and dispatches parameter
 * lookups to each method's own factory by key and npd.
 */
package hms.model.basin.transform;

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

public enum TransformMethod implements ComputationMethod 
{   
    UNSPECIFIED_TRANSFORM ("Unspecified", ""), 
    SNYDER ("Snyder", "TSN_Name"), 
    CLARK ("Clark", "TCL_Name"),
    SCS_TRANSFORM ("SCS", "TSC_Name"),
    TABULAR_TRANSFORM ("User-Specified UH", "TUH_Name"),
    MOD_CLARK ("Modified Clark", "TMO_Name"),
    KINEMATIC_WAVE ("Kinematic Wave", "TKW_Name"),
    S_GRAPH_TRANSFORM ("User-Specified S-Graph", "TSG_Name"),
    TRANSFORM_NONE ("No Transform", "TNN_Name");
    
    
    private String label;
    private String resourceKey;

    private TransformMethod(String labelIn, String resourceKey)
    {
        label = labelIn;
        this.resourceKey = resourceKey;
    }

    
    /**
     * Matches the label case-insensitively; unknown or null text yields UNSPECIFIED_TRANSFORM
     * rather than null.
     */
    public static TransformMethod fromString(String str)
    {
        TransformMethod array[] = values();
        for (int i = 0; i < array.length; i++)
        {
            if (array[i].toString().equalsIgnoreCase(str))
                return array[i];
        }

        return UNSPECIFIED_TRANSFORM;
    }

    @Override
    public String toString()
    {
        return label;
    }
    
    /**
     * Sorted display strings, with "no transform" always first.
     */
    public static Vector getDisplayStrings()
    {
        Vector vector = new Vector(values().length);
        // Iterates every constant except TRANSFORM_NONE and UNSPECIFIED_TRANSFORM, in declaration
        // order, so seven strings are sorted; UNSPECIFIED_TRANSFORM never appears in the result.
        for (Iterator iterator = EnumSet.complementOf(EnumSet.of (TRANSFORM_NONE, UNSPECIFIED_TRANSFORM)).iterator(); iterator.hasNext();)
        {
            TransformMethod transformMethod = (TransformMethod)iterator.next();
            vector.add(transformMethod.getDisplayString());
        }
        
        Collections.sort(vector, DataUtil.getNameComparator());
        // Added after sorting so the comparator cannot move it; the result holds eight entries.
        vector.add(0, TRANSFORM_NONE.getDisplayString());
        return vector;
    }

    @Override
    public String getDisplayString()
    {
        return Messages.getString(resourceKey);
    }

    /**
     * Used to sort transform methods
     */
    public static  int getNaturalOrder (TransformMethod method)
    {
        
        // The rank fixes the order sortMethods produces; TRANSFORM_NONE and UNSPECIFIED_TRANSFORM
        // get -1 and sort ahead of every ranked method, and a null method throws
        // NullPointerException here.
        if (method.equals (TransformMethod.CLARK))
            return 0;
        if (method.equals (TransformMethod.KINEMATIC_WAVE))
            return 1;
        if (method.equals (TransformMethod.MOD_CLARK))
            return 2;
        if (method.equals (TransformMethod.SNYDER))
            return 3;
        if (method.equals (TransformMethod.SCS_TRANSFORM))
            return 4;
        if (method.equals (TransformMethod.S_GRAPH_TRANSFORM))
            return 5;
        if (method.equals (TransformMethod.TABULAR_TRANSFORM))
            return 6;
        return -1;
    }
    
    /**
     * Sorts the transform methods based on
     * the natural order of the transform method (Clark, Snyder, SCS)
     */
    public static List sortMethods (List methodList)
    {
        List newMethodList = new ArrayList();
        // Null or empty input gives an empty new list; the argument list is only read, never
        // modified.
        if (methodList == null || methodList.size() < 1)
            return newMethodList;

        // Insertion sort into a new list: the first element is copied as is, and each later one
        // goes before the first entry with a strictly higher rank, else at the end, so equal ranks
        // keep input order. Example: [SCS_TRANSFORM, CLARK, TRANSFORM_NONE] becomes [CLARK,
        // SCS_TRANSFORM] once CLARK (0) precedes SCS (4), then TRANSFORM_NONE (-1) goes to index
        // 0.
        newMethodList.add ((TransformMethod)(methodList.get (0)));
        for (int i = 1; i < methodList.size(); i++)
        {
            // Every element must be a TransformMethod or the cast throws ClassCastException.
            TransformMethod tmpMethod = (TransformMethod)(methodList.get (i));
            int value = getNaturalOrder (tmpMethod);
            boolean inserted = false;
            for (int j = 0; j < newMethodList.size(); j++)
            {
                int otherValue2 = getNaturalOrder ((TransformMethod)(newMethodList.get (j)));
                if (value < otherValue2)
                {
                    newMethodList.add (j, tmpMethod);
                    inserted = true;
                    break;
                }
            }
            if (!inserted)
                newMethodList.add (tmpMethod);
        }
        
        return newMethodList;
    }
    
    public static TransformMethod fromDisplayString(String displayString)
    {
        TransformMethod values[] = values();
        // Scans all constants, including TRANSFORM_NONE; no match yields UNSPECIFIED_TRANSFORM.
        for (int i = 0; i < values.length; i++)
            if (values[i].getDisplayString().equalsIgnoreCase(displayString))
                return values[i];

        return UNSPECIFIED_TRANSFORM;
    }
    
    /**
     * @{inheritDoc}
     * @see hms.model.ComputationMethod#category()
     */
    @Override
    public ComputationMethodCategory category()
    {
        return ComputationMethodCategory.TRANSFORM;
    }

    /**
     * Parameter of the given method for the key; null for methods without one.
     */
    public static Parameter2 getMethodParameter(TransformMethod type, String key, int npd)
    {
        Parameter2 param = null;
        // Switching on a null type throws NullPointerException; UNSPECIFIED_TRANSFORM has no case
        // and reaches the default, which throws IllegalArgumentException naming its label.
        switch (type)
        {
            case SNYDER:
                param = TransformSource.findParameter(key,npd);
                break; 
            case CLARK:
                param = ClarkMethod.findParameter(key,npd);
                break;
            case SCS_TRANSFORM:
                param = ScsTransform.createParameter(key,npd);
                break;
            // Tabular and no-transform methods leave param null; key and npd pass unchanged to
            // each factory.
            case TABULAR_TRANSFORM:
                break;
            case MOD_CLARK:
                param = TransformSettings.createParameter(key,npd);
                break;
            case KINEMATIC_WAVE:
                param = KinematicWaveTransform.createParameter(key, npd);
                break;
            case S_GRAPH_TRANSFORM:
                param = SGraphTransform.createParameter(key, npd);
                break;
            case TRANSFORM_NONE:
                break;
            default :
                throw new IllegalArgumentException ("method = " + type.toString());
        }
        return param;
    }
}
