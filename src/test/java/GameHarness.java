import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots GameMIDlet once per test JVM in MicroEmulator's headless host, with the game's classes
 * loaded by the system class loader so its statics are the tests' own, and drives it by keys.
 */
public class GameHarness {
    static GameScreen screen;

    /**
     * The screen is kept after the first boot, so the game starts only once per JVM.
     */
    static synchronized GameScreen boot() throws Exception {
        if (screen == null) {
            Thread host = new Thread(new Runnable() {
                public void run() {
                    // Sharing the system class loader gives the tests the game's statics. Record
                    // stores are kept in memory.
                    Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
                            "--rms", "memory", "GameMIDlet"});
                }
            });
            // As a daemon, the host thread does not keep the JVM alive after the tests.
            host.setDaemon(true);
            host.start();
            // After 30 s without a GameScreen, screen stays null.
            long end = System.currentTimeMillis() + 30000;
            while (screen == null && System.currentTimeMillis() < end) {
                Thread.sleep(100);
                if (MIDletBridge.getCurrentMIDlet() != null
                        && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameScreen) {
                    screen = (GameScreen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
                }
            }
        }
        return screen;
    }

    interface Condition {
        boolean holds();
    }

    /** Waits for the 60 ms paint loop to bring the condition about. */
    static boolean waitFor(Condition condition, long millis) throws InterruptedException {
        // This polls every 20 ms and returns false on timeout instead of throwing, so callers
        // assert.
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    /** Holds the key until the paint loop has handled it once (handlers of one-shot keys let go). */
    static void press(int key) throws InterruptedException {
        screen.keyPressed(key);
        // This waits at most 70 ms, then releases anyway. The 70 ms pause after it is longer than
        // one 60 ms loop, so the next press counts as new.
        waitFor(new Condition() { public boolean holds() { return !screen.keyHeld; } }, 70);
        screen.keyReleased(key);
        Thread.sleep(70);
    }

    /** From a fresh boot: loading, splash, the logo, music off, to the main menu (screen 5). */
    static GameScreen toMenu() throws Exception {
        boot();
        // Already at the menu: the boot sequence is skipped.
        if (screen.screenState != 5) {
            waitFor(new Condition() { public boolean holds() { return screen.screenState == 2; } }, 20000);
            press(-7);
            waitFor(new Condition() { public boolean holds() { return screen.screenState == 5; } }, 20000);
        }
        return screen;
    }

    /** Whether the host has taken the MIDlet down (it then runs its launcher instead). */
    static boolean destroyed() {
        return !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
    }
}
