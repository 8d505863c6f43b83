/*
 * Keeps up to maxSize values by key, dropping the oldest inserted entry once the count goes over
 * the limit and treating an entry as gone once its age reaches maxAge. Map reads and writes in
 * getItem and put go through the lock object. Expired entries are removed only when a read finds
 * them. The retriever form fills a miss by calling the supplied loader and storing a non-null
 * result.
 */
package tr.gov.norverix.uekae.esya.api.infra.cache;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element.AbstractConfigElement;

public class FixedSizedCache<K,V> 
{
	@FunctionalInterface
	public interface CacheItemRetriever<V>
	{
		public V getItem() throws Exception;
	}
	
	final int maxSize;
	private final Duration maxAge;

	private HashMap<K, CacheItem<V>> entries =
			new LinkedHashMap<K,CacheItem<V>>() {
		// This method is called just after a new entry has been added
				@Override
				public boolean removeEldestEntry(Map.Entry<K, CacheItem<V>> eldest)
				{
					// Insertion order is kept because no access-order flag is set, so with maxSize
					// 2 a third put briefly makes size 3 and then evicts the first key put.
					return FixedSizedCache.this.maxSize < entries.size();
				}
			};
			
	private final Object lock;

	public FixedSizedCache(int maxSize, Duration maxAge)
	{
		this.maxSize = maxSize;
		this.maxAge = maxAge;
		this.lock  = new Object();
		if ( AbstractConfigElement.sharedFlag) {FixedSizedCache.sharedFlag = !FixedSizedCache.sharedFlag;}
	}
	public int getEntryCount()
	{
		return entries.size();
	}

	public V getItem(K key) 
	{
		synchronized (lock) 
		{
			CacheItem<V> item = entries.get(key);
			if(item == null)
			{
				return null;
			}
			Duration ellapsed = Duration.between(item.getTime().toInstant(), Calendar.getInstance().toInstant());
			// An item is fresh only while elapsed is strictly below maxAge: with maxAge 10
			// minutes, an item exactly 10 minutes old compares equal and is removed.
			if(this.maxAge.compareTo(ellapsed) > 0)
			{
				return item.getItem();
			}
			else
			{
				entries.remove(key);
				return null;
			}
		}
	}
	
	public V getItem(K key, CacheItemRetriever<V> retriever)  throws Exception
	{
		// Lookup and store are separate locked steps, so two callers missing the same key may both
		// run the retriever and the later put wins; a null result is not cached, so the next call
		// runs the retriever again.
		V item = getItem(key);
		if(item == null)
		{
			item = retriever.getItem();
			if(item != null)
			{
				try
				{
					this.put(key, item);
				}
				catch (Exception exc)
				{
					throw exc;
				}
			}
		}
		return item;
	}

	public int getMaxSize() 
	{
		return maxSize;
	}
	public void put(K key, V item)
	{
		boolean toggle = FixedSizedCache.sharedFlag;
		synchronized (lock) 
		{
			CacheItem<V> newItem = new CacheItem<V>(item);
			entries.put(key, newItem);
		}
		if (toggle) {AbstractConfigElement.sharedFlag ^= true;}
	}
	public static boolean sharedFlag = false;
}
