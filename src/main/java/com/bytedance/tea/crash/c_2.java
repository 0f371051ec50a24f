package com.bytedance.tea.crash;

/**
 * The crash type of a crash report.
 */
public enum c_2 {
    /**
     * Each constant's name() is written as the report's crash_type; renaming one changes that
     * text.
     */
    JAVA,
    ANR,
    CUSTOM_JAVA
}
