/*
 * Builds a single in-memory cache store and the helpers that work on it. The constructor fills
 * every collection in the store before handing that one store to the three holders, the five heat
 * caches and the callback adapter, so they all read and write the same maps. New objects come in
 * through addObject or addObjects, and these run under this instance's lock.
 */
package cache2;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.google.common.collect.n0_2;

import app.core.CallbackAdapter;
import app.filter.HeatCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CacheManager {
	public final HeatCache athleteCache;
	public final HeatCache favoriteCache;
	public final HeatCache valneRia;
	public final HeatCache relayCache;
	public final HeatCache heatCache;
	public final CacheHolder swimmerUpdater;
	public final CacheHolder teamUpdater;
	public final CacheHolder eventUpdater;
	public final CacheStore store;
	public final CallbackAdapter executor;
	public final RequestDateCache refreshDates;
	public final RequestDateCache roundProgresses;

	public CacheManager() {
		CacheStore store = new CacheStore();
		store.meets = new HashMap<>();
		store.sessions = new HashMap<>();
		store.events = new HashMap<>();
		store.heats = new HashMap<>();
		store.swimmers = new HashMap<>();
		store.relays = new HashMap<>();
		new HashMap<>();
		store.results = new HashMap<>();
		store.splits = new HashMap<>();
		// The listener and observer lists are copy-on-write, so a pass over them sees a snapshot
		// and is not disturbed by an add or remove made during that pass.
		store.listeners = new CopyOnWriteArrayList<>();
		store.observers = new CopyOnWriteArrayList<>();
		store.entries = new HashMap<>();
		store.pendingObjects = new ArrayList<>();
		store.records = new HashMap<>();
		store.teams = new HashMap<>();
		store.swimmerTeams = new HashMap<>();
		store.eventHeats = new HashMap<>();
		store.heatResults = new HashMap<>();
		store.favorites = new HashMap<>();
		this.store = store;
		this.swimmerUpdater = new CacheHolder(store);
		this.teamUpdater = new CacheHolder(store);
		this.eventUpdater = new CacheHolder(store);
		this.athleteCache = new HeatCache(store);
		this.favoriteCache = new HeatCache(store);
		this.valneRia = new HeatCache(store);
		this.relayCache = new HeatCache(store);
		this.heatCache = new HeatCache(store);
		this.executor = new CallbackAdapter(store, 16);
		this.refreshDates = new RequestDateCache();
		// Both date fields point to one RequestDateCache, so an entry written through either name
		// is seen through the other.
		this.roundProgresses = this.refreshDates;
	}

	/**
	 * Wraps the single object in a one-element list so that it takes the same path as a batch.
	 * Synchronized methods can re-enter on the same lock, so the nested call does not block.
	 */
	public final synchronized void addObject(BaseObject object) {
		ArrayList list = new ArrayList<>();
		list.add(object);
		addObjects(list);
	}

	public final synchronized void addObjects(List list) {
		CacheHolder updater = swimmerUpdater;
		// Each element is passed in list order to a consumer built over the swimmer holder. The
		// lock keeps two batches from interleaving.
		list.forEach(new n0_2(updater, 1));
	}
}
