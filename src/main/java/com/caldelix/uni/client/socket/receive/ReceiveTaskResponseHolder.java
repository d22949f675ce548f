/*
 * Response holder that defines two socket receive state codes, 0x2012 for success and 0x2013 for
 * error; buildTaskHolder always returns null.
 */
package com.caldelix.uni.client.socket.receive;

import android.os.Parcel;

import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public class ReceiveTaskResponseHolder extends ResponseHoldable
{

	public static final int	STATE_SOCKET_RECEIVE_SUCCESS	= 0x2012;

	public static final int	STATE_SOCKET_RECEIVE_ERROR		= 0x2013;

	public ReceiveTaskResponseHolder()
	{
	}

	public ReceiveTaskResponseHolder(Parcel source)
	{
		super(source);

	}

	public TaskHolder buildTaskHolder()
	{
		return null;
	}

}
