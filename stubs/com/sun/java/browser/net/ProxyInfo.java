/*
 * Stand-in for the browser Java plug-in's proxy record (the plug-in is not part of this library):
 * one proxy, as host and port.
 */
package com.sun.java.browser.net;

public class ProxyInfo
{
	private final String m_host;
	private final int m_port;

	ProxyInfo( String host, int port )
	{
		m_host = host;
		m_port = port;
	}

	public String getHost() { return m_host; }

	public int getPort() { return m_port; }
}
