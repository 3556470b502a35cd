/*
 * Binds AbstractHttpTask to a live-tracker request; caching, loading and result codes all come
 * from the base class.
 */
package com.belsalio.hoganstand.task;

import android.content.Context;

import com.belsalio.hoganstand.model.LiveTracker;
import com.belsalio.hoganstand.request.LiveTrackerRequest;

public class LiveTrackerTask extends AbstractHttpTask<Void, LiveTracker> {

	public LiveTrackerTask(Context context, IDataEventHandler<LiveTracker> handler, LiveTrackerRequest request) {
		super(context, handler, request);
	}
}
