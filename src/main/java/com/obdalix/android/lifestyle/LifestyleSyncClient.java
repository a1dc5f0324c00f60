/*
 * Wraps the app's AppSync client for lifestyle-history messages, greenbar figures, device info and
 * live history updates. Each public call builds a generated GraphQL query or mutation and sends it
 * through ObdaLixApp.getAppSyncClient using the stored context. It then turns the asynchronous
 * answer into a Callback: queries deliver data or onError, while mutations deliver true or false.
 * One shared instance keeps the context and the current subscription, and updateHistoryItem also
 * writes the changed item into the locally cached history list.
 */
package com.obdalix.android.lifestyle;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.fetcher.ResponseFetcher;

import com.amazonaws.amplify.generated.graphql.DeleteLifeStyleHistoryMutation;
import com.amazonaws.amplify.generated.graphql.GetGreenbarQuery;
import com.amazonaws.amplify.generated.graphql.OnUpdateLifeStyleHistoryV2Subscription;
import com.amazonaws.amplify.generated.graphql.QueryLifestyleHistoryWithSortedUpdatedAtQuery;
import com.amazonaws.amplify.generated.graphql.SubmitAppInfoMutation;
import com.amazonaws.amplify.generated.graphql.UpdateGreenbarMutation;
import com.amazonaws.amplify.generated.graphql.UpdateLifeStyleHistoryV2Mutation;
import com.amazonaws.amplify.generated.graphql.type.DeleteLifeStyleHistoryInput;
import com.amazonaws.amplify.generated.graphql.type.DeviceType;
import com.amazonaws.amplify.generated.graphql.type.MessageType;
import com.amazonaws.amplify.generated.graphql.type.SubmitAppInfoInput;
import com.amazonaws.amplify.generated.graphql.type.UpdateGreenbarInput;
import com.amazonaws.amplify.generated.graphql.type.UpdateLifeStyleHistoryInput;
import com.amazonaws.async.Callback;
import com.amazonaws.mobile.auth.core.IdentityHandler;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobileconnectors.appsync.AppSyncSubscriptionCall;
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers;
import com.apollographql.apollo.exception.ApolloException;
import com.obdalix.android.ObdaLixApp;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class LifestyleSyncClient
{

	/**
	 * Created on the first getInstance call and never cleared here, so every caller shares the
	 * same object.
	 */
	private static LifestyleSyncClient instance;

	/**
	 * Overwritten by each getInstance call that passes a non-null context, so every request uses
	 * the context most recently supplied.
	 */
	private Context context;
	/**
	 * Set by subscribeToUpdates and dropped by clearSubscription; only the latest subscription is
	 * held.
	 */
	private AppSyncSubscriptionCall<OnUpdateLifeStyleHistoryV2Subscription.Data> subscription;

	private static String logTag = "APP_SYNC_LIFESTYLE";

	private LifestyleSyncClient(Context context)
	{
		this.context = context;
	}

	/**
	 * A null argument never replaces a stored context. However, a first call with null creates the
	 * instance with a null context, which every later request would then pass to getAppSyncClient.
	 */
	public static LifestyleSyncClient getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new LifestyleSyncClient(context);
		}

		if (context != null)
		{
			instance.context = context.getApplicationContext();
		}

		return instance;
	}

	/**
	 * Pages through the history sorted by update time: itemCount is the page limit, nextToken is
	 * the paging token, and fetcher decides whether the cache or the network answers first. Both
	 * fetchHistory methods route through here.
	 */
	private void queryHistory(int itemCount, String nextToken, ResponseFetcher fetcher, final Callback<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data> callback)
	{
		QueryLifestyleHistoryWithSortedUpdatedAtQuery.Builder queryHistory = QueryLifestyleHistoryWithSortedUpdatedAtQuery.builder().limit(itemCount).nextToken(nextToken);

		ObdaLixApp.getAppSyncClient(this.context).query(queryHistory.build())
				.responseFetcher(fetcher)
				.enqueue(new GraphQLCall.Callback<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data>()
				{
					@Override
					public void onFailure(final @Nonnull ApolloException e)
					{
						if (callback != null)
						{
							callback.onError(e);
						}
					}

					@Override
					public void onResponse(@Nonnull Response<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data> response)
					{
						if (callback != null)
						{
							// A non-empty response.errors() takes priority over any data and is
							// reported as onError(null), with no exception. Otherwise a non-null
							// response.data() goes to onResult. When errors() is empty and data() is null,
							// neither callback method runs.
							if (response.errors() != null && response.errors().size() > 0)
							{
								callback.onError(null);
							}
							else if (response.data() != null)
							{
								callback.onResult(response.data());
							}
						}
					}
				});
	}

	private void appendToLocalStore(UpdateLifeStyleHistoryInput history)
	{
		// The write at the end rebuilds this same query, so the page cached under limit 50 and an
		// empty token is the one that gets replaced.
		QueryLifestyleHistoryWithSortedUpdatedAtQuery.Builder queryHistory = QueryLifestyleHistoryWithSortedUpdatedAtQuery.builder().limit(50).nextToken("");

		ObdaLixApp.getAppSyncClient(this.context).query(queryHistory.build())
				.responseFetcher(AppSyncResponseFetchers.CACHE_ONLY) // Read from cache
				.enqueue(new GraphQLCall.Callback<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data>()
				{
					// If the cache read fails, nothing is written and the item never reaches the
					// cache.
					@Override
					public void onFailure(final @Nonnull ApolloException e)
					{
						// Failures are ignored
					}

					@Override
					public void onResponse(@Nonnull Response<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data> response)
					{
						List<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item> items = new ArrayList<>();

						// A null response.data() leaves the list empty, so the cache then holds only
						// the new item.
						if (response.data() != null)
						{
							items.addAll(response.data().queryLifestyleHistoryWithSortedUpdatedAt().items());
						}

						// messageId, messageJson, messageType, updatedAt and readAt come from the
						// input; the fields the input does not carry are filled with empty strings
						// and 0.
						QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item updatedItem = new QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item("",
								history.messageId(),
								history.messageJson(),
								history.messageType(),
								"",
								history.readAt(),
								0,
								history.updatedAt());
						// Inserted at index 0 so the newest update comes first. An item with the
						// same messageId already in the list is removed, so that message appears
						// once.
						for (int i = items.size() - 1; i >= 0; i--)
						{
							if (history.messageId().equals(items.get(i).messageId()))
							{
								items.remove(i);
							}
						}
						items.add(0, updatedItem);

						QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data data = new QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data(
								new QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt(
										"", items, null, null));

						// Writes the whole list back under the same query as the read, replacing
						// the cached page. The written list can hold one more item than the limit
						// of 50.
						ObdaLixApp.getAppSyncClient(context).getStore().write(queryHistory.build(), data).enqueue(null);
						Log.i(logTag, "Successfully added item to local store");
					}
				});
	}

	/**
	 * Removes one history message by messageId and reports only a Boolean. The callback gets false
	 * on a transport failure or a non-empty response.errors(), and true when errors() is empty; onError is
	 * never called.
	 */
	public void deleteHistoryItem(String messageId, final Callback<Boolean> callback)
	{
		DeleteLifeStyleHistoryInput history = DeleteLifeStyleHistoryInput.builder().messageId(messageId).build();
		DeleteLifeStyleHistoryMutation deleteLifeStyleHistoryMutation = DeleteLifeStyleHistoryMutation.builder().input(history).build();

		ObdaLixApp.getAppSyncClient(this.context)
				.mutate(deleteLifeStyleHistoryMutation)
				.enqueue(new GraphQLCall.Callback<DeleteLifeStyleHistoryMutation.Data>()
				{
					@Override
					public void onFailure(final @Nonnull ApolloException e)
					{
						if (callback != null)
						{
							callback.onResult(false);
						}
					}

					@Override
					public void onResponse(@Nonnull Response<DeleteLifeStyleHistoryMutation.Data> response)
					{
						// A null response produces no callback at all.
						if (callback != null && response != null)
						{
							if (response.errors().size() == 0)
							{
								callback.onResult(true);
							}
							else
							{
								callback.onResult(false);
							}
						}
					}
				});
	}

	/**
	 * Reads the greenbar record network first and hands the getGreenbar field of response.data() to
	 * onResult. Error handling matches queryHistory, including no callback when errors() is empty and
	 * data() is null.
	 */
	public void fetchGreenbar(final Callback<GetGreenbarQuery.GetGreenbar> callback)
	{
		GetGreenbarQuery.Builder queryHistory = GetGreenbarQuery.builder();

		ObdaLixApp.getAppSyncClient(this.context).query(queryHistory.build())
				.responseFetcher(AppSyncResponseFetchers.NETWORK_FIRST)
				.enqueue(new GraphQLCall.Callback<GetGreenbarQuery.Data>()
				{
					@Override
					public void onFailure(final @Nonnull ApolloException e)
					{
						if (callback != null)
						{
							callback.onError(e);
						}
					}

					@Override
					public void onResponse(@Nonnull Response<GetGreenbarQuery.Data> response)
					{
						if (callback != null)
						{
							if (response.errors() != null && response.errors().size() > 0)
							{
								callback.onError(null);
							}
							else if (response.data() != null)
							{
								callback.onResult(response.data().getGreenbar());
							}
						}
					}
				});
	}

	/**
	 * The cache answers first when it holds the page; see queryHistory.
	 */
	public void fetchHistoryCacheFirst(int itemCount, String nextToken, final Callback<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data> callback)
	{
		queryHistory(itemCount, nextToken, AppSyncResponseFetchers.CACHE_FIRST, callback);
	}

	public void fetchHistoryNetworkFirst(int itemCount, String nextToken, final Callback<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data> callback)
	{
		queryHistory(itemCount, nextToken, AppSyncResponseFetchers.NETWORK_FIRST, callback);
	}

	/**
	 * Resolves the signed-in identity id first, then sends the device model, SDK level and app
	 * version with it. If the identity lookup fails, handleError reports false to the callback.
	 */
	public void submitAppInfo(final Callback<Boolean> callback)
	{
		IdentityManager.getDefaultIdentityManager().getUserID(new IdentityHandler()
		{
			@Override
			public void onIdentityId(String identityId)
			{
				String deviceModel = android.os.Build.MODEL;
				// The SDK level is sent as its decimal number, so 30 becomes "30".
				String osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
				// A fixed version string, not read from the installed package.
				String version = String.format("1.3.3(74)");

				SubmitAppInfoInput submitAppInfoInput = SubmitAppInfoInput.builder()
						.identityId(identityId)
						.deviceType(DeviceType.Android)
						.modelName(deviceModel)
						.osVersion(osVersion)
						.appVersion(version)
						.build();

				SubmitAppInfoMutation submitAppInfoMutation = SubmitAppInfoMutation.builder().input(submitAppInfoInput).build();

				ObdaLixApp.getAppSyncClient(LifestyleSyncClient.this.context)
						.mutate(submitAppInfoMutation)
						.enqueue(new GraphQLCall.Callback<SubmitAppInfoMutation.Data>()
						{
							@Override
							public void onFailure(final @Nonnull ApolloException e)
							{
								if (callback != null)
								{
									callback.onResult(false);
								}
							}

							@Override
							public void onResponse(@Nonnull Response<SubmitAppInfoMutation.Data> response)
							{
								// The outcome is true only when the response is non-null and
								// response.errors() is empty. A failure, a null response or any entry
								// in errors() gives false.
								if (callback != null && response != null && response.errors().size() == 0)
								{
									if (response.errors().size() == 0)
									{
										callback.onResult(true);
									}
									else
									{
										callback.onResult(false);
									}
								}
								else if (callback != null)
								{
									callback.onResult(false);
								}

							}
						});
			}

			@Override
			public void handleError(Exception e)
			{
				if (callback != null)
				{
					callback.onResult(false);
				}
			}
		});
	}

	/**
	 * Subscribes to history updates for the given participant id, and updates reach the callback
	 * through execute. Calling this again replaces the stored subscription reference with the new
	 * one.
	 */
	public void subscribeToUpdates(String identityId, AppSyncSubscriptionCall.Callback<OnUpdateLifeStyleHistoryV2Subscription.Data> callback)
	{
		OnUpdateLifeStyleHistoryV2Subscription subscriptionPayload = OnUpdateLifeStyleHistoryV2Subscription.builder().participantId(identityId).build();

		this.subscription = ObdaLixApp.getAppSyncClient(this.context).subscribe(subscriptionPayload);
		this.subscription.execute(callback);
	}

	/**
	 * Cancels the current subscription and drops the reference.
	 */
	public void clearSubscription()
	{
		if (this.subscription != null)
		{
			this.subscription.cancel();
		}
		this.subscription = null;
	}

	/**
	 * Sends all five greenbar values in one mutation. The callback gets true when response.errors() is
	 * empty, false on failure or a non-empty errors(), and nothing for a null response.
	 */
	public void updateGreenbar(int penaltyPoint,
	                           int penaltyPointWithStepCountDeduction,
	                           int personalGoal,
	                           int stepCount,
	                           String updatedAt,
	                           Callback<Boolean> callback)
	{
		UpdateGreenbarInput updateGreenbarInput = UpdateGreenbarInput.builder()
				.penaltyPoint(penaltyPoint)
				.penaltyPointWithStepCountDeduction(penaltyPointWithStepCountDeduction)
				.personalGoal(personalGoal)
				.stepCount(stepCount)
				.updatedAt(updatedAt)
				.build();

		UpdateGreenbarMutation updateGreenbarMutation = UpdateGreenbarMutation.builder().input(updateGreenbarInput).build();

		ObdaLixApp.getAppSyncClient(this.context)
				.mutate(updateGreenbarMutation)
				.enqueue(new GraphQLCall.Callback<UpdateGreenbarMutation.Data>()
				{
					@Override
					public void onFailure(final @Nonnull ApolloException e)
					{
						if (callback != null)
						{
							callback.onResult(false);
						}
					}

					@Override
					public void onResponse(@Nonnull Response<UpdateGreenbarMutation.Data> response)
					{
						if (callback != null && response != null)
						{
							if (response.errors().size() == 0)
							{
								callback.onResult(true);
							}
							else
							{
								callback.onResult(false);
							}
						}
					}
				});
	}

	/**
	 * Saves a history message's state on the server, then right after sending prepends the same
	 * input to the cached history through appendToLocalStore, without waiting for the result. The
	 * callback gets true only when response.errors() is empty and response.data() carries an
	 * updateLifeStyleHistoryV2 result.
	 */
	public void updateHistoryItem(String messageId,
	                              String messageJson,
	                              MessageType messageType,
	                              String readAtDate,
	                              String updatedAtDate,
	                              final Callback<Boolean> callback)
	{
		final UpdateLifeStyleHistoryInput history = UpdateLifeStyleHistoryInput.builder()
				.messageId(messageId)
				.messageJson(messageJson)
				.messageType(messageType)
				.readAt(readAtDate)
				.updatedAt(updatedAtDate)
				.build();

		UpdateLifeStyleHistoryV2Mutation updateLifeStyleHistoryMutation = UpdateLifeStyleHistoryV2Mutation.builder().input(history).build();

		ObdaLixApp.getAppSyncClient(this.context)
				.mutate(updateLifeStyleHistoryMutation)
				.enqueue(new GraphQLCall.Callback<UpdateLifeStyleHistoryV2Mutation.Data>()
				{
					@Override
					public void onFailure(final @Nonnull ApolloException e)
					{
						if (callback != null)
						{
							callback.onResult(false);
						}
					}

					@Override
					public void onResponse(@Nonnull Response<UpdateLifeStyleHistoryV2Mutation.Data> response)
					{
						if (callback != null && response != null)
						{
							if (response.errors().size() == 0 && response.data().updateLifeStyleHistoryV2() != null)
							{
								callback.onResult(true);
							}
							else
							{
								callback.onResult(false);
							}
						}
					}
				});

		// Append the updated item to the cached history list
		appendToLocalStore(history);
	}
}
