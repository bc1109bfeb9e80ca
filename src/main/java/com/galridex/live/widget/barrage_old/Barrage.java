/*
 * Drives a barrage list inside a RecyclerView with a fixed number of rows, through one shared
 * instance. addBarrage fills new rows until the row limit is reached, then reuses a row whose
 * message has finished, and otherwise queues the message in barrageCache. The item animator's over
 * callback marks the oldest shown row as finished and feeds the next cached message back into
 * addBarrage. init must run before addBarrage, and onDestroy drops everything so the next Instance
 * call starts empty.
 */
package com.galridex.live.widget.barrage_old;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Barrage<T> {
	private static Barrage sBarrage;
	private Context mContext;
	private BarrageConfig mConfig;
	private BarrageAdapterHolder<T> mBarrageAdapter;
	private RecyclerView mRecyclerView;
	private List<BarrageInfo<T>> barrageList;
	private List<BarrageInfo<T>> barrageCache;
	/**
	 * Row positions in the order they were shown; its head is treated as the row whose animation
	 * ends next.
	 */
	private List<Integer> indexList;

	private Barrage() {
	}

	public static synchronized Barrage Instance() {
		if (sBarrage == null) {
			sBarrage = new Barrage();
		}
		return sBarrage;
	}

	private void clear() {
		mContext = null;
		mRecyclerView = null;
		if (barrageList != null) {
			barrageList.clear();
			barrageList = null;
		}
		if (barrageCache != null) {
			barrageCache.clear();
			barrageCache = null;
		}
		if (indexList != null) {
			indexList.clear();
			indexList = null;
		}
		// Dropping the singleton makes the next Instance call build a new, uninitialised Barrage.
		sBarrage = null;
	}

	public static void onDestroy() {
		Instance().clear();
	}

	private void initView(BarrageHolderCreator<T> creator) {
		indexList = new ArrayList<>();
		barrageList = new ArrayList<>();
		barrageCache = new ArrayList<>();
		// Reverse layout with stack-from-end puts position 0 at the bottom, so new rows appear
		// above older ones.
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
		mLayoutManager.setStackFromEnd(true);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mBarrageAdapter = new BarrageAdapterHolder<>(mRecyclerView, barrageList, creator);
		BarrageItemAnimator itemAnimator = new BarrageItemAnimator();
		itemAnimator.setSupportsChangeAnimations(true);
		itemAnimator.setAddDuration(mConfig.getDuration());
		itemAnimator.setChangeDuration(mConfig.getDuration());
		mRecyclerView.setItemAnimator(itemAnimator);
		mRecyclerView.setAdapter(mBarrageAdapter);
		mRecyclerView.setHasFixedSize(true);
		itemAnimator.setOnAnimListener(new BarrageItemAnimator.OnAnimListener() {
			@Override
			public void over() {
				// The callback can arrive after clear has nulled the lists, and then it does
				// nothing.
				if (indexList == null || barrageList == null || barrageCache == null) {
					return;
				}
				try {
					// An empty indexList throws here, and the catch below ignores it.
					int index = indexList.get(0);
					barrageList.get(index).over();
					indexList.remove(0);
					if (barrageCache.isEmpty()) {
						return;
					}
					final BarrageInfo<T> info = barrageCache.get(0);
					// If addBarrage cannot place the message, it appends it again before this
					// remove, so it moves to the back: for cache [A,B], a failed add of A gives
					// [A,B,A] and then [B,A].
					addBarrage(info.data);
					barrageCache.remove(0);
				} catch (Exception e) {

				}
			}
		});
	}

	public void addBarrage(T msg) {
		boolean state = false;
		// With the default of 6 rows, the first six messages are inserted at positions 0 to 5, and
		// each position is recorded in indexList.
		if (barrageList.size() < mConfig.getRow()) {
			final BarrageInfo<T> info = new BarrageInfo<>(msg);
			barrageList.add(info);
			mBarrageAdapter.notifyItemInserted(barrageList.size() - 1);
			indexList.add(barrageList.size() - 1);
			state = true;
		} else {
			// Only the first finished row is considered; if every row is still live, state stays
			// false and the message is queued.
			for (int i = 0, size = barrageList.size(); i < size; i++) {
				final BarrageInfo<T> info = barrageList.get(i);
				if (info.isLive) {
					continue;
				}
				if (mRecyclerView.isAnimating()) {
					state = false;
					// The listener fires when the running animations end, and it pulls the head of
					// the cache, which may be this message, appended below.
					mRecyclerView.getItemAnimator().isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
						@Override
						public void onAnimationsFinished() {
							// Retry the queue once every running animation has finished.
							if (barrageCache == null || barrageCache.isEmpty()) {
								return;
							}
							addBarrage(barrageCache.remove(0).data);
						}
					});
					break;
				}
				// Reusing the row marks it live again, and the change notification starts the
				// change animation for it.
				info.change(msg);
				mBarrageAdapter.notifyItemChanged(i);
				indexList.add(i);
				state = true;
				break;
			}
		}
		if (!state) {
			barrageCache.add(new BarrageInfo<T>(msg));
		}
	}

	public void init(RecyclerView recyclerView, BarrageHolderCreator<T> creator) {
		init(recyclerView, null, creator);
	}

	/**
	 * A null recyclerView or creator throws; a null config falls back to the defaults, 6 rows.
	 */
	public void init(RecyclerView recyclerView, BarrageConfig config, BarrageHolderCreator<T> creator) {
		if (recyclerView == null) {
			throw new NullPointerException("recyclerView is null!");
		}
		if (creator == null) {
			throw new NullPointerException("creator is null");
		}
		if (config == null) {
			config = new BarrageConfig();
		}
		this.mConfig = config;
		this.mRecyclerView = recyclerView;
		mContext = recyclerView.getContext();
		initView(creator);
	}
}
