/*
 * For one subbasin name, refreshes that subbasin's row in each of the owner's three tables
 * (standard, Ft. Worth and Tulsa). A row is refreshed only where containsValue finds the name in
 * that table's model. Unlike TableRebuildTask, this task does not check whether the owner is
 * disposed.
 */
package hms.gui.global;

import javax.swing.table.TableModel;

class TableRefreshTask implements Runnable {

    final SnyderMethodEditor owner;
    private final String subbasinNames;

    TableRefreshTask(SnyderMethodEditor snydermethodeditor, String s) {
        owner = snydermethodeditor;
        subbasinNames = s;
    }

    @Override
    public void run() {
        TableModel standardTableModel = owner.standardTable.getModel();
        // Each table is checked independently, so a subbasin present in two tables is refreshed in
        // both.
        if (owner.containsValue(standardTableModel,
                subbasinNames))
            owner.refreshStandardRow(subbasinNames);
        TableModel ftWorthTableModel = owner.ftWorthTable.getModel();
        if (owner.containsValue(ftWorthTableModel,
                subbasinNames))
            owner.refreshFtWorthRow(subbasinNames);
        TableModel tulsaTableModel = owner.tulsaTable.getModel();
        if (owner.containsValue(tulsaTableModel,
                subbasinNames))
            owner.refreshTulsaRow(subbasinNames);
    }
}
