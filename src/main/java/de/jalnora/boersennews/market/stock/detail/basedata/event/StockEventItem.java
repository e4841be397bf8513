/*
 * Holds an events section: a title and a list of key/value pairs that StockEventViewFactory shows
 * as date and event rows.
 */
package de.jalnora.boersennews.market.stock.detail.basedata.event;

import java.io.Serializable;

import serenity.data.KeyValueList;

public class StockEventItem implements Serializable{	
	private String title;
	private KeyValueList eventList = new KeyValueList();
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String _title) {
		title = _title;
	}
	
	public KeyValueList getEventList() {
		return eventList;		
	}

	public void setEventList(KeyValueList _eventList) {
		eventList = _eventList;		
	}
}
