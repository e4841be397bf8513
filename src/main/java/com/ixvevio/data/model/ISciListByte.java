/*
 * Byte list variant that can expose its data as a byte array.
 */
package com.ixvevio.data.model;

public interface ISciListByte extends ISciList<Byte>
{
    byte[] asByteArray();
}
