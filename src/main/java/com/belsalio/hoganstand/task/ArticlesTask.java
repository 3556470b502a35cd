/*
 * Binds AbstractHttpTask to an articles-list request. It is typed on ArticlesListByTypeParams, but
 * the base doInBackground never reads the params.
 */
package com.belsalio.hoganstand.task;

import android.content.Context;

import com.belsalio.hoganstand.model.Articles;
import com.belsalio.hoganstand.params.ArticlesListByTypeParams;
import com.belsalio.hoganstand.request.ArticlesRequest;

import java.util.List;

public class ArticlesTask extends AbstractHttpTask<ArticlesListByTypeParams, List<Articles>> {

	public ArticlesTask(Context context, IDataEventHandler<List<Articles>> handler, ArticlesRequest request) {
		super(context, handler, request);
	}
}
