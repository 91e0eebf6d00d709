package com.ralvinix.oamp.pp;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.ralvinix.oamp.gui.GuiLoginDlg;
import com.ralvinix.oamp.gui.GuiMain;

/** Helpers of the PP tests: the program logged in to the stand-in (filled first), typing, buttons, rows. */
class PpTestSupport {

	/** Starts the program against the stand-in, which first gets the requests, and logs in. */
	static void start(String... requests) throws Exception {
		startProgram();
		window(GuiLoginDlg.class); // the texts are loaded
		for (String request : requests) {
			store(request);
		}
		login(HOST + ":" + standIn.getPort(), standIn.getSetting("password"));
		waitReady();
		edt(() -> {
			((JLabel) comp(GuiMain.getGuiStatusBarObject(), "labelAppState")).addPropertyChangeListener("text",
					e -> statusShown.add(String.valueOf(e.getNewValue())));
			return null;
		});
	}

	/** The texts the status bar has shown since the login (other screens reset it). */
	static final List<String> statusShown = new CopyOnWriteArrayList<String>();

	/** Opens the entry (text keys) below Portable parts of the tree shown and returns its screen. */
	static Component pp(String key) throws Exception {
		return open(txt("TXT_PORTABLE_PARTS_20"), txt(key));
	}

	/** The panel's object held in the field of that name (a static field when panel is a class). */
	@SuppressWarnings("unchecked")
	static <T> T comp(Object panel, String name) throws Exception {
		for (Class<?> c = panel instanceof Class ? (Class<?>) panel : panel.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(panel instanceof Class ? null : panel);
			} catch (NoSuchFieldException e) {
				// look in the super class
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Enters the text as typed: the change handlers enable OK on the field's typed keys. */
	static void type(JTextComponent field, String text) throws Exception {
		edt(() -> {
			field.setText("");
			field.replaceSelection(text);
			for (KeyListener l : field.getKeyListeners()) {
				l.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'x'));
			}
			return null;
		});
	}

	/** Clicks the showing button with the text (key) under root once it is enabled, later on the EDT. */
	static void click(Component root, String key) throws Exception {
		AbstractButton b = waitFor("enabled button " + key, () -> {
			for (AbstractButton a : find(root, AbstractButton.class)) {
				if (txt(key).equals(a.getText()) && a.isShowing() && a.isEnabled()) {
					return a;
				}
			}
			return null;
		});
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The row of the table showing the text, or -1 (on the EDT). */
	static int row(JTable table, String text) {
		for (int r = 0; r < table.getRowCount(); r++) {
			for (int c = 0; c < table.getColumnCount(); c++) {
				if (text.equals(String.valueOf(table.getValueAt(r, c)))) {
					return r;
				}
			}
		}
		return -1;
	}

	/** The text of the column in the row whose key column shows the key, or null (on the EDT). */
	static String cell(JTable table, String keyColumn, String key, String column) {
		for (int r = 0; r < table.getRowCount(); r++) {
			if (key.equals(String.valueOf(table.getValueAt(r, table.getColumn(keyColumn).getModelIndex())))) {
				return String.valueOf(table.getValueAt(r, table.getColumn(column).getModelIndex()));
			}
		}
		return null;
	}

	/** Clicks the table row showing the text, waited for, as a user does. */
	static void select(JTable table, String text) throws Exception {
		int r = waitFor("row '" + text + "'", () -> row(table, text) >= 0 ? row(table, text) : null);
		edt(() -> {
			Rectangle cell = table.getCellRect(r, 1, true);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
				table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
						cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
			}
			return null;
		});
	}

	/** The table of the screen (on the EDT). */
	static JTable table(Component screen) {
		return find(screen, JTable.class).get(0);
	}

	/** The stand-in's answer to the request (its XML), as the program would get it. */
	static String store(String request) throws Exception {
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(request))).getDocumentElement();
		return standIn.getStore().answer(e, null);
	}
}
