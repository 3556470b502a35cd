/*
 * Binds AbstractHttpTask to an article-detail request; it adds no behaviour, so caching, loading
 * and result codes come from the base.
 */
package com.belsalio.hoganstand.task;

import android.content.Context;

import com.belsalio.hoganstand.model.Articles;
import com.belsalio.hoganstand.request.ArticlesDetailRequest;

public class ArticlesDetailTask extends AbstractHttpTask<Void, Articles> {

	public ArticlesDetailTask(Context context, IDataEventHandler<Articles> handler, ArticlesDetailRequest request) {
		super(context, handler, request);
	}
}
