package com.melvotix.calculator.ui;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * This class contains, maintains, and functions for the menubar.
 */
public class CalcMenuBar extends JMenuBar {

    /**
     * Static and reassigned by each new menu bar. isSaveSelected fails with a null reference until
     * one has been built.
     */
    private static JCheckBoxMenuItem alwaysSave;
    private static SaveListener save;

    private static final long serialVersionUID = 3487495895819393L;

    private JMenu fileMenu;
    private HelpBrowser help;
    private JMenu helpMenu;
    private JMenuItem item;

    private final HelpBrowser jacLicense;

    private JMenu optionsMenu;
    private HelpBrowser oyoahaLicense;
    private JMenu submenu;

    private JFrame frame;

    private Properties appProps;

    /**
     * Gets the CheckBoxMenuItem which maintains the state of whether the user wants the
     * user prompted to save before the application closes.
     * 
     * @return The CheckBoxMenuItem which maintains the state of whether the user wants the
     *         user prompted to save before the application closes.
     */
    public static JCheckBoxMenuItem getAlwaysSave() {
        return alwaysSave;
    }

    /**
     * Gets the selection state of the CheckBoxMenuItem which maintains the state of whether
     * the user wants the user prompted to save before the application closes.
     * 
     * @return The selection state of the CheckboxmenuItem which maintains whether
     *         the user wants to be prompted before the calculator closes.
     */
    public static boolean isSaveSelected() {
        return alwaysSave.isSelected();
    }

