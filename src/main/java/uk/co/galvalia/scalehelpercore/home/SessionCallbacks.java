package uk.co.galvalia.scalehelpercore.home;

import java.io.File;

/**
 * Host hooks for the session screen; the two boolean methods report whether the matching options
 * are enabled.
 */
public interface SessionCallbacks {
    void onPrimary();

    void onFileSelected(File file);

    void onSecondary();

    void onTertiary();

    void onQuaternary();

    void onQuinary();

    boolean isEnabledA();

    void onSenary();

    void onSeptenary();

    void onOctonary();

    boolean isEnabledB();
}
