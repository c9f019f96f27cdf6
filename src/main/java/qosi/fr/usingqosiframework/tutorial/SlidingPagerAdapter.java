/*
 * Pager adapter for the tutorial slides, where the page count equals the length of the image
 * resource array. Each page is inflated in instantiateItem, which loads the image at that position
 * and, on every page except the first, sets the description string at that position. The returned
 * view is its own key object, which isViewFromObject compares by identity and destroyItem removes
 * from the container.
 */
package qosi.fr.usingqosiframework.tutorial;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.util.GlideApp;

public class SlidingPagerAdapter extends PagerAdapter {

    /**
     * These bound fields are overwritten on every instantiateItem call, so they only point at the
     * page created most recently.
     */
    @BindView(R.id.id_sliding_img_iv)
    ImageView imageView;
    @BindView(R.id.id_sliding_img_tv)
    TextView textView;
    @BindView(R.id.id_desc_textview)
    TextView descTextView;

    private Context context;
    /**
     * String resource ids indexed by page position. Index 0 is never read, but every later
     * position up to getCount() - 1 must exist.
     */
    private int[] stringArrayList;
    private int[] integerArrayList;

    public SlidingPagerAdapter(Context context, int[] integers, int[] strings) {
        this.context = context;
        this.integerArrayList = integers;
        this.stringArrayList = strings;
    }

    @Override
    public int getCount() {
        return integerArrayList.length;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.slidingpager_item_single_img, container, false);
        // Rebinds the three fields to this page's views before any of them is used below.
        ButterKnife.bind(this, view);

        textView.setMovementMethod(new ScrollingMovementMethod());
        // Glide loads the drawable resource id at this position into the image view.
        GlideApp.with(context).load(integerArrayList[position]).into(imageView);
        // Page 0 shows the layout's own title text and hides the description. Every other page
        // hides the title, fills the description from the string array and leaves the
        // description's visibility as the layout sets it.
        if(position != 0) {
            textView.setVisibility(View.GONE);
            descTextView.setText(stringArrayList[position]);
        }
        else {
            textView.setVisibility(View.VISIBLE);
            descTextView.setVisibility(View.GONE);
        }

        // Adds the page at child index 0 of the container.
        container.addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Only position 3 does anything: it opens the website address string resource with
     * ACTION_VIEW. The view argument is not read.
     */
    private void openWebsiteAt(int position, View v) {
        switch (position) {
            case 3:
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.tadurezo_website)));
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
