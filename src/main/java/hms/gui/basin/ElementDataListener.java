/*
 * Relays change notifications from an annual pattern, a time pattern or a paired-data table to a
 * PairedDataPanel2 by turning each setter callback into a panel refresh. Only setLabel and
 * setTitle pass their value on. setPath refreshes the DSS file, setDescription the DSS path,
 * setEnabled the whole panel, setIndex the interval and setCount the units. After release() clears
 * the panel reference, each callback's NullPointerException is caught, so notifications that
 * arrive late do nothing.
 */
package hms.gui.basin;

import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataTable;
import hms.model.data.TimePattern;
import hms.model.data.PairedDataListener;

class ElementDataListener extends PairedDataListener {

    /**
     * Target of every callback; set to null by release(), after which the callbacks become no-ops.
     */
    private PairedDataPanel2 panel;
    /**
     * Taken from the first constructor argument and, unlike panel, never cleared by release().
     */
    final PairedDataPanel2 outer;

    public ElementDataListener(PairedDataPanel2 v, AnnualPattern apatt,
                               PairedDataPanel2 lview) {
        super(apatt);
        outer = v;
        panel = lview;
    }

    public ElementDataListener(PairedDataPanel2 v, TimePattern tspatt,
                               PairedDataPanel2 lview) {
        super(tspatt);
        outer = v;
        panel = lview;
    }

    public ElementDataListener(PairedDataPanel2 v, PairedDataTable tmodel,
                               PairedDataPanel2 lview) {
        super(tmodel);
        outer = v;
        panel = lview;
    }

    @Override
    public void release() {
        super.release();
        // With panel null, each later callback throws inside its try and the catch drops the
        // notification.
        panel = null;
    }

    @Override
    public void setLabel(String value) {
        try {
            // The label value becomes the panel's name text; a NullPointerException here is
            // ignored.
            panel.setNameText(value);
        } catch (NullPointerException e) {
            // not needed ...
        }
    }

    @Override
    public void setTitle(String value) {
        try {
            panel.setDescriptionText(value);
        } catch (NullPointerException e) {
            // not needed ...
        }
    }

    @Override
    public void setPath(String value) {
        try {
            // The path value itself is not used; the panel re-reads its DSS file display.
            panel.refreshDssFile();
        } catch (NullPointerException e) {
            // not needed ...
        }
    }

    @Override
    public void setDescription(String value) {
        try {
            panel.refreshDssPath();
        } catch (NullPointerException e) {
            // not needed ...
        }
    }

    @Override
    public void setEnabled(boolean value) {
        try {
            panel.refresh();
        } catch (NullPointerException e) {
            // not needed ...
        }
    }

    @Override
    public void setIndex(int value) {
        try {
            panel.refreshInterval();
        } catch (NullPointerException e) {
            // not needed ...
        }
    }

    @Override
    public void setCount(int value) {
        try {
            panel.refreshUnits();
        } catch (NullPointerException e) {
            // not needed ...
        }
    }

}
