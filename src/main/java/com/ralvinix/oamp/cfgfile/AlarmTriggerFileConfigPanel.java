/*
 * Shows an alarm trigger database as a scrollable table. The constructor keeps the database and
 * names its five fields. It then builds a ConfiguratorTable over that database inside a scroll
 * pane that fills the panel. The field names are written into the database object itself, so any
 * other holder of the same database also sees the new names.
 */
package com.ralvinix.oamp.cfgfile;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.GenericDatabase;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;

import java.awt.BorderLayout;

import javax.swing.JTable;

/**
 * This class provides the view object of the Alarm Trigger database of the Omm cfg file.
 *
 */
public class AlarmTriggerFileConfigPanel extends RalvinixPanel {
        private static final long serialVersionUID = 1L;
        private GenericDatabase db = null;
        private RalvinixScrollPane alarmTriggerTablePane = null;
        private ConfiguratorTable alarmTriggerTable = null;

        /**
         * Creates the panel for the given alarm trigger database
         * 
         */
        public AlarmTriggerFileConfigPanel(GenericDatabase db) {
                super();
                this.db = db;
                initialize();

        }

        /**
         * This method initializes this
         * 
         */
        private void initialize() {
                this.setLayout(new BorderLayout());
                // Added without a constraint, so BorderLayout puts the scroll pane in the center,
                // where it takes all the space.
                this.add(getAlarmTriggerTablePane());

        }

        /**
         * This method initializes alarmTriggerTablePane and sets the column names
         * 
         */
        private RalvinixScrollPane getAlarmTriggerTablePane() {
                if (alarmTriggerTablePane == null) {
                        // The names are set before the table is created, so the table is built
                        // over a database that already has its column titles. Field 0 keeps the
                        // fixed title ID, and the other titles come from locale strings.
                        this.db.setFieldName(0, "ID");
                        this.db.setFieldName(1, UtilLocale.getString("TXT_TRIGGER_ID"));
                        this.db.setFieldName(2, UtilLocale.getString("TXT_FEATURE_ACCESS_CODE"));
                        this.db.setFieldName(3, UtilLocale.getString("TXT_COMMENT"));
                        this.db.setFieldName(4, UtilLocale.getString("TXT_PHONE_NUMBER"));

                        alarmTriggerTablePane = new RalvinixScrollPane(getAlarmTriggerTable());
                }
                return alarmTriggerTablePane;
        }

        /**
         * This method initializes alarmTriggerTable
         * 
         */
        private JTable getAlarmTriggerTable() {
                if (alarmTriggerTable == null) {
                        alarmTriggerTable = new ConfiguratorTable(this.db);
                        // Shows fields 0 to 4 in their stored order, one column per field; the
                        // count passed is the array length, 5.
                        int[] arr = { 0, 1, 2, 3, 4 };
                        alarmTriggerTable.setColumnArr(arr, arr.length);
                }
                return alarmTriggerTable;
        }
}
