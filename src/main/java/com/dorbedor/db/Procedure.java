/*
 * Builds and runs a JDBC callable statement from SQL that mixes ?, # and :name placeholders.
 * Callers queue IN values through the constructor or addIN, and OUT registrations through addOUT
 * or addINOUT, in the order their placeholders appear. prepare() rewrites the SQL, matches values
 * and registrations to placeholders by position, and records a type code per placeholder in
 * paramTypes. Each execute method times preparation plus execution, reports the outcome with the
 * rewritten SQL and bound values to the connection's transaction, and closes the statement;
 * executeUpdate also reads OUT values back under the names written in the SQL.
 */
package com.dorbedor.db;

import com.dorbedor.jsp.StopWatchSessionFactory;
import com.dorbedor.log.StopWatch;
import com.dorbedor.util.ArrayUtil;
import com.dorbedor.util.ObjectUtil;
import com.dorbedor.util.StringUtil;

import java.math.BigDecimal;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public class Procedure implements DbMessages {
	private ConnectionDelegate connection;

	/**
	 * SQL as given, kept so each prepare() starts from it again.
	 */
	private String rawSql;

	/**
	 * Rewritten SQL from the latest prepare(), passed to the transaction callbacks.
	 */
	private String sql;

	/**
	 * Per-placeholder values from the latest prepare(), kept for reporting; a pure OUT slot holds
	 * its java.sql.Types code.
	 */
	private Object[] values;

	/* 0 = OUT, 1 = INOUT, 2 = IN */
	private List<Integer> paramTypes;

	/**
	 * Result keys for OUT and INOUT placeholders in SQL order; executeUpdate stores the n-th OUT
	 * value under the n-th name.
	 */
	private List<String> outNames;

	/**
	 * Registrations consumed in order by OUT and INOUT placeholders.
	 */
	private List<OutParameter> outParams = new ArrayList<>();

	/**
	 * Values consumed in order by ?, # and IN or INOUT named placeholders; OUT placeholders take
	 * none.
	 */
	private List<Object> inParams = new ArrayList<>();

	/*package*/ Procedure(ConnectionDelegate connection, String rawSql, Object... args) {
		this.connection = connection;
		this.rawSql = rawSql;

		// Constructor arguments come first, so later addIN values follow them.
		Collections.addAll(inParams, args);
	}

	/**
	 * @param param A IN parameter.
	 */
	public Procedure addIN(Object param) {
		inParams.add(param);
		return this;
	}

	public Procedure addOUT(int type) {
		outParams.add(new OutParameter(type, null, -1));
		return this;
	}

	/**
	 * The second argument becomes OutParameter.typeName, passed to registerOutParameter as the SQL
	 * type name; it is not the ExecutionResult key, which comes from the SQL.
	 */
	public Procedure addOUT(int type, String name) {
		outParams.add(new OutParameter(type, name, -1));
		return this;
	}

	public Procedure addOUT(int type, int scale) {
		outParams.add(new OutParameter(type, null, scale));
		return this;
	}

	/**
	 * An argument can be supplied to both IN and OUT.
	 */
	public Procedure addINOUT(Object param, int type) {
		// One call feeds both lists, so an INOUT placeholder finds its value and its registration
		// at matching positions.
		inParams.add(param);
		outParams.add(new OutParameter(type, null, -1));
		return this;
	}

	/**
	 * An argument can be supplied to both IN and OUT.
	 */
	public Procedure addINOUT(Object param, int type, String name) {
		inParams.add(param);
		outParams.add(new OutParameter(type, name, -1));
		return this;
	}

	/**
	 * An argument can be supplied to both IN and OUT.
	 */
	public Procedure addINOUT(Object param, int type, int scale) {
		inParams.add(param);
		outParams.add(new OutParameter(type, null, scale));
		return this;
	}

	/**
	 * Execute the statement
	 * 
	 * @return a ExecutionResult that contains the count of the update, insert,
	 *         or delete and the values of the OUT parameters.
	 * @exception java.sql.SQLException
	 *              if a database error occurred
	 */
	public ExecutionResult executeUpdate() throws SQLException {
		CallableStatement pstmt = null;
		ExecutionResult executionResult = null;
		StopWatch stopWatch = StopWatchSessionFactory.getFactory().openSession(Procedure.class);
		try {
			stopWatch.start();

			// Preparation runs inside the timed block, so elapsed time includes parsing and
			// binding.
			pstmt = prepare();

			executionResult = new ExecutionResult();
			executionResult.setUpdateCount(pstmt.executeUpdate());

			// OUT and INOUT slots appear in the same order in paramTypes and outNames, so a
			// running counter pairs each slot with its name.
			int outIndexForResult = 0;
			int paramLength = paramTypes.size();
			for (int i = 0; i < paramLength; i++) {
				int type = paramTypes.get(i).intValue();
				if (type == 0 || type == 1) {
					// JDBC parameter indexes are 1-based, hence i + 1.
					Object obj = pstmt.getObject(i + 1);
					executionResult.setObject(outNames.get(outIndexForResult++), obj);
				}
			}
			stopWatch.stop();

			connection.getTransaction().success(sql, values,
					(long) stopWatch.getElapsedMillis());
		} catch (SQLException e) {
			// Only SQLException is reported here; a BindingException from prepare() is unchecked
			// and propagates without these calls.
			connection.getTransaction().failed(sql, values);
			connection.getTransaction().failed(e);
			throw e;
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
		}
		return executionResult;
	}

	/**
	 * Execute the statement
	 * 
	 * @return a ResultSet that will not be nullable.
	 * @exception java.sql.SQLException
	 *              if a database error occurred
	 */
	public ResultSet executeQuery() throws SQLException {
		CallableStatement pstmt = null;
		ResultSet resultSet = null;
		StopWatch stopWatch = StopWatchSessionFactory.getFactory().openSession(Procedure.class);
		try {
			stopWatch.start();
			pstmt = prepare();
			java.sql.ResultSet sqlResultSet = pstmt.executeQuery();
			// The driver result set is wrapped in this package's ResultSet type.
			resultSet = new ResultSet(sqlResultSet);
			stopWatch.stop();
			connection.getTransaction().success(sql, values,
					(long) stopWatch.getElapsedMillis());
		} catch (SQLException e) {
			connection.getTransaction().failed(sql, values);
			connection.getTransaction().failed(e);
			throw e;
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
		}
		return resultSet;
	}

	/**
	 * Execute the statement
	 * 
	 * @return true if the first result is a ResultSet false for rows other
	 *         than SELECT rows and for SELECT rows that return no results
	 * @exception java.sql.SQLException
	 *              if a database error occurred
	 */
	public boolean execute() throws SQLException {
		CallableStatement pstmt = null;
		boolean result = false;
		StopWatch stopWatch = StopWatchSessionFactory.getFactory().openSession(Procedure.class);
		try {
			stopWatch.start();
			pstmt = prepare();
			result = pstmt.execute();
			stopWatch.stop();
			connection.getTransaction().success(sql, values,
					(long) stopWatch.getElapsedMillis());
		} catch (SQLException e) {
			connection.getTransaction().failed(sql, values);
			connection.getTransaction().failed(e);
			throw e;
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
		}
		return result;
	}

	private CallableStatement prepare() throws SQLException {
		// Starts from the raw SQL each time, and paramTypes and outNames are rebuilt, so repeated
		// execution gives the same layout.
		sql = rawSql;

		paramTypes = new ArrayList<>();
		outNames = new ArrayList<>();
		// Delimiters are returned as tokens, so each quote, #, ? and : arrives alone and the text
		// between them arrives as one token.
		StringTokenizer st = new StringTokenizer(sql, "'#?:", true);
		StringBuilder sb = new StringBuilder();
		List<Object> selectedValues = new ArrayList<>();

		int position = 0;
		try {
			int fieldIndex = 0;
			// Inside a single-quoted literal, ?, # and : are copied unchanged.
			boolean singleQuote = false;

			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (token.equals("'")) {
					sb.append(token);
					singleQuote = !singleQuote;
				} else if (singleQuote) {
					sb.append(token);
				} else if (token.equals("?")) {
					// a static parameter
					Object param = inParams.get(fieldIndex++);
					// A null or non-array value fills one placeholder as an IN parameter.
					if (param == null || !param.getClass().isArray()) {
						selectedValues.add(param);
						paramTypes.add(Integer.valueOf(2));
						sb.append("?");
					} else {
						// an array parameter, a primitive one too, expands into one placeholder per element
						Object[] values = ArrayUtil.toObject(param);
						String argument = StringUtil.bind("?", ",", values.length);
						Collections.addAll(selectedValues, values);
						token = argument;
						sb.append(token);
						// One IN type per element keeps paramTypes aligned with selectedValues; an
						// int[3] adds three entries to each, and an empty array adds none.
						int size = values.length;
						for (int i = 0; i < size; i++) {
							paramTypes.add(Integer.valueOf(2));
						}
					}
				} else if (token.equals("#")) {
					// The value is spliced into the SQL text itself rather than bound; null
					// becomes empty text, and paramTypes gets no entry.
					sb.append(ObjectUtil.nvl(inParams.get(fieldIndex++), ""));
				} else if (token.equals(":")) {
					String parameterType = "IN";
					Object value = null;
					// This is the text after ':' up to the next delimiter, e.g. "OUT p_total)}"
					// from "{call calc(:OUT p_total)}"; a ':' at the very end makes nextToken
					// throw, and the catch below turns that into a BindingException.
					token = st.nextToken(); /* get the parameter name */
					// Text not starting with a letter, such as the second ':' of a '::' cast, is
					// copied back with its colon.
					if (!Character.isLetter(token.charAt(0))) {
						sb.append(":").append(token);
						continue;
					}
					position = 0;
					// Each pass reads one name, and a mode keyword sets parameterType and loops on
					// for the real name. Tracing "OUT p_total)}": the first pass yields OUT at
					// index 3, the second yields p_total at index 11, and "?)}" is appended.
					while (true) {
						ParsedToken result = parseParameter(token, position);
						String parameterName = result.token;
						position = result.index;
						if (parameterName.equalsIgnoreCase("OUT")
								|| parameterName.equalsIgnoreCase("INOUT")
								|| parameterName.equalsIgnoreCase("IN")) {
							/* a mode keyword, the name follows */
							parameterType = parameterName;
						} else {
							// Text after the name is kept, so spaces and punctuation before the
							// next delimiter survive.
							sb.append("?").append(token.substring(position));
							// OUT consumes no IN value; INOUT and IN, the default when no keyword
							// is given, each take the next one.
							if (parameterType.equalsIgnoreCase("OUT")) {
								paramTypes.add(Integer.valueOf(0));
								outNames.add(parameterName);
							} else if (parameterType.equalsIgnoreCase("INOUT")) {
								selectedValues.add(inParams.get(fieldIndex++));
								paramTypes.add(Integer.valueOf(1));
								outNames.add(parameterName);
							} else {
								selectedValues.add(inParams.get(fieldIndex++));
								paramTypes.add(Integer.valueOf(2));
							}
							break;
						}
					}
				} else {
					sb.append(token);
				}
			}
		} catch (Exception e) {
			// Any parse failure, such as too few IN values or a ':' with no name, is rethrown
			// unchecked with the SQL built so far as the message.
			throw new BindingException(sb.toString(), e);
		}

		// Each named OUT or INOUT placeholder needs exactly one registration, and a count mismatch
		// is logged and fails before a statement is prepared; when the SQL names none,
		// registrations are not checked.
		if (outNames.size() != 0 && (outParams == null || outNames.size() != outParams.size())) {
			connection.getTransaction().debug(bundle.getMessage("DEBUG_REGISTERED_OUT"));
			throw new SQLException("OUT parameters " + outNames + " do not match the registered OUT types");
		}

		int paramLength = paramTypes.size();

		sql = sb.toString();
		values = new Object[paramLength];
		CallableStatement pstmt = connection.prepareCall(sql);
		int inIndex = 0;
		int outIndex = 0;
		// Walks placeholders in order: types 0 and 1 take the next registration, and types 1 and 2
		// take the next value, so an INOUT slot is both registered and set.
		for (int i = 0; i < paramLength; i++) {
			int type = paramTypes.get(i).intValue();
			if (type == 0 || type == 1) {
				OutParameter outParam = outParams.get(outIndex++);
				values[i] = outParam.type;
				// A type name takes precedence over a scale, and a scale of -1 means none was
				// given.
				if (outParam.typeName != null) {
					pstmt.registerOutParameter(i + 1, outParam.type, outParam.typeName);
				} else if (outParam.scale != -1) {
					pstmt.registerOutParameter(i + 1, outParam.type, outParam.scale);
				} else {
					pstmt.registerOutParameter(i + 1, outParam.type);
				}
			}
			if (type != 0) {
				Object cur = selectedValues.get(inIndex++);
				// For INOUT this overwrites the Types code stored above with the bound value.
				values[i] = cur;
				if (cur != null) {
					if (cur instanceof java.sql.Array) {
						pstmt.setArray(i + 1, (java.sql.Array) cur);
					} else if (cur instanceof BigDecimal) {
						pstmt.setBigDecimal(i + 1, (BigDecimal) cur);
					} else if (cur instanceof java.sql.Blob) {
						pstmt.setBlob(i + 1, (java.sql.Blob) cur);
					} else if (cur instanceof Boolean) {
						pstmt.setBoolean(i + 1, ((Boolean) cur).booleanValue());
					} else if (cur instanceof Byte) {
						pstmt.setByte(i + 1, ((Byte) cur).byteValue());
					} else if (cur instanceof byte[]) {
						pstmt.setBytes(i + 1, (byte[]) cur);
					} else if (cur instanceof java.sql.Clob) {
						pstmt.setClob(i + 1, (java.sql.Clob) cur);
					} else if (cur instanceof java.sql.Date) {
						pstmt.setDate(i + 1, (java.sql.Date) cur);
					} else if (cur instanceof java.sql.Time) {
						pstmt.setTime(i + 1, (java.sql.Time) cur);
					} else if (cur instanceof java.sql.Timestamp) {
						pstmt.setTimestamp(i + 1, (java.sql.Timestamp) cur);
					} else if (cur instanceof java.util.Date) {
						// java.sql.Date, Time and Timestamp extend java.util.Date, so they are
						// matched above; only other Date instances reach this conversion to
						// java.sql.Date.
						pstmt.setDate(i + 1, new java.sql.Date(((java.util.Date) cur).getTime()));
					} else if (cur instanceof Double) {
						pstmt.setDouble(i + 1, ((Double) cur).doubleValue());
					} else if (cur instanceof Float) {
						pstmt.setFloat(i + 1, ((Float) cur).floatValue());
					} else if (cur instanceof Integer) {
						pstmt.setInt(i + 1, ((Integer) cur).intValue());
					} else if (cur instanceof Long) {
						pstmt.setLong(i + 1, ((Long) cur).longValue());
					} else if (cur instanceof java.sql.Ref) {
						pstmt.setRef(i + 1, (Ref) cur);
					} else if (cur instanceof Short) {
						pstmt.setShort(i + 1, ((Short) cur).shortValue());
					} else if (cur instanceof String) {
						pstmt.setString(i + 1, (String) cur);
					} else if (cur instanceof java.net.URL) {
						pstmt.setURL(i + 1, (URL) cur);
					} else {
						// Types without a dedicated setter fall back to setObject.
						pstmt.setObject(i + 1, cur);
					}
				} else {
					// Nulls are bound with Types.NULL, whatever the placeholder's intended type.
					pstmt.setNull(i + 1, Types.NULL);
				}
			}
		}
		return pstmt;
	}

	/**
	 * Reads the next name (letters, digits, '_' and '.') starting from the
	 * given index.
	 * 
	 * @param token
	 * @param startFrom
	 * @return must have a element in it.if not ,will throw a exception that
	 *         delay to catch(exception have pack)
	 */
	/*package*/static ParsedToken parseParameter(String token, int startFrom) {
		// Skips non-name characters until a name starts, then stops at the first non-name
		// character after it; the result holds that stop index and the name, e.g. ("x.y, z", 0)
		// gives 3 and "x.y".
		int tempLen = token.length();
		int startIndex = -1;
		int i = startFrom;
		while (i < tempLen) {
			if (!Character.isLetterOrDigit(token.charAt(i)) && token.charAt(i) != '_'
					&& token.charAt(i) != '.') {
				if (startIndex != -1) {
					break;
				}
			} else {
				if (startIndex == -1) {
					startIndex = i;
				}
			}
			i++;
		}

		if (i > tempLen) {
			i = tempLen;
		}

		// If no name character is found, startIndex stays -1 and substring throws; prepare() turns
		// that into a BindingException.
		return new ParsedToken(i, token.substring(startIndex, i));
	}

	/**
	 * One OUT registration: a java.sql.Types code plus an optional SQL type name or scale.
	 */
	final class OutParameter {
		int type;

		String typeName;

		int scale = -1;

		OutParameter(int type, String typeName, int scale) {
			this.type = type;
			this.typeName = typeName;
			this.scale = scale;
		}
	}
}
