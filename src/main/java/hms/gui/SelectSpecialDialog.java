/*
 * Selects basin elements by element type and a name pattern, then hands the chosen names to
 * DataManager as the current basin selection. The constructor caches the basin's model and
 * attaches watchers to the basin and the engine; showOnEventThread posts layout work to the event
 * thread, and releaseResources later detaches the watchers and releases the basin. On save,
 * selectedElements collects every element of each checked type, filterByPattern narrows their
 * names, and the selected radio button decides whether matches replace, extend or intersect the
 * names already selected. A window-closing request goes to closeDialog, which defers closing to
 * the event thread.
 */
package hms.gui;

import hms.Hms;
import hms.gui.widgets.ValueField;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * The constructor leaves every widget field null; selectedElements and saveSelection read the
 * check boxes, radio buttons and name field directly, so those must be assigned before a save
 * runs.
 */
public class SelectSpecialDialog extends TableWatcher {

    protected Basin2 basin;
    protected BasinModel basinComponents;
    protected ValueField nameField;
    protected JButton okButton;
    protected JButton cancelButton;
    protected JPanel panel;
    protected JRadioButton appendRadio;
    protected JRadioButton replaceRadio;
    protected JRadioButton intersectRadio;
    protected JCheckBox subBasinCheck;
    protected JCheckBox reachCheck;
    protected JCheckBox sourceCheck;
    protected JCheckBox reservoirCheck;
    protected JCheckBox junctionCheck;
    protected JCheckBox sinkCheck;
    protected JCheckBox diversionCheck;
    protected MainFrame hmsFrame;
    /**
     * Both watchers are built with this dialog passed in two roles, and each is set to null once
     * detached.
     */
    private BasinSelectionHandler basinWatcher;
    private ProjectSelectionHandler engineWatcher;

    public SelectSpecialDialog(Frame frame, Basin2 basin) {
        super(frame);
        this.basin = basin;
        this.basinComponents = this.basin.getModel();
        this.basinWatcher = new BasinSelectionHandler(this, this, this.basin);
        this.engineWatcher = new ProjectSelectionHandler(this, this, Hms.hmsEngine());
        // Mask 64 is AWTEvent.WINDOW_EVENT_MASK, so processWindowEvent sees window events even
        // with no WindowListener added.
        this.enableEvents(64L);
    }

    public void showOnEventThread() {
        // Returns at once; SelectSpecialLayout runs later on the event dispatch thread.
        SwingUtilities.invokeLater(new SelectSpecialLayout(this));
    }

    public void releaseResources() {
        // Each detach has its own try, so a NullPointerException, such as from a watcher already
        // cleared by an earlier call, is swallowed and cleanup continues.
        try {
            this.basinWatcher.detach();
            this.basinWatcher = null;
        } catch (NullPointerException ex) {
        }

        try {
            this.engineWatcher.detach();
            this.engineWatcher = null;
        } catch (NullPointerException ex) {
        }

        // The basin is released only after both watchers are detached, and the reference is then
        // dropped.
        this.basinComponents = null;
        this.basin.release();
        this.basin = null;
    }

    @Override
    public void processWindowEvent(WindowEvent e) {
        // 201 is WindowEvent.WINDOW_CLOSING; that request goes to closeDialog, while every other
        // window event passes to the superclass.
        if (e.getID() == 201) {
            this.closeDialog();
        } else {
            super.processWindowEvent(e);
        }

    }

    protected void closeDialog() {
        SwingUtilities.invokeLater(new CloseDialogTask(this));
    }

