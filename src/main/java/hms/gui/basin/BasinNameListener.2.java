package hms.gui.basin;

/**
 * Listens for basin name changes and updates the panel label.
 */
class BasinNameListener extends hms.model.basin.BasinListener {

    private AbstractElementPanel panel;

    public BasinNameListener(AbstractElementPanel parent, AbstractElementPanel p,
            hms.model.basin.BasinModel m) {

        super(m);
        panel = p;

    }

    @Override
    public void dispose() {

        super.dispose();
        panel = null;
    }

    @Override
    public void onBasinName(String name) {

        // A name event that arrives after dispose hits the null panel; the exception is swallowed
        // on purpose.
        try {
            panel.setNameText(name);
        } catch (NullPointerException npe) {
        }

    }
}
