/*
 * Pairs a cached value with the moment it was wrapped, so callers can judge its age from getTime.
 */
package tr.gov.norverix.uekae.esya.api.infra.cache;

import java.util.Calendar;

public class CacheItem<T>
{
	T item;
	Calendar createdAt;

	public CacheItem(T item)
	{
		this.item = item;
		this.createdAt = Calendar.getInstance();
	}

	public T getItem()
	{
		return item;
	}
	public Calendar getTime()
	{
		return createdAt;
	}
}
