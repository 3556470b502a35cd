/*
 * Binds AbstractHttpTask to a fixtures request; it adds no behaviour, so caching, loading and
 * result codes come from the base.
 */
package com.belsalio.hoganstand.task;

import android.content.Context;

import com.belsalio.hoganstand.model.ResultsAndFixtures;
import com.belsalio.hoganstand.request.FixturesRequest;

public class FixturesTask extends AbstractHttpTask<Void, ResultsAndFixtures> {

	public FixturesTask(Context context, IDataEventHandler<ResultsAndFixtures> handler, FixturesRequest request) {
		super(context, handler, request);
	}
}
