/*
 * Links a blog to one financial instrument by numeric id and ISIN. It can travel as a Parcel or by
 * Java serialization, and hashCode covers both fields.
 */
package de.jalnora.boersennews.blog;

import java.io.Serializable;
import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class BlogInstrument implements Serializable {

	int instrumentId;

	String isin;

	public int getInstrumentId() {
		return instrumentId;
	}

	public String getIsin() {
		return isin;
	}

	@Override
	public int hashCode() {
		return Objects.hash(instrumentId, isin);
	}

	public void setInstrumentId(int instrumentId) {
		this.instrumentId = instrumentId;
	}

	public void setIsin(String isin) {
		this.isin = isin;
	}
}
