/*
 * Stand-in for the browser Java plug-in's proxy service (the plug-in is not part of this library).
 * It hands on to java.net.ProxySelector.getDefault(): one ProxyInfo for each proxy selected for
 * the URL, none for a direct connection.
 */
package com.sun.java.browser.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ProxyService
{
	public static ProxyInfo[] getProxyInfo( URL url ) throws IOException
	{
		List proxies;
		try
		{
			proxies = ProxySelector.getDefault().select( url.toURI() );
		}
		catch( URISyntaxException e )
		{
			throw new IOException( e.toString() );
		}
		List infos = new ArrayList();
		for( int i = 0; proxies != null && i < proxies.size(); i++ )
		{
			Proxy p = (Proxy) proxies.get( i );
			if( p.type() != Proxy.Type.DIRECT && p.address() instanceof InetSocketAddress )
			{
				InetSocketAddress a = (InetSocketAddress) p.address();
				infos.add( new ProxyInfo( a.getHostString(), a.getPort() ) );
			}
		}
		return (ProxyInfo[]) infos.toArray( new ProxyInfo[infos.size()] );
	}
}
