/*
 * Builds a side task bar for managing placement images: eight link buttons, a zoom slider and two
 * labels. Each button's click is forwarded to a method on the image management panel supplied
 * through initializeRfpMonitorMainPanelObject, so that call must come before the first click. The
 * slider, its value label and the set-zoom button share the static
 * RfpPlacementViewPanel.defaultZoom. The slider and the update method write that field, the label
 * displays it, and the button passes it on.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.gui.GuiTaskPanel;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixSlider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RfpPlacementImgMgmtTaskPanel extends GuiTaskPanel
{
   private static final long serialVersionUID = 1L;
   /**
    * Declared as RalvinixPanel but cast to RfpPlacementImgMgmtPanel in every button listener, so
    * passing any other panel type makes a click throw ClassCastException, and leaving it null
    * makes a click throw NullPointerException.
    */
   private RalvinixPanel imgMgmtPanel = null;
   private ConfiguratorTable imgTable = null;
   private RalvinixLinkButton buttonShowImage = null;
   private RalvinixLinkButton buttonAddImage = null;
   private RalvinixLinkButton buttonRemoveImage = null;
   private RalvinixLinkButton buttonImageScaleView = null;
   private RalvinixLinkButton buttonSetDefaultZoom = null;
   private RalvinixLinkButton buttonGenerateLocatingImages = null;
   private RalvinixLinkButton buttonExportProject = null;
   private RalvinixLinkButton buttonImportProject = null;
   /**
    * Holds the default zoom times ten as an int, so it has one decimal of precision while
    * defaultZoom is a double.
    */
   private RalvinixSlider sliderDefaultZoom = null;
   private RalvinixLabel labelDefaultZoom = null;
   private RalvinixLabel labelDefaultZoomValue = null;


   /**
    * Every component is built here, so after construction each button field is non-null and the
    * setTaskButton methods can dereference them directly.
    */
   public RfpPlacementImgMgmtTaskPanel()
   {
      initialize();
   }

   
   /**
    * Components are added in the order of the calls below. The value label must exist before
    * setDefaultZoom runs at the end, because that method writes into it.
    */
   private void initialize()
   {
      this.add(getButtonShowImage(), null);
      this.add(getButtonAddImage(), null);
      this.add(getButtonRemoveImage(), null);
      this.add(getButtonGenerateLocatingData(), null);
      this.add(getButtonImportProject(), null);
      this.add(getButtonExportProject(), null);
      this.add(getButtonImageScaleView(), null);
      this.add(getButtonSetDefaultZoom(), null);
      this.add(getSliderDefaultZoom(), null);

      labelDefaultZoomValue = new RalvinixLabel();
      labelDefaultZoomValue.setBounds(65, 290, 100, 16);
      // This localized text is only a placeholder, because setDefaultZoom at the end of initialize
      // replaces it with the formatted zoom.
      labelDefaultZoomValue.setText(UtilLocale.getString("TXT_DEFAULT_20"));
      this.add(labelDefaultZoomValue, null);

      labelDefaultZoom = new RalvinixLabel();
      labelDefaultZoom.setBounds(25, 330, 146, 16);
      labelDefaultZoom.setText(UtilLocale.getString("TXT_OVERVIEW_SIZE_20"));
      this.add(labelDefaultZoom, null);

      // Shows the zoom that defaultZoom holds at construction time rather than waiting for the
      // first slider change.
      setDefaultZoom();
   }

   /**
    * Each reference is stored only while its field is still null, so the first non-null value wins
    * and later calls cannot replace it. If null is passed first, a later call can still fill the
    * field.
    */
   public void initializeRfpMonitorMainPanelObject(RalvinixPanel imgMgmtPanel, ConfiguratorTable imgTable)
   {
      if (this.imgMgmtPanel == null)
      {
         this.imgMgmtPanel = imgMgmtPanel;
      }

      if (this.imgTable == null)
      {
         this.imgTable = imgTable;
      }
   }

   private RalvinixLinkButton getButtonShowImage()
   {
      if (buttonShowImage == null)
      {
         buttonShowImage = createTaskButtonDisabled(UtilLocale.getString("TXT_SHOW_IMAGE_20"));
         buttonShowImage.addActionListener(new ActionListener()
         {
            // Each button listener in this class reads imgMgmtPanel at click time, not at creation
            // time, so the panel may be supplied after the buttons exist.
            public void actionPerformed(ActionEvent e)
            {
               ((RfpPlacementImgMgmtPanel)imgMgmtPanel).taskBarActionShowPlacement();
            }
         });
      }
      return buttonShowImage;
   }

   private RalvinixLinkButton getButtonImageScaleView()
   {
      if (buttonImageScaleView == null)
      {
        buttonImageScaleView = createTaskButtonDisabled(UtilLocale.getString("TXT_ADJUST_OVERVIEW_SIZE_20"));
         buttonImageScaleView.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               ((RfpPlacementImgMgmtPanel)imgMgmtPanel).taskBarActionShowScaleView();
            }
         });
      }
      return buttonImageScaleView;
   }

   private RalvinixLinkButton getButtonSetDefaultZoom()
   {
      if (buttonSetDefaultZoom == null)
      {
        buttonSetDefaultZoom = createTaskButtonDisabled(UtilLocale.getString("TXT_SET_OVERVIEW_SIZE_20"));
        buttonSetDefaultZoom.addActionListener(new ActionListener()
         {
            // Passes the current shared zoom, such as the 2.5 left by moving the slider to 25,
            // rather than reading the slider itself.
            public void actionPerformed(ActionEvent e)
            {
               ((RfpPlacementImgMgmtPanel)imgMgmtPanel).taskBarActionSetDefaultZoom(RfpPlacementViewPanel.defaultZoom);
            }
         });
      }
      return buttonSetDefaultZoom;
   }

   private void setDefaultZoom()
   {
      // The pattern pads to five characters with two decimals, so 2.5 is shown as " 2.50x" and 1.0
      // as " 1.00x".
      labelDefaultZoomValue.setText(String.format("%5.2fx", RfpPlacementViewPanel.defaultZoom));
   }
   
   /**
    * Returns the shared static, so the result reflects changes made by any RfpPlacementViewPanel
    * code as well as by this slider.
    */
   public double getDefaultZoom()
   {
      return RfpPlacementViewPanel.defaultZoom;
   }
   
   public void updateDefaultZoomSlider()
   {
      // The int cast truncates rather than rounds. A zoom of 2.34 puts the slider at 23, and
      // values outside 1.0x to 5.0x are outside the slider's range of 10 to 50. The slider's
      // listener writes that value into defaultZoom, so the value set elsewhere is put back.
      double zoom = RfpPlacementViewPanel.defaultZoom;
      sliderDefaultZoom.setValue((int)(zoom *10.0));
      RfpPlacementViewPanel.defaultZoom = zoom;
      // The label shows the restored exact value, so after a zoom of 2.34 it reads " 2.34x" while
      // the slider sits at 23.
      setDefaultZoom();
   }
   
   private RalvinixSlider getSliderDefaultZoom()
   {
      if (sliderDefaultZoom == null)
      {
         // slider value is the zoom factor times ten (1.0x .. 5.0x)
         sliderDefaultZoom = new RalvinixSlider();
         sliderDefaultZoom.setBounds(19, 306, 146, 16);
         sliderDefaultZoom.setMaximum(50);
         sliderDefaultZoom.setMinimum(10);
         // The value is set before the listener is attached, so building the slider does not write
         // back into defaultZoom or touch the label.
         sliderDefaultZoom.setValue((int)(RfpPlacementViewPanel.defaultZoom *10.0));
         sliderDefaultZoom.addChangeListener(new ChangeListener()
         {
            public void stateChanged(ChangeEvent e)
            {
               // Converts the int position back to a factor. For example, a position of 37 gives
               // 37 / 10.0 = 3.7, which then appears as " 3.70x".
               RfpPlacementViewPanel.defaultZoom = 1.0 * ((RalvinixSlider) e.getSource()).getValue()/10.0;
               setDefaultZoom();
            }
         });
      }
      return sliderDefaultZoom;
   }

   private RalvinixLinkButton getButtonExportProject()
   {
      if (buttonExportProject == null)
      {
         buttonExportProject = createTaskButtonDisabled(UtilLocale.getString("TXT_EXPORT_PROJECT_20"));
         buttonExportProject.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               ((RfpPlacementImgMgmtPanel)imgMgmtPanel).taskBarActionExportProject();
            }
         });
      }
      return buttonExportProject;
   }

   private RalvinixLinkButton getButtonImportProject()
   {
      if (buttonImportProject == null)
      {
        buttonImportProject = createTaskButtonDisabled(UtilLocale.getString("TXT_IMPORT_PROJECT_20"));
        buttonImportProject.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               ((RfpPlacementImgMgmtPanel)imgMgmtPanel).taskBarActionImportProject();
            }
         });
      }
      return buttonImportProject;
   }

   /**
    * The setTaskButton methods only toggle the enabled state and leave the listeners in place. The
    * image management panel decides when each action is allowed.
    */
   public void setTaskButtonShowImage(boolean enabled)
   {
      buttonShowImage.setEnabled(enabled);
   }

   public void setTaskButtonAddImage(boolean enabled)
   {
      buttonAddImage.setEnabled(enabled);
   }

   public void setTaskButtonRemoveImage(boolean enabled)
   {
      buttonRemoveImage.setEnabled(enabled);
   }

   public void setTaskButtonGenerate(boolean enabled)
   {
      buttonGenerateLocatingImages.setEnabled(enabled);
   }

   public void setTaskButtonScaleView(boolean enabled)
   {
      buttonImageScaleView.setEnabled(enabled);
   }

   public void setTaskButtonSetDefaultZoom(boolean enabled)
   {
      buttonSetDefaultZoom.setEnabled(enabled);
   }

   public void setTaskButtonExportProject(boolean enabled)
   {
      buttonExportProject.setEnabled(enabled);
   }

   public void setTaskButtonImportProject(boolean enabled)
   {
      buttonImportProject.setEnabled(enabled);
   }

   private RalvinixLinkButton getButtonAddImage()
   {
      if (buttonAddImage == null)
      {
         buttonAddImage = createTaskButtonDisabled(UtilLocale.getString("TXT_ADD_IMAGE_20"));
         buttonAddImage.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               ((RfpPlacementImgMgmtPanel)imgMgmtPanel).taskBarActionAddImage();
            }
         });
      }
      return buttonAddImage;
   }

   private RalvinixLinkButton getButtonRemoveImage()
   {
      if (buttonRemoveImage == null)
      {
         buttonRemoveImage = createTaskButtonDisabled(UtilLocale.getString("TXT_REMOVE_IMAGE_20"));
         buttonRemoveImage.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               ((RfpPlacementImgMgmtPanel)imgMgmtPanel).taskBarActionRemoveImage();
            }
         });
      }
      return buttonRemoveImage;
   }

   private RalvinixLinkButton getButtonGenerateLocatingData()
   {
      if (buttonGenerateLocatingImages == null)
      {
        // Unlike the other buttons, this one is created with a second localized string.
        buttonGenerateLocatingImages = createTaskButtonDisabled(UtilLocale.getString("TXT_GENERATE_20"), UtilLocale.getString("TXT_GENERATE_LOCATING_IMAGES"));
        buttonGenerateLocatingImages.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               ((RfpPlacementImgMgmtPanel)imgMgmtPanel).taskBarActionGenerateLocatingData();
            }
         });
      }
      return buttonGenerateLocatingImages;
   }
}
