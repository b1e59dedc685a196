/*
 * Wraps a driver SQLWarning so that its message and SQLState are decoded with enc when read, and
 * wraps further warnings and exceptions as the chain is walked. Entries copied from the driver are
 * wrapped with this wrapper's enc on each read of getNextException or getNextWarning. Entries
 * added later through the setters are wrapped with "UNICODE", which decode passes through
 * unchanged. DataTruncation is tested before SQLWarning in each method because it is a subtype, so
 * truncation warnings stay castable after wrapping.
 */
package org.lornevo.jec;

import java.io.UnsupportedEncodingException;
import java.sql.DataTruncation;
import java.sql.SQLException;
import java.sql.SQLWarning;

class SQLWarningWrap extends SQLWarning {

    private String enc;

    private static final String ASCENC =
        "8859_1";

    private static final String UNIENC =
        "UNICODE";

    public SQLWarningWrap(SQLWarning warn, String enc) {
        super(warn.getMessage(), warn.getSQLState(), warn.getErrorCode());
        // The chain is copied with the superclass setter, skipping the override, so it keeps the
        // driver's form until read through the getters below. The next warning is the next
        // exception of the same chain, so it is copied with it.
        super.setNextException(warn.getNextException());
        this.enc = enc;
    }

    /**
     * Because an unknown enc gives null rather than the raw text, getMessage and getSQLState can
     * return null even when the driver's warning had text.
     */
    private String decode(String str) {
        try {
            if (str == null)
                return null;
            if (enc == null || enc.equals(""))
                return new String(str.getBytes(ASCENC));
            if (enc.equals(UNIENC)) // text is already decoded
                return str;
            return new String(str.getBytes(ASCENC), enc);
        } catch (UnsupportedEncodingException e) {
            // unknown encoding: fall through and return null
        }
        return null;
    }

    public String getMessage() {
        return decode(super.getMessage());
    }

    public String getSQLState() {
        return decode(super.getSQLState());
    }

    /**
     * A driver entry gets a fresh wrapper on each call, so two reads give the same text but
     * different objects.
     */
    public SQLException getNextException() {
        SQLException nex = super.getNextException();
        if (nex == null ||
            nex instanceof DataTruncationWrap ||
            nex instanceof SQLWarningWrap ||
            nex instanceof SQLExceptionWrap)
            return nex;
        else if (nex instanceof DataTruncation)
            return new DataTruncationWrap((DataTruncation) nex, enc);
        else if (nex instanceof SQLWarning)
            return new SQLWarningWrap((SQLWarning) nex, enc);
        else if (nex instanceof SQLException)
            return new SQLExceptionWrap(nex, enc);
        return nex;
    }

    public void setNextException(SQLException nex) {
        if (nex == null ||
            nex instanceof DataTruncationWrap ||
            nex instanceof SQLWarningWrap ||
            nex instanceof SQLExceptionWrap)
            super.setNextException(nex);
        else if (nex instanceof DataTruncation)
            super.setNextException(new DataTruncationWrap((DataTruncation) nex, UNIENC));
        else if (nex instanceof SQLWarning)
            super.setNextException(new SQLWarningWrap((SQLWarning) nex, UNIENC));
        else if (nex instanceof SQLException)
            super.setNextException(new SQLExceptionWrap(nex, UNIENC));
        else
            super.setNextException(nex);
    }

    /**
     * Same rule as getNextException, limited to warning types; an entry that is already a wrapper
     * comes back as it is.
     */
    public SQLWarning getNextWarning() {
        SQLWarning warn = super.getNextWarning();
        if (warn == null ||
            warn instanceof DataTruncationWrap ||
            warn instanceof SQLWarningWrap)
            return warn;
        else if (warn instanceof DataTruncation)
            return new DataTruncationWrap((DataTruncation) warn, enc);
        else if (warn instanceof SQLWarning)
            return new SQLWarningWrap(warn, enc);
        return warn;
    }

    /**
     * Warnings added here are wrapped with "UNICODE", so their text is kept as given rather than
     * decoded again with enc.
     */
    public void setNextWarning(SQLWarning warn) {
        if (warn == null ||
            warn instanceof DataTruncationWrap ||
            warn instanceof SQLWarningWrap)
            super.setNextWarning(warn);
        else if (warn instanceof DataTruncation)
            super.setNextWarning(new DataTruncationWrap((DataTruncation) warn, UNIENC));
        else if (warn instanceof SQLWarning)
            super.setNextWarning(new SQLWarningWrap(warn, UNIENC));
        else
            super.setNextWarning(warn);
    }
}
