package com.ralvinix.oamp.rfp;

import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixPopupMenu;
import com.ralvinix.util.UtilSpy;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Shows devices on a background image. Positions are virtual (image) coordinates mapped to the
 * screen by aTransform; the wheel zooms, dragging the background pans. In position edit mode a
 * left click on a device selects it (a click on a selected one deselects it), dragging moves it,
 * and the right button opens popupEdit. Subclasses paint the devices and take the new positions.
 */
public abstract class DevicePositionPanel extends RalvinixPanel {

	private static final long serialVersionUID = 1L;

	public enum DeviceType {
		RFP, BLUETOOTH, CORNER, MOVEPOINT
	}

	private static final double MIN_ZOOM = 0.1;
	private static final double MAX_ZOOM = 4.0;
	private static final double ZOOM_STEP = 0.1;

	protected static final Stroke arrowStroke = new BasicStroke(3.0f);

	/**
	 * The devices shown, kept in ascending order of their x-middle.
	 */
	public static class DevicePositionIndex {
		public DevicePositionRecord[] arr = new DevicePositionRecord[4096];
		public int noOfRecords = 0;

		public void clear() {
			for (int i = 0; i < noOfRecords; i++) arr[i] = null;
			noOfRecords = 0;
		}

		/** A device already shown only gets the new position. */
		public void addDevice(DeviceType type, int id, int x, int y) {
			DevicePositionRecord rec = getDeviceById(type, id);
			if (rec != null) {
				rec.newCoordinates(x, y);
				newCoordinates(type, id);
				return;
			}
			if (noOfRecords >= arr.length) {
				UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "DevicePositionIndex full, device " + id + " not shown");
				return;
			}
			insert(new DevicePositionRecord(type, id, x, y));
		}

		public void removeDevice(DeviceType type, int id) {
			int idx = indexOf(type, id);
			if (idx < 0) return;
			for (int i = idx; i < noOfRecords - 1; i++) arr[i] = arr[i + 1];
			arr[--noOfRecords] = null;
		}

		public DevicePositionRecord getDeviceById(DeviceType type, int id) {
			int idx = indexOf(type, id);
			return (idx < 0) ? null : arr[idx];
		}

		/** Puts the device back in order after its coordinates changed. */
		public void newCoordinates(DeviceType type, int id) {
			int idx = indexOf(type, id);
			if (idx < 0) return;
			DevicePositionRecord rec = arr[idx];
			removeDevice(type, id);
			insert(rec);
		}

		/** The device at the virtual point; the last painted (topmost) wins. */
		public DevicePositionRecord findDevice(int x, int y) {
			for (int i = noOfRecords - 1; i >= 0; i--) {
				if (arr[i].isHit(x, y)) return arr[i];
			}
			return null;
		}

		private int indexOf(DeviceType type, int id) {
			for (int i = 0; i < noOfRecords; i++) {
				if (arr[i].deviceType == type && arr[i].id == id) return i;
			}
			return -1;
		}

