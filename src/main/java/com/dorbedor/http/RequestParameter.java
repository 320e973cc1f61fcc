/*
 * Reads request parameters as typed values, treating a missing or empty-string parameter as absent
 * and returning a caller-given default instead. Each getter records in wasEmpty whether its lookup
 * found nothing, so wasEmpty() reports on the most recent call only. Numbers go through the
 * standard parse methods, so malformed text throws NumberFormatException. The variants taking a
 * ParameterCheck pass the final value, default included, to the check.
 */
package com.dorbedor.http;

import com.dorbedor.util.StringUtil;

import java.text.ParseException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class RequestParameter {
	
	protected HttpServletRequest request = null;
	
	/**
	 * Set by every getter; true when the last lookup found no non-empty value.
	 */
	protected boolean wasEmpty = false;
	
	public RequestParameter(HttpServletRequest request){
		this.request = request;
	}
	
	public int getInt(String name){
		return this.getInt(name, 0);
	}
	
	public int getInt(String name, int _default){
		String s;
		// getString has already set wasEmpty; e.g. page="" with default 1 returns 1 and wasEmpty()
		// is true, while page="x" throws NumberFormatException.
		if(this.wasEmpty = ((s = this.getString(name)) == null)){
			return _default;
		}else{
			return Integer.parseInt(s);
		}
	}
	
	public int getInt(String name, int _default, ParameterCheck check) throws ParameterInvalidException{
		int i = this.getInt(name, _default);
		// The check also sees the default: a missing value with default 0 gives the check 0.
		if(!check.check(new Integer(i))){
			throw new ParameterInvalidException(); 
		}
		return i;
	}
	
	public long getLong(String name){
		return this.getLong(name, 0L);
	}
	
	public long getLong(String name, long _default){
		String s;
		if(this.wasEmpty = ((s = this.getString(name)) == null)){
			return _default;
		}
		return Long.parseLong(s);
	}
	
	public long getLong(String name, long _default, ParameterCheck check) throws ParameterInvalidException{
		long i = this.getLong(name, _default);
		if(!check.check(new Long(i))){
			throw new ParameterInvalidException(); 
		}
		return i;
	}
	
	public float getFloat(String name){
		return this.getFloat(name, 0F);
	}
	
	public float getFloat(String name, float _default){
		String s;
		if(this.wasEmpty = ((s = this.getString(name)) == null)){
			return _default;
		}else{
			return Float.parseFloat(s);
		}
	}
	
	public float getFloat(String name, float _default, ParameterCheck check) throws ParameterInvalidException{
		float f = this.getFloat(name, _default);
		if(!check.check(new Float(f))){
			throw new ParameterInvalidException(); 
		}
		return f;
	}
	
	public double getDouble(String name){
		return this.getDouble(name, 0.00);
	}
	
	public double getDouble(String name, double _default){
		String s;
		if(this.wasEmpty = ((s = this.getString(name)) == null)){
			return _default;
		}else{
			return Double.parseDouble(s);
		}
	}
	
	public double getDouble(String name, double _default, ParameterCheck check) throws ParameterInvalidException{
		double d = this.getDouble(name, _default);
		if(!check.check(new Double(d))){
			throw new ParameterInvalidException(); 
		}
		return d;
	}
	
	public Date getDate(String name, String dateformat) throws ParseException{
		return this.getDate(name, dateformat, null);
	}
	
	public Date getDate(String name, String dateformat, Date _default) throws ParseException{
		String s;
		// Text is converted by StringUtil.toDate with the given format; getDate(name, format)
		// returns null for a missing value.
		if(this.wasEmpty = ((s = this.getString(name)) == null)){
			return _default;
		}else{
			return StringUtil.toDate(s, dateformat);
		}
	}
	
	public Date getDate(String name, String dateformat, Date _default, ParameterCheck check) throws ParameterInvalidException, ParseException{
		Date date = this.getDate(name, dateformat, _default);
		// With a null default and no value, the check receives null.
		if(!check.check(date)){
			throw new ParameterInvalidException(); 
		}
		return date;
	}
	
	public String getString(String name){
		return this.getString(name, null);
	}
	
	public String getString(String name, String _default){
		String s;
		// Only an empty string counts as missing; a value of spaces is returned as is.
		if((s = this.request.getParameter(name)) != null && !"".equals(s)){
			this.wasEmpty = false;
			return s;
		}else{
			this.wasEmpty = true;
			return _default;
		}
	}
	
	public String getString(String name, String _default, ParameterCheck check) throws ParameterInvalidException{
		String s = this.getString(name, _default);
		if(!check.check(s)){
			throw new ParameterInvalidException(); 
		}
		return s;
	}
	
	public String[] getValues(String name){
		String[] values;
		// Only a null or zero-length array counts as missing; an array holding one empty string is
		// returned and clears wasEmpty.
		if((values = this.request.getParameterValues(name)) != null && values.length != 0){
			this.wasEmpty = false;
			return values;
		}else{
			this.wasEmpty = true;
			return null;
		}
	}
	
	public String[] getValues(String name, ParameterCheck check) throws ParameterInvalidException{
		String[] s = this.getValues(name);
		// The check receives null when no values were found.
		if(!check.check(s)){
			throw new ParameterInvalidException(); 
		}
		return s;
	}
	
	public boolean wasEmpty(){
		return wasEmpty;
	}
	
}
