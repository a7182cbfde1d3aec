/*
 * Shows essentials items in a grid with promoted items first. Each cell has a title, a category
 * and subcategory, a rounded bordered image loaded with Picasso, a featured marker, and a "more"
 * button that passes the item to the listener given at construction. The adapter keeps the
 * caller's list by reference and sorts it in place, both in the constructor and in setmData.
 * setmData also records the selected domain name, which decides the category text of every cell.
 * Every cell's height is set to one value computed once from the screen width.
 */
package com.allelor.isathub.ui.adapters;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allelor.isathub.R;
import com.allelor.isathub.model.essentials.DomainModel;
import com.allelor.isathub.model.essentials.EssentialsModel;
import com.allelor.isathub.model.essentials.SubdomainModel;
import com.allelor.isathub.ui.views.EssentialsBorderedButton;
import com.allelor.isathub.utils.StringUtilities;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EssentialsGridAdapter extends ArrayAdapter<EssentialsModel> {

    private static final String TAG = "EssentialsGridAdapter";
    private boolean mIsTablet;
    private Context mContext;
    private ArrayList<EssentialsModel> mData;
    private onItemSelectedListener mListener;
    private String mSelectedDomainName;
    /**
     * Pixel height forced on every cell, about 0.6 of the display width at construction time; it
     * is not recomputed on rotation.
     */
    private int mMaxHeight;


    public EssentialsGridAdapter(Context ctx, ArrayList<EssentialsModel> data, onItemSelectedListener listener) {
        // Passing 0 and no list leaves ArrayAdapter's own storage empty; the count comes from
        // mData through the getCount override.
        super(ctx, 0);
        mContext = ctx;
        mData = data;
        mIsTablet = false;
        mListener = listener;
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();


        Point size = new Point();
        display.getSize(size);
        double width = size.x;
        width=width*1.2;
        // The cast binds to width before the division, so the result is integer division. Example:
        // width 1080 becomes 1296.0, then 1296, then 648; width 1081 becomes 1297.2, then 1297,
        // then 648.
        mMaxHeight= (int) width/2;
        // Starts on the "all" label, which makes each cell show its own first domain until
        // setmData picks a domain.
        mSelectedDomainName=mContext.getResources().getString(R.string.spinner_item_essentials_all);
        // Descending by promo, so promo 1 comes before promo 0. Collections.sort is stable, so
        // items with equal promo keep their order.
        Collections.sort(mData, new Comparator<EssentialsModel>() {
            @Override
            public int compare(EssentialsModel o1, EssentialsModel o2) {
                if (o1.getmPromo() > o2.getmPromo()) {
                    return -1;
                }
                if (o1.getmPromo() == o2.getmPromo()) {
                    return 0;
                }
                return 1;
            }
        });
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Looked up on every bind, and the click handler does not use it, so cells follow the
        // current locale when they are redrawn.
        final String locale = StringUtilities.getCurrentLocale(mContext);

        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_essentials_phone, parent, false);
            holder = new ViewHolder();
            holder.setmTitleTv(((TextView) convertView.findViewById(R.id.row_essentials_name_tv)));
            holder.setmIv(((ImageView) convertView.findViewById(R.id.row_essentials_icon_iv)));
            holder.setmCategoryTv(((TextView) convertView.findViewById(R.id.row_essentials_domain_tv)));
            holder.setmSubcategoryTv(((TextView) convertView.findViewById(R.id.row_essentials_subdomain_tv)));
            holder.setmContainerLl(((LinearLayout) convertView.findViewById(R.id.row_essentials_container_ll)));
            holder.setmFeaturedTv(((TextView) convertView.findViewById(R.id.row_essentials_featured_tv)));
            holder.setmMoreBtn((EssentialsBorderedButton) convertView.findViewById(R.id.row_essentials_button_more));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Any exception while filling the cell is caught below, so the cell is still sized and
            // returned.
            final EssentialsModel model = mData.get(position);
            if (model != null) {
                holder.getmTitleTv().setText(model.getTranslation(locale));
            // With "all" selected, each cell shows the translation of its first domain, or an
            // empty string if it has none. With any other selection, every cell shows the selected
            // name itself.
            if(mSelectedDomainName.equals(mContext.getResources().getString(R.string.spinner_item_essentials_all))) {
                if (model.getmDomains() != null && model.getmDomains().size() > 0 && model.getmDomains().get(0) != null) {
                    holder.getmCategoryTv().setText(((DomainModel) model.getmDomains().get(0)).getTranslation(locale));
                } else {
                    holder.getmCategoryTv().setText("");
                }
            }else{
                holder.getmCategoryTv().setText(mSelectedDomainName);
            }

                // INVISIBLE rather than GONE keeps the subcategory's space, so cells with and
                // without one line up.
                if (model.getmSubDomains() != null && model.getmSubDomains().size() > 0 && model.getmSubDomains().get(0) != null) {
                    holder.getmSubcategoryTv().setText(((SubdomainModel) model.getmSubDomains().get(0)).getTranslation(locale));
                    holder.getmSubcategoryTv().setVisibility(View.VISIBLE);
                } else {
                    holder.getmSubcategoryTv().setVisibility(View.INVISIBLE);
                }
                // Gives a 1dp blue border and 5dp rounded corners that are not oval; a new
                // transformation is built on each bind.
                Transformation transformation = new RoundedTransformationBuilder()
                        .borderColor(mContext.getResources().getColor(R.color.pluto_blue))
                        .borderWidthDp(1)
                        .cornerRadiusDp(5)
                        .oval(false)
                        .build();


                    Log.d(TAG,String.valueOf(model.getmImage()));
                    // fit() scales the image to the ImageView's measured size, and the launcher
                    // icon shows while the image loads.
                    Picasso.get().load(model.getmImage()).fit().transform(transformation).placeholder(R.mipmap.ic_launcher).into(holder.getmIv());

                // Only promo exactly 1 is marked featured. Other values above 0 still sort ahead,
                // but they get the transparent background.
                if (model.getmPromo() == 1) {
                    holder.getmFeaturedTv().setVisibility(View.VISIBLE);
                    holder.getmContainerLl().setBackgroundColor(mContext.getResources().getColor(R.color.pluto_background));
                } else {
                    holder.getmFeaturedTv().setVisibility(View.INVISIBLE);
                    holder.getmContainerLl().setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

                }

                // Set again on every bind, so a recycled cell's button reports the model it shows
                // now, not the one it was inflated for.
                holder.getmMoreBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemSelected(model);
                    }
                });

            }
        } catch (Exception ignored) {

        }
        // Inflating with the parent, without attaching, gives the cell layout params, and this
        // line depends on them. Setting the height here overrides whatever height the layout file
        // gives.
        convertView.getLayoutParams().height=mMaxHeight;
        convertView.requestLayout();

        return convertView;
    }

    /**
     * The list and domain name are always replaced and a redraw is requested. A non-empty list
     * is sorted in place.
     */
    public EssentialsGridAdapter setmData(ArrayList<EssentialsModel> mData, String selectedDomainName) {
        mSelectedDomainName=selectedDomainName;
        // The caller's list is kept rather than copied, and the sort below reorders the caller's
        // own list.
        this.mData = mData;
        if (mData.size() > 0) {
            Collections.sort(mData, new Comparator<EssentialsModel>() {
                @Override
                public int compare(EssentialsModel o1, EssentialsModel o2) {
                    if (o1.getmPromo() > o2.getmPromo()) {
                        return -1;
                    }
                    if (o1.getmPromo() == o2.getmPromo()) {
                        return 0;
                    }
                    return 1;
                }
            });
        }
        notifyDataSetChanged();
        return this;
    }

    /**
     * Called from a cell's "more" button with that cell's model.
     */
    public interface onItemSelectedListener {
        void onItemSelected(EssentialsModel item);
    }

    /**
     * The setters return the holder so they can be chained; getView fills it once per inflated
     * cell.
     */
    private class ViewHolder {
        private TextView mTitleTv;
        private TextView  mFeaturedTv;
        private ImageView mIv;
        private TextView mCategoryTv;
        private TextView mSubcategoryTv;
        private EssentialsBorderedButton mMoreBtn;
        private LinearLayout mContainerLl;

        public ViewHolder() {
        }

        public TextView getmTitleTv() {
            return mTitleTv;
        }

        public ViewHolder setmTitleTv(TextView mTitleTv) {
            this.mTitleTv = mTitleTv;
            return this;
        }

        public ImageView getmIv() {
            return mIv;
        }

        public ViewHolder setmIv(ImageView mIv) {
            this.mIv = mIv;
            return this;
        }

        public TextView getmCategoryTv() {
            return mCategoryTv;
        }


        public ViewHolder setmCategoryTv(TextView mCategoryTv) {
            this.mCategoryTv = mCategoryTv;
            return this;
        }

        public LinearLayout getmContainerLl() {
            return mContainerLl;
        }

        public TextView getmSubcategoryTv() {
            return mSubcategoryTv;
        }

        public ViewHolder setmContainerLl(LinearLayout mContainerLl) {
            this.mContainerLl = mContainerLl;
            return this;
        }

        public ViewHolder setmSubcategoryTv(TextView mSubcategoryTv) {
            this.mSubcategoryTv = mSubcategoryTv;
            return this;
        }

        public EssentialsBorderedButton getmMoreBtn() {
            return mMoreBtn;
        }

        public ViewHolder setmMoreBtn(EssentialsBorderedButton mMoreBtn) {
            this.mMoreBtn = mMoreBtn;
            return this;
        }

        public ViewHolder setmFeaturedTv(TextView mFeaturedTv) {
            this.mFeaturedTv = mFeaturedTv;
            return this;
        }

        public TextView getmFeaturedTv() {
            return mFeaturedTv;
        }
    }



}
