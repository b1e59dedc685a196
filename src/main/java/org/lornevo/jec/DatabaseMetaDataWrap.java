/*
 * Presents a driver's metadata object through the standard DatabaseMetaData interface, converting
 * each string that crosses between the caller and the driver. String arguments pass through encode
 * before the driver sees them, and string results come back through decode. Result sets and the
 * connection are returned inside ResultSetWrap and ConnectionWrap, built with the same encoding
 * name. Boolean, int and enum results are returned as the driver gives them. Each SQLException
 * caught from the driver is rethrown as SQLExceptionWrap with the encoding. An unknown encoding
 * name becomes a plain SQLException with a fixed SQLState. Both fields are set once and only read
 * afterwards.
 */
package org.lornevo.jec;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

/**
 * このクラスはJDBCドライバが返した<code>DatabaseMetaData</code>クラスを
 * ラップするクラスです。
 * 元のドライバがエンコード依存している場合も、常に半角と全角が有効に扱えます。
 *
 */
class DatabaseMetaDataWrap implements DatabaseMetaData {
    /**
     * Driver-side object that every method delegates to; it is assigned only in the constructor.
     * No method returns it directly: unwrap asks it for an object and hands back that result
     * unchanged, so otherwise callers reach the driver only through the conversions in this class.
     */
    private DatabaseMetaData dm;
    /**
     * Name of the character encoding used on the caller's side of each conversion. Null and the
     * empty string both select the platform default charset in encode and decode. The same value
     * is passed to every SQLExceptionWrap, ResultSetWrap and ConnectionWrap created here, so all
     * objects derived from one metadata instance share a single setting.
     */
    private String enc;

    /**
     * Charset name for ISO-8859-1, which maps each byte value 0 to 255 to the char with the same
     * code and back again. A byte sequence of length n therefore becomes a string of exactly n
     * chars and can be recovered byte for byte. This one-to-one mapping is what lets encode and
     * decode undo each other.
     */
    private static final String ASCENC = "8859_1";
    /**
     * SQLState placed on the SQLException raised when enc names an encoding the runtime does not
     * support. Unlike driver errors, these exceptions are created here and are not wrapped in
     * SQLExceptionWrap, so a caller can tell the two failure sources apart by type and by this
     * state.
     */
    private static final String INVALID_ENCODING_STATE = "2C000";

    /**
     * Stores its arguments without checking them. An unsupported encoding name is therefore not
     * reported here but on the first call that actually converts a non-null string. Methods that
     * return only booleans or ints never convert, so they keep working even with such a name.
     */
    public DatabaseMetaDataWrap(DatabaseMetaData dm, String enc) {
        this.dm = dm;
        this.enc = enc;
    }

    /**
     * Turns caller text into the form the driver receives: the string is written out as bytes in
     * enc, and each byte is then read back as one ISO-8859-1 char. With enc "UTF-8", "é" becomes
     * the two bytes 0xC3 0xA9 and so the two-char string "Ã©". An ASCII-only name such as "EMP"
     * comes out unchanged when enc maps ASCII to single bytes. The UnsupportedEncodingException
     * comes from getBytes when enc is not a known charset name.
     */
    private String encode(String str) throws
        java.io.UnsupportedEncodingException {
        // A null argument stays null, so optional parameters such as a null catalog still reach
        // the driver as null instead of a converted string. Because this return happens before enc
        // is used, a call whose String arguments are all null never fails on an unsupported
        // encoding name.
        if(str == null) return null;
        // Only the caller-side charset differs between the two branches; the no-argument getBytes
        // uses the platform default, so an empty enc behaves exactly like a null one.
        if(enc != null && !enc.equals(""))
            return new String(str.getBytes(enc), ASCENC);
        else
            return new String(str.getBytes(), ASCENC);
    }

