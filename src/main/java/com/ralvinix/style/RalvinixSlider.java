package com.ralvinix.style;

import java.util.Hashtable;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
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

   /**
    * Sets the range from min to max, with ticks and the two limits as labels at the ends.
    * Example: -99, -3 shows "-99" at the left end and "-3" at the right end.
    */
   public void setTicksAndLabels(int min, int max) {
      setMinimum(min);
      setMaximum(max);
      Hashtable<Integer, JComponent> labels = new Hashtable<Integer, JComponent>();
      labels.put(min, new RalvinixLabel(String.valueOf(min)));
      labels.put(max, new RalvinixLabel(String.valueOf(max)));
      setLabelTable(labels);
      setPaintTicks(true);
      setPaintLabels(true);
   }

}
