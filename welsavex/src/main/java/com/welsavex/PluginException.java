package com.welsavex;

/**
 * <p>PluginException is used when exceptions happen within a Welsavex plugin.
 * </p>
 */
public class PluginException extends java.lang.Exception
{
	public PluginException()
	{
		super();
	}
	
	/**
	 * Keeps the original exception as the cause, reachable through getCause().
	 */
	public PluginException(Exception e)
	{
		super(e);
	}
	
}
