package com.melvotix.calculator.ui;

import com.melvotix.calculator.engine.ExpressionCalculator;
import com.melvotix.calculator.engine.ExpressionScanner;
import com.melvotix.calculator.engine.ParseException;
import com.melvotix.calculator.engine.PushbackReaderFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * The window-based user interface of the calculator.
 */
public class CalculatorGUI implements UserInterface {

    protected static final String APP_NAME = "Jac";
    /**
     * Static state: a second CalculatorGUI replaces these, and the static accessors then reach the
     * newest one.
     */
    private static ButtonPanel buttons;
    // for engine
    private static ExpressionCalculator calculator;

    private static LCDPanel display;
    private static JFrame frame;
    // for look and feels
    private static LandFLoader landf;
    private static final int MAXIMUM_PRECISION = 24;
    private static CalcMenuBar menuBar;

    // for engine
    private static ExpressionScanner scanner;

    public static ActionListener[] getActionListeners() {
        return buttons.getActionListeners();
    }

    public static ExpressionScanner getScanner() {
        return scanner;
    }

    public static void setLandF(final String landFName) {
        landf.setLandF(landFName);
    }

    private Properties appProps;

    private ExitListener byeBye;
    private String defaultLandF;
    private final SolveListener equal;

    /**
     * Divisor for placing the window a quarter of the way into the free screen space.
     */
    private final int quarter = 4;

    private SaveListener save;

    protected CalculatorGUI() {
        // Must run first. appProps and defaultLandF are needed by LandFLoader, SaveListener and
        // CalcMenuBar below.
        initApplicationProperties();
        equal = new SolveListener();

        scanner = new ExpressionScanner(PushbackReaderFactory.reader(""));
        calculator = new ExpressionCalculator(scanner);

        frame = new JFrame(APP_NAME);

        // === LookAndFeel stuff ===
        landf = new LandFLoader(frame, appProps);
        // The look and feel is set before any component is created, so all components are built
        // with it.
        landf.setLandF(defaultLandF);

        // === setting up window stuff ===
        display = new LCDPanel();
        // The display triggers the same solve listener as the equals button.
        display.addActionListener(equal);
        save = new SaveListener(display, frame, appProps);
        byeBye = new ExitListener(save);

        buttons = new ButtonPanel(display);

        // Must follow ButtonPanel's construction, because the equals button is created there.
        buttons.setEqualListener(equal);

        // === adds the areas to the view ===

        frame.setLayout(new BorderLayout());

        frame.add(display, BorderLayout.NORTH);
        frame.add(buttons, BorderLayout.SOUTH);

        // With DO_NOTHING_ON_CLOSE, the close button only runs doExitSave. Any other setting would
        // close the window without the save prompt.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(final WindowEvent we) {
                // Closing is handled by the save listener.
                save.doExitSave();
            }
        });

        // === Final setup ===
        frame.setResizable(false);

        // === window menu (before pack) ===
        menuBar = new CalcMenuBar(save, byeBye, frame, appProps);
        frame.setJMenuBar(menuBar);

        // Packed before the placement below, which reads the window's size.
        frame.pack();

        // === place the window a quarter of the way into the free screen space ===
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        final Dimension windowSize = frame.getSize();
        final int x = Math.max(0, (screenSize.width - windowSize.width) / quarter);
        // For example, with a 1280 x 1024 screen and a 200 x 300 window, the corner lands at (270,
        // 181). Math.max keeps it at 0 when the window is larger than the screen.
        final int y = Math.max(0, (screenSize.height - windowSize.height) / quarter);
        frame.setLocation(x, y);
    }

    /* (non-Javadoc)
     * @see com.melvotix.calculator.ui.UserInterface#evaluate
     */
    public final void evaluate(final String data) {
        String put = null;
        // place a zero if there is no value on the LCD.
        String saveData = data;
        // An empty display evaluates as 0.
        if (saveData.length() == 0) {
            saveData = saveData + "0";
        }

        // The scanner reads newline-terminated input. The newline is removed again before the line
        // is echoed.
        put = saveData + "\n";

        try {
            scanner.resetScanner(PushbackReaderFactory.reader(put));
            final BigDecimal result = calculator.go();
            NumberFormat numberFormat;
            numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(MAXIMUM_PRECISION);
            // Without grouping, 1234.5 shows as "1234.5" rather than "1,234.5".
            numberFormat.setGroupingUsed(false);
            final String numberOut = numberFormat.format(result);
            put = put.substring(0, put.length() - 1);// strip nl
            // For example, "2+3" with result 5 is appended as "2+3=5".
            final String str = put + "=" + numberOut + "\n";
            display.appendResultsText(str);
            display.setScreenBlank();
        } catch (final ParseException pe) {
            // Points the scanner back at the start of the failed input instead of leaving it
            // partly consumed.
            scanner.resetScanner(PushbackReaderFactory.reader(put));
            put = put.substring(0, put.length() - 1);// strip nl
            put = pe + ": " + put + "\n";
            display.appendResultsText(put);
            display.setScreenBlank();
        } catch (final ArithmeticException ae) {
            scanner.resetScanner(PushbackReaderFactory.reader(put));
            put = put.substring(0, put.length() - 1);// strip nl
            put = "divide by zero: " + put + "\n";
            display.appendResultsText(put);
            display.setScreenBlank();
        }

        // The asterisk in the title marks results that have not been saved.
        frame.setTitle(APP_NAME + "*");
        display.requestFocus();
    }

    /**
     * Gets the user preference for the look and feel, "always prompt for save before exiting" setting, etc.
     */
    private void initApplicationProperties() {
        appProps = new Properties();
        try {
            // Read from the working directory. A missing file gives the defaults below. Any other
            // IOException is only printed, with no defaults set.
            final FileInputStream in = new FileInputStream("config.properties");
            appProps.load(in);
            in.close();
        } catch (final FileNotFoundException fnfe) {
            // default properties
            appProps.setProperty("saveonexit", "true");
            appProps.setProperty("landf", "slushy4.zotm");

        } catch (final IOException e) {
            e.printStackTrace();
        }

        // This is null if the loaded file has no "landf" key.
        defaultLandF = appProps.getProperty("landf");
    }

    public final void run() {
        frame.setVisible(true);
        display.requestFocus();
    }

    /**
     * Runs a calculation when the equals button, the = key or the Enter key is used.
     */
    public class SolveListener implements ActionListener {

        /**
         * Using the display's currently displayed text, this method evaluates and displays the results to the results
         * window.
         */
        public final void actionPerformed(final ActionEvent ev) {
            evaluate(display.getScreenText());
            frame.setTitle(APP_NAME + "*");
        }
    }
}
