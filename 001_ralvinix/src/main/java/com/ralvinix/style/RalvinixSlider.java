package com.ralvinix.style;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;

public class RalvinixSlider extends JSlider {

   private static final long serialVersionUID = -1742729794309793971L;

   public RalvinixSlider() {
      super();
      initialize();
   }

   /**
    * @param orientation
    */
   public RalvinixSlider(int orientation) {
      super(orientation);
      initialize();
   }

   /**
    * @param brm
    */
   public RalvinixSlider(BoundedRangeModel brm) {
      super(brm);
      initialize();
   }

   /**
    * @param min
    * @param max
    */
   public RalvinixSlider(int min, int max) {
      super(min, max);
      initialize();
   }

   /**
    * @param min
    * @param max
    * @param value
    */
   public RalvinixSlider(int min, int max, int value) {
      super(min, max, value);
      initialize();
   }

   /**
    * @param orientation
    * @param min
    * @param max
    * @param value
    */
   public RalvinixSlider(int orientation, int min, int max, int value) {
      super(orientation, min, max, value);
      initialize();
   }

   /**
    * Empty hook run after super() in every constructor; subclasses override it to style the
    * slider.
    */
   protected void initialize() {

   }

}
