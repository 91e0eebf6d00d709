package com.ralvinix.oamp.systemfeatures;

import static com.ralvinix.oamp.gui.GuiTestSupport.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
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

/** Helpers of the system feature tests: typing, buttons, table rows, and what the stand-in keeps. */
class SysFeatSupport {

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
		// until then the status bar shows no other state
		waitFor("configuration received", () -> !status().contains(txt("TXT_RECEIVING_OMM_CONFIGURATION")));
	}

	/** The texts the status bar has shown since the start. */
	static final List<String> statusShown = new CopyOnWriteArrayList<String>();

	/** True once the status bar has shown the text (key) since the start: other screens reset it. */
	static boolean statusShowed(String key) {
		return statusShown.stream().anyMatch(t -> t.contains(txt(key)));
	}

	/** Opens the system features entry (text key) of the tree shown and returns its screen. */
	static Component feature(String key) throws Exception {
		return open(txt("TXT_SYSTEM_FEATURES_20"), txt(key));
	}

	/** The panel's component held in the field of that name. */
	static <T> T comp(Object panel, String name) throws Exception {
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

	/** Enters the text as typed: the change handlers enable OK on the field's typed keys. */
	static void type(JTextComponent field, String text) throws Exception {
		edt(() -> {
			field.setText(text);
			for (KeyListener l : field.getKeyListeners()) {
				l.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'x'));
			}
			return null;
		});
	}

	/** The showing button with the text (key) under root, or null (on the EDT). */
	static AbstractButton button(Component root, String key) {
		String text = txt(key);
		for (AbstractButton a : find(root, AbstractButton.class)) {
			if (text.equals(a.getText()) && a.isShowing()) {
				return a;
			}
		}
		return null;
	}

	/** Clicks the button with the text (key) under root once it is enabled (later, as it may open a modal dialog). */
	static void click(Component root, String key) throws Exception {
		AbstractButton b = waitFor("enabled button " + key, () -> {
			AbstractButton a = button(root, key);
			return a != null && a.isEnabled() ? a : null;
		});
		SwingUtilities.invokeLater(b::doClick);
	}

	/** True when a row of the table shows all the texts (on the EDT). */
	static boolean shows(JTable table, String... texts) {
		return cell(table, texts) != null;
	}

	/** The cell holding the first text, of the first row showing all the texts, or null. */
	private static int[] cell(JTable table, String... texts) {
		for (int r = 0; r < table.getRowCount(); r++) {
			int[] cell = null;
			int found = 0;
			for (int c = 0; c < table.getColumnCount(); c++) {
				String value = String.valueOf(table.getValueAt(r, c));
				found += Arrays.asList(texts).contains(value) ? 1 : 0;
				cell = cell == null && texts[0].equals(value) ? new int[] { r, c } : cell;
			}
			if (found == texts.length) {
				return cell;
			}
		}
		return null;
	}

	/** Clicks the table row showing the text, waited for. */
	static void select(JTable table, String text) throws Exception {
		int[] cell = waitFor("row '" + text + "'", () -> cell(table, text));
		edt(() -> {
			Rectangle r = table.getCellRect(cell[0], cell[1], true);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
				table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
						r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
			}
			return null;
		});
	}

	/** Answers the question dialog holding the text (key) with its OK button. */
	static void confirm(String question) throws Exception {
		click(optionDialog(txt(question)), "TXT_OK");
	}

	/** The text the status bar shows (on the EDT). */
	static String status() throws Exception {
		return ((JLabel) comp(GuiMain.getGuiStatusBarObject(), "labelAppState")).getText();
	}

	/** The stand-in's answer to the request (its XML), as the program would get it. */
	static String store(String request) throws Exception {
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(request))).getDocumentElement();
		return standIn.getStore().answer(e, null);
	}

	/** A password the stand-in keeps, decrypted with its key: the program sent it RSA-encrypted, Base64-encoded. */
	static String decrypt(String answer) throws Exception {
		String b64 = answer.replaceAll("(?s).*password=\"([^\"]*)\".*", "$1");
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, standIn.getRsaKey().getPrivate());
		return new String(c.doFinal(Base64.getDecoder().decode(b64)), "UTF-8");
	}
}
