package hms.model;

import java.awt.Color;
import java.util.Locale;

/**
 * Listener counterpart of ModelObserver for ProgramSettings. It registers itself when the
 * placement is non-null, and every callback is empty for subclasses to override.
 */
public class ModelListener2 {
    private ProgramSettings model;

    public ModelListener2(ProgramSettings mdl) {
        model = mdl;
        if (model != null) {
            model.addListener(this);
        }
    }

    public void detach() {
        // When already detached or never attached, the NullPointerException is swallowed. The
        // placement is cleared only after removal succeeds, so detach can be called more than
        // once.
        try {
            model.removeListener(this);
            model = null;
        } catch (NullPointerException e) {
            // Do nothing.
        }
    }

    public void onLocaleChanged(Locale locale) {}
    public void onSizeChanged(int newSize) {}
    public void onIndexChanged(int layer) {}
    public void onPositionChanged(int newPosition) {}
    public void onEnabledChanged(boolean enable) {}
    public void onVisibleChanged(boolean newValue) {}
    public void onForegroundChanged(Color fore) {}
    public void onBackgroundChanged(Color back) {}
    public void onHighlightChanged(Color highlight) {}
    public void onRefresh () {}
    
    public void onSelectedChanged(boolean isSelected) {}
    public void onLockedChanged(boolean isLocked) {}
    public void onExpandedChanged(boolean isExpanded) {}
    public void onStyleChanged (int newStyle) {}

    /**
     * Indicates that text has been set to be editable or non-editable
     * 
     * @param newValue Whether to be editable.
     */
    public void onEditableChanged (boolean newValue) {}
    
    /**
     * Indicates that the active state of an element has changed.
     *
     * @param value True for active, false for not active.
     */
    public void onActiveChanged(boolean value) {}
}
