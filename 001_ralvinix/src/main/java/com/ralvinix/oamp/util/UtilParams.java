package com.ralvinix.oamp.util;

import java.awt.Dimension;

/**
 * Parameter used to display the mainframe.<br>
 *
 */
public class UtilParams {


  /**
   * Common values for detail pannel.<br>
   *
   */
  public static class DetailPanel {

    /** Default x size */
    public static final int xSize = 0;
    /** Minimum x size of TabbedPane */
    public static final int xSizeTabbedPaneMin = 365;
    /** Y size of the header bar */
    public static final int ySizeHeaderBar = 30;
    /** Y size of the button bar */
    public static final int ySizeButtonBar = 80;
    /** Dimension of the header bar */
    public static final Dimension dimensionHeaderBar = new Dimension(xSize, ySizeHeaderBar);
  }

  /**
   * Values for Rfp detail pannel.<br>
   *
   */
  public static class RfpDetailPanel extends DetailPanel {
    /** X size of TabbedPane */
    public static final int xSizeTabbedPane = 650;
    /** Y size of TabbedPane */
    public static final int ySizeTabbedPane = 270;
    /** Y size */
    public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
    /** Dimension of the button bar */
    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
    /** Dimension of the tabbed pane */
    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
    /** Dimension of the panel */
    public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
  }

  /**
   * Values for Pp detail pannel.<br>
   *
   */
  public static class PpDetailPanel extends DetailPanel {
    /** X size of TabbedPane */
    public static final int xSizeTabbedPane = 565;
    /** Y size of TabbedPane */
    public static final int ySizeTabbedPane = 240;
    /** Y size */
    public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
    /** Dimension of the button bar */
    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
    /** Dimension of the tabbed pane */
    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
    /** Dimension of the panel */
    public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
  }

  /**
   * Values for Site detail pannel.<br>
   *
   */
  public static class SiteDetailPanel extends DetailPanel {
    /** X size of TabbedPane */
    public static final int xSizeTabbedPane = 365;
    /** Y size of TabbedPane */
    public static final int ySizeTabbedPane = 130;
    /** Y size */
    public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
    /** Dimension of the button bar */
    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
    /** Dimension of the tabbed pane */
    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
    /** Dimension of the panel */
    public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
  }

  /**
   * Values for AlarmTrigger detail pannel.<br>
   *
   */
  public static class AlarmTriggerDetailPanel extends DetailPanel {
    /** X size of TabbedPane */
    public static final int xSizeTabbedPane = 365;
    /** Y size of TabbedPane */
    public static final int ySizeTabbedPane = 200;
    /** Y size */
    public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
    /** Dimension of the button bar */
    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
    /** Dimension of the tabbed pane */
    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
    /** Dimension of the panel */
    public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
  }

  /**
   * Values for XMLApplication detail pannel.<br>
   *
   */
  public static class XMLApplicationDetailPanel extends DetailPanel {
    /** X size of TabbedPane */
    public static final int xSizeTabbedPane = 605;
    /** Y size of TabbedPane */
    public static final int ySizeTabbedPane = 310;
    /** Y size */
    public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
    /** Dimension of the button bar */
    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
    /** Dimension of the tabbed pane */
    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
    /** Dimension of the panel */
    public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
  }

  /**
   * Values for LDAP detail pannel.<br>
   *
   */
  public static class LDAPDetailPanel extends DetailPanel {
    /** X size of TabbedPane */
    public static final int xSizeTabbedPane = 465;
    /** Y size of TabbedPane */
    public static final int ySizeTabbedPane = 260;
    /** Y size */
    public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
    /** Dimension of the button bar */
    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
    /** Dimension of the tabbed pane */
    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
    /** Dimension of the panel */
    public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
  }

  /**
   * Values for DigitTreatment detail pannel.<br>
   *
   */
  public static final class DigitTreatmentDetailPanel extends DetailPanel {
    /** X size of TabbedPane */
    public static final int xSizeTabbedPane = 565;
    /** Y size of TabbedPane */
    public static final int ySizeTabbedPane = 220;
    /** Y size */
    public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
    /** Dimension of the button bar */
    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
    /** Dimension of the tabbed pane */
    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
    /** Dimension of the panel */
    public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
  }

  /**
   * Values for Rfp statistic detail pannel.<br>
   *
   */
  public static class RfpStatisticDetailPanel extends DetailPanel {
    /** X size of TabbedPane */
    public static final int xSizeTabbedPane = 365;
    /** Y size of TabbedPane */
    public static final int ySizeTabbedPane = 150;
    /** Y size */
    public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
    /** Dimension of the button bar */
    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
    /** Dimension of the tabbed pane */
    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
    /** Dimension of the panel */
    public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
  }

  /**
   * Values for Rfp import detail pannel.<br>
   *
   */
  public static class RfpImportDetailPanel extends DetailPanel {
    /** X size of TabbedPane */
    public static final int xSizeTabbedPane = 650;
    /** Y size of TabbedPane */
    public static final int ySizeTabbedPane = 100;
    /** Y size */
    public static final int ySize = ySizeHeaderBar + ySizeButtonBar + ySizeTabbedPane;
    /** Dimension of the button bar */
    public static final Dimension dimensionButtonBar = new Dimension(xSizeTabbedPane, ySizeButtonBar);
    /** Dimension of the tabbed pane */
    public static final Dimension dimensionTabbedPane = new Dimension(xSizeTabbedPane, ySizeTabbedPane);
    /** Dimension of the panel */
    public static final Dimension dimensionPanel = new Dimension(xSize, ySize);
  }


}
