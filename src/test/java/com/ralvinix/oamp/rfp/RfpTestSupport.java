package com.ralvinix.oamp.rfp;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Element;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.util.UtilLocale;

import omm.standin.Store;

/** Helpers of the site and RFP tests: panel fields, typing, buttons, table rows, the stand-in's store. */
public class RfpTestSupport {

	/** The text of the OK buttons. */
	public static String ok() {
		return UtilLocale.getString("TXT_OK");
	}

	/** The object held in the field of that name of the panel (or a super class). */
	public static <T> T comp(Object panel, String name) throws Exception {
		for (Class<?> c = panel.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				@SuppressWarnings("unchecked")
				T t = (T) f.get(panel);
				return t;
			} catch (NoSuchFieldException e) {
				// look in the super class
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The component held in the field of that name, waited for until it is showing. */
	public static <T extends Component> T shown(Object panel, String name) throws Exception {
		return waitFor(name + " showing", () -> {
			T t = comp(panel, name);
			return (t != null && t.isShowing()) ? t : null;
		});
	}

	/** Types the text into the field key by key, as the user does (the change handlers listen to keys). */
	public static void type(JTextComponent field, String text) throws Exception {
		edt(() -> {
			field.setText("");
			for (char ch : text.toCharArray()) {
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
			}
			return null;
		});
	}

	/** Clicks the enabled, showing button with the text under root (later, as it may open a modal dialog). */
	public static void click(Component root, String text) throws Exception {
		AbstractButton b = waitFor("enabled button '" + text + "'", () -> {
			for (AbstractButton a : find(root, AbstractButton.class)) {
				if (text.equals(a.getText()) && a.isEnabled() && a.isShowing()) {
					return a;
				}
			}
			return null;
		});
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The row showing the text in the column, waited for. */
	public static int row(JTable table, int column, String text) throws Exception {
		try {
			return waitFor("row '" + text + "'", () -> {
				for (int r = 0; r < table.getRowCount(); r++) {
					if (text.equals(String.valueOf(table.getValueAt(r, column)))) {
						return r;
					}
				}
				return null;
			});
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + " in column " + column + " of " + edt(() -> {
				StringBuilder sb = new StringBuilder();
				for (int r = 0; r < table.getRowCount(); r++) {
					for (int c = 0; c < table.getColumnCount(); c++) {
						sb.append(table.getValueAt(r, c)).append(c + 1 < table.getColumnCount() ? "|" : "\n");
					}
				}
				return sb.toString();
			}));
		}
	}

	/** Clicks the row showing the text in the column, as the user does (the tables report mouse presses). */
	public static void select(JTable table, int column, String text) throws Exception {
		press(table, row(table, column, text), column);
	}

	/** Clicks the selection box (column 0) of the row showing the text in the column: adds it to the selection. */
	public static void tick(JTable table, int column, String text) throws Exception {
		press(table, row(table, column, text), 0);
	}

	private static void press(JTable table, int r, int column) throws Exception {
		edt(() -> {
			Rectangle cell = table.getCellRect(r, column, true);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
				table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
			}
			return null;
		});
	}

	/** From now on every text the status bar shows is added to the list returned. */
	public static List<String> statusTexts() throws Exception {
		List<String> texts = new CopyOnWriteArrayList<String>();
		JLabel label = comp(GuiMain.getGuiStatusBarObject(), "labelAppState");
		edt(() -> {
			label.addPropertyChangeListener("text", e -> texts.add(String.valueOf(e.getNewValue())));
			return null;
		});
		return texts;
	}

	/** The stand-in's answer to a request (element name, then attributes name, value, ...). */
	public static String store(String request, String... attrs) {
		return record(request, null, attrs);
	}

	/** The stand-in's answer to a request whose attributes stand on its record element elem (if not null). */
	public static String record(String request, String elem, String... attrs) {
		Store store = standIn.getStore();
		synchronized (store) {
			Element e = store.element(request);
			Element target = elem == null ? e : (Element) e.appendChild(store.element(elem));
			for (int i = 0; i < attrs.length; i += 2) {
				target.setAttribute(attrs[i], attrs[i + 1]);
			}
			return store.answer(e, null);
		}
	}
}
