package hms.gui.global;

import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * The sorted choice lists of the method panels: the gages or paired data tables of one type, with
 * the entry that stands for none first.
 */
class NameChoices {

    private NameChoices() {
    }

    static Vector<String> gages(TimeSeriesGageType type, String none) {
        Vector<String> names = new Vector<String>();
        List list = DataManager.findTimeSeriesGages(type);
        for (int i = 0; list != null && i < list.size(); i++) {
            names.add(((TimeSeriesGage) list.get(i)).getGageName());
        }
        return sorted(names, none);
    }

    static Vector<String> tables(PairedDataType type, String none) {
        Vector<String> names = new Vector<String>();
        List list = DataManager.findPairedDatas(type);
        for (int i = 0; list != null && i < list.size(); i++) {
            names.add(((PairedDataTable) list.get(i)).getName());
        }
        return sorted(names, none);
    }

    private static Vector<String> sorted(Vector<String> names, String none) {
        Collections.sort(names, DataUtil.getNameComparator());
        names.add(0, none);
        return names;
    }

    /** The entry to select for a stored name; an empty name selects none. */
    static String choice(String name, String none) {
        return name == null || name.length() == 0 ? none : name;
    }

    /** The name to store for a selected entry; none stores an empty name. */
    static String name(Object choice, String none) {
        return choice == null || choice.equals(none) ? "" : (String) choice;
    }
}
