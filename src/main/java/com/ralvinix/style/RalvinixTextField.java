/*
 * Text field that, in every constructor, first completes JTextField setup and then applies the
 * shared common font and a fresh RalvinixTextFieldUI. This order lets the font and UI chosen here
 * override the superclass defaults.
 */
package com.ralvinix.style;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class RalvinixTextField extends JTextField {
   
   private static final long serialVersionUID = 3851770850765145588L;

   public RalvinixTextField() {
      super();
      initialize();
   }

   /**
    * @param text
    */
   public RalvinixTextField(String text) {
      super(text);
      initialize();
   }

   /**
    * @param columns
    */
   public RalvinixTextField(int columns) {
      super(columns);
      initialize();
   }

   /**
    * @param text
    * @param columns
    */
   public RalvinixTextField(String text, int columns) {
      super(text, columns);
      initialize();
   }

   /**
    * @param doc
    * @param text
    * @param columns
    */
   public RalvinixTextField(Document doc, String text, int columns) {
      super(doc, text, columns);
      initialize();
   }

   /**
    * Called during construction, so an override would run before any subclass field initializers.
    */
   protected void initialize() {
      setFont(RalvinixCommon.RalvinixFontCommon);
      setUI(new RalvinixTextFieldUI());
   }

}
