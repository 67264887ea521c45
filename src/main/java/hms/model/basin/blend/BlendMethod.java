/*
 * Names the blend methods, maps text to them without regard to case, falls back to
 * UNSPECIFIED_BLEND, and lists localized names for choosing a method.
 */
package hms.model.basin.blend;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Parameter2;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Vector;

public enum BlendMethod implements ComputationMethod {

    UNSPECIFIED_BLEND("Unspecified", ""),
    NO_BLEND("None", "NoBlendKey"),
    STEP_BLEND("Step", "StepBlendKey"),
    LINEAR_TAPER_BLEND("Linear Taper", "LinearTaperBlendKey");

    private String displayName;
    private String resourceKey;

    BlendMethod(String displayName, String resourceKey) {
        this.displayName = displayName;
        this.resourceKey = resourceKey;
    }

    public String toString() {
        return displayName;
    }

    /**
     * Matches the English display names, so "linear taper" gives LINEAR_TAPER_BLEND, and no match
     * gives UNSPECIFIED_BLEND.
     */
    public static BlendMethod fromString(String name) {
        BlendMethod[] methods = BlendMethod.values();
        for (int i = 0; i < methods.length; i++) {
            String method = methods[i].toString();
            if (method.equalsIgnoreCase(name)) {
                return methods[i];
            }
        }
        return UNSPECIFIED_BLEND;
    }

    @Override
    public String getDisplayString() {
        // Localized text looked up by resource key, unlike toString, which returns the fixed
        // display name.
        return Messages.getString(this.resourceKey);
    }

    /**
     * Compares against the localized strings, so the result depends on the active message
     * resources.
     */
    public static BlendMethod fromDisplayString(String name) {
        for (BlendMethod method : BlendMethod.values()) {
            if (method.getDisplayString().equalsIgnoreCase(name)) {
                return method;
            }
        }
        return UNSPECIFIED_BLEND;
    }

    public static Vector getDisplayStrings() {
        Vector v = new Vector(BlendMethod.values().length);
        // Leaving out three of the four constants leaves only LINEAR_TAPER_BLEND, so the vector
        // ends up as the None string followed by the linear taper string.
        EnumSet methods = EnumSet.complementOf(EnumSet.of(NO_BLEND, STEP_BLEND, UNSPECIFIED_BLEND));
        for (Iterator iterator = methods.iterator(); iterator.hasNext();) {
            BlendMethod method = (BlendMethod) iterator.next();
            v.add(method.getDisplayString());
        }
        java.util.Collections.sort(v, DataUtil.getNameComparator());
        //Need to have "None" first in the list
        v.add(0, NO_BLEND.getDisplayString());
        return v;
    }

    @Override
    public ComputationMethodCategory category() {
        return ComputationMethodCategory.BLENDING;
    }

    public static Parameter2 getMethodParameter(BlendMethod method, String name, int value) {
        return null;

    }

}
