/*
 * Holds the shared fonts, colours, border, sizes and resource icons of the Ralvinix look as public
 * static fields that the style components read. The fields are mutable. Values read during paint,
 * such as RalvinixButton's gradient colours, follow a reassignment at the next repaint. Values
 * handed to a component once in its constructor keep the old object on components already built.
 */
package com.ralvinix.style;

import com.ralvinix.util.UtilResource;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

public class RalvinixCommon {
	/**
	 * Every font is Arial at 11 or 12 points: plain for body text, menu items and dialogs, bold
	 * for headers, bars and titled borders.
	 */
	public static Font RalvinixFontCommon= new Font("Arial",Font.PLAIN,11);
    public static Font RalvinixFontHeader= new Font("Arial",Font.BOLD,11);
    public static Font RalvinixFontMenuBar= new Font("Arial",Font.BOLD,12);
    public static Font RalvinixFontMenuItem= new Font("Arial",Font.PLAIN,12);
    public static Font RalvinixFontTaskBar= new Font("Arial",Font.BOLD,11);
    public static Font RalvinixFontStatusBar= new Font("Arial",Font.BOLD,11);
    public static Font RalvinixFontTitledBorder=new Font("Arial",Font.BOLD,11);
    public static Font RalvinixFontDialog= new Font("Arial",Font.PLAIN,12);
	
	/**
	 * This is the base background. RalvinixCheckBox uses it directly, and the menu, menu item and
	 * progress bar background fields below copy it.
	 */
	public static Color RalvinixColorCommon=new Color(0xEA,0xF1,0xF4);
	/**
	 * Button1 is the light end and Button2 the dark end of RalvinixButton's gradients.
	 */
	public static Color RalvinixColorButton1=new Color(0xF3,0xF3,0xF3);
	public static Color RalvinixColorButton2=new Color(0x9F,0x9F,0x9F);
	public static Color RalvinixColorNavItem=new Color(0x00,0x70,0xBF);
	public static Color RalvinixColorNavItemSel=Color.white;
	
	public static Color RalvinixColorBorderCommon=new Color(0x60,0x8F,0xBF);
	public static Color RalvinixColorBorderButton=new Color(0x00,0x6B,0xB7);
	public static Color RalvinixColorBorderDetailPanel=new Color(0x00,0x6B,0xB7);
	public static Color RalvinixColorBorderTabbedPane=new Color(0x9A,0xC9,0xE7);
	public static Color RalvinixColorBorderTitled=new Color(0x9A,0xC9,0xE7);

	/**
	 * Header text colour read by RalvinixHeadRenderer.
	 */
	public static Color RalvinixColorTableHeader=new Color(0x00,0x6B,0xB7);
	public static Color RalvinixColorTableRowBgFirst=new Color(0xD9,0xE5,0xEB);
	public static Color RalvinixColorTableRowBgSecond=new Color(0xEC,0xF2,0xEB);
	public static Color RalvinixColorTableRowInactiveBgFirst=new Color(0xDB,0xE2,0xE5);
	public static Color RalvinixColorTableRowInactiveBgSecond=new Color(0xC6,0xCC,0xC5);
	public static Color RalvinixColorTableRowBgSel=new Color(0x76,0xAE,0xD6);
	public static Color RalvinixColorTableRow=Color.black;
	public static Color RalvinixColorTableRowInactive=Color.gray;
	public static Color RalvinixColorTableRowSel=Color.white;
	
	/**
	 * Read by RalvinixComboBoxRenderer, which also pushes FgDisabled and BgSel into UIManager.
	 */
	public static Color RalvinixColorComboBoxFgDisabled=Color.black;
	public static Color RalvinixColorComboBoxBg=Color.white;
	public static Color RalvinixColorComboBoxBgSel=new Color(0xD9,0xE5,0xEB);
	
	public static Color RalvinixColorMenuFg=new Color(0x00,0x70,0xBF);
	public static Color RalvinixColorMenuFgSel=Color.white;
	/**
	 * The qualified reference escapes the forward-reference check, so these aliases must stay
	 * below RalvinixColorCommon or they would silently be null.
	 */
	public static Color RalvinixColorMenuBg=RalvinixCommon.RalvinixColorCommon;
	public static Color RalvinixColorMenuBgSel=new Color(0x00,0x70,0xBF);
	public static Color RalvinixColorMenuItemFg=new Color(0x00,0x70,0xBF);
	public static Color RalvinixColorMenuItemFgSel=Color.white;
	/**
	 * Like RalvinixColorMenuBg, this field copies the reference at class initialisation, so a
	 * later reassignment of RalvinixColorCommon does not reach it.
	 */
	public static Color RalvinixColorMenuItemBg=RalvinixCommon.RalvinixColorCommon;
	public static Color RalvinixColorMenuItemBgSel=new Color(0x00,0x70,0xBF);

	public static Color RalvinixColorProgressBarFg=new Color(0x76,0xAE,0xD6);
	public static Color RalvinixColorProgressBarBg=RalvinixCommon.RalvinixColorCommon;
	
	public static Color RalvinixColorMarkedComponent=Color.red;
	/**
	 * A 2-pixel red line border, built once and shared by every user of the field.
	 */
	public static Border RalvinixBorderMarkedComponent=BorderFactory.createLineBorder(Color.red, 2);
	
	public static int RalvinixSizeTaskPanelWidth=185;
	
	/**
	 * Shown in place of a value that differs between the selected records.
	 */
	public static String RalvinixTriStateText="***";
	
	/**
	 * Widths of the fixed-size text fields, from 60 (xs) to 400 (xl) pixels.
	 */
	public enum TextFieldSizeType {
		/**
		 * Each constant carries its width in pixels; between the extremes, s is 150 and sm is 200.
		 */
		xs(60), s(150), sm(200), xl(400);
		
		public final int width;
		
		TextFieldSizeType(int width) {
			this.width=width;
		}
	}
	
    /**
     * These are instance methods that pass the runtime class of this object and a file name to
     * UtilResource.
     */
    public ImageIcon getCompanyIcon() {
    	return UtilResource.createImageIcon(this.getClass(), "ralvinix_icon_48.png");
    }
	
    public ImageIcon getCompanyLogo() {
    	return UtilResource.createImageIcon(this.getClass(), "ralvinix_logo.png");
    }  	
}
