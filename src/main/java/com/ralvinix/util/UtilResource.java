package com.ralvinix.util;

import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the images shipped in the jar.<br>
 * <br>
 * All images lie in one folder of the class path, so callers from any package pass the bare file
 * name, e.g. "axialis_ok.png" is loaded from "/resources/images/axialis_ok.png".
 */
public class UtilResource {

	/**
	 * Absolute class path folder of the images (next to "/resources/eula.txt").
	 */
	private static final String PathImagesJarPackage = "/resources/images/";

	/**
	 * Load an image as icon.<br>
	 * 
	 * @param inputClass Class whose class loader loads the image.
	 * @param fileName File name of the image, e.g. "axialis_ok.png".
	 * @return The icon, or null if the image is not found.
	 */
	@SuppressWarnings("rawtypes")
	public static ImageIcon createImageIcon(Class inputClass, String fileName) {
		URL url = inputClass.getResource(PathImagesJarPackage + fileName);
		if (url == null) {
			UtilSpy.spyError(SpyIdEnum.GUI, UtilResource.class, "Image '" + PathImagesJarPackage + fileName + "' not found");
			return null;
		}
		return new ImageIcon(url);
	}

	/**
	 * Load an image as icon scaled to the given size.<br>
	 * 
	 * @param inputClass Class whose class loader loads the image.
	 * @param fileName File name of the image.
	 * @param width Width of the icon in pixels.
	 * @param height Height of the icon in pixels.
	 * @return The scaled icon, or null if the image is not found.
	 */
	@SuppressWarnings("rawtypes")
	public static ImageIcon createImageIcon(Class inputClass, String fileName, int width, int height) {
		ImageIcon imageIcon = createImageIcon(inputClass, fileName);
		if (imageIcon == null) {
			return null;
		}
		return new ImageIcon(imageIcon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
	}

	/**
	 * Load an image.<br>
	 * The image is fully loaded on return, so its size is known at once.
	 * 
	 * @param inputClass Class whose class loader loads the image.
	 * @param fileName File name of the image.
	 * @return The image, or null if the image is not found.
	 */
	@SuppressWarnings("rawtypes")
	public static Image createImage(Class inputClass, String fileName) {
		ImageIcon imageIcon = createImageIcon(inputClass, fileName);
		if (imageIcon == null) {
			return null;
		}
		return imageIcon.getImage();
	}
}