		private void insert(DevicePositionRecord rec) {
			int pos = noOfRecords;
			while (pos > 0 && arr[pos - 1].xm > rec.xm) {
				arr[pos] = arr[pos - 1];
				pos--;
			}
			arr[pos] = rec;
			noOfRecords++;
		}
	}

	protected DevicePositionIndex positionIdx = new DevicePositionIndex();

	// device under the mouse (or pressed)
	protected DevicePositionRecord actDevice = null;
	protected int noOfSelectedDevices = 0;

	// popup menu in edit mode (right-click)
	protected RalvinixPopupMenu popupEdit = new RalvinixPopupMenu();

	// transformation virtual -> screen, and the one of the graphics before it was applied
	protected AffineTransform aTransform = new AffineTransform();
	protected AffineTransform saveAT = null;

	private boolean positionEditModeActive = false;
	private BufferedImage backgroundImage = null;

	// drag handling
	private boolean dragActive = false;
	private boolean deviceDragged = false;
	private int DragStartX, DragStartY;
	private int ShiftX = 0;
	private int ShiftY = 0;
	private double zoom = 1.0;

	// visible range in virtual coordinates
	private Point drawAreaP1 = new Point();
	private Point drawAreaP2 = new Point();

	public DevicePositionPanel() {
		super();
		addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				if (!dragActive) {
					DevicePositionRecord rec = positionIdx.findDevice(toVirtual(e.getPoint()).x, toVirtual(e.getPoint()).y);
					if (rec != actDevice) {
						actDevice = rec;
						mouseMovedToDevice(rec);
					}
				}
			}

			public void mouseDragged(MouseEvent e) {
				if (!dragActive) return;
				Point pt = e.getPoint();
				if (deviceDragged) {
					Point v = toVirtual(pt);
					actDevice.newCoordinates(Math.max(v.x, 0), Math.max(v.y, 0));
				} else {
					ShiftX += pt.x - DragStartX;
					ShiftY += pt.y - DragStartY;
					DragStartX = pt.x;
					DragStartY = pt.y;
					setTransform();
				}
				repaint();
			}
		});

		addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				Point pt = e.getPoint();
				Point v = toVirtual(pt);
				DevicePositionRecord rec = positionIdx.findDevice(v.x, v.y);
				if (e.getButton() == MouseEvent.BUTTON1) {
					DragStartX = pt.x;
					DragStartY = pt.y;
					dragActive = true;
					deviceDragged = positionEditModeActive && (rec != null);
					if (deviceDragged) {
						actDevice = rec;
						if ((rec.attrib & DevicePositionRecord.ATTRIB_SELECTED) == 0) {
							rec.attrib |= DevicePositionRecord.ATTRIB_SELECTED;
							noOfSelectedDevices++;
						} else {
							rec.attrib &= ~DevicePositionRecord.ATTRIB_SELECTED;
							noOfSelectedDevices--;
						}
						deviceSelectedByLeftMouseButton(rec);
						repaint();
					}
				} else if (e.getButton() == MouseEvent.BUTTON3) {
					actDevice = rec;
					if (rec != null) {
						handleRightClickOnDevice(rec, e.getComponent(), pt.x, pt.y);
					}
					if (positionEditModeActive) {
						modifyEditMenu();
						popupEdit.show(e.getComponent(), pt.x, pt.y);
					}
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (dragActive && deviceDragged && actDevice != null) {
					positionIdx.newCoordinates(actDevice.deviceType, actDevice.id);
					setNewDevicePosition(actDevice);
				}
				dragActive = false;
				deviceDragged = false;
			}
		});

		addMouseWheelListener(new java.awt.event.MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				double oldZoom = zoom;
				if (e.getWheelRotation() < 0) {
					if (zoom > MIN_ZOOM + ZOOM_STEP / 2) zoom -= ZOOM_STEP;
				} else if (e.getWheelRotation() > 0) {
					if (zoom < MAX_ZOOM - ZOOM_STEP / 2) zoom += ZOOM_STEP;
				}
				if (zoom == oldZoom) return;
				// keeps the virtual point under the mouse fixed on screen
				Point pc = toVirtual(e.getPoint());
				ShiftX -= (int) (pc.x * (zoom - oldZoom));
				ShiftY -= (int) (pc.y * (zoom - oldZoom));
				setTransform();
				repaint();
			}
		});
	}

	private void setTransform() {
		aTransform.setToIdentity();
		aTransform.translate(ShiftX, ShiftY);
		aTransform.scale(zoom, zoom);
	}

	private Point toVirtual(Point pt) {
		Point v = new Point();
		try {
			aTransform.createInverse().transform(pt, v);
		} catch (NoninvertibleTransformException ex) {
			v.setLocation(pt);
		}
		return v;
	}

	public void setPositionEditMode(boolean active) {
		positionEditModeActive = active;
	}

	public void resetZoomAndShift() {
		ShiftX = 0;
		ShiftY = 0;
		zoom = 1.0;
		aTransform.setToIdentity();
		repaint();
	}

	/**
	 * Shows the image file as background, null for none; false when the file cannot be read.
	 */
	public boolean setBackgroundImage(String fileName) {
		if (fileName == null) {
			backgroundImage = null;
			repaint();
			return true;
		}
		try {
			BufferedImage img = ImageIO.read(new File(fileName));
			if (img == null) return false;
			backgroundImage = img;
			repaint();
			return true;
		} catch (IOException e) {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Reading image '" + fileName + "' failed: " + e.getMessage());
			return false;
		}
	}

	/** The size of the image file, null when it cannot be read. */
	public Dimension getImageDim(String fileName) {
		try {
			BufferedImage img = ImageIO.read(new File(fileName));
			return (img == null) ? null : new Dimension(img.getWidth(), img.getHeight());
		} catch (IOException e) {
			return null;
		}
	}

	/** True when the virtual point is in the visible part of the panel. */
	protected boolean isPointInDrawingArea(int x, int y) {
		return x >= drawAreaP1.x && x <= drawAreaP2.x && y >= drawAreaP1.y && y <= drawAreaP2.y;
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		saveAT = g2.getTransform();
		g2.transform(aTransform);
		try {
			AffineTransform inv = aTransform.createInverse();
			drawAreaP1.setLocation(0, 0);
			inv.transform(drawAreaP1, drawAreaP1);
			drawAreaP2.setLocation(getWidth(), getHeight());
			inv.transform(drawAreaP2, drawAreaP2);
		} catch (NoninvertibleTransformException ex) {
		}
		paintBackground(g2);
		// size mode 4: zoomed out far, devices drawn small
		int sizeMode = (zoom < 0.5) ? 4 : 0;
		for (int i = 0; i < positionIdx.noOfRecords; i++) {
			paintDevice(g2, sizeMode, positionIdx.arr[i]);
		}
		paintAdditionalElements(g2);
		g2.setTransform(saveAT);
	}

	protected void paintBackground(Graphics2D g2) {
		if (backgroundImage != null) g2.drawImage(backgroundImage, 0, 0, null);
	}

	/** Enables the popup items before the popup opens. */
	protected void modifyEditMenu() {
	}

	public abstract void paintDevice(Graphics2D g2, int sizeMode, DevicePositionRecord pRec);

	protected abstract void paintAdditionalElements(Graphics2D g2);

	protected abstract void deviceSelectedByLeftMouseButton(DevicePositionRecord r);

	protected abstract void handleRightClickOnDevice(DevicePositionRecord uRec, Component comp, int x, int y);

	protected abstract void setNewDevicePosition(DevicePositionRecord curRec);

	protected abstract void mouseMovedToDevice(DevicePositionRecord oRec);
}
