/*
 * Connection settings that SendMail reads: host, port, timeouts, login account, and whether and
 * how to authenticate.
 */
package com.dorbedor.mail;

/**
 * <pre>
 * SMTP 접속 설정 인터페이스
 * </pre>
 */
public interface SMTP {
	public String getHost();
	public int getPort();
	public int getConnectionTimeout();
	public int getTimeout();
	public String getUsername();
	public String getPasswd();

	
	public boolean isAuth();
	public String getAuthUsername();
	public String getAuthPasswd();
}