    /**
     * Inverse of encode for strings coming back from the driver: each char is turned back into its
     * single ISO-8859-1 byte, and the bytes are then read as text in enc. Tracing the encode
     * example backwards, "Ã©" yields 0xC3 0xA9, which UTF-8 reads as "é". Only chars up to U+00FF
     * have an ISO-8859-1 byte, so the round trip holds only for driver strings made of such chars.
     */
    private String decode(String str) throws
        java.io.UnsupportedEncodingException {
        // Null from the driver is returned as null, so a metadata getter that reports no value
        // keeps doing so after decoding.
        if(str == null) return null;
        // Uses the same empty-or-null test as encode. Both helpers must pick the same charset, or
        // a string encoded on the way in would not decode back to the caller's original text.
        if(enc != null && !enc.equals(""))
            return new String(str.getBytes(ASCENC), enc);
        else
            return new String(str.getBytes(ASCENC));
    }

    /**
     * Boolean and int queries like this one need no text conversion. The only thing the wrapper
     * adds is rewrapping the driver's SQLException.
     */
    public boolean allProceduresAreCallable() throws
        java.sql.SQLException {
	try {
            return dm.allProceduresAreCallable();
	} catch (java.sql.SQLException e) {
            // The driver's exception becomes the argument of a new SQLExceptionWrap together with
            // enc. Callers of this method therefore receive the wrapper object, not the driver's
            // own exception instance.
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean allTablesAreSelectable() throws
        java.sql.SQLException {
	try {
            return dm.allTablesAreSelectable();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * String getters call the driver first and decode its answer afterwards. Two catch clauses
     * keep the failure causes apart: a driver error becomes SQLExceptionWrap, and a conversion
     * error becomes the SQLException below.
     */
    public String getURL() throws
        java.sql.SQLException {
	try {
            return decode(dm.getURL());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            // The interface lets this method throw only SQLException, so the checked
            // UnsupportedEncodingException is translated. Only its message is carried over,
            // combined with the fixed SQLState.
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public String getUserName() throws
        java.sql.SQLException {
	try {
            return decode(dm.getUserName());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    /**
     * Read-only status is the driver's answer; this class adds no write restriction of its own.
     */
    public boolean isReadOnly() throws
        java.sql.SQLException {
	try {
            return dm.isReadOnly();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * The four null-ordering queries that follow are separate driver answers passed on as they
     * are; this class does not check them against each other.
     */
    public boolean nullsAreSortedHigh() throws
        java.sql.SQLException {
	try {
            return dm.nullsAreSortedHigh();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean nullsAreSortedLow() throws
        java.sql.SQLException {
	try {
            return dm.nullsAreSortedLow();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean nullsAreSortedAtStart() throws
        java.sql.SQLException {
	try {
            return dm.nullsAreSortedAtStart();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean nullsAreSortedAtEnd() throws
        java.sql.SQLException {
	try {
            return dm.nullsAreSortedAtEnd();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public String getDatabaseProductName() throws
        java.sql.SQLException {
	try {
            return decode(dm.getDatabaseProductName());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public String getDatabaseProductVersion() throws
        java.sql.SQLException {
	try {
            return decode(dm.getDatabaseProductVersion());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    /**
     * Name and version describe the driver behind dm, decoded like any other text; the wrapper
     * adds no name or version of its own.
     */
    public String getDriverName() throws
        java.sql.SQLException {
	try {
            return decode(dm.getDriverName());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public String getDriverVersion() throws
        java.sql.SQLException {
	try {
            return decode(dm.getDriverVersion());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    /**
     * DatabaseMetaData declares the two driver version getters without SQLException, so there is
     * no try block and nothing to rewrap. Any runtime exception from the driver passes straight
     * through.
     */
    public int getDriverMajorVersion() {
        return dm.getDriverMajorVersion();
    }

    public int getDriverMinorVersion() {
        return dm.getDriverMinorVersion();
    }

    public boolean usesLocalFiles() throws
        java.sql.SQLException {
	try {
            return dm.usesLocalFiles();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean usesLocalFilePerTable() throws
        java.sql.SQLException {
	try {
            return dm.usesLocalFilePerTable();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * The identifier-case answers below are passed on unchanged. They describe how the database
     * treats names, and encode applies no case folding to the names sent to it, so a caller must
     * still match the reported case itself.
     */
    public boolean supportsMixedCaseIdentifiers() throws
        java.sql.SQLException {
	try {
            return dm.supportsMixedCaseIdentifiers();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean storesUpperCaseIdentifiers() throws
        java.sql.SQLException {
	try {
            return dm.storesUpperCaseIdentifiers();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean storesLowerCaseIdentifiers() throws
        java.sql.SQLException {
	try {
            return dm.storesLowerCaseIdentifiers();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean storesMixedCaseIdentifiers() throws
        java.sql.SQLException {
	try {
            return dm.storesMixedCaseIdentifiers();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsMixedCaseQuotedIdentifiers() throws
        java.sql.SQLException {
	try {
            return dm.supportsMixedCaseQuotedIdentifiers();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean storesUpperCaseQuotedIdentifiers() throws
        java.sql.SQLException {
	try {
            return dm.storesUpperCaseQuotedIdentifiers();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean storesLowerCaseQuotedIdentifiers() throws
        java.sql.SQLException {
	try {
            return dm.storesLowerCaseQuotedIdentifiers();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean storesMixedCaseQuotedIdentifiers() throws
        java.sql.SQLException {
	try {
            return dm.storesMixedCaseQuotedIdentifiers();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * For a one-character ASCII quote such as a double quote and an ASCII-compatible enc, decode
     * returns the same character. The conversion changes the result only when the driver reports
     * non-ASCII text.
     */
    public String getIdentifierQuoteString() throws
        java.sql.SQLException {
	try {
            return decode(dm.getIdentifierQuoteString());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    /**
     * The whole comma-separated list is decoded in one pass rather than item by item. A multi-byte
     * character is therefore rebuilt from all its bytes before any caller splits the list on
     * commas.
     */
    public String getSQLKeywords() throws
        java.sql.SQLException {
	try {
            return decode(dm.getSQLKeywords());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public String getNumericFunctions() throws
        java.sql.SQLException {
	try {
            return decode(dm.getNumericFunctions());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public String getStringFunctions() throws
        java.sql.SQLException {
	try {
            return decode(dm.getStringFunctions());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public String getSystemFunctions() throws
        java.sql.SQLException {
	try {
            return decode(dm.getSystemFunctions());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public String getTimeDateFunctions() throws
        java.sql.SQLException {
	try {
            return decode(dm.getTimeDateFunctions());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    /**
     * The escape string is returned decoded, while the pattern arguments of getTables and the
     * other search methods are encoded. An escaped pattern such as "A\_B", with an ASCII backslash
     * and an ASCII-compatible enc, passes through encode as the same four chars. The escape
     * therefore still precedes the underscore when the driver reads it.
     */
    public String getSearchStringEscape() throws
        java.sql.SQLException {
	try {
            return decode(dm.getSearchStringEscape());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    /**
     * Characters listed here may lie outside ASCII. After decode they are in the caller's form, so
     * they can be compared directly with identifiers the caller holds.
     */
    public String getExtraNameCharacters() throws
        java.sql.SQLException {
	try {
            return decode(dm.getExtraNameCharacters());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public boolean supportsAlterTableWithAddColumn() throws
        java.sql.SQLException {
	try {
            return dm.supportsAlterTableWithAddColumn();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsAlterTableWithDropColumn() throws
        java.sql.SQLException {
	try {
            return dm.supportsAlterTableWithDropColumn();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsColumnAliasing() throws
        java.sql.SQLException {
	try {
            return dm.supportsColumnAliasing();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean nullPlusNonNullIsNull() throws
        java.sql.SQLException {
	try {
            return dm.nullPlusNonNullIsNull();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * Both supportsConvert overloads delegate to the driver method of the same shape. The int type
     * codes in the second one are passed as given, since only strings are converted here.
     */
    public boolean supportsConvert() throws
        java.sql.SQLException {
	try {
            return dm.supportsConvert();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsConvert(int fromType, int toType) throws
        java.sql.SQLException {
	try {
            return dm.supportsConvert(fromType, toType);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsTableCorrelationNames() throws
        java.sql.SQLException {
	try {
            return dm.supportsTableCorrelationNames();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsDifferentTableCorrelationNames() throws
        java.sql.SQLException {
	try {
            return dm.supportsDifferentTableCorrelationNames();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsExpressionsInOrderBy() throws
        java.sql.SQLException {
	try {
            return dm.supportsExpressionsInOrderBy();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsOrderByUnrelated() throws
        java.sql.SQLException {
	try {
            return dm.supportsOrderByUnrelated();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsGroupBy() throws
        java.sql.SQLException {
	try {
            return dm.supportsGroupBy();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsGroupByUnrelated() throws
        java.sql.SQLException {
	try {
            return dm.supportsGroupByUnrelated();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsGroupByBeyondSelect() throws
        java.sql.SQLException {
	try {
            return dm.supportsGroupByBeyondSelect();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsLikeEscapeClause() throws
        java.sql.SQLException {
	try {
            return dm.supportsLikeEscapeClause();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsMultipleResultSets() throws
        java.sql.SQLException {
	try {
            return dm.supportsMultipleResultSets();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsMultipleTransactions() throws
        java.sql.SQLException {
	try {
            return dm.supportsMultipleTransactions();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsNonNullableColumns() throws
        java.sql.SQLException {
	try {
            return dm.supportsNonNullableColumns();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsMinimumSQLGrammar() throws
        java.sql.SQLException {
	try {
            return dm.supportsMinimumSQLGrammar();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsCoreSQLGrammar() throws
        java.sql.SQLException {
	try {
            return dm.supportsCoreSQLGrammar();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsExtendedSQLGrammar() throws
        java.sql.SQLException {
	try {
            return dm.supportsExtendedSQLGrammar();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsANSI92EntryLevelSQL() throws
        java.sql.SQLException {
	try {
            return dm.supportsANSI92EntryLevelSQL();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsANSI92IntermediateSQL() throws
        java.sql.SQLException {
	try {
            return dm.supportsANSI92IntermediateSQL();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsANSI92FullSQL() throws
        java.sql.SQLException {
	try {
            return dm.supportsANSI92FullSQL();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsIntegrityEnhancementFacility() throws
        java.sql.SQLException {
	try {
            return dm.supportsIntegrityEnhancementFacility();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsOuterJoins() throws
        java.sql.SQLException {
	try {
            return dm.supportsOuterJoins();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsFullOuterJoins() throws
        java.sql.SQLException {
	try {
            return dm.supportsFullOuterJoins();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsLimitedOuterJoins() throws
        java.sql.SQLException {
	try {
            return dm.supportsLimitedOuterJoins();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * Schema, procedure and catalog terms are free text from the driver. They are decoded like the
     * other string getters, so a term written in a non-ASCII script reaches the caller as readable
     * characters.
     */
    public String getSchemaTerm() throws
        java.sql.SQLException {
	try {
            return decode(dm.getSchemaTerm());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public String getProcedureTerm() throws
        java.sql.SQLException {
	try {
            return decode(dm.getProcedureTerm());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public String getCatalogTerm() throws
        java.sql.SQLException {
	try {
            return decode(dm.getCatalogTerm());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public boolean isCatalogAtStart() throws
        java.sql.SQLException {
	try {
            return dm.isCatalogAtStart();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * The separator is decoded on its own. A name the caller joins with it and passes back to a
     * search method goes through encode as one string, separator included, so both halves are
     * converted consistently.
     */
    public String getCatalogSeparator() throws
        java.sql.SQLException {
	try {
            return decode(dm.getCatalogSeparator());
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public boolean supportsSchemasInDataManipulation() throws
        java.sql.SQLException {
	try {
            return dm.supportsSchemasInDataManipulation();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsSchemasInProcedureCalls() throws
        java.sql.SQLException {
	try {
            return dm.supportsSchemasInProcedureCalls();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsSchemasInTableDefinitions() throws
        java.sql.SQLException {
	try {
            return dm.supportsSchemasInTableDefinitions();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsSchemasInIndexDefinitions() throws
        java.sql.SQLException {
	try {
            return dm.supportsSchemasInIndexDefinitions();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsSchemasInPrivilegeDefinitions() throws
        java.sql.SQLException {
	try {
            return dm.supportsSchemasInPrivilegeDefinitions();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsCatalogsInDataManipulation() throws
        java.sql.SQLException {
	try {
            return dm.supportsCatalogsInDataManipulation();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsCatalogsInProcedureCalls() throws
        java.sql.SQLException {
	try {
            return dm.supportsCatalogsInProcedureCalls();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsCatalogsInTableDefinitions() throws
        java.sql.SQLException {
	try {
            return dm.supportsCatalogsInTableDefinitions();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsCatalogsInIndexDefinitions() throws
        java.sql.SQLException {
	try {
            return dm.supportsCatalogsInIndexDefinitions();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsCatalogsInPrivilegeDefinitions() throws
        java.sql.SQLException {
	try {
            return dm.supportsCatalogsInPrivilegeDefinitions();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsPositionedDelete() throws
        java.sql.SQLException {
	try {
            return dm.supportsPositionedDelete();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsPositionedUpdate() throws
        java.sql.SQLException {
	try {
            return dm.supportsPositionedUpdate();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsSelectForUpdate() throws
        java.sql.SQLException {
	try {
            return dm.supportsSelectForUpdate();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsStoredProcedures() throws
        java.sql.SQLException {
	try {
            return dm.supportsStoredProcedures();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsSubqueriesInComparisons() throws
        java.sql.SQLException {
	try {
            return dm.supportsSubqueriesInComparisons();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsSubqueriesInExists() throws
        java.sql.SQLException {
	try {
            return dm.supportsSubqueriesInExists();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsSubqueriesInIns() throws
        java.sql.SQLException {
	try {
            return dm.supportsSubqueriesInIns();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsSubqueriesInQuantifieds() throws
        java.sql.SQLException {
	try {
            return dm.supportsSubqueriesInQuantifieds();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsCorrelatedSubqueries() throws
        java.sql.SQLException {
	try {
            return dm.supportsCorrelatedSubqueries();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsUnion() throws
        java.sql.SQLException {
	try {
            return dm.supportsUnion();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsUnionAll() throws
        java.sql.SQLException {
	try {
            return dm.supportsUnionAll();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsOpenCursorsAcrossCommit() throws
        java.sql.SQLException {
	try {
            return dm.supportsOpenCursorsAcrossCommit();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsOpenCursorsAcrossRollback() throws
        java.sql.SQLException {
	try {
            return dm.supportsOpenCursorsAcrossRollback();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsOpenStatementsAcrossCommit() throws
        java.sql.SQLException {
	try {
            return dm.supportsOpenStatementsAcrossCommit();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsOpenStatementsAcrossRollback() throws
        java.sql.SQLException {
	try {
            return dm.supportsOpenStatementsAcrossRollback();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * Length limits are returned as the driver reports them and are not rescaled. A string's char
     * count on the caller's side can differ from its length after encode: with enc "UTF-8", "é" is
     * one char before and two after.
     */
    public int getMaxBinaryLiteralLength() throws
        java.sql.SQLException {
	try {
            return dm.getMaxBinaryLiteralLength();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxCharLiteralLength() throws
        java.sql.SQLException {
	try {
            return dm.getMaxCharLiteralLength();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxColumnNameLength() throws
        java.sql.SQLException {
	try {
            return dm.getMaxColumnNameLength();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxColumnsInGroupBy() throws
        java.sql.SQLException {
	try {
            return dm.getMaxColumnsInGroupBy();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxColumnsInIndex() throws
        java.sql.SQLException {
	try {
            return dm.getMaxColumnsInIndex();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxColumnsInOrderBy() throws
        java.sql.SQLException {
	try {
            return dm.getMaxColumnsInOrderBy();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxColumnsInSelect() throws
        java.sql.SQLException {
	try {
            return dm.getMaxColumnsInSelect();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxColumnsInTable() throws
        java.sql.SQLException {
	try {
            return dm.getMaxColumnsInTable();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxConnections() throws
        java.sql.SQLException {
	try {
            return dm.getMaxConnections();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxCursorNameLength() throws
        java.sql.SQLException {
	try {
            return dm.getMaxCursorNameLength();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxIndexLength() throws
        java.sql.SQLException {
	try {
            return dm.getMaxIndexLength();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxSchemaNameLength() throws
        java.sql.SQLException {
	try {
            return dm.getMaxSchemaNameLength();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxProcedureNameLength() throws
        java.sql.SQLException {
	try {
            return dm.getMaxProcedureNameLength();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxCatalogNameLength() throws
        java.sql.SQLException {
	try {
            return dm.getMaxCatalogNameLength();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxRowSize() throws
        java.sql.SQLException {
	try {
            return dm.getMaxRowSize();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean doesMaxRowSizeIncludeBlobs() throws
        java.sql.SQLException {
	try {
            return dm.doesMaxRowSizeIncludeBlobs();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxStatementLength() throws
        java.sql.SQLException {
	try {
            return dm.getMaxStatementLength();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxStatements() throws
        java.sql.SQLException {
	try {
            return dm.getMaxStatements();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxTableNameLength() throws
        java.sql.SQLException {
	try {
            return dm.getMaxTableNameLength();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxTablesInSelect() throws
        java.sql.SQLException {
	try {
            return dm.getMaxTablesInSelect();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getMaxUserNameLength() throws
        java.sql.SQLException {
	try {
            return dm.getMaxUserNameLength();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * The default isolation level is an int constant from the driver and passes through unchanged.
     * The same holds for the level argument of supportsTransactionIsolationLevel below.
     */
    public int getDefaultTransactionIsolation() throws
        java.sql.SQLException {
	try {
            return dm.getDefaultTransactionIsolation();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsTransactions() throws
        java.sql.SQLException {
	try {
            return dm.supportsTransactions();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsTransactionIsolationLevel(int level) throws
        java.sql.SQLException {
	try {
            return dm.supportsTransactionIsolationLevel(level);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws
        java.sql.SQLException {
	try {
            return dm.supportsDataDefinitionAndDataManipulationTransactions();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsDataManipulationTransactionsOnly() throws
        java.sql.SQLException {
	try {
            return dm.supportsDataManipulationTransactionsOnly();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean dataDefinitionCausesTransactionCommit() throws
        java.sql.SQLException {
	try {
            return dm.dataDefinitionCausesTransactionCommit();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean dataDefinitionIgnoredInTransactions() throws
        java.sql.SQLException {
	try {
            return dm.dataDefinitionIgnoredInTransactions();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * Search methods share one shape. Every String argument is encoded, left to right, before the
     * driver is called, and a non-null ResultSet is handed to ResultSetWrap with the same enc. If
     * encoding any argument fails, the driver is not called at all.
     */
    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getProcedures(encode(catalog), encode(schemaPattern), encode(procedureNamePattern));
	    // A null from the driver is returned as null instead of being wrapped, so callers see the
	    // same absence the driver reported.
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getProcedureColumns(encode(catalog), encode(schemaPattern), encode(procedureNamePattern), encode(columnNamePattern));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
	    throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws
        java.sql.SQLException {
	try {
            String[] encodedTypes;
            // A new array is built instead of encoding in place, so the caller's array is left
            // unmodified. A null array stays null, and null elements stay null through encode. For
            // {"TABLE", "VIEW"}, the driver receives a fresh two-element array holding the encoded
            // forms in the same order.
            if(types != null) {
                encodedTypes = new String[types.length];
                for(int i = 0; i < types.length; i++)
                    encodedTypes[i] = encode(types[i]);
            }
            else
                encodedTypes = null;
            // The type filter is converted before the three name arguments. An unsupported enc is
            // therefore first detected in the loop whenever types holds a non-null element.
            ResultSet rs = dm.getTables(encode(catalog), encode(schemaPattern), encode(tableNamePattern), encodedTypes);
            if(rs == null) return null;
            return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
	    throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    /**
     * Methods without String arguments, like this one and getCatalogs, getTableTypes, getTypeInfo,
     * getClientInfoProperties and getConnection, have no UnsupportedEncodingException catch,
     * because Java rejects catching a checked exception the try block cannot throw. Giving such a
     * method a String argument that goes through encode also requires adding that catch clause.
     */
    public ResultSet getSchemas() throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getSchemas();
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public ResultSet getCatalogs() throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getCatalogs();
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
	    throw new SQLExceptionWrap(e, enc);
	}
    }

    public ResultSet getTableTypes() throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getTableTypes();
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws
        java.sql.SQLException {
	try {
            // The pattern wildcards % and _ are ASCII. With an ASCII-compatible enc they pass
            // through encode unchanged, so the driver still treats them as wildcards among the
            // converted name characters.
            ResultSet rs = dm.getColumns(encode(catalog), encode(schemaPattern), encode(tableNamePattern), encode(columnNamePattern));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getColumnPrivileges(encode(catalog), encode(schema), encode(table), encode(columnNamePattern));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getTablePrivileges(encode(catalog), encode(schemaPattern), encode(tableNamePattern));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    /**
     * scope and nullable are passed as given; only the three name arguments are encoded.
     */
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getBestRowIdentifier(encode(catalog), encode(schema), encode(table), scope, nullable);
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public ResultSet getVersionColumns(String catalog, String schema, String table) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getVersionColumns(encode(catalog), encode(schema), encode(table));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getPrimaryKeys(encode(catalog), encode(schema), encode(table));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    /**
     * Imported and exported key lookups take the same three names and differ only in which driver
     * method is called. Both wrap their rows the same way.
     */
    public ResultSet getImportedKeys(String catalog, String schema, String table) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getImportedKeys(encode(catalog), encode(schema), encode(table));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public ResultSet getExportedKeys(String catalog, String schema, String table) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getExportedKeys(encode(catalog), encode(schema), encode(table));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
	    throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    /**
     * All six names are encoded in parameter order, the parent table's names first and then the
     * foreign table's. An unsupported enc is reported at the first non-null one.
     */
    public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable,
                                       String foreignCatalog, String foreignSchema, String foreignTable) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getCrossReference(encode(parentCatalog), encode(parentSchema), encode(parentTable),
                                                encode(foreignCatalog), encode(foreignSchema), encode(foreignTable));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public ResultSet getTypeInfo() throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getTypeInfo();
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * The unique and approximate flags are passed as given. The index rows come back wrapped like
     * every other search result.
     */
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getIndexInfo(encode(catalog), encode(schema), encode(table), unique, approximate);
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public boolean autoCommitFailureClosesAllResultSets() throws
        java.sql.SQLException {
	try {
            return dm.autoCommitFailureClosesAllResultSets();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean deletesAreDetected(int type) throws
        java.sql.SQLException {
	try {
            return dm.deletesAreDetected(type);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean generatedKeyAlwaysReturned() throws
        java.sql.SQLException {
	try {
            return dm.generatedKeyAlwaysReturned();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getAttributes(encode(catalog), encode(schemaPattern), encode(typeNamePattern), encode(attributeNamePattern));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public ResultSet getClientInfoProperties() throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getClientInfoProperties();
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * A non-null driver connection is returned inside a ConnectionWrap with the same enc, so code
     * that reaches the connection through metadata stays inside the wrapped layer. A new wrapper
     * is built on each call, so two calls return different objects even when the driver returns
     * the same connection.
     */
    public java.sql.Connection getConnection() throws
        java.sql.SQLException {
	try {
            java.sql.Connection con = dm.getConnection();
	    if(con == null) return null;
            else return new ConnectionWrap(con, enc);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * Unlike the driver version getters, the database version getters declare SQLException, so
     * their failures are rewrapped.
     */
    public int getDatabaseMajorVersion() throws
        java.sql.SQLException {
	try {
            return dm.getDatabaseMajorVersion();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getDatabaseMinorVersion() throws
        java.sql.SQLException {
	try {
            return dm.getDatabaseMinorVersion();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getFunctionColumns(encode(catalog), encode(schemaPattern), encode(functionNamePattern), encode(columnNamePattern));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getFunctions(encode(catalog), encode(schemaPattern), encode(functionNamePattern));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    /**
     * The JDBC version numbers are the ones reported by dm; the wrapper does not substitute its
     * own.
     */
    public int getJDBCMajorVersion() throws
        java.sql.SQLException {
	try {
            return dm.getJDBCMajorVersion();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getJDBCMinorVersion() throws
        java.sql.SQLException {
	try {
            return dm.getJDBCMinorVersion();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getPseudoColumns(encode(catalog), encode(schemaPattern), encode(tableNamePattern), encode(columnNamePattern));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public int getResultSetHoldability() throws
        java.sql.SQLException {
	try {
            return dm.getResultSetHoldability();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * RowIdLifetime is an enum and needs no conversion, so the driver's constant is returned
     * directly.
     */
    public java.sql.RowIdLifetime getRowIdLifetime() throws
        java.sql.SQLException {
	try {
            return dm.getRowIdLifetime();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public int getSQLStateType() throws
        java.sql.SQLException {
	try {
            return dm.getSQLStateType();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * This overload takes names, so unlike the no-argument getSchemas it encodes them and needs
     * the encoding catch clause.
     */
    public ResultSet getSchemas(String catalog, String schemaPattern) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getSchemas(encode(catalog), encode(schemaPattern));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getSuperTables(encode(catalog), encode(schemaPattern), encode(tableNamePattern));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getSuperTypes(encode(catalog), encode(schemaPattern), encode(typeNamePattern));
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    /**
     * The int array of type codes is passed on as the same array object, unlike the String array
     * in getTables, because ints need no conversion.
     */
    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws
        java.sql.SQLException {
	try {
            ResultSet rs = dm.getUDTs(encode(catalog), encode(schemaPattern), encode(typeNamePattern), types);
	    if(rs == null) return null;
            else return new ResultSetWrap(rs, enc);
	} catch(java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	} catch (java.io.UnsupportedEncodingException e) {
            throw new java.sql.SQLException(e.getMessage(), INVALID_ENCODING_STATE);
	}
    }

    public boolean insertsAreDetected(int type) throws
        java.sql.SQLException {
	try {
            return dm.insertsAreDetected(type);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * Answered by the driver's object alone; the wrapper does not check whether it implements
     * iface itself.
     */
    public boolean isWrapperFor(Class<?> iface) throws
        java.sql.SQLException {
	try {
            return dm.isWrapperFor(iface);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean locatorsUpdateCopy() throws
        java.sql.SQLException {
	try {
            return dm.locatorsUpdateCopy();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean othersDeletesAreVisible(int type) throws
        java.sql.SQLException {
	try {
            return dm.othersDeletesAreVisible(type);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean othersInsertsAreVisible(int type) throws
        java.sql.SQLException {
	try {
            return dm.othersInsertsAreVisible(type);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean othersUpdatesAreVisible(int type) throws
        java.sql.SQLException {
	try {
            return dm.othersUpdatesAreVisible(type);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean ownDeletesAreVisible(int type) throws
        java.sql.SQLException {
	try {
            return dm.ownDeletesAreVisible(type);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean ownInsertsAreVisible(int type) throws
        java.sql.SQLException {
	try {
            return dm.ownInsertsAreVisible(type);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean ownUpdatesAreVisible(int type) throws
        java.sql.SQLException {
	try {
            return dm.ownUpdatesAreVisible(type);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsBatchUpdates() throws
        java.sql.SQLException {
	try {
            return dm.supportsBatchUpdates();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsGetGeneratedKeys() throws
        java.sql.SQLException {
	try {
            return dm.supportsGetGeneratedKeys();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsMultipleOpenResults() throws
        java.sql.SQLException {
	try {
            return dm.supportsMultipleOpenResults();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsNamedParameters() throws
        java.sql.SQLException {
	try {
            return dm.supportsNamedParameters();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsResultSetConcurrency(int type, int concurrency) throws
        java.sql.SQLException {
	try {
            return dm.supportsResultSetConcurrency(type, concurrency);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsResultSetHoldability(int holdability) throws
        java.sql.SQLException {
	try {
            return dm.supportsResultSetHoldability(holdability);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsResultSetType(int type) throws
        java.sql.SQLException {
	try {
            return dm.supportsResultSetType(type);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsSavepoints() throws
        java.sql.SQLException {
	try {
            return dm.supportsSavepoints();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsStatementPooling() throws
        java.sql.SQLException {
	try {
            return dm.supportsStatementPooling();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws
        java.sql.SQLException {
	try {
            return dm.supportsStoredFunctionsUsingCallSyntax();
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * Returns whatever dm.unwrap returns, without wrapping it. Code that uses the returned object
     * works with the driver directly, and its strings bypass encode and decode.
     */
    public <T> T unwrap(Class<T> iface) throws
        java.sql.SQLException {
	try {
            return dm.unwrap(iface);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }

    /**
     * Like the other visibility and detection queries, the result-set type argument is passed
     * through unchanged and only a failure is rewrapped.
     */
    public boolean updatesAreDetected(int type) throws
        java.sql.SQLException {
	try {
            return dm.updatesAreDetected(type);
	} catch (java.sql.SQLException e) {
            throw new SQLExceptionWrap(e, enc);
	}
    }
 }
