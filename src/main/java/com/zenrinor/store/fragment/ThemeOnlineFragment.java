/*
 * Shows one tag's online theme list and pages it from a server endpoint chosen by that tag.
 * loadData asks ThemeDao for up to 30 themes starting at an index, parses the JSON reply, appends
 * the results to mThemes, caches them and notifies both the inner and the wrapper adapter.
 * ScrollerListener requests the next page when the last item is visible while scrolling down. Its
 * loading flag holds back repeat requests, and the server's total stops paging. Swipe-to-refresh
 * reloads from index 0, and failures show a retry area. A native ad is requested on resume until
 * one arrives and is handed to the wrapper.
 */
package com.zenrinor.store.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenrinor.locker.ad.AdLoader;
import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.locker.resource.LayoutResourceIds;
import com.zenrinor.store.adapter.RecyclerAdapterWrapper;
import com.zenrinor.store.adapter.ThemeOnlineRecyclerAdapter;
import com.zenrinor.store.bean.FacebookNativeAdBean;
import com.zenrinor.store.bean.ThemeBean;
import com.zenrinor.store.model.ThemeDao;
import com.zenrinor.store.util.AdUtil;
import com.zenrinor.store.util.FacebookAdCallback;
import com.zenrinor.store.util.RecyclerViewPositionHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeOnlineFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, FacebookAdCallback {

    /**
     * Maps each tag name to the endpoint URL that loadData requests, and is shared by all
     * instances.
     */
    public static HashMap<String, String> sThemeTagUrls = new HashMap<>();

    static {
        sThemeTagUrls.put("latest", "https://api.themestore.example:3002/lockthemes/");
        sThemeTagUrls.put("hot", "https://api.themestore.example:3001/v2/themes/alltime/a");
    }

    private static final String TAG = "ThemeOnlineFragment";

    RelativeLayout mRetryArea;
    ProgressBar mLoadProgress;
    String mTag;
    ThemeOnlineRecyclerAdapter mRecyclerAdapter;
    RecyclerAdapterWrapper mRecyclerWrapperAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerViewPositionHelper mRecyclerViewPositionHelper;
    ThemeDao mThemeDao;
    List<ThemeBean> mThemes = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    ScrollerListener mScrollerListener;
    private Button mRetryButton;

    private boolean mFacebookAdLoaded;


    /**
     * Request body: device language, startIndex and pageNum 30. Example: with 30 themes held and
     * refresh false, startIndex is 30 and asks for the second page; refresh true restarts at 0.
     */
    private JSONObject getUrlParams(boolean refresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("language", getResources().getConfiguration().locale.getLanguage());
        if (refresh) {
            params.put("startIndex", 0);
        } else {
            params.put("startIndex", mThemes.size());
        }
        params.put("pageNum", 30);
        return new JSONObject(params);
    }

    final void loadData(final boolean refresh) {
        if (!isMenuVisible()) {
        }
        JSONObject params = getUrlParams(refresh);
        mThemeDao.getOnlineThemesByUrl(sThemeTagUrls.get(mTag), params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            // parseData also stores the server's total in mScrollerListener, which
                            // the paging checks below rely on.
                            ArrayList<ThemeBean> list = parseData(response);
                            if (list.size() > 0) {
                                if (refresh) {
                                    // The list is cleared only after a non-empty reply arrives, so
                                    // an empty or failed refresh keeps the old list on screen.
                                    mThemes.clear();
                                }
                                mLoadProgress.setVisibility(View.GONE);
                                mRetryArea.setVisibility(View.GONE);
                                mThemes.addAll(list);
                                // The whole accumulated list is cached under the tag, not just the
                                // new page.
                                mThemeDao.addToThemeCache(mTag, mThemes);

                                mRecyclerAdapter.notifyDataSetChanged();
                                mSwipeRefreshLayout.setRefreshing(false);
                                // Clearing loading lets the scroll listener request the next page
                                // again.
                                mScrollerListener.loading = false;
                                mRecyclerWrapperAdapter.notifyDataSetChanged();
                                // Example: total 45; the first page brings 30 (30 < 45, keep
                                // paging), the second brings 15 (45 >= 45), so the wrapper is told
                                // no more pages exist.
                                if (mThemes.size() >= mScrollerListener.total) {
                                    mRecyclerWrapperAdapter.notifyMoreFinish();
                                }
                            } else {
                                // An empty page is treated as the end of the list.
                                mLoadProgress.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                                mScrollerListener.loading = false;
                                mRecyclerWrapperAdapter.notifyMoreFinish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply missing a required field lands here and shows the retry
                            // area.
                            mLoadProgress.setVisibility(View.GONE);
                            mRetryArea.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLoadProgress.setVisibility(View.GONE);
                        mRetryArea.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        Log.e(TAG, "fail get themes:" + volleyError.getMessage());
                    }
                });
    }

    /**
     * Stores the tag index in the arguments; onCreate turns it into a tag name.
     */
    public static ThemeOnlineFragment newInstance(int themeTagPosition) {
        ThemeOnlineFragment fragment = new ThemeOnlineFragment();
        Bundle args = new Bundle();
        args.putInt("position", themeTagPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires "data" and "total" plus every listed field in each entry; any missing one throws
     * JSONException, which loadData turns into the retry area. Each preview image URL has its
     * "original.jpg" part replaced by a fixed sized-image name.
     */
    final ArrayList<ThemeBean> parseData(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        mScrollerListener.total = jsonObject.getInt("total");
        int n = jsonArray.length();
        ArrayList<ThemeBean> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ThemeBean bean = new ThemeBean();
            JSONObject object = jsonArray.getJSONObject(i);
            bean.title = object.getString("title");
            bean.pkgName = object.getString("pname");
            bean.author = object.getString("author");
            bean.summary = object.getString("summary");
            bean.logo = object.getString("logo");
            bean.img = object.getString("timg");
            bean.gpUrl = object.getString("gpurl");
            bean.zipUrl = object.getString("zipurl");
            bean.downloadNum = object.getString("dcount");
            JSONArray array = object.getJSONArray("dimg");
            ArrayList<String> thumbnails = new ArrayList<>();
            for (int j = 0; j < array.length(); j++) {
                String thumbnail = array.getString(j);
                thumbnails.add(thumbnail.replace("original.jpg", "360x640x100x0x0x1.jpg"));
            }
            bean.thumbnails = thumbnails;
            list.add(bean);
        }
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments (getArguments returning null throws here) or an out-of-range index
        // fall back to the first tag.
        int index = 0;
        try {
            index = getArguments().getInt("position", 0);
        } catch (Exception e) {
        }
        mTag = index < ThemeDao.THEME_ONLINE_TAGS.length ? ThemeDao.THEME_ONLINE_TAGS[index] : ThemeDao.THEME_ONLINE_TAGS[0];
        mThemeDao = ThemeDao.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResourceIds.fragment_theme_online, null);

        mRecyclerView = (RecyclerView) view.findViewById(IdRes.recyclerview);
        mLoadProgress = (ProgressBar) view.findViewById(IdRes.load_progress);
        mRetryArea = (RelativeLayout) view.findViewById(IdRes.retry_area);
        mRetryButton = (Button) mRetryArea.findViewById(IdRes.retry_button);
        mRetryButton.setOnClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The inner adapter and this fragment share the same mThemes object, so the list is only
        // mutated in place, never reassigned.
        mRecyclerAdapter = new ThemeOnlineRecyclerAdapter(this, mTag, mThemes);
        mRecyclerViewPositionHelper = RecyclerViewPositionHelper.createHelper(mRecyclerView);
        // The RecyclerView sees the wrapper, which is why data changes notify both adapters.
        mRecyclerWrapperAdapter = new RecyclerAdapterWrapper(mRecyclerAdapter);
        mRecyclerView.setAdapter(mRecyclerWrapperAdapter);
        // loadData's callbacks dereference this listener, so loading must not start before
        // onCreateView.
        mScrollerListener = new ScrollerListener();
        mRecyclerView.addOnScrollListener(mScrollerListener);


        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(IdRes.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }


    @Override
    public void onNativeAdLoaded(FacebookNativeAdBean ad) {
        // Setting the flag stops loadFacebookAd from requesting again on later resumes.
        mRecyclerWrapperAdapter.addFacebookNativeAd(ad);
        mFacebookAdLoaded = true;
    }


    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list triggers a load, so a list kept across view recreation is not
        // refetched.
        if (mThemes.size() == 0) {
            mLoadProgress.setVisibility(View.VISIBLE);
            loadData(false);
            mScrollerListener.loading = false;
        }
        loadFacebookAd();
    }


    public void loadFacebookAd() {
        if (!mFacebookAdLoaded) {
            AdLoader.loadNativeAd(getContext(), AdUtil.AD_PLACEMENT_THEME_LIST_PAGE, this);
        }
    }


    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            String tag = mTag != null ? mTag : ThemeDao.THEME_ONLINE_TAGS[0];
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == IdRes.retry_button) {
            // Continues from the current size, so after a failed first page startIndex is 0 again.
            loadData(false);
            mLoadProgress.setVisibility(View.VISIBLE);
            mRetryArea.setVisibility(View.GONE);
        }
    }

    public void setCurrentPosition(final int currentPosition) {
        mRecyclerView.scrollToPosition(currentPosition);
    }

    /**
     * Drives paging from scroll events, using fields that loadData's response handler updates.
     */
    public class ScrollerListener extends RecyclerView.OnScrollListener {
        /**
         * Starts true, so scrolling cannot page until it is cleared.
         */
        boolean loading = true;
        /**
         * Server-reported total theme count, where 0 means not yet known.
         */
        int total = 0;

        public ScrollerListener() {
        }

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!loading && mThemes.size() > 0) {
                // Once the total is known and reached, the wrapper is told loading has finished
                // instead of another request being sent.
                if (mScrollerListener.total > 0 && mScrollerListener.total <= mThemes.size()) {
                    mRecyclerWrapperAdapter.notifyMoreFinish();
                } else if (mRecyclerViewPositionHelper.findLastVisibleItemPosition() >= mRecyclerAdapter.getItemCount() - 1 && dy > 0) {
                    mRecyclerWrapperAdapter.setLoadMoreEnable(true);
                    loadData(false);
                    loading = true;
                }
            }
        }
    }
}
