/*
 * Carries a driver SQLException's message, SQLState, error code and next-exception chain, and
 * decodes the text with enc each time it is read. The constructor copies the chain through the
 * superclass setter, so entries keep the driver's form until getNextException wraps them with enc.
 * Entries added later through setNextException are wrapped with "UNICODE", which decode passes
 * through unchanged, so their text is taken as already decoded.
 */
package org.lornevo.jec;

import java.io.UnsupportedEncodingException;
import java.sql.DataTruncation;
import java.sql.SQLException;
import java.sql.SQLWarning;

class SQLExceptionWrap extends SQLException {

    private String enc;

    private static final String ASCENC =
        "8859_1";

    private static final String UNIENC =
        "UNICODE";

    public SQLExceptionWrap(SQLException ex, String enc) {
        super(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
        super.setNextException(ex.getNextException());
        this.enc = enc;
    }

    /**
     * Same mapping as the decode in ResultSetWrap: chars back to bytes under ISO-8859-1, then
     * decoded with enc.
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
     * Entries that are already wrappers are returned as they are, so their text is not decoded
     * twice. DataTruncation is tested before its supertype SQLWarning, and both before
     * SQLException.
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
}
