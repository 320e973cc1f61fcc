/*
 * What Function.error's script does after the alert: go back, or close.
 */
package com.dorbedor.http;

public enum ErrorActionType
{
	err_close,
	
	err_back
}
