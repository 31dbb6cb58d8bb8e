/*
 * Immutable record of one note on a call: the note text with its own date and time, plus the line
 * number, call date, call number and reason text of the call it belongs to.
 */
package com.melletor.datavis1.model;

public class ShowNotes {
    private final String note;
    private final String note_date;
    private final String note_time;

    /**
     * These fields describe the call the note is attached to rather than the note itself; none are
     * validated, and all are kept as strings.
     */
    private final String line_num;
    private final String call_date;
    private final String call_num;
    private final String reason_text;

    public ShowNotes(String note, String note_date, String note_time, String line_num, String call_date, String call_num, String reason_text) {
        this.note = note;
        this.note_date = note_date;
        this.note_time = note_time;
        this.line_num = line_num;
        this.call_date = call_date;
        this.call_num = call_num;
        this.reason_text = reason_text;
    }

    public String getLine_num() {
        return line_num;
    }

    public String getNote() {
        return note;
    }

    public String getNote_date() {
        return note_date;
    }

    public String getNote_time() {
        return note_time;
    }

    public String getCall_date() {
        return call_date;
    }

    public String getCall_num() {
        return call_num;
    }

    public String getReason_text() {
        return reason_text;
    }
}
