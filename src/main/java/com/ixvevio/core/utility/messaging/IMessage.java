package com.ixvevio.core.utility.messaging;

/**
 * Marker interface to designate any type as a message
 */
public interface IMessage
{
}
