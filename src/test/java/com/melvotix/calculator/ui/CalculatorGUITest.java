/*
 * Opens the real calculator window once and shares its frame, results area and input field across
 * all tests. The results text and the unsaved-mark in the title therefore carry over from test to
 * test, which is why checks use `contains`. Every read or change of Swing state goes through
 * `onEdt`, which runs the work on the event thread. `find` searches a component tree depth-first,
 * and `waitFor` polls all showing windows for dialogs and frames that appear later. `click`,
 * `type`, `menu`, `answer` and `choose` act as the user would; `menu` clicks later on the event
 * thread, so a modal dialog it opens leaves the test thread free to answer it.
 */
package com.melvotix.calculator.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.oyoaha.swing.plaf.oyoaha.OyoahaLookAndFeel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The window as Jac builds it, from the project root, on a display (Xvfb in CI).
 */
class CalculatorGUITest {

    private static JFrame frame;
    private static JTextArea results;
    private static CalcInput input;

    @BeforeAll
    static void startWindow() throws Exception {
        CalculatorFactory.createCalculatorGUI().run();
        // The main frame is picked by its menu bar type rather than its title, because the title
        // switches between `Jac` and `Jac*`, and other frames such as the licence window also have
        // titles containing `Jac`.
        frame = onEdt(() -> {
            for (final Frame each : Frame.getFrames()) {
                if (each instanceof JFrame && ((JFrame) each).getJMenuBar() instanceof CalcMenuBar) {
                    return (JFrame) each;
                }
            }
            return null;
        });
        // An empty text matches the first component of the type in depth-first order.
        results = find(frame, JTextArea.class, "");
        input = find(frame, CalcInput.class, "");
    }

