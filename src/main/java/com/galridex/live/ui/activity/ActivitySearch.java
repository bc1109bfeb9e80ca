/*
 * Search screen that switches between a history pane and a results pane and fetches live rooms by
 * keyword. setSearchView puts an input box into the toolbar, and any of four keyboard actions
 * calls search, which saves the keyword, refreshes history and loads results into a two-column
 * grid. The sort arrow keeps a toggle flag: the open animation shows a popup when it ends, and
 * picking an entry re-sorts the cached channels or fetches again. onInitStart builds the
 * animations first, then the search box, then the history list, because search reads the box that
 * setSearchView creates.
 */
package com.galridex.live.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.adapter.list.BaseListAdapter;
import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.comparator.SearchFollowComparator;
import com.galridex.live.comparator.SearchPersonComparator;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.pojo.Channel;
import com.galridex.live.ui.adapter.SearchAdapter;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.utils.listener.AnimListener;
import com.galridex.live.utils.listener.XxTextWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索页面
 */

@ContentView(R.layout.activity_search)
public class ActivitySearch extends ActivityXBase implements
        AdapterView.OnItemClickListener, BaseRecyclerAdapter.OnItemClickListener {


    /**
     * 搜索结果一行显示的直播间数量
     */
    private static final int SEARCH_RESULT_SPAN = 2;
    /**
     * Each value is passed as the type argument of selectedSortType, one per popup entry.
     */
    private static final int SORT_TYPE_DEF = 1002;
    private static final int SORT_TYPE_PERSON = 1003;
    private static final int SORT_TYPE_FOLLOW = 1004;
    @Bind(R.id.ll_search_end)
    LinearLayout llSearchResult;
    @Bind(R.id.ll_search_history)
    LinearLayout llSearchHistory;
    @Bind(R.id.lv_search_history)
    ListView lvSearchHistory;
    @Bind(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    @Bind(R.id.ll_search_history_empty)
    LinearLayout llSearchHistoryEmpty;
    @Bind(R.id.ll_search_result_empty)
    LinearLayout llSearchResultEmpty;
    @Bind(R.id.tv_search_result_sort_type)
    TextView tvSearchSortType;
    @Bind(R.id.iv_search_sort_arrow)
    ImageView ivSearchSortArrow;
    @Bind(R.id.view_line_search_result)
    View viewLineSearchResult;
    /**
     * 搜索顶部label输入框
     */
    EditText etSearchKeyWord;
    /**
     * 搜索历史的adapter
     */
    private SearchHistoryAdapter mSearchHistoryAdapter;
    /**
     * 搜索结果adapter
     */
    private SearchAdapter mSearchAdapter;
    /**
     * 搜索的关键词
     */
    private String keyWord;
    /**
     * Built once in setRotateAnim; the end listener of the open animation shows the sort popup and
     * the end listener of the close animation dismisses it.
     */
    private Animation mRotateAnimOpen;
    private Animation mRotateAnimClose;
    /**
     * Chooses which of the two animations runs next; only changeSortArrow flips it.
     */
    private boolean isSortTypeSpeard = false;
    private PopupWindow mSortPopupWindow;
    RelativeLayout rlTitle;
    /**
     * Last successful result, or null before any search and after a failure; the person and follow
     * sorts reorder this list in place.
     */
    private ArrayList<Channel> mChannels;
    private SearchPersonComparator mPersonComparator;
    private SearchFollowComparator mFollowComparator;

    /**
     * 改变搜索结果列表右上角排序按钮的动画
     */
    private void changeSortArrow() {
        // The flag is flipped before the animation is picked, so true means the arrow is opening,
        // and the popup appears only when that animation ends.
        isSortTypeSpeard = !isSortTypeSpeard;
        ivSearchSortArrow.startAnimation(isSortTypeSpeard ? mRotateAnimOpen : mRotateAnimClose);
    }

    /**
     * 关闭排序的popupwindow
     */
    private void dismissSortPop() {
        if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
            mSortPopupWindow.dismiss();
        }
    }

    /**
     * 搜索，从后台根据关键字获取数据，并展示在页面上
     */
    private void search() {
        // Only space characters are removed, e.g. " live  tv " becomes "livetv"; tabs and other
        // whitespace remain.
        keyWord = etSearchKeyWord.getText().toString().replace(" ", "");
        // The results pane is shown before the empty check, so empty input hides the history and
        // keeps whatever results were shown before.
        showSearchResult(true);
        if (StringUtils.isEmpty((CharSequence) keyWord)) {
            return;
        }
        // The keyword is stored before the request, so history records it even when the search
        // later fails.
        XxSp.saveSearchKeyWorld(keyWord);
        setSearchHistory();
        DataManager.search(keyWord, new XLoadListener<ArrayList<Channel>>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFail(int errcode, String message) {
                // Cleared so that a later person or follow sort does not reorder results from an
                // earlier keyword; refresh with null empties the grid.
                mChannels = null;
                showSearchResult(null);
            }

            @Override
            public void onSucc(ArrayList<Channel> channels) {
                // 缓存搜索到的直播间
                mChannels = channels;
                showSearchResult(channels);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    /**
     * 排序类型选中后，修改页面排序的显示
     *
     * @param name
     */
    private void selectedSortType(String name, int type) {
        // Only the label changes here; re-sorting is left to the caller in clickView.
        ViewUtils.setText(tvSearchSortType, name);
        dismissSortPop();
        // Called after a popup entry is clicked, so the flag turns false and the close animation
        // plays; its end listener then finds the popup already dismissed.
        changeSortArrow();
    }

    /**
     * 设置排序按钮的动画，展开和收起动画
     */
    private void setRotateAnim() {
        // Rotating about the centre (pivot 0.5, 0.5) over 300 ms; fillAfter keeps the arrow
        // flipped for as long as the popup stays open.
        mRotateAnimOpen = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimOpen.setDuration(300);
        mRotateAnimOpen.setRepeatCount(0);
        mRotateAnimOpen.setFillAfter(true);
        mRotateAnimOpen.setAnimationListener(new AnimListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Stops the popup from being shown for an activity that is already finishing.
                if (isFinishing()) {
                    return;
                }
                showSortPop();
            }
        });

        mRotateAnimClose = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimClose.setDuration(300);
        mRotateAnimClose.setRepeatCount(0);
        mRotateAnimClose.setFillAfter(true);
        mRotateAnimClose.setAnimationListener(new AnimListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFinishing()) {
                    return;
                }
                if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
                    dismissSortPop();
                }
            }
        });
    }

    /**
     * 显示搜索历史和搜索历史为空的页面
     */
    private void setSearchHistory() {
        // The whole list is read from XxSp on each call, so a save or a clear shows up on the next
        // refresh.
        ArrayList<String> histories = XxSp.getKeyWorld();
        // The first call wires the list; the empty view replaces the list whenever the history has
        // no entries.
        if (mSearchHistoryAdapter == null) {
            mSearchHistoryAdapter = new SearchHistoryAdapter(lvSearchHistory, histories);
            lvSearchHistory.setEmptyView(llSearchHistoryEmpty);
            lvSearchHistory.setOnItemClickListener(this);
            lvSearchHistory.setAdapter(mSearchHistoryAdapter);
        } else {
            mSearchHistoryAdapter.refresh(histories);
        }


    }

    /**
     * 设置搜索Toolbar
     */
    private void setSearchView() {
        // The search layout goes into the base class toolbar container, which is why the input is
        // found on searchView and is not bound by annotation.
        rlTitle = (RelativeLayout) bind(R.id.rl_toolbar_top_title);
        View searchView = UIUtils.inflate(R.layout.layout_search_view);
        rlTitle.addView(searchView);
        etSearchKeyWord = (EditText) searchView.findViewById(R.id.et_search_input);
        ImageView ivInputDel = (ImageView) searchView.findViewById(R.id.iv_search_input_del);
        // 初始不显示
        ivInputDel.setVisibility(View.INVISIBLE);
        // 编辑框右侧的删除按钮，点击一键删除搜索框内容
        ivInputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearchKeyWord.setText("");
            }
        });
        // 搜索框的编辑监听
        etSearchKeyWord.addTextChangedListener(new XxTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is shown only while the box holds text.
                if (StringUtils.isEmpty((CharSequence) s.toString())) {
                    ViewUtils.invisible(ivInputDel);
                } else {
                    ViewUtils.visible(ivInputDel);
                }
            }
        });
        // 搜索框的点击动作监听
        etSearchKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The four IME actions all lead to search; returning false leaves the event
                // unconsumed, so the framework's default handling still runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                    case EditorInfo.IME_ACTION_GO:
                        search();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 展示当前排序类型下的搜索结果
     *
     * @param channels
     */
    private void showSearchResult(ArrayList<Channel> channels) {
        // The adapter is created lazily with no data on the first display, which also sets the
        // empty view and the grid of SEARCH_RESULT_SPAN columns.
        if (mSearchAdapter == null) {
            mSearchAdapter = new SearchAdapter(rvSearchResult, null);
            mSearchAdapter.setEmptyView(llSearchResultEmpty);
            mSearchAdapter.setOnItemClickListener(this);
            rvSearchResult.setLayoutManager(new GridLayoutManager(this, SEARCH_RESULT_SPAN));
            rvSearchResult.setAdapter(mSearchAdapter);
        }
        // A null list, passed after a failed request, clears the grid so that the empty view
        // shows.
        mSearchAdapter.refresh(channels);
    }

    /**
     * 展示搜索结果
     */
    private void showSearchResult(boolean show) {
        // The two panes are exclusive: exactly one is visible after each call.
        llSearchResult.setVisibility(show ? View.VISIBLE : View.GONE);
        llSearchHistory.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * 展示排序类型选择的popupwindow
     */
    private void showSortPop() {
        // The popup is built once and reused; its three entries are handled by the ids in
        // clickView.
        if (mSortPopupWindow == null) {
            View view = UIUtils.inflate(R.layout.pop_search_sort_type);
            mSortPopupWindow = new PopupWindow(view, UIUtils.dp2px(100f), UIUtils.dp2px(130f));
            mSortPopupWindow.setOutsideTouchable(false);
            TextView tvDef = (TextView) view.findViewById(R.id.tv_pop_search_sort_def);
            TextView tvPerson = (TextView) view.findViewById(R.id.tv_pop_search_sort_person);
            TextView tvFollow = (TextView) view.findViewById(R.id.tv_pop_search_sort_follow);
            tvDef.setOnClickListener(this);
            tvPerson.setOnClickListener(this);
            tvFollow.setOnClickListener(this);
        }
        // The x offset centres the popup under the arrow: for an arrow 48 px wide and a popup 300
        // px wide it is 24 - 150 = -126.
        mSortPopupWindow.showAsDropDown(ivSearchSortArrow,
                ivSearchSortArrow.getWidth() / 2 - mSortPopupWindow.getWidth() / 2, 0);
    }

    @Override
    public void clickView(View v, int id) {
        switch (id) {
            // Default order is restored by fetching again, because the person and follow sorts
            // have already reordered mChannels in place.
            case R.id.tv_pop_search_sort_def:
                selectedSortType(UIUtils.getString(R.string.search_result_sort_def), SORT_TYPE_DEF);
                // 刷新默认排序
                search();
                break;
            case R.id.tv_pop_search_sort_person:
                selectedSortType(UIUtils.getString(R.string.search_result_sort_person), SORT_TYPE_PERSON);
                // With no cached results (no search yet, or a failure), only the label and the
                // arrow change.
                if (mChannels != null) {
                    if (mPersonComparator == null) {
                        mPersonComparator = new SearchPersonComparator();
                    }
                    Collections.sort(mChannels, mPersonComparator);
                    showSearchResult(mChannels);
                }
                break;
            case R.id.tv_pop_search_sort_follow:
                selectedSortType(UIUtils.getString(R.string.search_result_sort_follow), SORT_TYPE_FOLLOW);
                if (mChannels != null) {
                    if (mFollowComparator == null) {
                        mFollowComparator = new SearchFollowComparator();
                    }
                    Collections.sort(mChannels, mFollowComparator);
                    showSearchResult(mChannels);
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.ll_search_result_sort, R.id.tv_search_history_del})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            // The first click plays the open animation and then shows the popup; a second click
            // closes it.
            case R.id.ll_search_result_sort:
                changeSortArrow();
                break;
            case R.id.tv_search_history_del:
                // The store is cleared first, so the re-read finds an empty list and the history
                // empty view appears.
                XxSp.clearSearchKeyWorld();
                setSearchHistory();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInitStart() {
        // setRotateAnim must run before any click on the sort arrow, and setSearchView must run
        // before search, which reads etSearchKeyWord.
        setRotateAnim();
        setSearchView();
        // 设置历史记录
        setSearchHistory();

    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's current data, so it follows the order of the latest
        // sort.
        Channel channel = mSearchAdapter.getData().get(position);
        // The room opens only when isInBlackHouse returns false for the channel name; otherwise
        // the click does nothing.
        if(!GalriDexUtils.isInBlackHouse(channel.getChannelName())){
            RouteHelper.startMasterRoom(this, channel.getChannelName(),  channel.getChannelImage());
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String keyWorld = mSearchHistoryAdapter.getItem(position);
        if (etSearchKeyWord != null) {
            ViewUtils.setText(etSearchKeyWord, keyWorld);
            // The cursor goes to the end of the restored keyword before it is searched again.
            etSearchKeyWord.setSelection(keyWorld.length());
        }
        // 获取搜索内容，并进行搜索
        search();
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public boolean showToolbarBack() {
        return true;
    }


    /**
     * 搜索历史的适配器类
     */
    class SearchHistoryAdapter extends BaseListAdapter<String> {

        /**
         * Each history row shows one saved keyword in tv_search_history_keyword.
         */
        public SearchHistoryAdapter(AbsListView view, List<String> datas) {
            super(view, datas);
        }

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.item_search_history;
        }

        @Override
        public void convert(com.fast.library.adapter.list.ListViewHolder holder, String item, boolean isScrolling, int position) {
            holder.setText(R.id.tv_search_history_keyword, item);
        }
    }

}
