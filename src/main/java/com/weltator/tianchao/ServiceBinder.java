/*
 * An in-process binder: ParentActivity casts the IBinder it receives to this type and calls
 * getService to reach the SongService that made it.
 */
package com.weltator.tianchao;

import android.os.Binder;

/**
 * Hands the bound screens their SongService.
 */
public class ServiceBinder extends Binder {
	private final SongService service;

	public ServiceBinder(SongService service) {
		this.service = service;
	}

	public SongService getService() {
		return service;
	}
}
