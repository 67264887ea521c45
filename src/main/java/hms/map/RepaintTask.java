/*
 * Runnable that repaints the map panel of the given basin map glyph.
 */
package hms.map;

class RepaintTask implements Runnable {
    final BasinMapGlyph glyph;

    RepaintTask(BasinMapGlyph bmg) {
        glyph = bmg;
    }

    @Override
    public void run() {
        glyph._mapPanel.paintMap();
    }

}
