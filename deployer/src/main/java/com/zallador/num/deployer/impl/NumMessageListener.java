/*
 * Collects ACDL report messages under a lock; getAcdlReportMessages returns the internal list
 * itself, so later additions or empty calls show through it and iterating it is not guarded by the
 * lock.
 */
package com.zallador.num.deployer.impl;

import com.webmethods.deployer.common.acdl.AcdlReportMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * This class collects report messages
 *
 */
public class NumMessageListener
{
	private List<AcdlReportMessage>	_messages;

	public NumMessageListener()
	{
		_messages = new ArrayList<AcdlReportMessage>();
	}

	public synchronized void invokeMessageListener(AcdlReportMessage message)
	{
		_messages.add(message);
	}

	public synchronized List<AcdlReportMessage> getAcdlReportMessages()
	{
		return _messages;
	}

	public synchronized void empty()
	{
		_messages.clear();
	}
}
