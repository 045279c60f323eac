/*
 * Shows the themes installed on the device in a two-column grid, and loads them only once storage
 * write permission is granted. onCreate caches the activity, the ThemeDao and the ThemeManager,
 * and onCreateView builds the grid and its adapter. onResume, and the permission result when the
 * grant arrives, call initData, which reloads mThemes from the DAO and switches the empty-list
 * view. The adapter reads mThemes, mActivity and mThemeManager straight from this fragment, so
 * they must be set before any item is bound.
 */
package com.zenrinor.store.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.locker.resource.LayoutResourceIds;
import com.zenrinor.store.ThemeManager;
import com.zenrinor.store.bean.ThemeBean;
import com.zenrinor.store.model.ThemeDao;
import com.zenrinor.store.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeLocalFragment extends Fragment {

    private static final String TAG = "ThemeLocalFragment";


    public Activity mActivity;
    private RecyclerView mThemePager;
    private ThemeLocalRecyclerAdapter mAdapter;
    private ThemeDao mThemeDao;
    ThemeManager mThemeManager;
    /**
     * initData replaces this list wholesale; the adapter looks the field up on every call, so it
     * sees the new list after notifyDataSetChanged.
     */
    List<ThemeBean> mThemes = new ArrayList<>();
    private View mEmptyList;

    public static ThemeLocalFragment newInstance() {
        return new ThemeLocalFragment();
    }

    /**
     * Dereferences mEmptyList, so it needs onCreateView to have run; both callers (onResume and
     * the permission callback) come after view creation.
     */
    public void initData() {
        mThemes = mThemeDao.getLocalThemes();
        // onCreateView already creates the adapter, so this only covers a call made before the
        // view exists.
        if (mAdapter == null) {
            mAdapter = new ThemeLocalRecyclerAdapter(this);
        }
        mAdapter.notifyDataSetChanged();
        // Example: when the DAO returns 3 themes, the empty view is hidden; with 0 themes it is
        // shown over the grid.
        if (mThemes.size() > 0) {
            mEmptyList.setVisibility(View.GONE);
        } else {
            mEmptyList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the adapter can use the activity for image loading and dialogs without calling
        // getActivity each time.
        mActivity = getActivity();
        mThemeDao = ThemeDao.getInstance(getContext());
        mThemeManager = ThemeManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mActivity, LayoutResourceIds.theme_local_fragment, null);
        mThemePager = (RecyclerView) view.findViewById(IdRes.theme_pager_local);
        // Span count 2 gives two theme cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mThemePager.setLayoutManager(layoutManager);
        mAdapter = new ThemeLocalRecyclerAdapter(this);
        mThemePager.setAdapter(mAdapter);
        mEmptyList = view.findViewById(IdRes.empty_list);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionUtils.EXTERNAL_STORAGE_REQ_CODE:
                // Android delivers an empty grantResults array when the request is interrupted, so
                // the length is checked before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Marks the local theme status in the DAO as true before the list is reloaded.
                    mThemeDao.setLocalThemeStatus(true);
                    initData();
                }
                break;
            default:break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the grant, nothing is loaded and the grid keeps whatever list it already holds,
        // initially empty.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            initData();
        }
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }
}
