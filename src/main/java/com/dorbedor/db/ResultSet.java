/*
 * Copies rows from a JDBC result set into this list, one LinkedHashMap per row keyed by column
 * label, and then serves JDBC-style getters over the copied rows. The constructor reads the
 * metadata, can position the cursor first, and converts each column by its SQL type, leaving SQL
 * NULL columns out of the map. Every typed getter goes through one of the two getObject overloads,
 * which read the current row from the inherited getRow() and record lastWasNull for wasNull(). The
 * inherited row navigation must come first, or getObject throws IllegalStateException.
 */
package com.dorbedor.db;

import com.dorbedor.data.DataList;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Title        : ResultSet.java
 * @Description  : Result
 *
 */
public class ResultSet extends DataList {

	/**
	 * Underlying JDBC result set, used after construction only by close(); the getters read the
	 * copied rows instead.
	 */
	private java.sql.ResultSet resultSet = null;
	/**
	 * Set by every getObject call: true when the column was absent from the current row or out of
	 * range, so wasNull() reflects only the most recent read.
	 */
	private boolean lastWasNull = false;
	private int columnCount = 0;
	/**
	 * Column labels in metadata order; index i holds column i+1, and these labels are the map keys
	 * used for index lookups.
	 */
	private String[] columnName = new String[0];
	/**
	 * Chunk size in characters for reading CLOB streams in getClobString.
	 */
	private int lobBufferSize = 2048;
	
	public ResultSet(java.sql.ResultSet resultSet) throws SQLException {
		this(resultSet,0,0);
	}