    /**
     * This constructor creates various menu items and adds listeners for the menu bar.
     * 
     * @param save
     *            The save listener
     * @param exit
     *            The exit listener
     */
    public CalcMenuBar(final SaveListener save, final ExitListener exit, final JFrame frame, final Properties props) {
        appProps = props;
        this.frame = frame;

        // The license and help browsers are created up front, not when their menu items are first
        // chosen.
        jacLicense = new HelpBrowser("license.txt", "Jac's GNU General Public License");

        oyoahaLicense = new HelpBrowser("OYOAHA.txt", "OYOAHA License");

        help = new HelpBrowser(this.frame);

        CalcMenuBar.save = save;

        // === File Menu ===
        // Sets up menus for the menu bar
        fileMenu = new JMenu("File");
        fileMenu.setMnemonic(KeyEvent.VK_F);

        // Sets up Save menu
        item = new JMenuItem("Save");
        fileMenu.add(item);
        // The single item field is reused for every menu item, so each item must be fully set up
        // before the field is reassigned.
        item.addActionListener(CalcMenuBar.save);// sets up action listener
        // for Save item
        item.setMnemonic(KeyEvent.VK_S);
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK));

        fileMenu.addSeparator();

        // Sets up Exit item
        item = new JMenuItem("Exit");
        fileMenu.add(item);
        item.addActionListener(exit);// sets up action listener for exit item
        item.setMnemonic(KeyEvent.VK_X);
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK));

        // === Options Menu ===
        // Sets up menus for the menu bar
        optionsMenu = new JMenu("Options");
        optionsMenu.setMnemonic(KeyEvent.VK_O);

        // Sets up submenu item for "View" menu.
        submenu = new JMenu("View");
        submenu.setMnemonic(KeyEvent.VK_V);

        final ButtonGroup group = new ButtonGroup();
        // === Creates the Look and Feel JRadioButtonMenuItem buttons ===
        // dynamically
        final File dir = new File("zotm");
        final String[] children = dir.list();
        JRadioButtonMenuItem landfItem;
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                if (children[i].endsWith("zotm")) {
                    landfItem = new JRadioButtonMenuItem(children[i]);
                    // A final copy of the name so the anonymous listener can capture it.
                    final String thisOne = children[i];
                    landfItem.addActionListener(new ActionListener() {
                        public void actionPerformed(final ActionEvent e) {
                            // After switching, the frame is re-packed and shown again so its size
                            // fits the new look and feel. It is kept non-resizable.
                            CalculatorGUI.setLandF(thisOne);
                            CalcMenuBar.this.frame.pack();
                            CalcMenuBar.this.frame.setResizable(false);
                            CalcMenuBar.this.frame.setVisible(true);
                        }
                    });
                    // Only a name exactly equal to the "landf" property starts selected. If
                    // nothing matches, no item is selected.
                    if (children[i].equals(this.appProps.getProperty("landf"))) {
                        landfItem.setSelected(true);
                    }
                    group.add(landfItem);
                    submenu.add(landfItem);
                }
            }
        }

        // Only add "View" menu if there is at least one menu item.
        if (submenu.getItemCount() != 0) {
            optionsMenu.add(submenu);
            optionsMenu.addSeparator();
        }

        alwaysSave = new JCheckBoxMenuItem("Save prompt on exit");
        // Only the exact string "true" turns the prompt on.
        if (this.appProps.getProperty("saveonexit").equals("true")) {
            alwaysSave.setSelected(true);
        }
        alwaysSave.setMnemonic(KeyEvent.VK_S);
        optionsMenu.add(alwaysSave);

        add(fileMenu);
        add(optionsMenu);

        // === Help menu ===
        createHelpMenu();
    }

    /**
     * Creates the help menu
     */
    private void createHelpMenu() {
        helpMenu = new JMenu("Help");
        // Sets up the contents item
        item = new JMenuItem("Contents");
        helpMenu.add(item);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                help.setVisible(true);
            }
        });
        item.setMnemonic(KeyEvent.VK_C);

        // Sets up the donate item
        item = new JMenuItem("Donate");
        helpMenu.add(item);
        item.addActionListener(new ActionListener() {
            /**
             * Opens the local donation page in a web browser.
             */
            public void actionPerformed(final ActionEvent e) {
                final String osName = System.getProperty("os.name");
                final String donation = "donation.html";
                // The page is looked up in the working directory, not on the class path.
                final String pathAndHTMLfile = "file:///" + System.getProperty("user.dir") + "/" + donation;

                try {
                    if (osName.startsWith("Windows")) {
                        // On Windows, opening the file is handed to the system's file protocol
                        // handler.
                        Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler" + " " + pathAndHTMLfile);
                    } else {
                        String[] browsers = { "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" };
                        String browser = null;
                        // Tries each browser in order with "which" and stops at the first with
                        // exit status 0. waitFor blocks the event thread during each check.
                        for (int count = 0; count < browsers.length && browser == null; count++)
                            if (Runtime.getRuntime().exec(new String[] { "which", browsers[count] }).waitFor() == 0)
                                browser = browsers[count];
                        // This exception is caught below and only printed, so the user sees
                        // nothing.
                        if (browser == null)
                            throw new Exception("Could not find web browser");
                        else
                            Runtime.getRuntime().exec(new String[] { browser, pathAndHTMLfile });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        item.setMnemonic(KeyEvent.VK_D);

        // Sets up the licensing items
        submenu = new JMenu("Licensing");
        submenu.setMnemonic(KeyEvent.VK_L);
        helpMenu.add(submenu);

        // Jac's Licensing
        item = new JMenuItem("Jac");
        submenu.add(item);
        item.setMnemonic(KeyEvent.VK_J);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                jacLicense.setVisible(true);
            }
        });

        // OYOAHA Licensing
        item = new JMenuItem("OYOAHA");
        submenu.add(item);
        item.setMnemonic(KeyEvent.VK_O);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                oyoahaLicense.setVisible(true);
            }
        });

        helpMenu.addSeparator();

        // Sets up the about item
        item = new JMenuItem("About");
        helpMenu.add(item);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                String versionNumber = "";
                try {
                    String major, minor, alpha, release;

                    final Properties props = new Properties();
                    // The resource is resolved relative to this class's package, not the working
                    // directory.
                    final InputStream is = getClass().getResourceAsStream("calculator.properties");
                    props.load(is);
                    is.close();
                    major = props.getProperty("major");
                    minor = props.getProperty("minor");
                    alpha = props.getProperty("alpha");
                    release = props.getProperty("release");
                    versionNumber = "v." + major + "." + minor + "." + alpha + " ";
                    // A release value of "false" marks the build as a test version.
                    if (release.equals("false")) {
                        versionNumber += "[ TEST ]";
                    }
                } catch (final IOException ioe) {
                    // On an IOException the version stays empty and the dialog still opens.
                    ioe.printStackTrace();
                }

                JOptionPane
                        .showMessageDialog(
                                CalcMenuBar.this.frame,
                                "<html><font size=4>"
                                        + CalculatorGUI.APP_NAME
                                        + " "
                                        + versionNumber
                                        + "</font><br>"
                                        + "<font size=2>25 December 2005</font><br>"
                                        + "Written By Alex Example<br>"
                                        + "&copy; 2005<br>"
                                        + "You may freely distribute this software.<br>"
                                        + "See Help->Licensing for more information.<br>"
                                        + "<font size=2>Credits: </font><br>"
                                        + "<font size=2> Dr. Jordan Sample, San Jose State University: Engine Grammar <br>"
                                        + "Dr. Casey Placeholder, San Jose State University: Software Engineering</font><br>"
                                        + "<font size=2> OYOAHA: Look and Feel</font><br>"
                                        + "</html>",
                                "About " + CalculatorGUI.APP_NAME, JOptionPane.INFORMATION_MESSAGE);
            }
        });
        item.setMnemonic(KeyEvent.VK_A);

        helpMenu.setMnemonic(KeyEvent.VK_H);
        add(helpMenu);
    }
}
