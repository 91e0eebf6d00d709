package com.ralvinix.oamp.gui;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.ralvinix.oamp.util.UtilLocale;

import omm.standin.OmmStandIn;

/**
 * Shared harness of the GUI tests: the OMM stand-in in-process on a free port, the program started
 * by GuiMain.main, and helpers that drive it from the test thread (component access on the EDT).
 * The program keeps static state (GuiMain, OMI listeners, preferences), so it runs once per JVM:
 * surefire gives each test class its own JVM (reuseForks=false). Every wait has a timeout.
 */
public class GuiTestSupport {

	public static final long TIMEOUT_S = 60;
	public static final String HOST = "127.0.0.1";
	public static final int CONFIG = 0, MONITORING = 1;

	public static OmmStandIn standIn;
	/** user.home and the preferences' root: a fresh temp dir, set before the program reads them. */
	public static final Path home;
	public static volatile Integer exitStatus;
	private static GuiLoginDlg lastLoginDlg;

	static {
		try {
			home = Files.createTempDirectory("omp-test-home");
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("user.home", home.toString());
		System.setProperty("java.util.prefs.userRoot", home.toString());
	}

	/** The file of the program's general preferences (the next start reads it). */
	public static Path generalPrefsFile() {
		return home.resolve(".java/.userPrefs/com/ralvinix/omp/general/prefs.xml");
	}

	/** Starts the stand-in and the program. */
	public static void startProgram() throws Exception {
		standIn = OmmStandIn.startOnFreePort();
		GuiMain.main(new String[0]);
	}

	/** Starts the program and logs in to the stand-in. */
	public static void startAndLogin() throws Exception {
		startProgram();
		login(HOST + ":" + standIn.getPort(), standIn.getSetting("password"));
		waitReady();
	}

	/** Disposes every window (without the program's exit listeners) and stops the stand-in. */
	@SuppressWarnings("removal")
	public static void stop() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows()) {
				for (WindowListener l : w.getWindowListeners()) {
					w.removeWindowListener(l);
				}
				w.dispose();
			}
			return null;
		});
		if (standIn != null) {
			standIn.close();
		}
		if (System.getSecurityManager() != null) {
			System.setSecurityManager(null);
		}
	}

	/** Runs c on the EDT (at once when called there) and returns its result; its exception fails the caller. */
	public static <T> T edt(Callable<T> c) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return c.call();
		}
		FutureTask<T> f = new FutureTask<T>(c);
		SwingUtilities.invokeLater(f);
		try {
			return f.get(TIMEOUT_S, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				if (t.getKey().getName().startsWith("AWT-EventQueue")) {
					AssertionError busy = new AssertionError("the EDT is busy for " + TIMEOUT_S + " s, at:");
					busy.setStackTrace(t.getValue());
					throw busy;
				}
			}
			throw e;
		}
	}

	/** Polls c on the EDT until it gives a non-null, non-false value. */
	public static <T> T waitFor(String what, Callable<T> c) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT_S * 1000;
		while (System.currentTimeMillis() < end) {
			T t = edt(c);
			if (t != null && !Boolean.FALSE.equals(t)) {
				return t;
			}
			Thread.sleep(100);
		}
		fail("timed out waiting for " + what);
		return null;
	}

	/** The showing window of the type, waited for. */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		return waitFor(type.getSimpleName(), () -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing() && w != lastLoginDlg) {
					return type.cast(w);
				}
			}
			return null;
		});
	}

	/** The showing option dialog (JOptionPane) whose message holds the text, waited for. */
	public static JDialog optionDialog(String text) throws Exception {
		return waitFor("question '" + text + "'", () -> {
			for (Window w : Window.getWindows()) {
				for (JOptionPane p : find(w, JOptionPane.class)) {
					if (w.isShowing() && String.valueOf(p.getMessage()).contains(text)) {
						return (JDialog) w;
					}
				}
			}
			return null;
		});
	}

	/** Every component of the type under root, menus' items included, in order. */
	public static <T extends Component> List<T> find(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: root instanceof Container ? ((Container) root).getComponents() : new Component[0];
		for (Component c : children) {
			found.addAll(find(c, type));
		}
		return found;
	}

	/** The texts of all labels under root, joined. */
	public static String labelTexts(Component root) throws Exception {
		return edt(() -> {
			StringBuilder sb = new StringBuilder();
			for (JLabel l : find(root, JLabel.class)) {
				sb.append(l.getText()).append('\n');
			}
			return sb.toString();
		});
	}

	/** Clicks the button with the text under root; later, on the EDT, as it may open a modal dialog. */
	public static void press(Component root, String text) throws Exception {
		AbstractButton b = waitFor("button '" + text + "'", () -> {
			for (AbstractButton a : find(root, AbstractButton.class)) {
				if (text.equals(a.getText())) {
					return a;
				}
			}
			return null;
		});
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Fills the next login dialog (address as "host:port", user from the stand-in) and presses OK. */
	public static GuiLoginDlg login(String address, String password) throws Exception {
		GuiLoginDlg dlg = window(GuiLoginDlg.class);
		edt(() -> {
			List<JComboBox> boxes = new ArrayList<JComboBox>();
			for (JComboBox b : find(dlg, JComboBox.class)) {
				if (b.isEditable()) {
					boxes.add(b); // the address box, then the user name box
				}
			}
			boxes.get(0).getEditor().setItem(address);
			boxes.get(1).getEditor().setItem(standIn.getSetting("user"));
			find(dlg, JPasswordField.class).get(0).setText(password);
			return null;
		});
		lastLoginDlg = dlg;
		press(dlg, UtilLocale.getString("TXT_OK"));
		return dlg;
	}

	/** Waits until the link is ready: the title names the OMM and a navigation tree is shown. */
	public static void waitReady() throws Exception {
		waitFor("link ready", () -> GuiMain.getGuiMainObject() != null
				&& GuiMain.getGuiMainObject().getTitle().startsWith(GuiMain.guiApplicationNameShort + " - ")
				&& splitPane().getLeftComponent() instanceof GuiNavigationPanel);
		// the stand-in holds no licence: the program says so once, after the first login, and the
		// user acknowledges it (the program reads the rest of its data only then)
		if (!licenceMessageSeen) {
			press(optionDialog(UtilLocale.getString("TXT_LICENSE_IS_MISSING")), UtilLocale.getString("TXT_OK"));
			licenceMessageSeen = true;
		}
	}

	private static boolean licenceMessageSeen = false;

	/** The main window's split pane (call on the EDT). */
	public static JSplitPane splitPane() {
		return find(GuiMain.getGuiMainObject(), JSplitPane.class).get(0);
	}

	/** The tree of the navigation panel shown on the left (call on the EDT). */
	public static JTree tree() {
		return find(splitPane().getLeftComponent(), JTree.class).get(0);
	}

	/** The tool bar's buttons (call on the EDT). */
	public static List<AbstractButton> toolBarButtons() {
		return find(find(GuiMain.getGuiMainObject(), GuiToolBar.class).get(0), AbstractButton.class);
	}

	/** Presses the tool bar button (CONFIG, MONITORING) and returns the tree's root text. */
	public static String showTree(int button) throws Exception {
		return edt(() -> {
			toolBarButtons().get(button).doClick();
			return tree().getModel().getRoot().toString();
		});
	}

	/** Selects the tree entry by its texts below the root and returns the screen shown on the right. */
	public static Component open(String... path) throws Exception {
		return edt(() -> {
			JTree tree = tree();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
			for (String text : path) {
				DefaultMutableTreeNode next = null;
				for (int i = 0; i < node.getChildCount(); i++) {
					if (node.getChildAt(i).toString().equals(text)) {
						next = (DefaultMutableTreeNode) node.getChildAt(i);
					}
				}
				if (next == null) {
					fail("no tree entry '" + text + "' below '" + node + "'");
				}
				node = next;
			}
			tree.setSelectionPath(new TreePath(node.getPath()));
			return splitPane().getRightComponent();
		});
	}

	/** Approves the file chooser the program shows with the file (as the user picks it). */
	public static void choose(File file) throws Exception {
		JFileChooser chooser = waitFor("file chooser", () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && !find(w, JFileChooser.class).isEmpty()) {
					return find(w, JFileChooser.class).get(0);
				}
			}
			return null;
		});
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	/** The cells of every table under root, joined. */
	public static String rows(Component root) throws Exception {
		return edt(() -> {
			StringBuilder sb = new StringBuilder();
			for (JTable t : find(root, JTable.class)) {
				for (int r = 0; r < t.getRowCount(); r++) {
					for (int c = 0; c < t.getColumnCount(); c++) {
						sb.append(t.getValueAt(r, c)).append('|');
					}
					sb.append('\n');
				}
			}
			return sb.toString();
		});
	}

	/** The text of the key. */
	public static String txt(String key) {
		return UtilLocale.getString(key);
	}

	/** From now on System.exit only records its status (in exitStatus) and throws. */
	@SuppressWarnings("removal")
	public static void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("System.exit(" + status + ") trapped by the test");
			}
		});
	}
}