    /**
     * `invokeAndWait` blocks until the task has run. A checked exception cannot leave the lambda,
     * so it is kept in the array and rethrown on the test thread unwrapped.
     */
    private static <T> T onEdt(final Callable<T> task) throws Exception {
        final AtomicReference<T> result = new AtomicReference<>();
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (final Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        return result.get();
    }

    /** The first component of the type whose text (buttons, windows) contains the given text. */
    private static <T extends Component> T find(final Component root, final Class<T> type, final String text) {
        // Only buttons, frames and dialogs have a label; for anything else it is empty, so a
        // non-empty text can never match them.
        final String label = root instanceof AbstractButton ? ((AbstractButton) root).getText()
                : root instanceof Frame ? ((Frame) root).getTitle()
                : root instanceof JDialog ? ((JDialog) root).getTitle() : "";
        if (type.isInstance(root) && (text.isEmpty() || label.contains(text))) {
            return type.cast(root);
        }
        // A menu's items live in its popup, so `getMenuComponents` is used instead of
        // `getComponents`.
        final Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
                : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
        for (final Component child : children) {
            final T found = find(child, type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Component> T waitFor(final Class<T> type, final String text) throws Exception {
        // At most 100 tries, 100 ms apart, so about ten seconds; each search runs on the event
        // thread and skips hidden windows.
        for (int tries = 0; tries < 100; tries++) {
            final T found = onEdt(() -> {
                for (final Window window : Window.getWindows()) {
                    final T match = window.isShowing() ? find(window, type, text) : null;
                    if (match != null) {
                        return match;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        // `fail` throws, and its generic return type lets it stand as the return value.
        return fail("no " + type.getSimpleName() + " " + text);
    }

    /** Polls the condition on the event thread for up to ten seconds. */
    private static void waitUntil(final Callable<Boolean> condition) throws Exception {
        // Ends silently on timeout; callers assert the condition themselves afterwards.
        for (int tries = 0; tries < 100 && !onEdt(condition); tries++) {
            Thread.sleep(100);
        }
    }

    private static void click(final String... labels) throws Exception {
        for (final String label : labels) {
            onEdt(() -> {
                // The button text is matched with its surrounding HTML, so the label must sit
                // exactly between the tags; `"1"` cannot hit a button whose label merely contains
                // a 1.
                find(frame, JButton.class, "size=2>" + label + "</font>").doClick();
                return null;
            });
        }
    }

    private static void menu(final String... path) throws Exception {
        final JMenuItem item = onEdt(() -> {
            // Each name is searched inside the item found for the previous one, starting from the
            // menu bar.
            Component at = frame.getJMenuBar();
            for (final String name : path) {
                at = find(at, JMenuItem.class, name);
            }
            return (JMenuItem) at;
        });
        // Later, so a modal dialog it opens does not block the test.
        SwingUtilities.invokeLater(item::doClick);
    }

    private static String screen() throws Exception {
        return onEdt(input::getText);
    }

    /** Types the keys into the input field. */
    private static void type(final String keys) throws Exception {
        for (final char key : keys.toCharArray()) {
            onEdt(() -> {
                // Dispatching `KEY_TYPED` events straight to the field exercises its key handling:
                // `"2a*3="` leaves `2*3=6`, so the letter is dropped and `=` calculates and clears
                // the field.
                input.dispatchEvent(new KeyEvent(input, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
                return null;
            });
        }
    }

    /** Picks the option in the dialog with the given title. */
    private static void answer(final String title, final int option) throws Exception {
        // Setting the value of the dialog's option pane closes it as if that button were pressed.
        final JOptionPane pane = find(waitFor(JDialog.class, title), JOptionPane.class, "");
        onEdt(() -> {
            pane.setValue(option);
            return null;
        });
    }

    private static void choose(final File file) throws Exception {
        final JFileChooser chooser = waitFor(JFileChooser.class, "");
        onEdt(() -> {
            // Selecting the file and then approving acts as the chooser's approve button.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    @Test
    void buttonsCalculateClearAndDelete() throws Exception {
        // Traced: `2+3=` logs `2+3=5`, `1/0=` logs a division error and `(=` a syntax error; new
        // results mark the title `Jac*`.
        click("2", "+", "3", "=");
        click("1", "/", "0", "=");
        click("(", "=");
        final String text = onEdt(results::getText);
        assertTrue(text.contains("2+3=5\ndivide by zero: 1/0\nerror: (\n"), text);
        assertEquals("Jac*", onEdt(frame::getTitle));
        // `DEL` removes the last character, so `"12"` becomes `"1"`; `C` empties the field.
        click("1", "2", "DEL");
        assertEquals("1", screen());
        click("C");
        assertEquals("", screen());
    }

    @Test
    void inputFieldKeysEnterAndCalculate() throws Exception {
        type("2a*3=");
        assertTrue(onEdt(results::getText).contains("2*3=6\n"));
        assertEquals("", screen());
    }

    @Test
    void saveAndExitPromptKeepUnsavedResults(@TempDir final Path dir) throws Exception {
        type("7=");
        // Yes at the exit prompt, then a file that cannot be written: Jac says so and stays open.
        menu("Exit");
        answer("Save before exiting?", JOptionPane.YES_OPTION);
        // The `missing` directory does not exist, so the write fails and the `Save failed` dialog
        // appears.
        choose(dir.resolve("missing").resolve("results.txt").toFile());
        answer("Save failed", JOptionPane.OK_OPTION);
        assertEquals("Jac*", onEdt(frame::getTitle));

        // A name without .txt whose .txt file exists is only replaced after asking.
        final Path file = Files.writeString(dir.resolve("results.txt"), "old");
        menu("Save");
        choose(dir.resolve("results").toFile());
        answer("Overwrite?", JOptionPane.YES_OPTION);
        // A successful save drops the `*`, and the file then holds the whole results text.
        waitUntil(() -> "Jac".equals(frame.getTitle()));
        assertEquals(onEdt(results::getText), Files.readString(file));

        // Cancel at the exit prompt, after that save, returns to Jac with the new result unsaved.
        type("1=");
        menu("Exit");
        // After Cancel the window stays showing, and the `1=` result typed after the save keeps
        // the title at `Jac*`.
        answer("Save before exiting?", JOptionPane.CANCEL_OPTION);
        assertTrue(onEdt(() -> frame.isShowing() && "Jac*".equals(frame.getTitle())));
    }

    @Test
    void helpMenuShowsAboutLicencesAndContents() throws Exception {
        menu("About");
        final JOptionPane about = waitFor(JOptionPane.class, "");
        assertTrue(onEdt(() -> about.getMessage().toString()).contains("Jac v.1.0.0 "));
        onEdt(() -> {
            about.setValue(JOptionPane.OK_OPTION);
            return null;
        });

        menu("Licensing", "Jac");
        assertTrue(onEdt(find(waitFor(JFrame.class, "Jac's GNU"), JEditorPane.class, "")::getText)
                .contains("GNU General Public License"));
        menu("Licensing", "OYOAHA");
        assertTrue(onEdt(find(waitFor(JFrame.class, "OYOAHA License"), JEditorPane.class, "")::getText)
                .contains("stand-in"));

        menu("Contents");
        final JEditorPane help = find(waitFor(JFrame.class, "Jac Help"), JEditorPane.class, "");
        // The help page may load after the frame appears, so the test waits until its text
        // contains `Keys`.
        waitUntil(() -> help.getText().contains("Keys"));
        final URL link = onEdt(() -> {
            final HTMLDocument page = (HTMLDocument) help.getDocument();
            // The anchor iterator starts at the first `A` tag; anchors without an `href` are
            // skipped, and a relative link is resolved against the page's base URL.
            HTMLDocument.Iterator anchors = page.getIterator(HTML.Tag.A);
            while (anchors.getAttributes().getAttribute(HTML.Attribute.HREF) == null) {
                anchors.next();
            }
            return new URL(page.getBase(), (String) anchors.getAttributes().getAttribute(HTML.Attribute.HREF));
        });
        onEdt(() -> {
            // Firing `ACTIVATED` notifies the pane's hyperlink listeners; the check that follows
            // expects the pane to show the linked page.
            help.fireHyperlinkUpdate(new HyperlinkEvent(help, HyperlinkEvent.EventType.ACTIVATED, link));
            return null;
        });
        assertEquals(link, onEdt(help::getPage));
    }

    @Test
    void viewMenuInstallsChosenTheme() throws Exception {
        final JMenuItem theme = onEdt(() -> find(frame.getJMenuBar(), JMenuItem.class, "slushy4.zotm"));
        // The theme item starts selected, marking the installed theme.
        assertTrue(onEdt(theme::isSelected));
        onEdt(() -> {
            // Switching to Metal first means the later check only passes if the menu item itself
            // installs `OyoahaLookAndFeel`.
            UIManager.setLookAndFeel(new MetalLookAndFeel());
            return null;
        });
        menu("View", "slushy4.zotm");
        // `menu` clicks later on the event thread, so the test polls until the look and feel
        // changes.
        waitUntil(() -> UIManager.getLookAndFeel() instanceof OyoahaLookAndFeel);
        assertTrue(UIManager.getLookAndFeel() instanceof OyoahaLookAndFeel);
    }
}