    /**
     * Concatenates elements in a fixed type order: sub-basins, reaches, reservoirs, diversions,
     * sources, sinks, junctions. Returns null after an error message when nothing was gathered,
     * both when no box is checked and when every checked type has no elements; checking only Sink
     * in a basin without sinks shows the message.
     */
    private List selectedElements() {
        List selected = new Vector();
        if (this.subBasinCheck.isSelected()) {
            List<BasinComponent> subs = this.basinComponents.getElementsOfType(ComponentType.SUB_BASIN);
            if (subs.size() > 0) {
                selected.addAll(subs);
            }
        }

        if (this.reachCheck.isSelected()) {
            List<BasinComponent> reaches = this.basinComponents.getElementsOfType(ComponentType.REACH);
            if (reaches.size() > 0) {
                selected.addAll(reaches);
            }
        }

        if (this.reservoirCheck.isSelected()) {
            List<BasinComponent> reservoirs = this.basinComponents.getElementsOfType(ComponentType.RESERVOIR);
            if (reservoirs.size() > 0) {
                selected.addAll(reservoirs);
            }
        }

        if (this.diversionCheck.isSelected()) {
            List<BasinComponent> diversions = this.basinComponents.getElementsOfType(ComponentType.DIVERSION);
            if (diversions.size() > 0) {
                selected.addAll(diversions);
            }
        }

        if (this.sourceCheck.isSelected()) {
            List<BasinComponent> sources = this.basinComponents.getElementsOfType(ComponentType.SOURCE);
            if (sources.size() > 0) {
                selected.addAll(sources);
            }
        }

        if (this.sinkCheck.isSelected()) {
            List<BasinComponent> sinks = this.basinComponents.getElementsOfType(ComponentType.SINK);
            if (sinks.size() > 0) {
                selected.addAll(sinks);
            }
        }

        if (this.junctionCheck.isSelected()) {
            List<BasinComponent> junctions = this.basinComponents.getElementsOfType(ComponentType.JUNCTION);
            if (junctions.size() > 0) {
                selected.addAll(junctions);
            }
        }

        if (selected != null && selected.size() > 0) {
            return selected;
        } else {
            // Message type 0 is JOptionPane.ERROR_MESSAGE.
            JOptionPane.showMessageDialog(this.panel, "At least one element type must be selected.", "Select Special Error", 0);
            return null;
        }
    }

    /**
     * One branch runs, picked by the first selected radio in the order replace, append, intersect;
     * with none selected the selection is left as is. When selectedElements returned null, replace
     * and intersect also leave it unchanged.
     */
    protected void saveSelection(ActionEvent e) {
        ArrayList addBasins = null;
        this.hmsFrame = Hms.hmsFrame();
        List<String> allElements = new ArrayList();
        List<BasinComponent> found = this.selectedElements();
        // Replace: the selection becomes the pattern matches among the gathered names, even if
        // that list is empty.
        if (this.replaceRadio.isSelected()) {
            if (found != null && found.size() > 0) {
                for (int x = 0; x < found.size(); ++x) {
                    allElements.add(found.get(x).getName());
                }

                List<String> selected = this.filterByPattern(this.nameField.getText(), allElements);
                DataManager.setBasins(this.basinComponents.getElementsByName(selected),
                        SelectSpecialDialog.class);
            }
        } else if (this.appendRadio.isSelected()) {
            // Append: starts from the current names and adds only matches not already present,
            // current names first; current [A] with matches [A, B] gives [A, B].
            addBasins = new ArrayList();
            List<String> currentBasins = Arrays.asList(DataManager.getBasinNames());
            if (currentBasins != null) {
                addBasins.addAll(currentBasins);
            }

            if (found != null && found.size() > 0) {
                for (int x = 0; x < found.size(); ++x) {
                    allElements.add(found.get(x).getName());
                }

                List<String> matches = this.filterByPattern(this.nameField.getText(), allElements);
                List<String> foundMatches = this.excludeExisting(matches, addBasins);
                addBasins.addAll(foundMatches);
            }

            // Runs even when selectedElements returned null, in which case the current selection
            // is set again.
            DataManager.setBasins(
                    this.basinComponents.getElementsByName(addBasins), SelectSpecialDialog.class);
        } else if (this.intersectRadio.isSelected()) {
            // Intersect: keeps current names that also match, in current order; current [A, B, C]
            // with matches [C, A] gives [A, C]. With nothing selected yet, setBasins is not
            // called.
            if (found != null && found.size() > 0) {
                for (int x = 0; x < found.size(); ++x) {
                    allElements.add(found.get(x).getName());
                }

                List<String> matches = this.filterByPattern(this.nameField.getText(), allElements);
                List<String> currentBasins = Arrays.asList(DataManager.getBasinNames());
                if (currentBasins != null && currentBasins.size() > 0) {
                    List<String> refinedSelection = new ArrayList();

                    for (int i = 0; i < currentBasins.size(); ++i) {
                        for (int j = 0; j < matches.size(); ++j) {
                            if (matches.get(j).equals(currentBasins.get(i))) {
                                refinedSelection.add(currentBasins.get(i));
                                break;
                            }
                        }
                    }

                    DataManager.setBasins(
                            this.basinComponents.getElementsByName(refinedSelection),
                            SelectSpecialDialog.class);
                }
            }
        }

    }

