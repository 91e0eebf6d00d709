/*
 * Password field that, in every constructor, first lets JPasswordField finish its own setup and
 * then applies the shared common font and a RalvinixPasswordFieldUI. Doing it in that order means
 * the font and UI chosen here replace whatever the superclass installed.
 */
package com.ralvinix.style;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

public class RalvinixPasswordField extends JPasswordField {

   private static final long serialVersionUID = 1420935202453068395L;

   public RalvinixPasswordField() {
      super();
      initialize();
   }

   /**
    * @param text
    */
   public RalvinixPasswordField(String text) {
      super(text);
      initialize();
   }

   /**
    * @param columns
    */
   public RalvinixPasswordField(int columns) {
      super(columns);
      initialize();
   }

   /**
    * @param text
    * @param columns
    */
   public RalvinixPasswordField(String text, int columns) {
      super(text, columns);
      initialize();
   }

   /**
    * @param doc
    * @param text
    * @param columns
    */
   public RalvinixPasswordField(Document doc, String text, int columns) {
      super(doc, text, columns);
      initialize();
   }

   /**
    * Runs from inside the constructors, so an override would execute before any subclass field
    * initializers have run.
    */
   protected void initialize() {
      setFont(RalvinixCommon.RalvinixFontCommon);
      // A new UI object is made per field, and its constructor rewrites a global UIManager default
      // as a side effect.
      setUI(new RalvinixPasswordFieldUI());
   }

}
