package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

/**
 * Presses the buttons of the dialogs as a user would.
 */
class DialogButtons {

    /** Presses the button labelled label inside container. */
    static void click(Container container, String label) {
        Button button = find(container, label);
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
    }

    /**
     * From a thread of its own, waits until the calling thread blocks in a modal dialog of the
     * given type, keeps that dialog in shown[0] and presses its button labelled label.
     */
    static Thread press(final Class<? extends Window> type, final String label, final Window[] shown) {
        final Thread caller = Thread.currentThread();
        Thread thread = new Thread(() -> {
            for (int i = 0; i < 500; i++) {
                if (caller.getState() == Thread.State.WAITING && Arrays.stream(caller.getStackTrace())
                        .anyMatch(frame -> frame.getClassName().equals("java.awt.WaitDispatchSupport"))) {
                    for (Window window : Window.getWindows()) {
                        if (type.isInstance(window) && window.isShowing()) {
                            shown[0] = window;
                            EventQueue.invokeLater(() -> click(window, label));
                            return;
                        }
                    }
                }
                try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            }
        });
        thread.start();
        return thread;
    }

    private static Button find(Container container, String label) {
        for (Component component : container.getComponents()) {
            if (component instanceof Button && label.equals(((Button) component).getLabel())) return (Button) component;
            if (component instanceof Container) {
                Button button = find((Container) component, label);
                if (button != null) return button;
            }
        }
        return null;
    }
}
