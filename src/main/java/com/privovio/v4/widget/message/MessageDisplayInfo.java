/*
 * Immutable holder: the four values are set once in the constructor and only read back through
 * getters, with no checks or copies.
 */
package com.privovio.v4.widget.message;

/**
 * What a message center row shows for one message. A null subject line hides that line.
 */
public class MessageDisplayInfo {

    /**
     * A resource id, stored exactly as given.
     */
    private final int iconResId;
    private final String title;
    private final String byline;
    private final String subjectLine;

    public MessageDisplayInfo(int iconResId, String title, String byline, String subjectLine) {
        this.iconResId = iconResId;
        this.title = title;
        this.byline = byline;
        this.subjectLine = subjectLine;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getByline() {
        return byline;
    }

    public String getSubjectLine() {
        return subjectLine;
    }
}
