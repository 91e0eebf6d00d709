package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.util.UtilSpy;

import java.awt.EventQueue;
import java.awt.Font;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Graphical component for the spy console. This component has also interface 
 * capabilities to get spy and error messages.
 */
public class GuiSpyConsole extends JFrame implements UtilSpy.SpyOutputInterface {
    
    /* constants */
    private static final long serialVersionUID = 1L;
    
    /* gui fields */
    private JTextArea textArea = null;
    private JScrollPane scrollPane = null;
    
    /* private gui objects */
    private GuiMenuBar guiMenuBar = null;
    
    /**
     * This is the default constructor
     */
    public GuiSpyConsole() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        this.setMinimumSize(new java.awt.Dimension(500, 300));
        // Hiding keeps the frame and its text for the next time it is shown. windowClosing still
        // fires, so the menu item gets unchecked.
        this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);        
        this.addWindowListener(new java.awt.event.WindowListener() {

            public void windowClosed(java.awt.event.WindowEvent e) {            
            }

            public void windowActivated(java.awt.event.WindowEvent e) {            
            }

            public void windowClosing(java.awt.event.WindowEvent e) {
                // Relies on initializeGuiMenuBarObject having been called before the user can
                // close the window.
                guiMenuBar.setMenuItemSpyConsole(false);
            }

            public void windowDeactivated(java.awt.event.WindowEvent e) {            
            }

            public void windowDeiconified(java.awt.event.WindowEvent e) {            
            }

            public void windowIconified(java.awt.event.WindowEvent e) {            
            }

            public void windowOpened(java.awt.event.WindowEvent e) {            
            }
        });
        
        // Must come before the redirect. Every write to System.err calls spyInfo, which uses
        // textArea.
        this.setContentPane(getJScrollPane());
        
        /* output streams */
        redirectSystemErrorStream();
    }
    
    /**
     * Create a new OutputStream to redirect all standard error output to 
     * the spy console. Therefore replace the system stream.
     */
    private void redirectSystemErrorStream() {
        // Replaces System.err for the whole process, with autoflush on. Each instance that is
        // constructed replaces it again.
        OutputStream outputStream = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                spyInfo(String.valueOf((char) b));
                /* also echo to the standard output */
                System.out.print(String.valueOf((char) b));
            }
            
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Bytes are decoded with the platform's default charset.
                spyInfo(new String(b, off, len));
                /* also echo to the standard output */
                System.out.print(new String(b, off, len));
            }
            
            @Override
            public void write(byte[] b) throws IOException {
                // Delegates to the ranged overload, so a whole array becomes a single append.
                write(b, 0, b.length);
            }
        };
        
        /* use the new output stream for the std error */
        System.setErr(new PrintStream(outputStream, true));
    }
    
    /**
     * Set the title for the spy console.
     */
    public void setTitle() {
        // Looks the text up each time it is called, so calling it after a language change
        // refreshes the title.
        setTitle(UtilLocale.getString("TXT_SPY_CONSOLE"));
    }
    
    /* spy console - interface */
    /* (non-Javadoc)
     * @see com.ralvinix.util.UtilSpy.SpyOutputInterface#spyInfo(java.lang.String)
     */
    public void spyInfo(final String text) {
        // Lines written by other threads are queued and appended on the event thread.
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    spyInfo(text);
                }
            });
            return;
        }
        textArea.append(text);
        // Moving the caret to the end keeps the newest output in view.
        textArea.setCaretPosition(textArea.getDocument().getLength());
        
        /* remove old text */
        final int maxLength = 100000;
        final int removeLength = 500;
        int endPosition = textArea.getDocument().getLength() - maxLength;
        // Old text is trimmed only once it exceeds 100000 characters by at least 500, and then it
        // is cut back to exactly 100000. For example, a length of 100499 keeps everything, while
        // 100500 drops the first 500 characters.
        if (endPosition >= removeLength) {
            textArea.replaceRange("", 0, endPosition);
        }
    }
    
    /* (non-Javadoc)
     * @see com.ralvinix.util.UtilSpy.SpyOutputInterface#spyError(java.lang.String)
     */
    public void spyError(String text) {
        // Errors are shown in the same way as info messages.
        spyInfo(text);
    }
    
    /* gui control initialization */
    /**
     * This method initializes textArea
     * 
     * @return javax.swing.JTextArea
     */
    private JTextArea getTextArea() {
        if (textArea == null) {
            textArea = new JTextArea();
            textArea.setEditable(false);
            // Rows and columns set the text area's preferred size, about 40 lines of 100
            // characters.
            textArea.setRows(40);
            textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
            textArea.setColumns(100);
        }
        return textArea;
    }

    /**
     * This method initializes scrollPane
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            scrollPane.setViewportView(getTextArea());
        }
        return scrollPane;
    }
    
    /**
     * Initialize the GuiMenuBar object. Necessary to set the spy console menu
     * item on/off if this dialog is closing.
     * 
     * @param guiMenuBar : GuiMenuBar object containing the spy console menu item 
     */
    public void initializeGuiMenuBarObject(GuiMenuBar guiMenuBar) {
        // Only the first non-null menu bar is kept. Later calls are ignored.
        if (this.guiMenuBar == null) {
            this.guiMenuBar = guiMenuBar;
        }
    }
}
