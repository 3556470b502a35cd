/*
 * Binds AbstractHttpTask to a results request; it adds no behaviour, so caching, loading and
 * result codes come from the base.
 */
package com.belsalio.hoganstand.task;

import android.content.Context;

import com.belsalio.hoganstand.model.ResultsAndFixtures;
import com.belsalio.hoganstand.request.ResultRequest;

public class ResultsTask extends AbstractHttpTask<Void, ResultsAndFixtures> {

	public ResultsTask(Context context, IDataEventHandler<ResultsAndFixtures> handler, ResultRequest request) {
		super(context, handler, request);
	}
}
