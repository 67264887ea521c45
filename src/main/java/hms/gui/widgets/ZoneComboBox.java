package hms.gui.widgets;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Combo box of zone names that reloads its names from its item source each time its list opens,
 * keeping the selected zone when it still exists.
 */
public class ZoneComboBox extends JComboBox {

    protected ItemSource source;

    /**
     * Creates an empty zone combo box.
     */
    public ZoneComboBox() {
        super();
        addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                reload();
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /**
     * Sets where the zone names come from.
     */
    public void setItemSource(ItemSource source) {
        this.source = source;
    }

    /**
     * Reloads the names from the item source, keeping the selection when it is still a zone.
     */
    public void reload() {
        if (source == null) {
            return;
        }
        Vector names = source.getZoneNames();
        if (names == null) {
            return;
        }
        Object selected = getSelectedItem();
        setModel(new DefaultComboBoxModel(names));
        if (selected != null && names.contains(selected)) {
            setSelectedItem(selected);
        }
    }
}