    /**
     * Returns the entries of matches absent from existing, in matches order, compared with equals
     * through contains; duplicates within matches are kept.
     */
    private ArrayList excludeExisting(List matches, List existing) {
        ArrayList found = new ArrayList();

        for (int i = 0; i < matches.size(); ++i) {
            String component = (String) matches.get(i);
            if (!existing.contains(component)) {
                found.add(component);
            }
        }

        return found;
    }

    // A leading and/or trailing '*' acts as a wildcard; otherwise the first collator-equal name is returned.
    private ArrayList filterByPattern(String pattern, List names) {
        ArrayList found = new ArrayList();
        // Null, empty, a lone '*' and '**' each select every name unfiltered.
        if (pattern == null) {
            found.addAll(names);
        } else if (pattern.length() == 0) {
            found.addAll(names);
        } else if (pattern.length() == 1 && pattern.compareTo("*") == 0) {
            found.addAll(names);
        } else if (pattern.length() == 2 && pattern.compareTo("**") == 0) {
            found.addAll(names);
        } else if (!pattern.startsWith("*") || !pattern.endsWith("*")) {
            int i;
            if (pattern.startsWith("*")) {
                // Suffix match: the star is cut off and both sides are lowered with DataUtil's
                // locale, so '*SINK' matches 'East-Sink'.
                pattern = pattern.substring(1, pattern.length());

                for (i = 0; i < names.size(); ++i) {
                    String name = (String) names.get(i);
                    if (name.toLowerCase(DataUtil.getLocale()).endsWith(pattern
                            .toLowerCase(DataUtil.getLocale()))) {
                        found.add(name);
                    }
                }
            } else if (pattern.endsWith("*")) {
                // Prefix match, also case-insensitive: 'Reach*' keeps 'reach-2' and 'REACH-10'.
                pattern = pattern.substring(0, pattern.length() - 1);

                for (i = 0; i < names.size(); ++i) {
                    String name = (String) names.get(i);
                    if (name.toLowerCase(DataUtil.getLocale()).startsWith(
                            pattern.toLowerCase(DataUtil.getLocale()))) {
                        found.add(name);
                    }
                }
            } else {
                // Exact match through the name comparator rather than String.equals; the loop
                // stops at the first equal name, so at most one is returned.
                for (i = 0; i < names.size(); ++i) {
                    if (DataUtil.getNameComparator().equals(
                            pattern, ((String) names.get(i)).toString())) {
                        found.add(((String) names.get(i)).toString());
                        break;
                    }
                }
            }
        } else {
            // Both ends starred: one character is stripped from each end and names containing the
            // rest anywhere, ignoring case, are kept; '*ver*' keeps 'Diversion-1'.
            String filter = pattern.substring(1, pattern.length() - 1);
            int i;

            for (i = 0; i < names.size(); ++i) {
                String name = (String) names.get(i);
                if (name.toLowerCase(DataUtil.getLocale()).indexOf(filter
                        .toLowerCase(DataUtil.getLocale())) >= 0) {
                    found.add(name);
                }
            }
        }

        return found;
    }
}