	/**
	 * start is a cursor position passed to absolute(), and count caps the rows copied, with 0
	 * meaning no cap. Example: start 10 and count 5 place the cursor on row 10, so next() copies
	 * rows 11 through 15; start 0 and count 0 copy every row.
	 */
	public ResultSet(java.sql.ResultSet resultSet, int start, int count) throws SQLException  {
		this.resultSet = resultSet;
		int rCount = 0;
		
		// result set 이 있을 때
		if (resultSet != null) {
			
			// ResultSetMetaData 
			ResultSetMetaData meta = resultSet.getMetaData();
			columnCount = meta.getColumnCount();
			
			// 칼럼정보 추출
			columnName = new String[columnCount];
			int[] columnType = new int[columnCount];
			
			for (int i = 0; i < columnCount; i++) {
				// Labels rather than names, so a SQL alias becomes the map key; columns with the
				// same label share one key, and a later non-null column overwrites the earlier
				// value.
				columnName[i] = meta.getColumnLabel(i+1);
				columnType[i] = meta.getColumnType(i+1);
			}
			
			// 시작하는 pos를 지정한다.
			if(start != 0) {
				resultSet.absolute(start);
			}
			
			Map map = null;
			int type = 0;
			String columns = null;
			
			// Each row gets a fresh map sized for the column count, so rows never share state.
			while (resultSet.next() && (count == 0 || rCount < count) ) {
				map = new LinkedHashMap(columnCount);
				
				for (int i = 0; i < columnCount; i++) {
					
					type    = columnType[i];
					columns = columnName[i];
					
					// Each branch reads with the getter matching the SQL type and calls wasNull()
					// right after it, since wasNull() refers only to the last read; a NULL column
					// is not put, so the row map has no key for it.
					if (type == Types.VARCHAR || type == Types.CHAR) {
						
						Object obj = resultSet.getString(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
						
					} else if (type == Types.LONGVARCHAR) {
						
						// Read while the cursor is on the row, since the driver's stream ends with it.
						String text = resultSet.getString(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, new StringReader(text));
						}						
						
					} else if (type == Types.BINARY || type == Types.VARBINARY) {
						
						Object obj = resultSet.getBytes(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
						
					} else if (type == Types.LONGVARBINARY) {
						// 스트림은 읽기만 하고 맵에는 담지 않는다.
						resultSet.getBinaryStream(i + 1);
						
					} else if (type == Types.BIT || type == Types.BOOLEAN) {
						
						Object obj = resultSet.getBoolean(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
						
					} else if (type == Types.TINYINT) {
						// TINYINT is stored as Short, so getShort returns it directly while
						// getByte narrows it through Number.
						Object obj = resultSet.getShort(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
						
					} else if (type == Types.SMALLINT) {
						Object obj = resultSet.getShort(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
						
					} else if (type == Types.INTEGER) {
						Object obj = resultSet.getInt(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
						
					} else if (type == Types.BIGINT) {
						Object obj = resultSet.getLong(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
						
					} else if (type == Types.REAL) {
						Object obj = resultSet.getFloat(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
						
					} else if (type == Types.DOUBLE) {
						Object obj = resultSet.getDouble(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
						
					} else if (type == Types.FLOAT) {
						// FLOAT is stored as Double, the same as DOUBLE; only REAL becomes Float.
						Object obj = resultSet.getDouble(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
						
					} else if (type == Types.DECIMAL || type == Types.NUMERIC ) {
						Object obj = resultSet.getBigDecimal(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
						
					} else if (type == Types.DATE || type == Types.TIME || type == Types.TIMESTAMP ) {
						
						// DATE, TIME and TIMESTAMP all come back as java.sql.Timestamp, which
						// getDate and getTime later rewrap.
						Object obj = resultSet.getTimestamp(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}						
						
					} else if (type == Types.BLOB) {
						
						Object obj = resultSet.getBlob(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
												
					} else if (type == Types.CLOB) {
						
						Object obj = resultSet.getClob(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
						
					} else if (type == Types.ARRAY) {
							
						Object obj = resultSet.getArray(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
									
					} else if (type == Types.REF) {
							
						Object obj = resultSet.getRef(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
									
					} else if (type == Types.DISTINCT) {
						
						Object obj = resultSet.getObject(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
								
					} else if (type == Types.STRUCT) {
									
						Object obj = resultSet.getObject(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
						
					} else if (type != Types.JAVA_OBJECT && type != Types.NULL
							   && type != Types.DATALINK && type != Types.OTHER
					) {
					
						Object obj = resultSet.getObject(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}	
						
					} else {
						Object obj = resultSet.getObject(i + 1);
						if (!resultSet.wasNull()) {
							map.put(columns, obj);
						}
					}
				}
				// rCount counts the copied rows against the count limit.
				this.add(map);
				rCount++;
			}
		}
	}
	
	/**
	 * Returns the metadata column count, which holds even when no rows were copied or a row map
	 * has fewer keys because of NULLs.
	 */
	@Override
	public int getColSize() {
		return columnCount;
	}
	
	/**
	 * Closes only the JDBC result set; the copied rows stay readable because getObject reads them
	 * from this list.
	 */
	public void close() throws SQLException {
		if (resultSet != null ) {
			resultSet.close();
		}
	}

	/**
	 * A missing or NULL column yields false; a stored value that is not a Boolean throws
	 * ClassCastException.
	 */
	public boolean getBoolean(int columnIndex) {
		Object obj = null;
		if((obj = getObject(columnIndex)) == null) {
			return false;
		} else {
			return ((Boolean)obj).booleanValue();
		}	
	}

	/**
	 * Narrows any Number, so values wrap: an Integer 300 returns 44 (300 minus 256).
	 */
	public byte getByte(int columnIndex) {
		Object obj = null;
		if((obj = getObject(columnIndex)) == null) {
			return 0;
		} else {
			return ((Number)obj).byteValue();
		}
	}

	/**
	 * Short values return directly; other values are parsed from toString(), so an Integer 12
	 * gives 12, while an Integer 40000 or a BigDecimal 1.5 throws NumberFormatException.
	 */
	public short getShort(int columnIndex) {
		Object obj = null;
		if((obj = getObject(columnIndex)) == null) {
			return 0;
		} else {
			if (obj instanceof Short) {
				return ((Short)obj).shortValue();
			} else {
				return Short.parseShort(obj.toString());
			}
		}
	}

	public byte[] getBytes(int columnIndex) {
		return (byte[]) getObject(columnIndex);
	}

	/**
	 * Copies the millisecond value into a new java.sql.Date, so the caller gets a new object
	 * rather than the stored Timestamp.
	 */
	public Date getDate(int columnIndex) {
		Object obj = getObject(columnIndex);
		// DATE and TIME columns are held as Timestamp.
		return obj == null ? null : new Date(((java.util.Date) obj).getTime());
	}

	public Time getTime(int columnIndex) {
		Object obj = getObject(columnIndex);
		return obj == null ? null : new Time(((java.util.Date) obj).getTime());
	}

	/**
	 * Returns the stored object itself, unlike getDate and getTime, which build new objects.
	 */
	public Timestamp getTimestamp(int columnIndex) {
		return (Timestamp) getObject(columnIndex);
	}

	public InputStream getAsciiStream(int columnIndex) {
		return (InputStream) getObject(columnIndex);
	}

	public InputStream getUnicodeStream(int columnIndex){
		return (InputStream) getObject(columnIndex);
	}

	public InputStream getBinaryStream(int columnIndex) {
		return (InputStream) getObject(columnIndex);
	}

	/**
	 * Same null-to-false rule as the index overload.
	 */
	public boolean getBoolean(String columnName){
		Object obj = getObject(columnName);
		return obj != null && ((Boolean) obj).booleanValue();
	}

	public byte getByte(String columnName) {
		Object obj = getObject(columnName);
		return obj == null ? 0 : ((Number) obj).byteValue();
	}

	/**
	 * Same conversion rules as getShort(int), so both overloads agree on Short, parsed and null
	 * values.
	 */
	public short getShort(String columnName) {
		Object obj = null;
		if((obj = getObject(columnName)) == null) {
			return 0;
		} else {
			if (obj instanceof Short) {
				return ((Short)obj).shortValue();
			} else {
				return Short.parseShort(obj.toString());
			}
		}
	}

	public byte[] getBytes(String columnName) {
		return (byte[]) getObject(columnName);
	}

	public Date getDate(String columnName) {
		Object obj = getObject(columnName);
		return obj == null ? null : new Date(((java.util.Date) obj).getTime());
	}

	public Time getTime(String columnName) {
		Object obj = getObject(columnName);
		return obj == null ? null : new Time(((java.util.Date) obj).getTime());
	}

	public Timestamp getTimestamp(String columnName) {
		return (Timestamp) getObject(columnName);
	}

	public InputStream getAsciiStream(String columnName) {
		return (InputStream) getObject(columnName);
	}

	public InputStream getUnicodeStream(String columnName) {
		return (InputStream) getObject(columnName);
	}

	public InputStream getBinaryStream(String columnName){
		return (InputStream) getObject(columnName);
	}

	/**
	 * The index is 1-based as in JDBC; 0, negative or past-the-end indexes return null and set
	 * lastWasNull instead of throwing.
	 */
	@Override
	public Object getObject(int columnIndex) {

		// The inherited nextable flag must be set before any read, and the message ties it to
		// next() or prev().
		if (!nextable) {
			throw new IllegalStateException("next(), prev() method call ? ");
		}

		Map<String,Object> r = getRow();

		// Looked up by the column's label, since a NULL column is not in the row.
		if (r != null && columnIndex > 0 && columnIndex <= columnName.length && r.containsKey(columnName[columnIndex - 1])) {
			lastWasNull = false;
			return r.get(columnName[columnIndex - 1]);
		}

		lastWasNull = true;

		return null;
	}

	/**
	 * Tries the uppercase name, then lowercase, then the name as given, returning the first key
	 * found. Example: "userId" against a row keyed "USERID" matches on the first try; a key
	 * spelled "userId" is only reached on the third. A null name throws NullPointerException.
	 */
	@Override
	public Object getObject(String columnName) {

		if (!nextable) {
			throw new IllegalStateException("next(), prev() method call ? ");
		}

		Map<String,Object> r = getRow();
		
		
		if (r != null) {
			if(r.containsKey(columnName.toUpperCase())) {
				lastWasNull = false;
				return (r.get(columnName.toUpperCase()));
				
			} else if(r.containsKey(columnName.toLowerCase())) {
				lastWasNull = false;
				return (r.get(columnName.toLowerCase()));
				
			} else if(r.containsKey(columnName)) {
				lastWasNull = false;
				return (r.get(columnName));
				
			}
		}

		lastWasNull = true;

		return null;
	}

	public Reader getCharacterStream(int columnIndex){
		return (Reader) getObject(columnIndex);
	}

	public Reader getCharacterStream(String columnName){
		return (Reader) getObject(columnName);
	}

	public Ref getRef(int i) {
		return (Ref) getObject(i);
	}

	public Blob getBlob(int i) {
		return (Blob) getObject(i);
	}

	public Clob getClob(int i) {
		return (Clob) getObject(i);
	}
		
	/**
	 * Reads the whole CLOB into a String in chunks of lobBufferSize characters: 5000 characters
	 * with the default 2048 take reads of 2048, 2048 and 904 before read returns -1. A NULL or
	 * absent column returns null.
	 */
	public String getClobString(int i) throws IOException, SQLException {
		Clob clob = getClob(i);
		if (clob == null) {
			return null;
		}
		Reader clobStream = null;
		StringBuilder outString = new StringBuilder();
		try {
			clobStream = clob.getCharacterStream();
			char[] b = new char[lobBufferSize];
			int len;
			while ((len = clobStream.read(b, 0, lobBufferSize)) != -1) {
				outString.append(b, 0, len);
			}
		} finally {
			// The stream is closed even when a read throws, and the exception still propagates.
			if (clobStream != null) {
				clobStream.close();
			}
		}
		return outString.toString();
	}

	public Array getArray(int i) {
		return (Array) getObject(i);
	}

	public Ref getRef(String colName) {
		return (Ref) getObject(colName);
	}

	public Blob getBlob(String colName) {
		return (Blob) getObject(colName);
	}

	public Clob getClob(String colName) {
		return (Clob) getObject(colName);
	}

	/**
	 * Same chunked read as getClobString(int), with the column found by the case-tolerant name
	 * lookup.
	 */
	public String getClobString(String colName) throws IOException, SQLException {
		Clob clob = getClob(colName);
		if (clob == null) {
			return null;
		}
		Reader clobStream = null;
		StringBuilder outString = new StringBuilder();
		try {
			clobStream = clob.getCharacterStream();
			char[] b = new char[lobBufferSize];
			int i;
			while ((i = clobStream.read(b, 0, lobBufferSize)) != -1) {
				outString.append(b, 0, i);
			}
		} finally {
			if (clobStream != null) {
				clobStream.close();
			}
		}
		return outString.toString();
	}

	public Array getArray(String colName) {
		return (Array) getObject(colName);
	}

	public URL getURL(int columnIndex) {
		return (URL) getObject(columnIndex);
	}

	public URL getURL(String columnName) {
		return (URL) getObject(columnName);
	}
	
	/**
	 * Reports only the most recent getObject call, including those made inside the typed getters.
	 */
	public boolean wasNull() {
		return lastWasNull;
	}

	/**
	 * 해당 정의 필드 정보 반환 메소드
	 * @param fieldName 정의 필드 명
	 * @return String 해당 필드 정보
	 */
	public String getValue(String fieldName) {
		// Absent and NULL columns both give "", so wasNull() is the way to tell them from a stored
		// empty string.
		Object obj = null;
		
		if((obj = getObject(fieldName)) == null) {
			return "";
		} else {
			return obj.toString();
		}
	}
	
	/**
	 * 해당 정의 필드 정보 반환 메소드
	 * @param fieldIndex 정의 필드의 순번
	 * @return String 해당 필드 정보
	 */
	public String getValue(int fieldIndex) {
		// Same empty-string rule as getValue(String), with a 1-based index lookup.
		Object obj = null;
		
		if((obj = getObject(fieldIndex)) == null) {
			return "";
		} else {
			return obj.toString();
		}
	}


	/**
	 * Sets the lob buffer size.
	 *
	 * @param lobBufferSize the new lob buffer size
	 */
	public void setLobBufferSize(int lobBufferSize) {
		// Takes effect for later getClobString calls, since each call allocates its own buffer of
		// this size.
		this.lobBufferSize = lobBufferSize;
	}



}
