/*
 * Binds each ThemeBean of the fragment's mThemes into a grid cell: a thumbnail through Glide, the
 * title, and a selection cover when the bean's pkgName equals the current theme name. Tapping any
 * item except the first opens ThemeLocalDetailActivity with its pkgName. The first item stands for
 * the default theme, which is identified by the app's own package name. Tapping it asks for
 * confirmation in a dialog, then sets the default theme as current, broadcasts the change and
 * rebinds every cell so the cover moves.
 */
package com.zenrinor.store.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.locker.resource.LayoutResourceIds;
import com.zenrinor.locker.resource.StyleResourceIds;
import com.zenrinor.store.ThemeLocalDetailActivity;
import com.zenrinor.store.bean.ThemeBean;
import com.zenrinor.store.util.ApplyThemeUtils;

class ThemeLocalRecyclerAdapter extends RecyclerView.Adapter<ThemeLocalViewHolder> {
    final ThemeLocalFragment fragment;

    ThemeLocalRecyclerAdapter(ThemeLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // Reads the fragment's field on each call, so a list swapped in by initData is picked up
        // on the next notifyDataSetChanged.
        return fragment.mThemes.size();
    }

    @Override
    public void onBindViewHolder(final ThemeLocalViewHolder viewHolder, final int position) {
        final ThemeBean bean = fragment.mThemes.get(position);

        // thumbnail(0.25f) has Glide show a quarter-size load of the same file first, and the full
        // image replaces it when ready.
        Glide.with(fragment.mActivity)
                .load(bean.thumbnailLocalPath)
                .thumbnail(0.25f)
                .into(viewHolder.ivPic);
        // INVISIBLE rather than GONE keeps the cover's space in the layout, so cells stay the same
        // size whether or not they are selected.
        if (bean.pkgName.equals(fragment.mThemeManager.getCurThemeName())) {
            viewHolder.flSelectCover.setVisibility(View.VISIBLE);
        } else {
            viewHolder.flSelectCover.setVisibility(View.INVISIBLE);
        }
        viewHolder.tvTitle.setText(bean.title);
        viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the default theme. If the current theme name already equals the
                // app package, tapping it does nothing; otherwise the else branch below shows the
                // dialog.
                if (position == 0 && fragment.mThemeManager.getCurThemeName().equals(fragment.mActivity.getPackageName())) {
                    return;
                }
                if (position != 0) {
                    Intent intent = new Intent(fragment.mActivity, ThemeLocalDetailActivity.class);
                    intent.putExtra("pkgName", bean.pkgName);
                    fragment.startActivity(intent);
                } else {
                    // The dialog gets a custom layout with zero padding and its own confirm and
                    // cancel views instead of the builder's buttons.
                    final AlertDialog dialog = new AlertDialog.Builder(fragment.mActivity, StyleResourceIds.DialogTheme).create();
                    View dialogView = View.inflate(fragment.mActivity, LayoutResourceIds.theme_dialog_for_default_theme, null);
                    dialog.setView(dialogView, 0, 0, 0, 0);
                    TextView confirmButton = (TextView) dialogView.findViewById(IdRes.bt_confirm);
                    TextView cancelButton = (TextView) dialogView.findViewById(IdRes.bt_cancel);
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The default theme is named by the app's own package, which is the
                            // same value the position 0 check compares against.
                            String pkgName = fragment.mActivity.getPackageName();
                            fragment.mThemeManager.setCurrentTheme(pkgName);
                            ApplyThemeUtils.sendApplyLockerThemeBroadcast(fragment.getActivity(), pkgName);
                            dialog.dismiss();
                            // Rebinds all cells so the cover is drawn only on the new current
                            // theme.
                            notifyDataSetChanged();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            }
        });
    }

    @Override
    public long getItemId(final int position) {
        // The item id is just the adapter position.
        return position;
    }

    @Override
    public ThemeLocalViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ThemeLocalViewHolder(LayoutInflater.from(fragment.getContext())
                .inflate(LayoutResourceIds.view_theme_local_item, parent, false));
    }

}
